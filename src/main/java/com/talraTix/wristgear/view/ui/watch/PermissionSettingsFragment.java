/*
 * Shows five permission switches (call log, contacts, storage, telephone, camera), a Bluetooth
 * switch and buttons that open system settings screens, and keeps one boolean flag per switch in
 * the app's shared preferences. In onCreate and in every onResume, hasPermssion reads the real
 * grant state of the PERMSSIONS entries and writes the matching flags. onResume then copies the
 * flags into the switches while showingGrants is raised, so the listeners ignore those changes. A
 * tap on a permission switch turns its flag on and asks for its permission group, or turns the
 * flag off and opens the app's system details page, where the user can withdraw the grant.
 * Returning from that page runs onResume again, so the switches end up showing what the system
 * reports.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Util;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.utils.PrefUtils;

/**
 * Switch state is not kept in the fragment: it lives in shared preferences and is rebuilt in
 * onResume, so it survives the view being recreated.
 */
public class PermissionSettingsFragment extends Fragment {
    /**
     * Each switch has its own preference key in Constants. Its listener writes that key on a tap,
     * and onResume reads the key back into the switch.
     */
    private SwitchCompat Telephone, storage, contacts, calllog, bluetooth, camera;
    private ImageView backButton;
    /**
     * These TextViews act as buttons. Each one opens a settings screen and keeps no state of its
     * own.
     */
    private TextView notification,Battery,location,AutoStart;
    private RecyclerView Permission;
    private static final String TAG = "PermissionFragment";
    /** Up while onResume sets the switches to the grants, so that only taps reach their actions. */
    private boolean showingGrants;
    Context context;
    /**
     * Every permission request in this class uses this code, and onRequestPermissionsResult
     * matches on it.
     */
    private static final int PERMISSION_REQUEST_CODE = 1005;

    /**
     * hasPermssion scans this list in order, and order matters: WRITE_EXTERNAL_STORAGE comes
     * before READ_EXTERNAL_STORAGE, and both write the Storage flag, so the read grant has the
     * last word. For example, write granted and read denied gives true and then false, which
     * leaves the storage switch off. READ_CALL_LOG appears twice, and both passes write the same
     * value.
     */
    private String[] PERMSSIONS = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS

    };
    /**
     * Returns a new fragment with no arguments bundle attached to it.
     */
    public static PermissionSettingsFragment newInstance(String param1, String param2) {
        PermissionSettingsFragment fragment = new PermissionSettingsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are brought up to date before the view exists, so the first onResume shows
        // current grants. The fragment is already attached here, so hasPermssion's getActivity
        // check passes.
        hasPermssion(PERMSSIONS);

    }

    /**
     * When the first two answers are both granted, this asks for a wider set with the same request
     * code. Otherwise it shows a short toast.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The length check guards the empty array that an interrupted request can deliver.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // The wider set adds notification policy, phone state, answering calls and
                    // activity recognition to the location, call log, storage and contact entries.
                    String[] PERMSSION = new String [] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.ACTIVITY_RECOGNITION};
                    ActivityCompat.requestPermissions(getActivity(), PERMSSION, PERMISSION_REQUEST_CODE);
                } else {
                    Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_permission_settings_list,container, false);
        calllog = view.findViewById(R.id.calllogs_switch);
        camera = view.findViewById(R.id.camera_switch);
        backButton = view.findViewById(R.id.back_arrow);
        notification =view.findViewById(R.id.notification_button);
        Battery = view.findViewById(R.id.battery_button);
        bluetooth = view.findViewById(R.id.bluetooth_switch);
        contacts = view.findViewById(R.id.contacts_switch);
        Telephone = view.findViewById(R.id.telephone_switch);
        storage = view.findViewById(R.id.storage_switch);
        location = view.findViewById(R.id.location_button);
        AutoStart = view.findViewById(R.id.auto_start);

        TextView textTitle = (TextView) view.findViewById(R.id.welcome_tv);
        // The shared layout's title view is reused here to show this screen's heading.
        textTitle.setText(getResources().getString(R.string.permission));


        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This finishes the whole host activity, so the back arrow closes the screen
                // rather than popping this fragment.
                getActivity().finish();
            }
        });
        // Each listener returns at once while onResume shows the grants.
        calllog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This guard keeps onResume's setChecked calls from writing flags, requesting
                // permissions or opening settings.
                if (showingGrants) return;

                // The permission feeds both grant checks below.
                String permission = Manifest.permission.READ_CALL_LOG;
                    // When switched on, the flag records the user's choice at once, before the
                    // system dialog is answered.
                    if (isChecked){

                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Call_logs,true);
                        // commit writes synchronously, so a read made right afterwards already
                        // sees the new value.
                        editor.commit();

                        String READ_CALL_LOGS_PERMSSION[] = new String[]{
                                Manifest.permission.READ_CALL_LOG,
                                Manifest.permission.WRITE_CALL_LOG};
                        // requestPermissions returns immediately and the dialog's answer arrives
                        // later. The checks just below therefore see the grant state from before
                        // the dialog, and "Permission granted" is logged only when the permission
                        // was already held before the tap.
                        ActivityCompat.requestPermissions(PermissionSettingsFragment.this.getActivity(),READ_CALL_LOGS_PERMSSION, PERMISSION_REQUEST_CODE);

                        int permsionCheck = ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.READ_CALL_LOG);
                        int writectaccess = ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.WRITE_CALL_LOG);

                        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                                permission);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "Permission granted");
                        }

                    }else {

                        // When switched off, the flag is cleared first and may be set again below.
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Call_logs,false);
                        editor.commit();

                        // This opens the app's details page in system settings, which is where the
                        // user can withdraw a granted permission. NEW_TASK starts that page in its
                        // own task.
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The data URI has the form package:<this app's package name>, which tells
                        // the settings page which app to show.
                        i.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        startActivity(i);

                        // startActivity returns before the user does anything on the settings
                        // page, so this check reflects the grant state at the moment of the tap.
                        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                                permission);

                        // If the permission is still missing, the group is requested again, even
                        // though the switch was just turned off.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED){
                            String READ_CALL_LOGS_PERMS[] = new String[]{
                                    Manifest.permission.READ_CALL_LOG,
                                    Manifest.permission.WRITE_CALL_LOG
                            };
                            ActivityCompat.requestPermissions(PermissionSettingsFragment.this.getActivity(),READ_CALL_LOGS_PERMS, PERMISSION_REQUEST_CODE);

                            int permsionCheck = ContextCompat.checkSelfPermission(getContext(),
                                    Manifest.permission.READ_CALL_LOG);
                            int writectaccess = ContextCompat.checkSelfPermission(getContext(),
                                    Manifest.permission.WRITE_CALL_LOG);
                            Log.d(TAG, "Permission disabled");
                        }else {

                            // If the permission is already granted, the flag goes back to true.
                            // For example, a user who turns the switch off while READ_CALL_LOG is
                            // held gets false and then true. The switch comes back on at the next
                            // onResume unless the grant was withdrawn on the settings page.
                            SharedPreferences.Editor editor1 = PrefUtils.getSharedPreference(getActivity()).edit();
                            editor1.putBoolean(Constants.Call_logs,true);
                            editor1.commit();
                        }
                    }

            }
        });
        contacts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This guard stops the flag sync in onResume from triggering the contacts actions.
                if (showingGrants) return;

                String permission = Manifest.permission.READ_CONTACTS;

                    // The flow matches the call log switch: record the flag, then ask for read and
                    // write contacts access.
                    if (isChecked){

                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Contacts,true);
                        editor.commit();

                        String READ_CONTACTS_PERMSSIONS [] = new  String[] {Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS};
                        // The checks after this request run before the dialog is answered, so they
                        // report the earlier grant state.
                        ActivityCompat.requestPermissions(PermissionSettingsFragment.this.getActivity(),READ_CONTACTS_PERMSSIONS, PERMISSION_REQUEST_CODE);


                        int contactscheck = ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.READ_CONTACTS);
                        int writecontact = ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.WRITE_CONTACTS);

                        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                                permission);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "Permission granted");
                        }

                    }else {
                        // When switched off, the Contacts flag is cleared, and then the settings
                        // details page opens so the user can withdraw the grant there.
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Contacts,false);
                        editor.commit();

                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        startActivity(i);

                        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                                permission);
                        // hasPermssion also judges contacts only by READ_CONTACTS, so a held write
                        // grant without read counts as not granted in both places.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED){
                            String READ_CONTACTS_PERMS[] = new String[]{
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.WRITE_CONTACTS};
                            ActivityCompat.requestPermissions(PermissionSettingsFragment.this.getActivity(),READ_CONTACTS_PERMS, PERMISSION_REQUEST_CODE);

                            int permsionCheck = ContextCompat.checkSelfPermission(getContext(),
                                    Manifest.permission.READ_CONTACTS);
                            int writectaccess = ContextCompat.checkSelfPermission(getContext(),
                                    Manifest.permission.WRITE_CONTACTS);
                            Log.d(TAG, "Permission disabled");
                        }else {
                            // When READ_CONTACTS is still held, the flag is restored to true, so
                            // the switch comes back on at the next onResume.
                            SharedPreferences.Editor editor1 = PrefUtils.getSharedPreference(getActivity()).edit();
                            editor1.putBoolean(Constants.Contacts,true);
                            editor1.commit();
                        }
                    }

            }
        });
        storage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This guard keeps onResume's sync from requesting storage access or opening
                // settings.
                if (showingGrants) return;

                String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                    // The Storage flag is set on the tap, but hasPermssion later overwrites it
                    // from the actual read grant.
                    if (isChecked){

                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Storage,true);
                        editor.commit();

                        String READ_STORAGE_PERMSSIONS [] = new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                        // Read and write external storage are requested together. The checks below
                        // still see the state from before the dialog.
                        ActivityCompat.requestPermissions(PermissionSettingsFragment.this.getActivity(),READ_STORAGE_PERMSSIONS, PERMISSION_REQUEST_CODE);

                        int permsionCheck = ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.READ_EXTERNAL_STORAGE );
                        int writectaccess = ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                                permission);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "Permission granted");
                        }
                    }else {
                        // Turning the switch off clears the flag and sends the user to the app's
                        // details page to withdraw access.
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Storage,false);
                        editor.commit();

                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        startActivity(i);

                        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                                permission);
                        // Only the read permission decides between asking again and restoring the
                        // flag.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED){
                            String READ_CONTACTS_PERMS[] = new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(PermissionSettingsFragment.this.getActivity(),READ_CONTACTS_PERMS, PERMISSION_REQUEST_CODE);

                            int permsionCheck = ContextCompat.checkSelfPermission(getContext(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE);
                            int writectaccess = ContextCompat.checkSelfPermission(getContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            Log.d(TAG, "Permission disabled");
                        }else {
                            // When read access is held, the flag is set back to true, which
                            // matches what hasPermssion would write on the next resume.
                            SharedPreferences.Editor editor1 = PrefUtils.getSharedPreference(getActivity()).edit();
                            editor1.putBoolean(Constants.Storage,true);
                            editor1.commit();
                        }
                    }

            }
        });
        Telephone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This guard stops onResume's sync from running the telephone actions.
                if (showingGrants) return;
                String permission = Manifest.permission.CALL_PHONE;
                    // The Telephone flag follows CALL_PHONE alone, both here and in hasPermssion.
                    // Phone state and answering calls are requested with it but do not decide the
                    // flag.
                    if (isChecked){
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Telephone,true);
                        editor.commit();

                        String READ_Telephone_PERMSSIONS [] = new String[] {
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ANSWER_PHONE_CALLS,
                                Manifest.permission.CALL_PHONE

                        };
                        // The three-permission request returns at once, so the CALL_PHONE check
                        // below reports the state from before the dialog.
                        ActivityCompat.requestPermissions(PermissionSettingsFragment.this.getActivity(),READ_Telephone_PERMSSIONS, PERMISSION_REQUEST_CODE);

                        int permsionCheck = ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.READ_PHONE_STATE );
                        int answerphonecallcheck = ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.ANSWER_PHONE_CALLS);
                        int callpermissioncheck = ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE);
                        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                                permission);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "Permission granted");
                        }
                    }else {

                        // Turning the switch off clears the flag and then opens the app's details
                        // page in system settings.
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Telephone,false);
                        editor.commit();

                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        startActivity(i);
                        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                                permission);
                        // If CALL_PHONE is missing, all three telephone permissions are requested
                        // again.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED){
                            String READ_Telephone_PERMS [] = new String[] {
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.ANSWER_PHONE_CALLS,
                                    Manifest.permission.CALL_PHONE};
                            ActivityCompat.requestPermissions(PermissionSettingsFragment.this.getActivity(),READ_Telephone_PERMS, PERMISSION_REQUEST_CODE);

                            int permsionCheck = ContextCompat.checkSelfPermission(getContext(),
                                    Manifest.permission.READ_PHONE_STATE);
                            int phoneanswerccess = ContextCompat.checkSelfPermission(getContext(),
                                    Manifest.permission.ANSWER_PHONE_CALLS);
                            int phonecall = ContextCompat.checkSelfPermission(getContext(),
                                    Manifest.permission.CALL_PHONE);
                            Log.d(TAG, "Permission disabled");
                        }else {

                            // When CALL_PHONE is held, the flag is restored to true and the switch
                            // comes back on at the next onResume.
                            SharedPreferences.Editor editor1 = PrefUtils.getSharedPreference(getActivity()).edit();
                            editor1.putBoolean(Constants.Telephone,true);
                            editor1.commit();
                        }
                    }

            }
        });
        camera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This guard stops onResume's sync from requesting the camera or opening settings.
                if (showingGrants) return;

                String permission = Manifest.permission.CAMERA;
                    // The camera group is a single permission, so the flag and the request both
                    // concern CAMERA alone.
                    if (isChecked){
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Permission_Camera,true);
                        editor.commit();

                        String CAMERA_PERMSSIONS [] = new String[]{
                                Manifest.permission.CAMERA
                        };

                        // The grant check after this request sees the state from before the dialog
                        // is answered.
                        ActivityCompat.requestPermissions(PermissionSettingsFragment.this.getActivity(),CAMERA_PERMSSIONS,PERMISSION_REQUEST_CODE);

                        if (permission.contentEquals(Manifest.permission.CAMERA)){
                            int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                                    permission);
                            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                Log.d(TAG, "Permission granted");
                            }
                        }

                    }else {

                        // Turning the switch off clears Permission_Camera and opens the app's
                        // details page.
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Permission_Camera,false);
                        editor.commit();

                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.fromParts("package", getContext().getPackageName(), null));

                        startActivity(i);

                        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                                permission);
                        // If the camera permission is still missing, it is requested again. If it
                        // is held, the flag is restored.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED){
                            String CAMERA_PERMS[] = new String[]{
                                    Manifest.permission.CAMERA};
                            ActivityCompat.requestPermissions(PermissionSettingsFragment.this.getActivity(),CAMERA_PERMS, PERMISSION_REQUEST_CODE);
                            Log.d(TAG, "Permission disabled");
                        }else {
                            SharedPreferences.Editor editor1 = PrefUtils.getSharedPreference(getActivity()).edit();
                            editor1.putBoolean(Constants.Permission_Camera,true);
                            editor1.commit();
                        }
                    }

            }
        });
        // Unlike the other switches, this one requests no runtime permission. It
        // sets the flag and then asks the system to turn the adapter on or off.
        bluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This guard stops onResume from prompting to enable or disable the adapter while
                // it only shows the stored flag.
                if (showingGrants) return;
                if (isChecked){

                    // The flag records the tap, not the adapter's state, so it stays true even if
                    // the user declines the enable prompt.
                    SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                    editor.putBoolean(Constants.Bluetooth,true);
                    editor.commit();


                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // ACTION_REQUEST_ENABLE shows the system prompt asking the user to turn
                    // Bluetooth on, and its result comes back under request code 1000.
                    startActivityForResult(intent, 1000);

                }else {

                    SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                    editor.putBoolean(Constants.Bluetooth,false);
                    editor.commit();

                    // The default adapter is looked up at the moment of the tap, and disable() is
                    // called only when the adapter is currently enabled.
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                    if (mBluetoothAdapter.isEnabled()) {
                        // disable() starts the shutdown and returns before it finishes, so the
                        // "turned off" log below can appear while the adapter is still switching
                        // off.
                        mBluetoothAdapter.disable();
                        Log.d(TAG, "Bluetooth turning off");
                    }
                    Log.d(TAG, "Bluetooth turned off");
                }
            }

        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notification listener settings screen is opened by its raw action string,
                // with request code 1900.
                startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 1900);

            }
        });
        Battery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This action opens the system list of battery optimization settings rather than a
                // prompt for this one app.
                Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                startActivity(intent);
            }
        });
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the device's location settings. The location permission itself is
                // handled only through the PERMSSIONS scan and the result handler.
                Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(locationSettingsIntent);
            }
        });

        AutoStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is handed to SN88Util, which opens the auto-start settings.
                SN88Util.startToAutoStartSettingNotCompatibility(getActivity());
            }
        });

        return view;
    }

    // Stores the current grant state of the given permissions in the shared preferences
    private void hasPermssion(String... permissions) {
        // Runtime grants exist only from API 23 (M) onward. Below that, or with no activity
        // attached, no flag is written, and the switches show the stored values or the default of
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
            // Each entry is compared with contentEquals against the known names, and only the
            // first matching branch runs. Entries that match no branch, such as WRITE_CALL_LOG,
            // leave every flag unchanged.
            for (String permission : permissions) {

                // The camera flag is written both ways, so it always reflects the current CAMERA
                // grant on API 23 and above.
                if (permission.contentEquals(Manifest.permission.CAMERA)) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                            permission);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Permission_Camera,false);
                        editor.commit();

                        Log.d(TAG, "permission_FALSE : " + permission);
                    } else {


                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Permission_Camera,true);
                        editor.commit();

                        Log.d(TAG, "permission_true: " + permission);
                    }

                } else if (permission.contentEquals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                            permission);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "permission_FALSE : " + permission);
                    }
                    Log.d(TAG, "permission_true : " + permission);

                }else if (permission.contentEquals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), permission);


                }else if (permission.contentEquals(Manifest.permission.BLUETOOTH)) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), permission);

                }else if (permission.contentEquals(Manifest.permission.READ_CONTACTS )) {
                    // Contacts is judged by READ_CONTACTS alone, while WRITE_CONTACTS is never
                    // consulted for the flag.
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                            permission);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED){



                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Contacts,false);
                        editor.commit();

                    }else {

                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Contacts,true);
                        editor.commit();

                    }



                }else if (permission.contentEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                    // The write-storage result is stored first and is then overwritten by the
                    // READ_EXTERNAL_STORAGE entry that follows in PERMSSIONS.
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                            permission);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Storage,false);
                        editor.commit();

                    } else {


                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Storage,true);
                        editor.commit();

                    }
                }else if (permission.contentEquals(Manifest.permission.READ_EXTERNAL_STORAGE) ) {
                    // Since this entry comes after the write entry in PERMSSIONS, its result is
                    // the Storage value that onResume shows.
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                            permission);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Storage,false);
                        editor.commit();

                    } else {

                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Storage,true);
                        editor.commit();


                    }
                }else if (permission.contentEquals(Manifest.permission.READ_PHONE_STATE) ) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), permission);

                }else if (permission.contentEquals(Manifest.permission.CALL_PHONE) ) {
                    // The Telephone flag follows CALL_PHONE, matching the check that the telephone
                    // switch's listener uses.
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                            permission);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Telephone,false);
                        editor.commit();

                    } else {

                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Telephone,true);
                        editor.commit();

                    }


                }else if (permission.contentEquals(Manifest.permission.READ_CALL_LOG) ) {
                    // Both occurrences of READ_CALL_LOG in PERMSSIONS land here and write the same
                    // value.
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                            permission);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Call_logs,true);
                        editor.commit();

                        Log.d(TAG,"Permision granted");
                    }else if (permissionCheck != PackageManager.PERMISSION_GRANTED){
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Call_logs,false);
                        editor.commit();

                        Log.d(TAG,"Permision not granted");
                    }
                }else if (permission.contentEquals(Manifest.permission.BLUETOOTH) ) {
                    int permissionCheck = ActivityCompat.checkSelfPermission(getContext(),
                            permission);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Bluetooth,true);
                        editor.commit();

                        Log.d(TAG,"Permision granted");
                    }else if (permissionCheck != PackageManager.PERMISSION_GRANTED){
                        SharedPreferences.Editor editor = PrefUtils.getSharedPreference(getActivity()).edit();
                        editor.putBoolean(Constants.Bluetooth,false);
                        editor.commit();

                        Log.d(TAG,"Permision not granted");
                    }
                }else if (permission.contentEquals(Manifest.permission.ANSWER_PHONE_CALLS)){
                    int permission_check = ActivityCompat.checkSelfPermission(getContext(),
                            permission);
                }else if (permission.contentEquals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)){
                    int permission_check = ActivityCompat.checkSelfPermission(getContext(),
                            permission);
                }
            }
        }

    }
    /**
     * This runs every time the screen returns, including after the settings pages opened by the
     * listeners, so withdrawn or new grants show up on the switches.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flags must be refreshed before the switches are set, or the switches would show the
        // values from before the user visited settings.
        hasPermssion(PERMSSIONS);

        // This is raised before the first setChecked, because setChecked notifies the listeners.
        showingGrants = true;
        // A key that has never been written reads as true, so a switch starts on until its flag is
        // first stored.
        bluetooth.setChecked(PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Bluetooth,true));
        // setChecked notifies the listeners, which return while showingGrants is up.
        calllog.setChecked(PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Call_logs,true));
        contacts.setChecked(PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Contacts,true));
        storage.setChecked(PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Storage,true));
        Telephone.setChecked(PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Telephone,true));
        camera.setChecked(PrefUtils.getSharedPreference(getActivity()).getBoolean(Constants.Permission_Camera,true));
        // This is lowered only after the last switch is set, so from here on each tap reaches its
        // listener's actions.
        showingGrants = false;
    }

}
