/*
 * Shows the alerts menu and opens the reminder screen for hydration or sedentary alerts. On
 * creation it logs an analytics event chosen by the stored watch type and resets the static start
 * and end time fields. It shows the hydration entry when the watch type is exactly Flash and hides
 * it when the type is exactly Delta. Each menu tap logs its own event for the watch type, then
 * starts the reminders activity with an extra naming the screen to show.
 */
package com.talraTix.wristgear.view.ui.features;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AlertsActivity extends Activity {
    private TextView alertsHydrationTV, alertsSedantaryTV;
    private ImageView backButton;
    /**
     * These fields are public and static, so their values outlive this activity. onCreate resets
     * them to a 22:00 start and a 06:00 end each time the screen is created.
     */
    public static int startSelectedHour;
    public static int startSelectedMin;
    public static int endSelectedHour;
    public static int endSelectedMin;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG = "AlertsActivity";
    private String device_type;
    /**
     * Event names logged for Flash watches; the BWD_ names below are used for Delta watches.
     */
    private static final String TAG1 = "BW_Watch_Alerts",TAG2 = "BW_Alerts_Hydration",TAG3 = "BW_Alerts_Sedentary";

    private static final String BWD_Watch_Alerts = "BWD_Watch_Alerts", BWD_Alerts_Hydration = "BWD_Alerts_Hydration",BWD_Alerts_Sedentary = "BWD_Alerts_Sedentary";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // contains matches any type name that includes Flash or Delta, while the visibility check
        // below uses equals. A type that matches neither logs nothing.
        device_type = SN80Constant.getWatchType(getApplicationContext());
        if(device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), TAG1, TAG1);
        }
        else if(device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Watch_Alerts, BWD_Watch_Alerts);
        }
        startSelectedHour=22;
        startSelectedMin=0;
        endSelectedHour=6;
        endSelectedMin=0;
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_alerts_home);

        TextView alerts_hydration = (TextView)findViewById(R.id.alerts_hydration);
        device_type =  SN80Constant.getWatchType(this);
        Log.d(TAG, "device_type :" + device_type);
        // Only exact matches are handled; for any other type the hydration entry keeps the
        // visibility from its layout.
        if(device_type.equals("Flash")) {
            alerts_hydration.setVisibility(View.VISIBLE);
        }
        else if(device_type.equals("Delta")) {
            alerts_hydration.setVisibility(View.GONE);
        }

        TextView main_title_tv = (TextView)findViewById(R.id.welcome_tv);
        main_title_tv.setText("Alerts");
        // Refers to the same view as alerts_hydration above.
        alertsHydrationTV=(TextView) findViewById(R.id.alerts_hydration);
        backButton=(ImageView) findViewById(R.id.back_arrow);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        alertsHydrationTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watch type is read again on each tap, so a change since onCreate still picks
                // the matching event name.
                device_type = SN80Constant.getWatchType(getApplicationContext());
                if(device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), TAG2, TAG2);
                }
                else if(device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Alerts_Hydration, BWD_Alerts_Hydration);
                }
                // Opens the AlertsActivity in the alerts package, not this class; the
                // REMINDER_SCREEN extra asks for the water reminder.
                Intent mIntent = new Intent(AlertsActivity.this, com.talraTix.wristgear.view.ui.alerts.AlertsActivity.class);
                mIntent.putExtra("REMINDER_SCREEN","REMINDER_SCREEN_WATER");
                startActivity(mIntent);
            }
        });

        alertsSedantaryTV=(TextView) findViewById(R.id.alerts_sedantary);

        alertsSedantaryTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device_type = SN80Constant.getWatchType(getApplicationContext());
                if(device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), TAG3, TAG3);
                }
                else if(device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_Alerts_Sedentary, BWD_Alerts_Sedentary);
                }
                Intent mIntent = new Intent(AlertsActivity.this, com.talraTix.wristgear.view.ui.alerts.AlertsActivity.class);
                // Same target activity, this time asking for the sedentary reminder.
                mIntent.putExtra("REMINDER_SCREEN","REMINDER_SCREEN_SEDENTARY");
                startActivity(mIntent);
            }
        });
    }
}
