/*
 * Shows an about screen with details of the connected watch, filled from shared preferences.
 * onCreate inflates the layout and calls initViews, which binds the text views and the three
 * option rows. initViews ends by calling updateData, which decides what to show from the stored
 * CONNECTED_DEVICE value. A tap on the back arrow closes the screen.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.utils.PrefUtils;

public class SpecsActivity extends Activity implements View.OnClickListener {
    private TextView deviceNameTV, deviceModelNameTV;
    private TextView deviceModelNumberTV;
    private TextView deviceSerialNumberTV;
    private TextView deviceSoftwareVersionTV, deviceStorageTV;
    private RelativeLayout privacyPolicyLayout, systemUpdatesLayout, termsConditionsLayout;
    private ImageView backArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specs);
        TextView tv = (TextView) findViewById(R.id.welcome_tv);
        tv.setText(getString(R.string.specs));
        // initViews overwrites the title set just above with About, so About is the title that
        // ends up showing.
        initViews();
        ImageView imageView=(ImageView) findViewById(R.id.back_arrow);
        // This replaces the listener that initViews attached to the same view; both of them finish
        // the activity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        TextView tv = (TextView) findViewById(R.id.welcome_tv);
        tv.setText("About");
        deviceNameTV = (TextView) findViewById(R.id.device_name);
        deviceModelNameTV = (TextView) findViewById(R.id.model_name);
        deviceModelNumberTV = (TextView) findViewById(R.id.model_number);
        deviceSerialNumberTV = (TextView) findViewById(R.id.serial_number);
        deviceSoftwareVersionTV = (TextView) findViewById(R.id.soft_version);
        deviceStorageTV = (TextView) findViewById(R.id.storage);
        privacyPolicyLayout = (RelativeLayout) findViewById(R.id.privacy_policy_layout);
        systemUpdatesLayout = (RelativeLayout) findViewById(R.id.software_update_layout);
        termsConditionsLayout = (RelativeLayout) findViewById(R.id.terms_conditions_layout);
        backArrow = (ImageView) findViewById(R.id.back_arrow);
        systemUpdatesLayout.setOnClickListener(this);
        termsConditionsLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        updateData();
    }

    /**
     * A stored 1 shows the name WANDERER with the DEVICE_TYPE number and the DEVICE_VERSION
     * string, and a 2 sets only the name SN80. Any other value, including the default 0 when the
     * key is absent, leaves the inflated texts as they are. Model name, serial number and storage
     * are not set here.
     */
    private void updateData() {
        if(PrefUtils.getSharedPreference(this).getInt("CONNECTED_DEVICE", 0) == 1){
            deviceNameTV.setText("WANDERER");
            // Joining the int to an empty string turns it into text; setText given a bare int
            // would treat it as a resource id.
            deviceModelNumberTV.setText(""+PrefUtils.getSharedPreference(this).getInt("DEVICE_TYPE", 0));
            deviceSoftwareVersionTV.setText(""+PrefUtils.getSharedPreference(this).getString("DEVICE_VERSION", "0"));
        }else if(PrefUtils.getSharedPreference(this).getInt("CONNECTED_DEVICE", 0) == 2){
            deviceNameTV.setText("SN80");

        }
    }

    @Override
    public void onClick(View v) {

        // Only the back arrow has a case here; taps on the three rows reach this method and leave
        // the screen as it is.
        switch (v.getId()){
            case R.id.back_arrow:
                finish();
                break;
        }
    }
}
