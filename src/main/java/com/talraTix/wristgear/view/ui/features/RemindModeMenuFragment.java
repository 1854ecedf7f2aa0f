/*
 * A settings screen for how the bracelet alerts the user, held as a mode number: 0 for the
 * brightness button, 1 for vibration and 3 for both. When the view is built, it broadcasts a
 * request and registers a receiver. The "RemindMode" reply sets both the current and the initial
 * mode and checks the matching radio button, whose listener then recolours the labels. Done sends
 * the selected mode to the bracelet if it is connected and then confirms before leaving. Back
 * compares the selection with the last reported mode and asks before dropping a change.
 */
package com.talraTix.wristgear.view.ui.features;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class RemindModeMenuFragment extends Fragment implements View.OnClickListener {


    private RadioGroup radioGroupRemindMode;
    /**
     * Current selection, written by the radio listener and by the receiver. The listener only ever
     * stores 0, 1 or 3, and 3 is also the receiver's fallback.
     */
    private int remindMode=3;
    /**
     * The mode last reported by the bracelet, which handleBackPress compares against. Both fields
     * start at 3, so leaving before any reply with no change pops at once.
     */
    private int initRemindMode=3;
    private RelativeLayout doneButton;
    private ImageView backArrow;
    private RadioButton radioBrightness,radioVibration,radioVibrationBrightness;

    public RemindModeMenuFragment() {
        // Required empty public constructor
    }


    /**
     * Both parameters are ignored, and no arguments bundle is set.
     */
    public static RemindModeMenuFragment newInstance(String param1, String param2) {
        RemindModeMenuFragment fragment = new RemindModeMenuFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remind_mode, container, false);
        initViews(rootView);
        // Ask the bracelet for its current settings; the reply arrives as a "RemindMode" broadcast
        getActivity().sendBroadcast(new Intent("BraceletPack"));
        // This pairs with the unregister in onDestroyView, so each view lifetime holds one
        // registration.
        getActivity().registerReceiver(syncRemindModeReceiver, new IntentFilter("RemindMode"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that case is swallowed here.
        try {
            getActivity().unregisterReceiver(syncRemindModeReceiver);
        } catch (IllegalArgumentException ignored) {
            // receiver was not registered
        }
    }

    private void initViews(View view) {
        TextView title=view.findViewById(R.id.welcome_tv);
        title.setText("Remind mode");
        radioGroupRemindMode=view.findViewById(R.id.radio_group_remind_mode);
        doneButton=view.findViewById(R.id.done);
        backArrow=view.findViewById(R.id.back_arrow);
        radioBrightness=view.findViewById(R.id.radio_brightness);
        radioVibration=view.findViewById(R.id.radio_vibration);
        radioVibrationBrightness=view.findViewById(R.id.radio_brightness_vibration);
        backArrow.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // The listener below fires only on changes, so the starting colours are taken from
        // whatever checked state the layout declares.
        if(radioBrightness.isChecked()){
            radioBrightness.setTextColor(getResources().getColor(R.color.color_white));
        }else {
            radioBrightness.setTextColor(getResources().getColor(R.color.bargraph_bar_color));
        }

        if(radioVibration.isChecked()){
            radioVibration.setTextColor(getResources().getColor(R.color.color_white));
        }else {
            radioVibration.setTextColor(getResources().getColor(R.color.bargraph_bar_color));
        }

        if(radioVibrationBrightness.isChecked()){
            radioVibrationBrightness.setTextColor(getResources().getColor(R.color.color_white));
        }else {
            radioVibrationBrightness.setTextColor(getResources().getColor(R.color.bargraph_bar_color));
        }

        // Any id other than the two named ones, including -1 when the group is cleared, falls to
        // mode 3. Example: tapping vibration stores 1, makes that label white and gives the other
        // two labels the bar colour.
        radioGroupRemindMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int check) {

                if ( check == R.id.radio_brightness ) {
                    remindMode =0;
                    radioBrightness.setTextColor(getResources().getColor(R.color.color_white));
                    radioVibration.setTextColor(getResources().getColor(R.color.bargraph_bar_color));
                    radioVibrationBrightness.setTextColor(getResources().getColor(R.color.bargraph_bar_color));
                } else if ( check == R.id.radio_vibration ) {
                    remindMode =1;
                    radioBrightness.setTextColor(getResources().getColor(R.color.bargraph_bar_color));
                    radioVibration.setTextColor(getResources().getColor(R.color.color_white));
                    radioVibrationBrightness.setTextColor(getResources().getColor(R.color.bargraph_bar_color));
                } else {
                    remindMode =3;
                    radioBrightness.setTextColor(getResources().getColor(R.color.bargraph_bar_color));
                    radioVibration.setTextColor(getResources().getColor(R.color.bargraph_bar_color));
                    radioVibrationBrightness.setTextColor(getResources().getColor(R.color.color_white));
                }

            }

        });

    }

    BroadcastReceiver syncRemindModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing REMIND_MODE extra yields 3. setChecked below fires the group listener,
            // which recolours the labels and rewrites remindMode with the same value.
            if (intent.getAction().equalsIgnoreCase("RemindMode")) {
                remindMode=intent.getIntExtra("REMIND_MODE",3);
                // A value outside 0, 1 and 3, such as 2, is stored in both fields but checks no
                // button. The old selection then stays on screen until the user picks one.
                initRemindMode=remindMode;
                switch (remindMode){
                    case 0:
                        radioBrightness.setChecked(true);
                        break;
                    case 1:
                        radioVibration.setChecked(true);
                        break;
                    case 3:
                        radioVibrationBrightness.setChecked(true);
                        break;
                }
            }
        }
    };

    private void setRemindMode(int mode)
    {
        // The command goes out only when the connect state equals 3. Otherwise the user is told
        // and stays on this screen.
        if(KCTBluetoothManager.getInstance().getConnectState()==3){
            // The mode is packed into a byte command and passed to the manager. The send has no
            // result to check, so the success dialog follows any send.
            byte btdata[] = BLEBluetoothManager.BLE_COMMAND_a2d_setAlertMode_pack(mode);
            KCTBluetoothManager.getInstance().sendCommand_a2d(btdata);
        }else {
            Toast.makeText(getActivity(), "Bracelet not connected", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog cannot be cancelled, so its only exit is OK, which pops this fragment through
        // FeaturesActivity.
        final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setMessage("Data saved successfully").setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        ((FeaturesActivity)getActivity()).popUpFragment();
                    }
                });
        AlertDialog dialog = adb.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Only the done and back views are handled; other ids do nothing.
        switch (view.getId()){
            case R.id.done:
                setRemindMode(remindMode);
                break;
            case R.id.back_arrow:
                handleBackPress();
                break;
        }
    }

    public void handleBackPress(){

        // Example: the bracelet reported 1 and the user picked brightness. Since 0 differs from 1,
        // a dialog asks first. Picking vibration again restores equality, and back leaves
        // directly.
        if(initRemindMode!=remindMode){
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setMessage("The changes will be discarded, Do you want to go back?").setCancelable(false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            ((FeaturesActivity)getActivity()).popUpFragment();
                        }
                    }).setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Cancel only closes the dialog; the selection and screen stay as they
                            // were.
                            dialog.cancel();
                        }
                    });
            adb.create().show();

        }else {
            ((FeaturesActivity)getActivity()).popUpFragment();
        }
    }

}
