/*
 * Shows the "About Watch" screen: it fills device fields from shared preferences and watch
 * callbacks, reports device and phone details to Firebase Analytics, and runs the firmware update
 * check. onCreateView sets the watch type and analytics instance, builds the API service, and
 * calls initViews, which binds views, registers clicks and calls updateData. onDevicedatachanged
 * stores the latest K6_DevInfoStruct, which compareVersionss later reads. Tapping the software
 * update row checks conditions in a fixed order and then calls geOTAList, which compares the
 * server version with the watch version. Outcomes are shown in betterylow_pop dialogs or by
 * opening the update notes screen.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.DevicedataDetails;
import com.talraTix.wristgear.model.data.response.ResponseOTAversion;
import com.talraTix.wristgear.model.webService.ApiUrl;
import com.talraTix.wristgear.model.webService.RetroClient;
import com.talraTix.wristgear.model.webService.RetroService;
import com.talraTix.wristgear.utils.NetworkUtils;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.ui.WatchActivity;
import com.talraTix.wristgear.view.ui.otaUpdate.UpdateOtaNoteActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutFragment extends Fragment implements View.OnClickListener, DevicedataDetails {

    /**
     * Last device info received in onDevicedatachanged; compareVersionss reads its software
     * version, so that callback must have run before an update check.
     */
    K6_DevInfoStruct devInfoStruct;
    private TextView downloadUserManualTV, deviceWatchSpec;
    private LinearLayout watchSpecsLayout;
    private RelativeLayout faqlayout, privacyPolicyLayout, systemUpdatesLayout, userManualLayout, termsConditionsLayout;
    private static final String TAG = "Aboutfrag";
    /**
     * Each event-name constant below is passed as both the name and the value to EventUpdate, or
     * is used as an analytics user-property key.
     */
    private static final String TAG1 = "BW_Watch_About";
    private ImageView backArrow;
    private TextView deviceNameTV, deviceModelNameTV, deviceModelNumberTV, deviceSerialNumberTV, deviceSoftwareVersionTV, deviceStorageTV;
    private static final String TAG2 = "BW_About_OTA";
    private static final String BWD_About_OTA = "BWD_About_OTA";

    private static final String TAG3 = "BW_About_PrivacyPolicyy";
    private static final String BWD_About_PrivacyPolicyy = "BWD_About_PrivacyPolicyy";

    private static final String TAG4 = "BW_About_FAQ";
    private static final String BWD_About_FAQ = "BWD_About_FAQ";
    private static final String TAG5 = "BW_About_ReadUserManual";
    private static final String BWD_About_ReadUserManual = "BWD_About_ReadUserManual";
    private static final String TAG7 = "BW_User_AndriodVersion", BWD_User_AndriodVersion = "BWD_User_AndriodVersion";
    private static final String TAG8 = "BW_User_DeviceName";
    private static final String TAG9 = "BW_Watch_DeviceName", BWD_Watch_DeviceName = "BWD_Watch_DeviceName";
    private static final String TAG10 = "BW_Watch_FirmwareVersion", BWD_FV = "BWD_Watch_FirmwareVersion";
    private static final String TAG11 = "BW_Watch_SerialNumber", BWD_Watch_SerialNumber = "BWD_Watch_SerialNumber";
    private static final String TAG12 = "BW_User_ReleaseName";
    private static final String TAG13 = "BW_User_Manufacturer";
    private static final String BWD_Watch_About = "BWD_Watch_About";
    private static final String BWD_UpdateAvailable_Clicked = "BWD_UpdateAvailable_Clicked";
    private static final String BW_UpdateAvailable_Clicked = "BW_UpdateAvailable_Clicked";

    private ProgressDialog progressDialog;

    /**
     * Static so that the static getDeviceName can use it; it is only assigned in onCreateView, and
     * getDeviceName must not run before that assignment.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private Context m_context;
    private ProgressBar progressBar;
    private RetroService retroService;
    private String device_type;

    public AboutFragment() {
        // Required empty public constructor
    }

    /**
     * Points to the instance whose view was created most recently; onDestroyView clears it.
     */
    public static AboutFragment mListener;

    public static AboutFragment newInstance(String param1, String param2) {
        AboutFragment fragment = new AboutFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The event is chosen with contains, so any type text holding "Flash" or "Delta" logs; the
        // watch image below uses equals and needs an exact match.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Watch_About, BWD_Watch_About);
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        Log.d(TAG, "oncreateView");

        m_context = getContext();
        // Assigned before getDeviceName is called below, because that static method writes user
        // properties through this field.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(m_context);
        ImageView watch_imgview = view.findViewById(R.id.watch_imgview);

        device_type = SN80Constant.getWatchType(m_context);
        Log.d(TAG, "device_type :" + device_type);
        if (device_type.equals("Flash")) {
            watch_imgview.setImageResource(R.drawable.flash_sn88);

        } else if (device_type.equals("Delta")) {
            watch_imgview.setImageResource(R.drawable.delta_sn88);
        }

        // The client is built with the activity before ApiUrl supplies the service that geOTAList
        // later uses.
        new RetroClient(getActivity());
        retroService = ApiUrl.getRetroServiceWatchList();
        // initViews must run before anything reads the view fields; it also calls updateData,
        // which fills them.
        initViews(view);
        getDeviceName();

        return view;
    }
    /**
     * Records phone manufacturer, SDK level, release name and model as analytics user properties,
     * then builds a readable name. If the model already starts with the manufacturer
     * (case-sensitive), only the model is capitalized; otherwise the capitalized manufacturer is
     * put in front. Example: manufacturer "abc" and model "X1" give "Abc X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        int version = Build.VERSION.SDK_INT;
        String release_version = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        Log.d(TAG, "manufacturer: " + manufacturer + "model: " + model);
        mFirebaseAnalytics.setUserProperty(TAG13, manufacturer);
        mFirebaseAnalytics.setUserProperty(TAG7, String.valueOf(version));
        mFirebaseAnalytics.setUserProperty(BWD_User_AndriodVersion, String.valueOf(version));
        mFirebaseAnalytics.setUserProperty(TAG12, release_version);
        mFirebaseAnalytics.setUserProperty(TAG8, model);
        try {
            JSONObject params = new JSONObject();
            params.put(TAG7, version);
            params.put(BWD_User_AndriodVersion, version);
            params.put(TAG8, model);
            params.put(TAG12, release_version);
            params.put(TAG13, manufacturer);
            params.put("BW_Watch_DeviceName", "FLASH");
            params.put("BWD_Watch_DeviceName", "DELTA");
        } catch (Exception e) {
        }

        // startsWith is case-sensitive, so manufacturer "abc" with model "ABC one" takes the else
        // branch and returns "Abc ABC one".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and keeps every other
     * character. A null or empty input is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            // capitalizeNext stays true through leading non-letters, so "1abc" becomes "1Abc" and
            // "a b" becomes "A B".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // Clears the static reference only if it still points to this instance, so a newer
        // instance that has already replaced it is not cleared.
        if (mListener == this) {
            mListener = null;
        }
        super.onDestroyView();
    }

    private void initViews(View view) {

        TextView screenTitleTV = (TextView) view.findViewById(R.id.welcome_tv);
        screenTitleTV.setText("About Watch");
        // Created here and only shown or hidden by updateProgressDialog, which checks for null in
        // case that runs before this point.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        deviceNameTV = view.findViewById(R.id.device_name);
        deviceModelNameTV = view.findViewById(R.id.model_name);
        deviceModelNumberTV = view.findViewById(R.id.model_number);
        deviceSerialNumberTV = view.findViewById(R.id.serial_number);
        deviceSoftwareVersionTV = view.findViewById(R.id.soft_version);
        deviceStorageTV = view.findViewById(R.id.storage);
        privacyPolicyLayout = view.findViewById(R.id.privacy_policy_layout);
        systemUpdatesLayout = view.findViewById(R.id.software_update_layout);
        termsConditionsLayout = view.findViewById(R.id.terms_conditions_layout);
        userManualLayout = view.findViewById(R.id.user_manual_layout);
        watchSpecsLayout = view.findViewById(R.id.watch_specs_layout);
        faqlayout = view.findViewById(R.id.faqlayout);
        downloadUserManualTV = view.findViewById(R.id.user_manual_download);
        backArrow = view.findViewById(R.id.back_arrow);
        // Publishes this instance through a static field until its view is destroyed. The most
        // recently created view replaces any earlier one.
        mListener = this;
        watchSpecsLayout.setVisibility(View.VISIBLE);

        systemUpdatesLayout.setOnClickListener(this);
        termsConditionsLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        watchSpecsLayout.setOnClickListener(this);
        faqlayout.setOnClickListener(this);
        downloadUserManualTV.setOnClickListener(this);
        userManualLayout.setOnClickListener(this);
        backArrow.setOnClickListener(this);

        updateData();

    }


    /**
     * Branches on the stored CONNECTED_DEVICE value. The default 0, or any value other than 1, 2
     * or 3, leaves the fields as the layout set them.
     */
    private void updateData() {
        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 1) {
            termsConditionsLayout.setVisibility(View.GONE);
            userManualLayout.setVisibility(View.GONE);

            deviceModelNameTV.setText("WANDERER");
            deviceModelNumberTV.setText("" + PrefUtils.getSharedPreference(getActivity()).getInt("DEVICE_TYPE", 0));
            deviceSoftwareVersionTV.setText("" + PrefUtils.getSharedPreference(getActivity()).getString("DEVICE_VERSION", "0"));


        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
            deviceNameTV.setText("DELTA");
            // The detail fields are filled only when SN80Constant.getDevice also returns 2;
            // otherwise only the name text changes.
            if (SN80Constant.getDevice(getContext()) == 2) {
                deviceNameTV.setText("boAt Wearables");
                deviceModelNameTV.setText("DELTA");
                termsConditionsLayout.setVisibility(View.GONE);
                deviceStorageTV.setText("2.0.5");
                // The serial field shows the stored connection address, read through the
                // application context, and is empty if none is stored.
                deviceSerialNumberTV.setText(PrefUtils.getSharedPreference(App.mContext).getString("CONNECTED_DEVICE_ADDRESS", ""));
                String version = String.valueOf(SN80Constant.getDeltaDeviceInfo(getContext()));
                deviceSoftwareVersionTV.setText(version);
                deviceModelNumberTV.setText("DELTA");
            }

        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 3) {
            deviceNameTV.setText("FLASH");

        }
    }

    /**
     * Shows or dismisses the dialog built in initViews; calls made before initViews do nothing.
     */
    public void updateProgressDialog(boolean progress) {
        if (progress) {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Compares the stored DEVICE_VERSION with the given version and shows an up-to-date or an
     * update-available dialog. If the stored value is the default "0", no dialog appears.
     */
    public void updateOTAVersion(String version) {
        String oldVersion = PrefUtils.getSharedPreference(getActivity()).getString("DEVICE_VERSION", "0");
        String message = "Updated firmware is available. Do you want to continue firmware update";

        if (oldVersion.contains("v") && !oldVersion.equalsIgnoreCase("0")) {
            // Removes only the first "v" so the rest can be split into numbers, e.g. "v1.2.3"
            // becomes "1.2.3".
            StringBuilder str = new StringBuilder(oldVersion);
            int position = str.indexOf("v");
            str.deleteCharAt(position);

            // The stored version counts as current when it is equal to or newer than the given
            // one. Only the update-available dialog gets a Cancel button, through showCancel.
            if (compareVersions(str.toString(), version) == 0 || compareVersions(str.toString(), version) == 1) {
                message = "You are having latest firmware in Watch device";
                showDialog(message, false);
            } else {
                showDialog(message, true);
            }
        } else if (!oldVersion.equalsIgnoreCase("0")) {
            if (compareVersions(oldVersion, version) == 0 || compareVersions(oldVersion, version) == 1) {
                message = "You are having latest firmware in Watch device";
                showDialog(message, false);
            } else {
                showDialog(message, true);
            }
        }
    }


    /**
     * Splits both strings on dots, parses each part as an int, and compares part by part, treating
     * missing parts as 0. Returns 1, -1 or 0. Examples: "1.10" vs "1.9" gives 1, and "1.2" vs
     * "1.2.0" gives 0. Any part that is not an integer throws NumberFormatException.
     */
    public int compareVersions(String version1, String version2) {
        String[] strVersion1 = version1.split("\\.");
        String[] strVersion2 = version2.split("\\.");

        List<Integer> intv1 = new ArrayList<>();
        List<Integer> intV2 = new ArrayList<>();

        for (String aStrVersion1 : strVersion1) {
            intv1.add(Integer.parseInt(aStrVersion1));
        }
        for (String aStrVersion2 : strVersion2) {
            intV2.add(Integer.parseInt(aStrVersion2));
        }

        int len1 = intv1.size();
        int len2 = intV2.size();

        int max = Math.max(len1, len2);
        for (int i = 0; i < max; i++) {
            if ((i < len1 ? intv1.get(i) : 0) > (i < len2 ? intV2.get(i) : 0)) {
                return 1;
            } else if ((i < len1 ? intv1.get(i) : 0) < (i < len2 ? intV2.get(i) : 0)) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so a button must close it. OK
     * has an empty listener and relies on the default dismissal after a button click.
     */
    private void showDialog(String message, boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        if (showCancel) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handles request 7001. A grant calls getOTAVersion on the host, which must be a WatchActivity
     * for the cast to succeed. On denial, when the system says to show a rationale, a dialog
     * offers to ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 7001:
                boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (locationAccepted) {
                    ((WatchActivity) getActivity()).getOTAVersion();

                    return;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showMessageOKCancel("Enable Write external storage permission",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Both dialog buttons share this listener, so only the
                                            // positive button asks again; Cancel falls through and
                                            // does nothing more.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            7001);
                                                }
                                                return;
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                    return;
                }
            default:
                break;
        }
    }

    /**
     * The same listener is attached to both buttons, so the callback must tell them apart by the
     * which argument.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.app.AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        // Every row except the back arrow first logs the event for the current watch type, then
        // acts.
        switch (v.getId()) {
            case R.id.user_manual_layout:
                // device_type here is whatever was set last, in onCreateView or an earlier click;
                // the other rows re-read it before choosing the event.
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG5, TAG5);
                    device_type = SN80Constant.getWatchType(getContext());
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_About_ReadUserManual, BWD_About_ReadUserManual);

                }
                startActivity(new Intent(getActivity(), UserManualActivity.class));
                break;

            case R.id.faqlayout:
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG4, TAG4);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_About_FAQ, BWD_About_FAQ);
                }
                startActivity(new Intent(getActivity(), FaqActivity.class));
                break;

            case R.id.privacy_policy_layout:
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG3, TAG3);}
                else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_About_PrivacyPolicyy, BWD_About_PrivacyPolicyy);}
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
                break;

            case R.id.software_update_layout:
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG2, TAG2);
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_UpdateAvailable_Clicked, BW_UpdateAvailable_Clicked);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_About_OTA, BWD_About_OTA);
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_UpdateAvailable_Clicked, BWD_UpdateAvailable_Clicked);
                }
                // The checks run in order and only the first failing one shows a message: device
                // kind 2, connection, internet, then battery. For example, with a battery value of
                // "35" and every earlier check passing, the 40% message appears and no request is
                // sent.
                if (SN80Constant.getDevice(m_context) == 2) {
                    betterylow_pop("You already have the latest firmware!");
                } else if (!SN88Constant.getConnectionStatus(getActivity())) {
                    betterylow_pop("Make sure your watch is within the range and connected to the app.");
                } else if (!NetworkUtils.isInternetOn(getActivity())) {
                    betterylow_pop("Please check Internet Connection !!");
                } else if (Integer.parseInt(SN88Constant.getbatterypercent(getActivity())) < 40) {
                    betterylow_pop("The watch must have at least 40% battery for the update to be installed.");
                } else {

                    geOTAList();
                }
                break;

            case R.id.back_arrow:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    /**
     * Called with the watch's device info. It stores the struct for compareVersionss, fills the
     * fields with the FLASH layout, and records firmware and serial as user properties.
     */
    @Override
    public void onDevicedatachanged(K6_DevInfoStruct bandbean) {
        Log.d(TAG, "K6DEVICEDATA" + bandbean.getSoftwareVer());
        devInfoStruct = bandbean;
        userManualLayout.setVisibility(View.VISIBLE);
        deviceNameTV.setText("boAt Wearables");
        deviceModelNameTV.setText("FLASH");
        Log.d(TAG, "K6DEVICEDATA" + bandbean.getSoftwareVer());
        String version = bandbean.getSoftwareVer();
        // The serial field shows SN88Constant's stored device info name, not a value from
        // bandbean.
        String device_info = SN88Constant.getDeviceInfoName(m_context);

        String hard = String.valueOf(bandbean.getHardware_id());
        String customer = String.valueOf(bandbean.getCustomer_id());
        Log.d(TAG, "device_info" + device_info + " " + SN88Constant.getDeviceInfoName(m_context));
        deviceSerialNumberTV.setText(device_info);
        deviceSoftwareVersionTV.setText(version);
        // Model number is customer id, a dot, then hardware id, e.g. customer 12 and hardware 3
        // show "12.3".
        deviceModelNumberTV.setText(customer + "." + hard);
        deviceStorageTV.setText("2.0.5");
        systemUpdatesLayout.setVisibility(View.VISIBLE);
        termsConditionsLayout.setVisibility(View.GONE);
        mFirebaseAnalytics.setUserProperty(TAG9, "FLASH");
        mFirebaseAnalytics.setUserProperty(BWD_Watch_DeviceName, "DELTA");
        mFirebaseAnalytics.setUserProperty(TAG10, version);
        mFirebaseAnalytics.setUserProperty(BWD_FV, version);
        mFirebaseAnalytics.setUserProperty(TAG11, device_info);
        mFirebaseAnalytics.setUserProperty(BWD_Watch_SerialNumber, device_info);
        try {
            JSONObject params = new JSONObject();
            params.put(TAG9, "FLASH");
            params.put(BWD_Watch_DeviceName, "DELTA");
            params.put(TAG10, version);
            params.put(BWD_FV, version);
            params.put(TAG11, device_info);
            params.put(BWD_Watch_SerialNumber, device_info);
        } catch (Exception e) {
        }



    }

    /**
     * Fetches the OTA version list and compares only its first entry with the watch version. A
     * positive difference opens UpdateOtaNoteActivity; zero or below shows the up-to-date message.
     */
    private void geOTAList() {

        // The progress bar is looked up in the host activity's layout, not in this fragment's
        // view.
        progressBar = getActivity().findViewById(R.id.Usermanual_progress);
        progressBar.setVisibility(View.VISIBLE);
        Call<List<ResponseOTAversion>> call1 = retroService.getOTAversion(6);
        call1.enqueue(new Callback<List<ResponseOTAversion>>() {
            @Override
            public void onResponse(Call<List<ResponseOTAversion>> call, Response<List<ResponseOTAversion>> response) {
                progressBar.setVisibility(View.GONE);
                // For a non-successful HTTP response, the progress bar is hidden and no message is
                // shown.
                if (response.isSuccessful()) {
                    int success = compareVersionss(response.body().get(0).getOtaVersion());
                    if (success <= 0) {
                        betterylow_pop("You already have the latest firmware!");
                    } else {
                        startActivity(new Intent(getActivity(), UpdateOtaNoteActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResponseOTAversion>> call, Throwable t) {
                Log.d(TAG, "CheckError:" + call);
                Log.d(TAG, "CheckError2:" + t);
                call.cancel();
                progressBar.setVisibility(View.GONE);
                // A failed request tells the user the check could not be completed.
                betterylow_pop("Unable to check for firmware updates. Please try again later.");

            }
        });
    }

    /**
     * Returns the server version minus a number built from the watch's software version. Segments
     * 1 to 4 of the dot-separated string are weighted 1000, 100, 10 and 1. Example: "7.1.2.3.4"
     * gives 1000 + 200 + 30 + 4 = 1234, so a server value of "1240" returns 6. The watch version
     * needs at least five integer segments, and newVersion must parse as an int.
     */
    public int compareVersionss(String newVersion) {
        String[] oldVersion = devInfoStruct.getSoftwareVer().split("\\.");

        List<Integer> strVersion0 = new ArrayList<>();
        for (int v0 = 0; v0 < oldVersion.length; v0++) {

            // Every segment, including segment 0, must parse as an integer, or Integer.valueOf
            // throws.
            strVersion0.add(Integer.valueOf(oldVersion[v0]));
        }

        Integer v1 = Integer.valueOf(oldVersion[1]);
        Integer v2 = Integer.valueOf(oldVersion[2]);
        Integer v3 = Integer.valueOf(oldVersion[3]);
        Integer v4 = Integer.valueOf(oldVersion[4]);

        Integer t1 = Integer.valueOf(v1 * 1000);
        Integer t2 = Integer.valueOf(v2 * 100);
        Integer t3 = Integer.valueOf(v3 * 10);
        Integer t4 = Integer.valueOf(v4 * 1);


        int final_version = Integer.valueOf(t1 + t2 + t3 + t4);
        int new_version = Integer.parseInt(newVersion);
        int diff = new_version - final_version;
        Log.e("version: ", final_version + "-" + new_version + "-->diff->" + diff);
        Log.e("battery: ", "->" + SN88Constant.getbatterypercent(getActivity()));

        return diff;
    }

    /**
     * Reuses the custom progress dialog layout as a message box: the spinner, the OK text and the
     * done image are hidden, and the sub-heading becomes an "Ok" button that dismisses it.
     * Touching outside also dismisses it.
     */
    private void betterylow_pop(String msg) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_progress_dialog);
        // This local bar belongs to the dialog and is separate from the progressBar field used by
        // geOTAList.
        ProgressBar progressBar = dialog.findViewById(R.id.progressBar_line);
        TextView txt_ok = dialog.findViewById(R.id.txt_ok);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        TextView sub_txt_title = dialog.findViewById(R.id.sub_txt_title);
        ImageView done_image = dialog.findViewById(R.id.done_image);
        LinearLayout success_done_ota = dialog.findViewById(R.id.success_done_ota);
        TextView txt_subhead = dialog.findViewById(R.id.txt_subhead);
        sub_txt_title.setVisibility(View.VISIBLE);
        txt_ok.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        success_done_ota.setVisibility(View.VISIBLE);
        done_image.setVisibility(View.GONE);
        txt_subhead.setVisibility(View.VISIBLE);
        txt_subhead.setText("Ok");
        txt_title.setText("Alert!");
        sub_txt_title.setText(msg);
        txt_subhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();


    }


}
