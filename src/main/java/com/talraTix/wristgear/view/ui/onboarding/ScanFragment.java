/*
 * Runs the watch-discovery and pairing screen of onboarding: it scans over BLE for watches of the
 * type chosen earlier, lists the matches, and hands the picked watch to a service that connects to
 * it. The picked watch's name decides the route: Flash-type names go to UniversalService through a
 * "connect_device" broadcast, and Delta-type names go through the SN80Constant.DEVICE_CONNECT
 * broadcast. Results come back in two ways: the connection callbacks (getConnectionStatus,
 * onConnectionChanged) and the "connectionStatus" broadcast receiver. A success opens the home
 * screen, and a failure shows a retry dialog after a delay. The dialog and some views live in
 * static fields and are shared through mListener, the most recent live instance.
 */
package com.talraTix.wristgear.view.ui.onboarding;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattServer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.com.cenewbluesdk.proxy.BleFactory;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.SN88Universal.interfaces.ConnectionInterface;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.model.ScanDeviceModel;
import com.talraTix.wristgear.model.data.ScanData;
import com.talraTix.wristgear.utils.ToastUtils;
import com.talraTix.wristgear.view.adapter.ScanResultsAdapter;
import com.talraTix.wristgear.view.ui.personal.PersonalDataActivity;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.talraTix.wristgear.view.ui.watch.SelectWatchActivity;
import com.talraTix.wristgear.webService.ResponDailyWeatherData;
import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.droidsonroids.gif.GifImageView;

/**
 * Lifecycle order matters: onCreateView finds the views, registers the receiver and sets
 * mListener, onViewCreated builds the adapter, and onResume starts the scan, so the adapter exists
 * before any scan result arrives.
 */
public class ScanFragment extends Fragment implements ConnectionInterface, AllInterface.ConnectionStatus, AllInterface.Re_connectionStatus {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Watch type chosen before this screen, read from SN80Constant.getWatchType; every branch
     * tests it for "Flash" or "Delta", and nothing type-specific happens while it is null.
     */
    public String device_type;
    private CRPBleClient mCrpBleClient;
    private CRPBleDevice mCrpBleDevice;
    /**
     * True from the start of a scan until onScanComplete or a failed scanDevice call; refresh,
     * retry and startScan skip a new scan while it is set, except when GPS is off.
     */
    private boolean mScanState = false;
    private RecyclerView scanResults;
    private RelativeLayout scan_layout;
    private RelativeLayout connecting_layout;
    private ProgressBar connectingProgress;
    private TextView tvRefresh;
    private ScanResultsAdapter mResultsAdapter;
    private RelativeLayout layoutProgress;
    private RelativeLayout layoutTxt;
    private RelativeLayout layoutImage;
    private FrameLayout layoutList;
    private View lineView;
    private ProgressBar progressBar;
    /**
     * Address, name and signal strength of the watch the user tapped, set in onAdapterItemClick
     * and reused when the connected state is saved to preferences.
     */
    private String macAddress;
    private String device_name;
    private long rssiValue;
    private RelativeLayout cancelButton;
    private CRPBleConnection mBleConnection;
    private static final String BWD_Setup_FindingWatch = "BWD_Setup_FindingWatch";
    private static final String BW_Setup_Flash_Scan_Started = "BW_Setup_Flash_Scan_Started";
    private static final String BWD_Setup_PairButtonClicked = "BWD_Setup_PairButtonClicked";
    private static final String BWD_Setup_PairCancelled = "BWD_Setup_PairCancelled";
    private static final String BWD_Setup_Retry = "BWD_Setup_Retry";
    private static final String TAG = "ScanFragment.java";
    private static final String TAG1 = "BW_Setup_FindingWatch";
    private static final String TAG2 = "BW_Setup_PairButtonClicked";
    private static final String TAG3 = "BW_Setup_PairCancelled";
    private static final String TAG4 = "BW_Setup_Retry";
    private static final String TAG5 = "BW_Setup_Flash_Paired";
    /**
     * Scan length handed to scanDevice: 20 * 1000 = 20 000.
     */
    private static final int SCAN_PERIOD = 20 * 1000;
    Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the delayed task posted by failLoading; a new Handler is made on each failure.
     */
    Handler retryhandler1;
    /**
     * Points at the most recently created instance while its view exists, set in onCreateView;
     * connection_state reports the connected state through it.
     */
    public static ScanFragment mListener;
    /**
     * Progress Bar
     */
    public static ProgressBar pgBar;
    public static TextView welcomeTv;
    private ImageView backArrow;
    private GifImageView blinkDot;
    private ImageView center_image;
    private String isCheckPass;
    private TextToSpeech textToSpeech;
    /**
     * Row the user tapped last, kept so setUnableToConnect can flag that same row with a pair
     * error in the adapter.
     */
    private ScanData selectedScanData;
    BluetoothGattServer server;
    private ImageView scanImage;

    /**
     * Retry dialog and its widgets are static, so they outlive one instance; showDialog replaces
     * them and onDestroyView clears them only for the current mListener.
     */
    public static Dialog dialog;
    public static TextView textCancel;
    public static TextView textRetry;
    private ImageView backButton;
    /**
     * Drives the scan-image animation posted by startLoading; onScanComplete clears its pending
     * callbacks to stop the animation.
     */
    Handler handler1;
    /**
     * Images cycled by startLoading; created empty in onCreateView.
     */
    private ArrayList<Integer> image_list;
    ResponDailyWeatherData.Hourly temp;
    ArrayList<ScanDeviceModel> scanDeviceModelArrayList;

    public ScanFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method for this fragment; the parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ScanFragment.
     */
    public static ScanFragment newInstance(String param1, String param2) {
        // Builds the fragment with no arguments set, so every field starts from its declared
        // default.
        ScanFragment fragment = new ScanFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Reads the watch type before anything else, because connection_state and the image choice
     * both depend on it; if the watch is already connected, connection_state goes straight to the
     * home screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContext = getContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        View view = inflater.inflate(R.layout.fragment_scan, container, false);

        connecting_layout = view.findViewById(R.id.connecting_layout);
        layoutProgress = view.findViewById(R.id.layout_progress);
        connectingProgress = view.findViewById(R.id.connecting_progress);
        scan_layout = view.findViewById(R.id.scan_layout);
        layoutImage = view.findViewById(R.id.layout_image);
        layoutList = view.findViewById(R.id.layout_list);
        layoutTxt = view.findViewById(R.id.layout_txt);
        lineView = view.findViewById(R.id.view);
        cancelButton = view.findViewById(R.id.cancel);
        progressBar = view.findViewById(R.id.fabProgress);
        // Shared BLE client from App; the same client scans, cancels scans and looks up the device
        // by address later.
        mCrpBleClient = App.getBleClient(getActivity());
        scanResults = view.findViewById(R.id.scan_results);
        tvRefresh = view.findViewById(R.id.tvRefresh);
        // Published before connection_state runs below, because that method reaches
        // getConnectionStatus through mListener.
        mListener = this;
        blinkDot = view.findViewById(R.id.blinkDot);
        center_image = view.findViewById(R.id.center_image);
        welcomeTv = view.findViewById(R.id.welcome_tv);
        welcomeTv.setText(getResources().getString(R.string.finding_watch));
        scanImage = view.findViewById(R.id.scanimage);
        backArrow = view.findViewById(R.id.back_arrow);
        image_list =new ArrayList<>();
        // Starts the image animation now and creates handler1, which onScanComplete needs later.
        startLoading();
        welcomeTv.setText(getResources().getString(R.string.finding_watch));

        ImageView imageView = view.findViewById(R.id.scanimage);
        ImageView discoverView = view.findViewById(R.id.discover);

        device_type = SN80Constant.getWatchType(mContext);
        if (device_type != null) {
            connection_state(device_type);
        }
        if (device_type!=null) {

            // Picks the search and "discoverable" pictures for the watch type, using a contains
            // check; any other type keeps the layout's default images.
            if (device_type.contains("Flash")) {
                imageView.setImageResource(R.drawable.b1);
                discoverView.setImageResource(R.drawable.discover_image);
            }
            else if (device_type.contains("Delta")) {
                imageView.setImageResource(R.drawable.watch_find_delta);
                discoverView.setImageResource(R.drawable.discoverable_image_delta);
            }
        }

        // Back arrow opens the watch-type picker again without finishing this screen.
        backArrow.setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), SelectWatchActivity.class));

        });
        // Refresh needs permission first, or it asks for it instead; with GPS off it opens
        // location settings and scans at once, even if a scan is already running.
        tvRefresh.setOnClickListener(view12 -> {
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            if (((OnBoardingActivity) activity).checkPermission()) {
                if (!checkGpsStatus()) {
                    ((OnBoardingActivity) getActivity()).openLocationSettings();
                    startCPRBLEScan();
                } else {
                    if (!mScanState) {
                        startCPRBLEScan();
                    }
                }
            } else {
                ((OnBoardingActivity) getActivity()).requestPermission();
            }
        });
        // Cancel drops any pairing in progress on both SDKs: the Flash side through
        // forceDisconnect and the CRP device, the Delta side through the K6 proxy. It logs the
        // cancel event for the watch type and shows the scan list again.
        cancelButton.setOnClickListener(view13 -> {
            SN88Constant.forceDisconnect(getContext(), false);
            device_type = SN80Constant.getWatchType(getContext());
            if (device_type != null) {
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG3, TAG3);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Setup_PairCancelled, BWD_Setup_PairCancelled);
                }
            }
            if (mCrpBleDevice != null) {
                mCrpBleDevice.disconnect();
            }
            BleFactory.getInstance(mContext).getK6Proxy().disConnect();
            scan_layout.setVisibility(View.VISIBLE);
            connecting_layout.setVisibility(View.GONE);});
        // Starts UniversalService so the Flash connection path has a listener for the
        // "connect_device" broadcast sent on selection.
        Intent i = new Intent(mContext, UniversalService.class);
        mContext.startService(i);
        // Paired with the unregisterReceiver call in onDestroyView; a second registration without
        // it would deliver each status twice.
        getActivity().registerReceiver(connectionStatusReceiver, new IntentFilter("connectionStatus"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the list here, after onCreateView has found scanResults and before onResume
        // starts a scan that feeds this adapter.
        configureResultList();
    }

    /**
     * Sets up a vertical list backed by a new ScanResultsAdapter and sends each row tap to
     * onAdapterItemClick with that row's ScanData.
     */
    private void configureResultList() {
        Log.d(TAG,"configureResultList : "+scanResults);
        scanResults.setHasFixedSize(true);
        scanResults.setNestedScrollingEnabled(false);

        final LinearLayoutManager layoutManger = new LinearLayoutManager(getActivity());
        scanResults.setLayoutManager(layoutManger);
        mResultsAdapter = new ScanResultsAdapter();
        scanResults.setAdapter(mResultsAdapter);
        Log.d(TAG,"scanResults :"+scanResults);
        mResultsAdapter.setOnAdapterItemClickListener(new ScanResultsAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterViewClick(View view, ScanData scanResult) {
                onAdapterItemClick(scanResult);
            }
        });
    }

        /**
         * Starts pairing with the tapped watch. It cancels the scan, records the pick, and chooses
         * the route by name substring. Names with SN88, FLASH or APEX E01 take the Flash route;
         * names with SN80 or DELTA take the Delta route. The Flash group is tested first. A name
         * in neither group leaves the scan cancelled and the screen unchanged.
         */
        private void onAdapterItemClick(ScanData scanResults) {
            // Ends any Flash connection left from an earlier try before a new one begins.
            SN88Constant.forceDisconnect(getContext(), false);
            device_type = SN80Constant.getWatchType(getContext());
            if (device_type != null) {
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG2, TAG2);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Setup_PairButtonClicked, BWD_Setup_PairButtonClicked);
                }
            }
            Log.d(TAG, "scanResults :" + scanResults.getDeviceName());
            selectedScanData=scanResults;
            macAddress = scanResults.getAddress();
            device_name = scanResults.getDeviceName();
            rssiValue = scanResults.getRssi();
            // Stops the scan before connecting; onScanComplete may still run and clear the
            // animation.
            mCrpBleClient.cancelScan();
            mCrpBleDevice = mCrpBleClient.getBleDevice(macAddress);
            Log.d(TAG, "macadd :" + macAddress + ",devicename" + device_name + ",rssivalue" + rssiValue);

            // Flash route: registers this fragment with UniversalService for status callbacks,
            // then broadcasts the name and address for the service to connect. It stores the pick
            // under SN88Constant keys and as device code 3 in DEVICE_CONNECTION.
            if (device_name.contains("SN88") || device_name.contains("FLASH")|| device_name.contains("APEX E01")) {
                try {
                    mCrpBleDevice.disconnect();
                    scan_layout.setVisibility(View.GONE);
                    connecting_layout.setVisibility(View.VISIBLE);
                    welcomeTv.setText(getResources().getString(R.string.txt_connecting));
                    // Registered before the broadcast, so getConnectionStatus can receive the
                    // first status the service reports.
                    UniversalService.getDevConnectStatus(this);
                    Intent intent = new Intent("connect_device");
                    intent.putExtra(SN88Constant.DEVICE_NAME, device_name);
                    intent.putExtra(SN88Constant.MAC_ADDRESS, macAddress);
                    mContext.sendBroadcast(intent);
                    SharedPreferences prefs = getContext().getSharedPreferences(SN88Constant.MY_PREFS_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(SN88Constant.DEVICE_NAME, device_name);
                    editor.putString(SN88Constant.MAC_ADDRESS, macAddress);
                    editor.putLong(SN88Constant.RSSIVALUE, rssiValue);
                    editor.commit();
                    editor.apply();
                    SharedPreferences prefs2 = getContext().getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorDeviceState = prefs2.edit();
                    editorDeviceState.putInt("CONNECTED_DEVICE", 3);
                    editorDeviceState.putString("CONNECTED_DEVICE_ADDRESS", macAddress);
                    editorDeviceState.putLong("RSSI", rssiValue);
                    editorDeviceState.commit();
                    editorDeviceState.apply();
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG5, TAG5);
                } catch (Exception e) {
                    Log.d(TAG, "Error in connecting" + e);
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Error in FLASH pairing");
                    params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "Error in FLASH pairing");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
                }
            }else if(device_name.contains("SN80Y")||device_name.contains("SN80")||device_name.contains("DELTA")){
                BleFactory.getInstance().getK6Proxy().forceDisConnect();
                SN80Constant.setMacAddress(App.mContext, macAddress);
                Intent intent = new Intent(SN80Constant.DEVICE_CONNECT);
                intent.putExtra(SN80Constant.DEVICE_NAME, "SN80");
                intent.putExtra(SN80Constant.MAC_ADDRESS, macAddress);
                scan_layout.setVisibility(View.GONE);
                connecting_layout.setVisibility(View.VISIBLE);
                welcomeTv.setText(getResources().getString(R.string.txt_connecting));
                getActivity().sendBroadcast(intent);
                SharedPreferences prefs = getContext().getSharedPreferences(SN80Constant.MY_PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(SN80Constant.DEVICE_NAME, "SN80");
                editor.putString(SN80Constant.MAC_ADDRESS, macAddress);
                editor.putLong(SN80Constant.RSSIVALUE, rssiValue);
                editor.commit();
                editor.apply();
                SharedPreferences prefs2 = getContext().getSharedPreferences("DEVICE_CONNECTION", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorDeviceState = prefs2.edit();
                editorDeviceState.putInt("CONNECTED_DEVICE", 2);
                editorDeviceState.putString("CONNECTED_DEVICE_ADDRESS", macAddress);
                editorDeviceState.putLong("RSSI", rssiValue);
                editorDeviceState.commit();
                editorDeviceState.apply();
            }

        }

    /**
     * alert popup
     */


        private void showDialog() {
            // Shows the retry popup. Any popup already open is dismissed first, so only one is
            // shown at a time; nothing happens when the fragment is detached.
            Log.d(TAG,"showDialog :");
            if (getActivity() != null) {
                Log.d(TAG,"showDialog_1 :");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the user has to press Retry or Cancel to close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_connect_dialog);
                pgBar = (ProgressBar) dialog.findViewById(R.id.progressBar_line);
                textRetry = (TextView) dialog.findViewById(R.id.txt_retry);
                textCancel = (TextView) dialog.findViewById(R.id.txt_cancel);
                TextView textView = (TextView) dialog.findViewById(R.id.txt_title);
                textCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Retry runs the refresh steps again after disconnecting Flash and logging the
                // retry event. It also restarts the scan animation.
                textRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SN88Constant.forceDisconnect(getContext(), false);
                        device_type = SN80Constant.getWatchType(getContext());
                        if (device_type != null) {
                            if (device_type.contains("Flash")) {
                                EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG4, TAG4);
                            } else if (device_type.contains("Delta")) {
                                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Setup_Retry, BWD_Setup_Retry);
                            }
                        }
                        if (((OnBoardingActivity) getActivity()).checkPermission()) {
                            startLoading();
                            if (!checkGpsStatus()) {
                                ((OnBoardingActivity) getActivity()).openLocationSettings();
                                startCPRBLEScan();
                            } else {
                                if (!mScanState) {
                                    startCPRBLEScan();
                                }
                            }
                        } else {
                            ((OnBoardingActivity) getActivity()).requestPermission();
                        } 


                    }
                });

                dialog.show();
            }
        }





    /**
     * Flags the last tapped row as failed and updates it in the adapter; selectedScanData must
     * already be set by onAdapterItemClick.
     */
    private void setUnableToConnect() {
        selectedScanData.setPairError(true);
        mResultsAdapter.updateScanResult(selectedScanData);
    }

    /**
     * Logs the finding-watch event for the selected watch type and starts a BLE scan,
     * asking for the location settings first if GPS is off.
     */
    public void startScan() {
        // Logs the finding-watch event for the watch type; with GPS off it opens location settings
        // and scans anyway, otherwise it scans only if no scan is running.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type != null) {
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Setup_FindingWatch, BWD_Setup_FindingWatch);
            }
        }
        if (!checkGpsStatus()) {
            ((OnBoardingActivity) getActivity()).openLocationSettings();
            startCPRBLEScan();
        } else {
            if (!mScanState) {
                startCPRBLEScan();
            }
        }
    }

    /**
     * To check GPS is enabled are not.
     *
     * @return boolean value
     */
    public boolean checkGpsStatus() {
        // Tests only the GPS provider; network-based location being on still gives false.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Start a BLE scan for watches of the selected type.
     */
    private void startCPRBLEScan() {
        // Set before scanDevice is called so callbacks that arrive at once see the scan as
        // running; reset below if the client refuses to start.
        mScanState = true;
        progressBar.setVisibility(View.VISIBLE);

        // scanDevice runs for SCAN_PERIOD and reports each device to onScanning, then the full
        // list to onScanComplete.
        boolean status = mCrpBleClient.scanDevice(new CRPScanCallback() {
            @Override
            public void onScanning(final CRPScanDevice device) {
                // Logs the scan-started event again for every device reported, not just once per
                // scan.
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_Setup_Flash_Scan_Started, BW_Setup_Flash_Scan_Started);
                // Adds only named devices whose name contains a marker for the chosen type. Flash
                // accepts SN88, FLASH or APEX E01, and Delta accepts SN80, SN80Y or DELTA. Unnamed
                // devices are skipped.
                if (device_type != null) {
                    if (device.getDevice().getName() != null) {
                        if (device_type.contains("Flash")) {
                            if (device.getDevice().getName().contains("SN88") || device.getDevice().getName().contains("FLASH") || device.getDevice().getName().contains("APEX E01")) {
                                mResultsAdapter.addScanResult(new ScanData(device.getDevice(), device.getDevice().getName(),
                                        device.getDevice().getAddress(), device.getRssi(), false));
                            }
                        } else if (device_type.contains("Delta")) {
                            if (device.getDevice().getName().contains("SN80") || device.getDevice().getName().contains("SN80Y") || device.getDevice().getName().contains("DELTA")) {
                                mResultsAdapter.addScanResult(new ScanData(device.getDevice(), device.getDevice().getName(),
                                        device.getDevice().getAddress(), device.getRssi(), false));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScanComplete(List<CRPScanDevice> list) {
                boolean startfresh = false;
                for (int i = 0; i < list.size(); i++) {
                    Log.d(TAG, "devices :" + list.get(i).getDevice().getName());
                    // Stricter than onScanning: the watch type must equal "Flash" or "Delta"
                    // exactly. FLASH, DELTA and SN80Y must be the whole name, while SN88, APEX E01
                    // and SN80 may appear anywhere. A device named "FLASH 2" is listed in
                    // onScanning but does not count here.
                    if (device_type != null && list.get(i).getDevice().getName() != null
                            && ((device_type.equals("Flash") && (list.get(i).getDevice().getName().equals("FLASH") || list.get(i).getDevice().getName().contains("SN88")|| list.get(i).getDevice().getName().contains("APEX E01")))
                            || (device_type.equals("Delta") && ((list.get(i).getDevice().getName().equals("DELTA") || list.get(i).getDevice().getName().equals("SN80Y") || list.get(i).getDevice().getName().contains("SN80")))))) {
                        startfresh = true;
                    }
                }
                if (!startfresh) {
                    showDialog();
                }
                progressBar.setVisibility(View.GONE);
                // Runs once per scan; after a scan is cancelled and restarted, a late completion
                // still resets the image to the type's still picture.
                if (mScanState) {
                    mScanState = false;
                    handler1.removeCallbacksAndMessages(null);
                    if (device_type != null) {
                        if (device_type.contains("Flash")) {
                            scanImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.b1));
                        } else if (device_type.contains("Delta")) {
                            scanImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.watch_find_delta));
                        }
                    }

                }
            }
        }, SCAN_PERIOD);
        // scanDevice returned false, so no callbacks will come and refresh must be able to start a
        // new scan.
        if (!status) {
            mScanState = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Turns the watch name into the device code saved by OnBoardingActivity. SN80Y, SN80 or DELTA
     * give 2, WANDERER gives 1, and SN88 or FLASH give 3. Names are compared whole, ignoring case;
     * a null or other name saves nothing.
     */
    private void saveConnectedDeviceInPref(String deviceNmae, String macAddress) {
        if (deviceNmae != null) {
            if (deviceNmae.equalsIgnoreCase("SN80Y") || deviceNmae.equalsIgnoreCase("SN80") || deviceNmae.equalsIgnoreCase("DELTA")) {
                ((OnBoardingActivity) getActivity()).saveConnectedDeviceInPref(2, macAddress);
            } else if (deviceNmae.equalsIgnoreCase("WANDERER")) {
                ((OnBoardingActivity) getActivity()).saveConnectedDeviceInPref(1, macAddress);
            } else if (deviceNmae.equalsIgnoreCase("SN88")) {
                ((OnBoardingActivity) getActivity()).saveConnectedDeviceInPref(3, macAddress);
            } else if (deviceNmae.equalsIgnoreCase("FLASH")) {
                ((OnBoardingActivity) getActivity()).saveConnectedDeviceInPref(3, macAddress);
            }
        }
    }

    @Override
    public void onResume() {

        // Every resume shows the scan list again. A paired device of this type
        // (SN88Constant.listPairedDevices) shows the Bluetooth-settings dialog; otherwise a scan
        // starts. Nothing happens while the watch type is null.
        super.onResume();
        scan_layout.setVisibility(View.VISIBLE);
        connecting_layout.setVisibility(View.GONE);
        if (device_type != null) {
            if (SN88Constant.listPairedDevices(device_type)) {
                info_BtWatchconnected();
            } else {
                startScan();
            }
        }
    }

    /**
     * Handle connect if connected state redirect to home page.
     */

    private void handleSN80ConnectedState(final int state_connected) {

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        Log.d(TAG, "Delta_Connection_State :" + state_connected);
                    }

                    // Sent before navigation so the sync service starts while this activity still
                    // exists.
                    getActivity().sendBroadcast(new Intent("sync"));
                    SyncWearableDataService.isDisconnectedByUser = false;

                    saveConnectedDeviceInPref(device_name, macAddress);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "connection");
                            connecting_layout.setVisibility(View.GONE);
                            scan_layout.setVisibility(View.VISIBLE);
                        }
                    });
                    // Stores the connection in App before leaving, since the home screen no longer
                    // has this fragment.
                    App.setCRPBleConnection(getActivity(), mBleConnection);
                    mCrpBleClient.cancelScan();
                    new PersonalDataActivity();

                    ((OnBoardingActivity) getActivity()).navigateToHomeScreen();
                }
            });

        }

    }

    /**
     * On Connection Established get the connection status of the device.
     *
     * @param status of the device ie Connected.
     */
    @Override
    public void getConnectionStatus(final int status) {

        // Status codes differ per type. For Delta, 0 or 2 mean failure and 1 means connected; for
        // Flash, 2 or 3 mean failure and 1 means connected. Other codes do nothing. device_type
        // must be non-null here.
        Log.d(TAG, "status for connection" + status);

        if (device_type.contentEquals("Delta")) {
            switch (status) {
                case 2:
                    Log.d(TAG, "Delta :failLoading called :" + status);
                    // falls through
                case 0:
                    Log.d(TAG, "Delta :failLoading called :" + status);

                    // On failure an open retry popup is dismissed; if the popup exists but is
                    // hidden, failLoading shows it again after 10 s. If no popup has ever been
                    // made, neither happens.
                    if (dialog != null) {
                        if (dialog.isShowing()) {      //retry settings page alert dialog
                            dialog.dismiss();

                        } else {
                            failLoading();              // waiting for the loader 10s to load the retry dialog
                        }
                    }
                    break;

                case 1:
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connecting_layout.setVisibility(View.GONE);
                                scan_layout.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    // Connected: navigation needs an attached OnBoardingActivity; requireNonNull
                    // throws if the fragment is detached.
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    ((OnBoardingActivity) activity).navigateToHomeScreen();
                    break;
            }
        } else {
            switch (status) {
                case 2:
                    Log.d(TAG, "FLASH :failLoading called :" + status);
                    // falls through
                case 3:
                    Log.d(TAG, "FLASH :failLoading called :" + status);
                    if (dialog != null) {
                        if (dialog.isShowing()) {      //retry settings page alert dialog
                            dialog.dismiss();

                        } else {
                            failLoading();              // waiting for the loader 10s to load the retry dialog
                        }
                    }
                    break;

                case 1:
                    FragmentActivity activity1 = getActivity();
                    Objects.requireNonNull(activity1);
                    ((FragmentActivity) activity1).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            connecting_layout.setVisibility(View.GONE);
                            scan_layout.setVisibility(View.VISIBLE);
                        }
                    });

                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    ((OnBoardingActivity) activity).navigateToHomeScreen();
            }
        }
    }

    /**
     * Posts one swap per image, index a after a * 500 ms. Showing index 7 restarts the cycle, so
     * eight images loop every 4 s (0 to 3 500 ms). Each call replaces handler1, so only callbacks
     * on the latest handler can be cleared.
     */
    protected void startLoading() {
        handler1 = new Handler();
        for (int a=0; a<image_list.size();a++) {
            int finalA = a;
            handler1.postDelayed(new Runnable() {
                public void run() {
                    if (image_list != null) {
                        scanImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), image_list.get(finalA)));
                        if (finalA == 7) {
                            startLoading();
                        }
                    }
                }
            }, a * 500);}

        }

    /**
     * Waits 10 000 ms, then shows the scan list and the retry popup; the handler is made on the UI
     * thread so the delayed task runs there.
     */
    protected void failLoading() {
        Log.d(TAG, "fail loading function called :");

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    retryhandler1 = new Handler();
                    retryhandler1.postDelayed(new Runnable() {
                        public void run() {
                            scan_layout.setVisibility(View.VISIBLE);
                            connecting_layout.setVisibility(View.GONE);
                            showDialog();
                        }
                    }, 10000);

                }
            });
        }
    }

    /**
     * handling a successful connection
     */

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // Only a connected state is handled; the resource id passed is used only in the log.
        if (isConnected) {
            handleSN80ConnectedState(R.string.state_connected);
        }
    }

    /**
     * Handles "connectionStatus" broadcasts only while the tapped watch is named exactly SN80 or
     * DELTA (ignoring case). Other names are ignored, including names that only contain SN80.
     * Status 2 means connected, 0 closes the connection and shows the list, 1 is ignored, and any
     * other value marks the row failed.
     */
    BroadcastReceiver connectionStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equalsIgnoreCase("connectionStatus")) {
                    // A broadcast with no status extra reads as 0 and is treated as a disconnect.
                    int status = intent.getIntExtra("status", 0);
                    if (device_name != null && (device_name.equalsIgnoreCase("SN80") || device_name.equalsIgnoreCase("DELTA"))) {

                        switch (status) {
                            case 2:

                                Log.d(TAG, "Delta_connection_state: " + R.string.state_connected);
                                handleSN80ConnectedState(R.string.state_connected);
                                break;
                            case 0:

                                if (mBleConnection != null) {
                                    mBleConnection.close();
                                }
                                scan_layout.setVisibility(View.VISIBLE);
                                connecting_layout.setVisibility(View.GONE);
                                break;

                            case 1:

                                break;
                            default:

                                scan_layout.setVisibility(View.VISIBLE);
                                connecting_layout.setVisibility(View.GONE);
                                setUnableToConnect();

                                break;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onPause() {
        Log.d(TAG, "Application is in pause mode");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "Application is in onDestroyView");
        // Matches the registration in onCreateView; it must run once per created view.
        getActivity().unregisterReceiver(connectionStatusReceiver);
        // Clears the shared statics only if this instance is still mListener, so a newer
        // fragment's dialog and views are not dropped.
        if (mListener == this) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            mListener = null;
            dialog = null;
            pgBar = null;
            welcomeTv = null;
            textCancel = null;
            textRetry = null;
        }
        super.onDestroyView();
    }

    /**
     * When the stored state shows the chosen type already connected, it shows the auto-reconnect
     * toast and sends status 1 through mListener, which opens the home screen. The type must equal
     * "Flash" or "Delta" exactly; otherwise nothing happens. A null argument throws.
     */
    public void connection_state(String device_type) {
        if (SN88Constant.getConnectionStatus(App.mContext) && device_type.equals("Flash")) {
            if (getContext() != null) {
                FragmentActivity activity = getActivity();
                Objects.requireNonNull(activity);
                ToastUtils.showBottomToast((Activity) activity, 150, getString(R.string.autoreconnect));
            }
            try {
                // Goes through the static listener rather than this, so the live instance handles
                // the status; a crash there is logged and not passed on.
                if (mListener != null) {
                    mListener.getConnectionStatus(1);
                }
            } catch (Exception e) {
                Log.d(TAG, "crashed" + e);
            }
        } else if (SN80Constant.isConnectedDelta() && device_type.equals("Delta")) {

            if (getContext() != null) {
                FragmentActivity activity = getActivity();
                Objects.requireNonNull(activity);
                ToastUtils.showBottomToast((Activity) activity, 150, getString(R.string.autoreconnect));
            }
            try {
                if (mListener != null) {
                    mListener.getConnectionStatus(1);
                }
            } catch (Exception e) {
                Log.d(TAG, "crashed" + e);
            }
        }
    }

    @Override
    public void onREConnectionChanged(boolean isConnected, String device_name) {
        // The isConnected flag is not used; connection_state reads the stored connection state
        // again and treats device_name as the watch type.
        connection_state(device_name);
    }


    /**
     * Shown when a watch of this type is already paired with the phone. Done closes it and opens
     * the system Bluetooth settings. This dialog is local and separate from the static retry
     * dialog.
     */
    public void info_BtWatchconnected() {
//             custom dialog
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_bt_with_phone);
        TextView tv_done=dialog.findViewById(R.id.txt_done);
        tv_done.setOnClickListener(view -> { dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(intent);

        });
        dialog.show();
    }

}
