/*
 * Shows a Bluetooth instruction screen whose confirm row moves the user on to watch selection,
 * while the back key ends the app instead of returning to a previous screen.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talraTix.wristgear.R;

public class BluetoothInstructionActivity extends AppCompatActivity {

    private static final String BW_Connect_Instruction_YesIDid = "BW_Connect_Instruction_YesIDid";
    private static final String BWD_Connect_Instruction_YesIDid = "BWD_Connect_Instruction_YesIDid";
    private RelativeLayout btInstruction;
    private LinearLayout Yesidid;
    private String device_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_instruction);

        initViews();
    }

    private void initViews() {
        btInstruction = findViewById(R.id.bt_instruction);
        Yesidid = findViewById(R.id.YesIdid);


        Yesidid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling finish() after starting SelectWatchActivity removes this screen from the
                // back stack, so pressing back on the watch selection screen does not return here.
                Intent intent =  new Intent(BluetoothInstructionActivity.this, SelectWatchActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Requests a garbage collection and then ends the whole process with status 0, instead of
        // the default back behavior of finishing only this activity.
        System.gc();
        System.exit(0);
    }
}
