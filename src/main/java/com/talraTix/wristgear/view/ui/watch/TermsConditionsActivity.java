/*
 * Shows the terms and conditions screen: it inflates its layout, sets the title view to the terms
 * string and closes when the back arrow is tapped.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talraTix.wristgear.R;

public class TermsConditionsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        TextView tv = (TextView) findViewById(R.id.welcome_tv);
        tv.setText(getString(R.string.terms_conditions));
        ImageView imageView=(ImageView) findViewById(R.id.back_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns the user to whichever screen started this one.
                finish();
            }
        });
    }
}
