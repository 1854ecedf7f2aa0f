/*
 * Shows a time-format switch and, when done is pressed, pushes the chosen format to an SN88 watch
 * along with the current time and zone offset. onCreateView decides isSN88 from the stored
 * connected-device code before initViews runs, because initViews loads the switch from the stored
 * format only for that device and records the baseline that the back arrow compares against. Done
 * calls syncTimeFormat, which on SN88 maps the switch to 1 or 0, logs an analytics event by watch
 * type, stores the format and sends a K6_CESyncTime. On any other device it sends nothing. Both
 * paths end by popping the fragment through FeaturesActivity.
 */
package com.talraTix.wristgear.view.ui.features;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.uitl.TimeUtil;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;

import java.util.TimeZone;

public class HoursFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "Hoursfragment";
    public String device_type;
    private boolean isSN88;
    private static final String TAG1 = "BW_24hour_Enable";
    private static final String BWD_24hour_Enable="BWD_24hour_Enable";
    private static final String TAG2 = "BW_24hour_Disable";
    private static final String BWD_24hour_Disable="BWD_24hour_Disable";
    private ImageView backArrow;
    private RelativeLayout doneButton;
    private SwitchCompat hourswitch;
    private int hour;
    /**
     * Static handle to the instance whose view was most recently created; assigned in
     * onCreateView.
     */
    public static HoursFragment mListener;
    private boolean wrist = true;
    private boolean raise = true;

    /**
     * Switch state recorded when the view is built. Back asks for confirmation when the switch
     * differs from it.
     */
    private boolean inittimeSwitch;

    byte start_hour;
    byte start_min;
    byte end_hour;
    byte end_min;
    byte onoff;

    public static HoursFragment newInstance(String param1, String param2) {
        return new HoursFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_hour_time, container, false);
        mListener=this;

        // Device code 3 marks SN88; any other code leaves the switch at its layout default and
        // makes done a plain close.
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            this.isSN88 = true;
        } else {
            this.isSN88 = false;
        }
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    private void initViews(View v) {
        ((TextView)v.findViewById(R.id.welcome_tv)).setText("Time Format");
        hourswitch=v.findViewById(R.id.hour_switch);

        doneButton = v.findViewById(R.id.done);
        if (isSN88) {
            if (SN88Constant.getTimeFormat(getContext())==1){
                hourswitch.setChecked(true);
            }else {
                hourswitch.setChecked(false);
            }
        }

        // The baseline is taken after the stored format is applied, so an unchanged switch lets
        // back close without a prompt.
        inittimeSwitch = hourswitch.isChecked();
        doneButton.setOnClickListener(this);
        hourswitch.setOnCheckedChangeListener(this);
        backArrow = v.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(this);
    }

    /**
     * When the switch differs from its baseline, asks before leaving. The dialog cannot be
     * dismissed by touching outside it; OK pops the fragment, and Cancel only closes the dialog so
     * the edit stays on screen.
     */
    public void handleBackPress() {
        if (inittimeSwitch!=hourswitch.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("The changes will be discarded, Do you want to go back?").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ((FeaturesActivity) getActivity()).popUpFragment();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            ((FeaturesActivity) getActivity()).popUpFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                handleBackPress();
                break;

            case R.id.done:
                syncTimeFormat();
                break;
        }
    }

    private void syncTimeFormat() {
        int timeFormat;
        if (isSN88) {
            if (hourswitch.isChecked()) {
                timeFormat = 1;
                device_type = SN80Constant.getWatchType(getContext());
                // The watch type is matched by substring; a type containing neither "Flash" nor
                // "Delta" logs no event but still syncs the format.
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG1,TAG1);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_24hour_Enable,BWD_24hour_Enable);
                }
            } else {
                timeFormat = 0;
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),TAG2,TAG2);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_24hour_Disable,BWD_24hour_Disable);
                }
            }
            long curTime = TimeUtil.now();
            // TimeZone.getOffset returns the zone's offset in milliseconds for that instant,
            // daylight saving included; for UTC+05:30 it is 19,800,000.
            long offsetLong = TimeZone.getDefault().getOffset(curTime);

            // A second TimeUtil.now() is sent as the time, so the offset is computed for a moment
            // slightly earlier; the month-day format argument passed here is 0.
            syncTime(TimeUtil.now(), offsetLong, timeFormat, 0);
            Log.d(TAG, "time format status:" + timeFormat);
        }
        ((FeaturesActivity) getActivity()).popUpFragment();
    }

    /**
     * Stores the format before sending, so the next initViews shows what was sent; both ints are
     * narrowed to bytes, which holds for the 0 and 1 passed here.
     */
    private void syncTime(long curTime, long offsetLong, int format, int mdFormat) {
        int timeFormat = format;
        SN88Constant.setTimeFormat(getContext(),format);

        Log.d(TAG, "timeformat"+format);
        K6_CESyncTime ceSyncTime = new K6_CESyncTime(curTime, offsetLong, (byte) timeFormat, (byte) mdFormat);// Synchronize time and time zone to the device, please select the correct time zone
        SN88Constant.getIk6Obj(getContext()).sendTime(ceSyncTime);
    }

    /**
     * Registered in initViews but does nothing; the switch is read only when done is pressed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

}
