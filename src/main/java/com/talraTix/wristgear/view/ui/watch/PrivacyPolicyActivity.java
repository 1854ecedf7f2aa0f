/*
 * Shows the privacy policy page in a WebView loaded from a fixed remote address with JavaScript
 * enabled, so the content comes from the server and needs network access, under a title bar whose
 * back arrow finishes the activity.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talraTix.wristgear.R;

public class PrivacyPolicyActivity extends Activity {

    WebView tv_privacy_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);

        tv_privacy_text = findViewById(R.id.tv_privacy_text);
        tv_privacy_text.getSettings().setJavaScriptEnabled(true);
        tv_privacy_text.loadUrl("https://www.policy-site.example/pages/privacy-policy");
        TextView welcome_tv = (TextView)findViewById(R.id.welcome_tv);
        welcome_tv.setText(getString(R.string.privacy_policy));

        ImageView back_arrow = (ImageView) findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

    }

}
