/*
 * Shows a single message in an untitled dialog with one button that closes it. The message passed
 * to the constructor is kept until onCreate inflates the layout and places it in the text view.
 */
package com.talraTix.wristgear.SN88Universal.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talraTix.wristgear.R;

public class Sn88Dialog extends Dialog {
    private TextView alertTv;
    private Button alertBtn;
    private String alertMessage;

    public Sn88Dialog(Context context,String message) {
        super(context);
        alertMessage=message;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window rejects the
        // title-removal request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogxml);

            alertTv=findViewById(R.id.alertTv);
            alertBtn=findViewById(R.id.alertBtn);
            alertBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            alertTv.setText(alertMessage);
    }
}
