/*
 * Screen that turns the watch's sedentary reminder on as soon as it opens and sends a fixed
 * reminder period. After that, a switch sends on or off. Every command goes through the static
 * crpBleConnection on SyncWearableDataService, so that connection must already exist when this
 * activity is created.
 */
package com.talraTix.wristgear.view.ui.alerts;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;

public class Sedentary extends AppCompatActivity {
    /**
     * Minutes between reminders, sent as a byte. The value 30 fits the byte range unchanged.
     */
    private int sedentaryInterval=30;
    private SwitchCompat sedenswitch;
    private ImageView backButton;
    private static final String TAG = "DeltaSyndenraty";
    /**
     * Last on/off state sent to the watch. onCreate sets it before syncSedentaryReminderdelta
     * reads it.
     */
    Boolean BStatus = false;
     @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary);

        final SwitchCompat sedenswitch =(SwitchCompat) findViewById(R.id.delta_sedentary);

        // The switch shows on, and BStatus is set to match before the sync below sends it.
        sedenswitch.setChecked(true);
        BStatus = true;
        syncSedentaryReminderdelta();
        sedenswitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the click has already toggled the switch, so isChecked
                // gives the new state.
                if (sedenswitch.isChecked()){
                    BStatus=true;
                    SyncWearableDataService.crpBleConnection.sendSedentaryReminder(BStatus);
                    Log.d(TAG,"sedentary enabled");

                }else{
                    BStatus=false;
                    SyncWearableDataService.crpBleConnection.sendSedentaryReminder(BStatus);
                    Log.d(TAG,"sedentary disabled");
                }
            }
        });



       backButton =(ImageView) findViewById(R.id.back_arrow);
    backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes the screen without sending anything further to the watch.
            finish();
        }
    });



}
    public void syncSedentaryReminderdelta() {


        // The 10 to 22 hour window is fixed here, independent of any user input.
        byte startHour = 10;
        byte endHour = 22;
        byte interval = (byte) sedentaryInterval;

        // The on/off state is sent first, then the period built from the interval, a zero, and the
        // hour window.
        SyncWearableDataService.crpBleConnection.sendSedentaryReminder(BStatus);
        CRPSedentaryReminderPeriodInfo sedentaryReminderPeriodInfo = new CRPSedentaryReminderPeriodInfo(interval, (byte) 0, startHour, endHour);
       SyncWearableDataService.crpBleConnection.sendSedentaryReminderPeriod(sedentaryReminderPeriodInfo);

        Log.d(TAG,"Sn80 sendentary data sent successfully"+startHour+"end hr :"+endHour+"interval:"+interval);



    }
}
