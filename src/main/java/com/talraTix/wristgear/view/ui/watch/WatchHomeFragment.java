/*
 * Fragment for the watch home tab. It shows the paired watch's picture and type label, its battery
 * level, its Bluetooth connection state, a reconnect prompt, a first-run help overlay, and a list
 * of feature rows whose set depends on the stored CONNECTED_DEVICE value. onCreate builds the
 * feature list before onCreateView inflates the layout. onCreateView then binds views in
 * initViews, which paints the current connection state through updateUI, and calls
 * configureFeatures, which derives the static isClickable and disconnected-by-user flags from that
 * state. Row taps dispatch by feature name to screens, dialogs or watch commands, while the two
 * AllInterface callbacks re-render battery and connection state on MainActivity's UI thread.
 */
package com.talraTix.wristgear.view.ui.watch;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_FIND_PHONE_OR_DEVICE;
import ce.com.cenewbluesdk.proxy.BleFactory;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.model.data.Features;
import com.talraTix.wristgear.utils.DeviceUtils;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.adapter.WatchFeaturesAdapter;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.WatchActivity;
import com.talraTix.wristgear.view.ui.alarm.AlarmActivity;
import com.talraTix.wristgear.view.ui.features.AlertsActivity;
import com.talraTix.wristgear.view.ui.features.FeaturesActivity;
import com.talraTix.wristgear.view.ui.services.BleConnectHelper;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.talraTix.wristgear.view.ui.watch.watchface.WatchFaceActivity;
import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleDevice;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the reconnect row, the overlay's okay button and the FAQ icon,
 * all wired in initViews, and receives battery and connection callbacks through the two
 * AllInterface methods at the end of the class.
 */
public class WatchHomeFragment extends Fragment implements View.OnClickListener, AllInterface.BatteryUpdate, AllInterface.ConnectionStatus {

    private RecyclerView watchFeatureRV;
    /**
     * The status text is read back by configureFeatures, which compares it with "Disconnected", so
     * the texts set in updateUI double as state.
     */
    private TextView batteryPercentTV, remainingBatteryLifeTV, bluetoothConnectionStatus;
    private ImageView batteryImgTv, bluetoothImgTv, watch_img_view;
    /**
     * reconnectLayout is the add-watch row; updateUI shows it whenever the watch is rendered as
     * disconnected and hides it when connected.
     */
    private LinearLayout reconnectLayout, okayLayout;
    private ImageView faqs;
    /**
     * First-run help overlay; initViews shows it only while FIRST_WATCH_RUN is still true, and the
     * okay button hides it.
     */
    private RelativeLayout rlOverlay;
    /**
     * Built once in onCreate by prepareFeatureList; adapter rows and click positions both index
     * into it, so its order is the order on screen.
     */
    private List<Features> featuresList;
    private WatchFeaturesAdapter watchFeaturesAdapter;
    private static final String TAG = "WatchFragmant";
    /**
     * TAG1 to TAG5 serve as both event name and value passed to EventUpdate when the watch type
     * contains "Flash"; the BWD_ constants play the same role for "Delta".
     */
    private static final String TAG1 = "BW_WatchActivity";
    private static final String TAG2 = "BW_Watch_FindDevice";
    private static final String TAG3 = "BW_Watch_Camera";
    private static final String TAG4 = "BW_Watch_DisconnectWatch";
    private static final String TAG5 = "BW_Watch_ReconnectWatch";

    /**
     * Set to false when the watch is rendered disconnected and to true when connected, by updateUI
     * and configureFeatures; being static, the value outlives this instance.
     */
    public static boolean isClickable;
    /**
     * Context captured in onCreate; onCreateView reads the watch type with it rather than with
     * getContext().
     */
    public static Context staticContext;

    private static final String BWD_WatchState_Connected = "BWD_WatchState_Connected";
    private static final String BWD_WatchState_DisConnected = "BWD_WatchState_DisConnected";
    private static final String BW_WatchState_Connected = "BW_WatchState_Connected";
    private static final String BW_WatchState_DisConnected = "BW_WatchState_DisConnected";

    private static final String BW_WatchTab_HelpNudgeSeen = "BW_WatchTab_HelpNudgeSeen";
    private static final String BW_WatchTab_HelpNudge_ButtonClicked = "BW_WatchTab_HelpNudge_ButtonClicked";
    private static final String BW_WatchTab_Faq_Clicked = "BW_WatchTab_Faq_Clicked";

    private static final String BWD_WatchTab_HelpNudgeSeen = "BWD_WatchTab_HelpNudgeSeen";
    private static final String BWD_WatchTab_HelpNudge_ButtonClicked = "BWD_WatchTab_HelpNudge_ButtonClicked";
    private static final String BWD_WatchTab_Faq_Clicked = "BWD_WatchTab_Faq_Clicked";

    private static final String BWD_WatchActivity = "BWD_WatchActivity";

    /**
     * Both flags are set to true by configureFeatures when that watch family is force-disconnected
     * or the status text reads "Disconnected"; nothing in this class sets either back to false.
     */
    public static boolean isSN80DisconnectedByUser;
    public static boolean isSN88DisconnectedByUser;
    private LinearLayout bluetoothConnectionLayout;

    private static final String BWD_Watch_FindDevice = "BWD_Watch_FindDevice";
    private static final String BWD_Watch_Camera = "BWD_Watch_Camera";
    private static final String BWD_Watch_DisconnectWatch = "BWD_Watch_DisconnectWatch";
    private static final String BWD_Watch_ReconnectWatch = "BWD_Watch_ReconnectWatch";
    /**
     * Watch type string, re-read from SN80Constant at most entry points; branches test it with
     * contains("Flash") or contains("Delta"), except onCreateView, which requires an exact match.
     */
    private String device_type;
    /**
     * Holds the most recently created instance, assigned in onCreate and cleared when it is
     * destroyed.
     */
    public static WatchHomeFragment mListener;
    /**
     * Set to 1 by the reconnect click when the connected device is 3 or the SN80 device is 2, just
     * before onboarding opens; this class never resets it.
     */
    public static int devicestatus;
    private CRPBleClient mCrpBleClient;
    private CRPBleDevice mCrpBleDevice = null;
    private boolean connecting = false;
    private boolean connected = false;
    private boolean reconnect = false;

    public WatchHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored; the fragment is returned with no arguments bundle, so all state
     * comes from stored preferences and static helpers.
     */
    public static WatchHomeFragment newInstance(String param1, String param2) {
        WatchHomeFragment fragment = new WatchHomeFragment();

        return fragment;
    }

    /**
     * Reports the screen-open event for the watch type, publishes this instance and its context in
     * the static fields, and builds featuresList. The list must exist before onCreateView, because
     * configureFeatures hands it to the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is tested by substring, so a value containing neither "Flash" nor "Delta" sends
        // no event but still proceeds.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG1, TAG1);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WatchActivity, BWD_WatchActivity);
        }

        mListener = this;
        staticContext = getContext();
        // prepareFeatureList reads CONNECTED_DEVICE through getActivity(), which is available
        // because onCreate runs after the fragment is attached.
        prepareFeatureList();

    }

    /**
     * Asks for a fresh battery reading by broadcasting an intent with action "battery", but only
     * when a watch is reachable. Either DeviceUtils reports a connection and CONNECTED_DEVICE is
     * 2, or CONNECTED_DEVICE is 1 and the KCT manager's state is 3. Example: CONNECTED_DEVICE 3
     * matches neither branch, so no broadcast goes out and the battery views keep what updateUI or
     * the last callback set.
     */
    private void setBatteryPercentage() {

        if (DeviceUtils.isDeviceConnected(getActivity()) && PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
            Intent intent = new Intent("battery");
            getActivity().sendBroadcast(intent);
        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 1 && KCTBluetoothManager.getInstance().getConnectState() == 3) {
            Intent intent = new Intent("battery");
            getActivity().sendBroadcast(intent);
        }
    }


    /**
     * Registered for action "Camera" in onCreateView and unregistered in onDestroyView, so it
     * listens only while the view exists. syncCameraApi broadcasts this same action with
     * CAMERA_REQUEST_TYPE 0.
     */
    BroadcastReceiver syncCamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing CAMERA_REQUEST_TYPE extra reads as -1, which matches none of the branches.
            if (intent.getAction().equalsIgnoreCase("Camera")) {
                Log.d(TAG, "came intent::::" + intent.getIntExtra("CAMERA_REQUEST_TYPE", -1));
                if (intent.getIntExtra("CAMERA_REQUEST_TYPE", -1) == 0) {

                } else if (intent.getIntExtra("CAMERA_REQUEST_TYPE", -1) == 1) {

                } else if (intent.getIntExtra("CAMERA_REQUEST_TYPE", -1) == 2) {

                }
            }
        }
    };

    /**
     * Renders connection state, and for Delta also battery state, by posting to
     * MainActivity.mListener's UI thread; if that is null the call does nothing. When called on
     * the UI thread the block runs at once, so callers such as initViews see the updated status
     * text immediately. Only the Flash branch uses isConnected; the Delta branch asks
     * SN80Constant.isConnectedDelta() itself. If the type contains both substrings, both branches
     * run. The view fields must already be bound by initViews.
     */
    public void updateUI(boolean isConnected) {

        if (MainActivity.mListener != null) {
            MainActivity.mListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "isConnected :" + BleConnectHelper.getInstance().isConnected());

                    // A null watch type leaves every view unchanged.
                    if (device_type != null) {
                        if (device_type.contains("Flash")) {
                            // The connected path hides the reconnect row, enables rows and sends
                            // the connected event on every call, so repeated callbacks send
                            // repeated events.
                            if (isConnected) {
                                if (bluetoothConnectionLayout != null) {
                                    bluetoothConnectionLayout.setVisibility(View.VISIBLE);
                                }
                                bluetoothConnectionStatus.setText("Connected");
                                EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_WatchState_Connected, BW_WatchState_Connected);
                                bluetoothImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_bluetooth_on));
                                isClickable = true;
                                reconnectLayout.setVisibility(View.GONE);
                                Log.d(TAG, "clickable_ isConnectedFlash" + isClickable);

                            } else {
                                // Forced and plain disconnects look the same on screen (off icon,
                                // "Disconnected", reconnect row shown, rows disabled); only the
                                // forced case also sends the disconnected event.
                                if (SN88Constant.isForceDisconnected(getContext())) {
                                    bluetoothConnectionLayout.setVisibility(View.VISIBLE);
                                    reconnectLayout.setVisibility(View.VISIBLE);
                                    bluetoothConnectionStatus.setText("Disconnected");
                                    bluetoothImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_bluetooth_off));
                                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_WatchState_DisConnected, BW_WatchState_DisConnected);
                                    isClickable = false;
                                    Log.d(TAG, "clickable_ isForceDisconnected_Flash" + isClickable);
                                } else {
                                    bluetoothConnectionLayout.setVisibility(View.VISIBLE);
                                    bluetoothConnectionStatus.setText("Disconnected");
                                    bluetoothImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_bluetooth_off));
                                    isClickable = false;
                                    reconnectLayout.setVisibility(View.VISIBLE);
                                    Log.d(TAG, "clickable_ Disconnected" + isClickable);

                                }

                            }
                        }
                        if (device_type.contains("Delta")) {
                            // Battery comes from the stored SN80 value, not from a callback. 15
                            // percent is the cut-off: a stored 15 shows the full icon, 14 the low
                            // one.
                            int getbatterypercent = SN80Constant.getbatterypercent(getContext());
                            if (getbatterypercent >= 15) {
                                batteryImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_battery_full));

                            } else {
                                batteryImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_battery_low));
                            }

                            Log.d(TAG, "batteryvalue" + getbatterypercent + " " + DeviceUtils.getBatteryTime(getbatterypercent));
                            // Example: a stored 42 renders "42% remaining", with
                            // DeviceUtils.getBatteryTime(42) in the line below.
                            batteryPercentTV.setText(String.valueOf(getbatterypercent + "% remaining"));
                            remainingBatteryLifeTV.setText(String.valueOf(DeviceUtils.getBatteryTime(getbatterypercent)));

                            // Status here is re-read from SN80Constant rather than taken from the
                            // isConnected argument.
                            if (SN80Constant.isConnectedDelta()) {
                                if (bluetoothConnectionLayout != null) {
                                    bluetoothConnectionLayout.setVisibility(View.VISIBLE);
                                }
                                bluetoothConnectionStatus.setText("Connected");
                                bluetoothImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_bluetooth_on));
                                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WatchState_Connected, BWD_WatchState_Connected);
                                isClickable = true;
                                Log.d(TAG, "clickable_ isConnectedDelta" + isClickable);
                                reconnectLayout.setVisibility(View.GONE);

                            } else {

                                if (SN80Constant.isForceDisconnected(getContext())) {
                                    bluetoothConnectionLayout.setVisibility(View.VISIBLE);
                                    reconnectLayout.setVisibility(View.VISIBLE);
                                    bluetoothConnectionStatus.setText("Disconnected");
                                    bluetoothImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_bluetooth_off));
                                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WatchState_DisConnected, BWD_WatchState_DisConnected);
                                    isClickable = false;
                                    Log.d(TAG, "clickable_ isForceDisconnected_Delta" + isClickable);
                                } else {
                                    bluetoothConnectionLayout.setVisibility(View.VISIBLE);
                                    bluetoothConnectionStatus.setText("Disconnected");
                                    bluetoothImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_bluetooth_off));
                                    isClickable = false;
                                    reconnectLayout.setVisibility(View.VISIBLE);
                                    Log.d(TAG, "clickable_ Disconnected" + isClickable);
                                }


                            }
                        }
                    }


                }
            });
        }
    }

    /**
     * Inflates the layout, registers the camera receiver, sets picture and label from the watch
     * type, then calls initViews and configureFeatures. This order matters: configureFeatures
     * reads the status text and the featuresList that earlier steps prepared.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflating the watch home layout
        View view = inflater.inflate(R.layout.fragment_watch_home, container, false);
        // Paired with the unregister in onDestroyView, so each view creation registers exactly
        // once.
        getActivity().registerReceiver(syncCamReceiver, new IntentFilter("Camera"));

        //initializing the objects of views
        ImageView watch_imgView = (ImageView) view.findViewById(R.id.watch_imgview);

        TextView watchType = (TextView) view.findViewById(R.id.watchtype);

        // Unlike the contains tests elsewhere, this uses equals, so only the exact strings "Flash"
        // and "Delta" change the picture and label; any other value keeps what the layout
        // inflated.
        device_type = SN80Constant.getWatchType(staticContext);
        if (device_type != null) {

            if (device_type.equals("Flash")) {
                watch_imgView.setImageResource(R.drawable.flash_sn88);
                watchType.setText("FLASH");
            } else if (device_type.equals("Delta")) {
                watch_imgView.setImageResource(R.drawable.delta_sn88);
                watchType.setText("DELTA");
            }
        }


        // initViews binds watch_img_view to the same watch_imgview view, and its CONNECTED_DEVICE
        // checks for 3 and 1 replace the picture chosen above.
        initViews(view);
        configureFeatures();


        return view;
    }


    /**
     * Binds every view field, shows the help overlay once, wires the three click listeners, paints
     * the connection state through updateUI, picks the watch picture, and finally calls
     * MainActivity.updateStatus on every path.
     */
    private void initViews(View view) {
        watchFeatureRV = (RecyclerView) view.findViewById(R.id.watch_feature);
        batteryPercentTV = (TextView) view.findViewById(R.id.battery_percent);
        batteryImgTv = (ImageView) view.findViewById(R.id.battery_img);
        bluetoothImgTv = (ImageView) view.findViewById(R.id.bluetooth_img);
        watch_img_view = (ImageView) view.findViewById(R.id.watch_imgview);
        remainingBatteryLifeTV = (TextView) view.findViewById(R.id.remaining_battery_life);
        bluetoothConnectionLayout = (LinearLayout) view.findViewById(R.id.bluetooth_connection_layout);
        reconnectLayout = (LinearLayout) view.findViewById(R.id.linear_add_watch);
        faqs = (ImageView) view.findViewById(R.id.faqs);
        rlOverlay = (RelativeLayout) view.findViewById(R.id.rl_overlay);
        okayLayout = (LinearLayout) view.findViewById(R.id.layout_okay);
        bluetoothConnectionStatus = (TextView) view.findViewById(R.id.bluetooth_connection_status);
        SharedPreferences prefs = getContext().getSharedPreferences(Constants.PREFS_WATCH_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor sAfterLoginEditor = prefs.edit();
        // FIRST_WATCH_RUN defaults to true. On the first run the overlay shows, the nudge-seen
        // event is sent, and the flag is written false with commit, which writes synchronously;
        // every later run hides the overlay.
        Boolean firAfterLogin = prefs.getBoolean("FIRST_WATCH_RUN", true);
        if (firAfterLogin) {
            sAfterLoginEditor.putBoolean("FIRST_WATCH_RUN", false);
            // Very important to save the state of the first time
            sAfterLoginEditor.commit();
            device_type = SN80Constant.getWatchType(getContext());
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_WatchTab_HelpNudgeSeen, BW_WatchTab_HelpNudgeSeen);
            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WatchTab_HelpNudgeSeen, BWD_WatchTab_HelpNudgeSeen);
            }
            rlOverlay.setVisibility(View.VISIBLE);

        } else {
            rlOverlay.setVisibility(View.GONE);

        }
        reconnectLayout.setOnClickListener(this);
        okayLayout.setOnClickListener(this);
        faqs.setOnClickListener(this);


        // SN80 device 2 renders the Delta status; any other value falls back to SN88Constant's
        // stored connection status.
        if(SN80Constant.getDevice(getContext()) == 2 ){
            Log.d(TAG, "Delta_connection_status :" + SN80Constant.isConnectedDelta());
            updateUI(SN80Constant.isConnectedDelta());
            Log.d(TAG, "Battery : " + SN88Constant.getbatterypercent(getContext()));
        }
        else {

        if (SN88Constant.getConnectionStatus(MainActivity.sContext)) {
            updateUI(true);
        } else {
            updateUI(false);
        }
        }
        // The picture is replaced for CONNECTED_DEVICE 3 and 1 only; for 3
        // MainActivity.sendValueToWatchFragment is also called. The cast requires the host
        // activity to be MainActivity.
        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 3) {
            watch_img_view.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.flash_face));
            ((MainActivity) getActivity()).sendValueToWatchFragment();
        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 1) {
            watch_img_view.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wanderer_watch_homne));
        }
        ((MainActivity) getActivity()).updateStatus();

    }


    /**
     * Applies the same 15 percent icon cut-off and text as the Delta path in updateUI, but to the
     * value passed in. It posts to MainActivity's UI thread so the battery callback may call it
     * from any thread, and skips the update when MainActivity.mListener is null.
     */
    private void setBatteryValueSn88(final int batteryValue) {
        if (MainActivity.mListener != null) {
            MainActivity.mListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: 14 shows the low icon with "14% remaining"; 15 shows the full icon.
                    if (batteryValue >= 15) {
                        batteryImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_battery_full));
                    } else {
                        batteryImgTv.setImageDrawable(ContextCompat.getDrawable(MainActivity.sContext, R.drawable.ic_battery_low));

                    }
                    Log.d(TAG, "batteryvalue" + batteryValue + " " + DeviceUtils.getBatteryTime(batteryValue));
                    batteryPercentTV.setText(batteryValue + "% remaining");
                    remainingBatteryLifeTV.setText(DeviceUtils.getBatteryTime(batteryValue));
                }
            });
        }
    }

    //on view created
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the views are bound before setBatteryPercentage asks the
        // watch for a reading.
        super.onViewCreated(view, savedInstanceState);

        // setting the Battery percentage here
        setBatteryPercentage();

    }

    /**
     * Unregisters the receiver that onCreateView registered, keeping the pair balanced when the
     * view is destroyed and re-created while the fragment lives on.
     */
    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(syncCamReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cleared only if it still points here, so a newer instance assigned in its own onCreate
        // is not wiped by this one's destruction.
        if (mListener == this) {
            mListener = null;
        }
        super.onDestroy();
    }

    /**
     * Rows depend on CONNECTED_DEVICE. A value of 3 gives ten rows with watch faces and no reset.
     * A value of 2 gives eleven, including both watch faces and reset. A value of 1 gives ten,
     * with reset but no watch faces. Any other value, including the default 0, leaves the list
     * empty, so no rows show.
     */
    private void prepareFeatureList() {
        featuresList = new ArrayList<>();

        // The value is read again for each branch rather than once.
        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 3) {
            featuresList.add(new Features(Constants.FEATURE_WATCH_FACES, R.drawable.ic_watchface));
            featuresList.add(new Features(Constants.FEATURE_APP_NOTIFICATIONS, R.drawable.ic_notify));
            featuresList.add(new Features(Constants.FEATURE_ALARM_SETTINGS, R.drawable.ic_alarm));
            featuresList.add(new Features(Constants.FEATURE_FIND_DEVICE, R.drawable.ic_device));
            featuresList.add(new Features(Constants.FEATURE_CAMERA, R.drawable.ic_camera));
            featuresList.add(new Features(Constants.FEATURE_ALERTS, R.drawable.ic_alert));
            featuresList.add(new Features(Constants.FEATURE_FEATURES, R.drawable.ic_setting));
            featuresList.add(new Features(Constants.FEATURE_DISCONNECT_WATCH, R.drawable.ic_disconnect));
            featuresList.add(new Features(Constants.FEATURE_ABOUT, R.drawable.ic_about));
            featuresList.add(new Features(Constants.FEATURE_PERMISSION, R.drawable.permission_settings));

        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
            featuresList.add(new Features(Constants.FEATURE_WATCH_FACES, R.drawable.ic_watchface));
            featuresList.add(new Features(Constants.FEATURE_APP_NOTIFICATIONS, R.drawable.ic_notify));
            featuresList.add(new Features(Constants.FEATURE_ALARM_SETTINGS, R.drawable.ic_alarm));
            featuresList.add(new Features(Constants.FEATURE_FIND_DEVICE, R.drawable.ic_device));
            featuresList.add(new Features(Constants.FEATURE_CAMERA, R.drawable.ic_camera));
            featuresList.add(new Features(Constants.FEATURE_ALERTS, R.drawable.ic_alert));
            featuresList.add(new Features(Constants.FEATURE_FEATURES, R.drawable.ic_setting));
            featuresList.add(new Features(Constants.FEATURE_DISCONNECT_WATCH, R.drawable.ic_disconnect));
            featuresList.add(new Features(Constants.FEATURE_ABOUT, R.drawable.ic_about));
            featuresList.add(new Features(Constants.FEATURE_RESET_WATCH, R.drawable.ic_reset));
            featuresList.add(new Features(Constants.FEATURE_PERMISSION, R.drawable.permission_settings));

        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 1) {

            featuresList.add(new Features(Constants.FEATURE_APP_NOTIFICATIONS, R.drawable.ic_notify));
            featuresList.add(new Features(Constants.FEATURE_ALARM_SETTINGS, R.drawable.ic_setting));
            featuresList.add(new Features(Constants.FEATURE_FIND_DEVICE, R.drawable.ic_device));
            featuresList.add(new Features(Constants.FEATURE_CAMERA, R.drawable.ic_camera));
            featuresList.add(new Features(Constants.FEATURE_ALERTS, R.drawable.ic_alert));
            featuresList.add(new Features(Constants.FEATURE_FEATURES, R.drawable.ic_setting));
            featuresList.add(new Features(Constants.FEATURE_DISCONNECT_WATCH, R.drawable.ic_disconnect));
            featuresList.add(new Features(Constants.FEATURE_ABOUT, R.drawable.ic_about));
            featuresList.add(new Features(Constants.FEATURE_RESET_WATCH, R.drawable.ic_reset));
            featuresList.add(new Features(Constants.FEATURE_PERMISSION, R.drawable.permission_settings));

        }

    }

    /**
     * Attaches a new adapter over featuresList with a vertical linear layout. It then sets the
     * static isClickable and disconnected-by-user flags from the stored force-disconnect state and
     * the status text left by updateUI, and installs the row click listener. It is called again
     * after a user disconnect to refresh these flags.
     */
    private void configureFeatures() {
        watchFeatureRV.setHasFixedSize(true);
        watchFeatureRV.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        watchFeatureRV.setLayoutManager(layoutManager);
        watchFeaturesAdapter = new WatchFeaturesAdapter(featuresList);
        watchFeatureRV.setAdapter(watchFeaturesAdapter);

        // Example: SN80 device 2, not forced, status "Connected" gives isClickable true. The SN88
        // branch has no such else, so there isClickable keeps whatever updateUI last stored.
        if (SN80Constant.getDevice(getContext()) == 2) {
            if (SN80Constant.isForceDisconnected(getContext())) {
                Log.d(TAG, "click status :" + SN80Constant.isForceDisconnected(getContext()));
                isClickable = false;
                isSN80DisconnectedByUser = true;
            } else if ("Disconnected".contentEquals(bluetoothConnectionStatus.getText())) {
                isSN80DisconnectedByUser = true;
                isClickable = false;
            } else {
                isClickable = true;
            }
        }
        else {

            // Every device other than SN80 device 2 takes this branch, checking SN88Constant's
            // force flag.
            if (SN88Constant.isForceDisconnected(getContext())) {
                isClickable = false;
                isSN88DisconnectedByUser = true;
            } else if ("Disconnected".contentEquals(bluetoothConnectionStatus.getText())) {
                isSN88DisconnectedByUser = true;
                isClickable = false;
            }
        }
        // The tapped row's layout position indexes featuresList, which lines up because the
        // adapter was built on this same list.
        watchFeaturesAdapter.setOnAdapterItemClickListener(new WatchFeaturesAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterViewClick(View view) {
                onAdapterItemClick(featuresList.get(watchFeatureRV.getChildLayoutPosition(view)));
            }
        });
    }

    /**
     * Builds a non-cancelable message dialog whose OK button only closes it, adding a Cancel
     * button when requireNegativeButton is true.
     */
    private void showDialog(String message, boolean requireNegativeButton) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        if (requireNegativeButton) {
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }
        alertDialogBuilder.create().show();
    }

    /**
     * Dispatches on the row's name with case-insensitive comparisons against Constants; a name
     * matching none of the branches does nothing.
     */
    private void onAdapterItemClick(Features feature) {
        //checking for item name
        if (feature.getFeatureName().equalsIgnoreCase(Constants.FEATURE_DISCONNECT_WATCH)) {

            // "Watch Already Disconnected" needs both families force-disconnected; if only one
            // flag is set, the forget confirmation shows again.
            boolean forceDisconnected = SN88Constant.isForceDisconnected(getContext());
            String msg = "Do you want to forget the watch?";
            int status = 0;
            if (forceDisconnected && SN80Constant.isForceDisconnected(getContext())) {
                msg = "Watch Already Disconnected";
                status = 1;
            }
            // Unlike the other dialogs here, this one stays cancelable by back or an outside
            // touch.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            alertDialogBuilder.setMessage(msg);
            if (status == 0) {
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d(TAG, "Clicked on yes");
                        // Yes handler: it reports the event for the type, shows a toast,
                        // broadcasts action "disconnect", marks the disconnect as user-made, and
                        // sets both force flags. It then disconnects the helper, forgets its
                        // address and clears the SN80 address, and finally redraws with
                        // updateUI(false) and reruns configureFeatures so isClickable and the
                        // flags follow the new state.
                        device_type = SN80Constant.getWatchType(getContext());
                        String type = device_type;

                        if (device_type.contains("Flash")) {
                            EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG4, TAG4);
                        } else if (device_type.contains("Delta")) {
                            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Watch_DisconnectWatch, BWD_Watch_DisconnectWatch);
                        }

                        ((MainActivity) getActivity()).showToastMessage(getString(R.string.toast_disconnected));
                        getActivity().sendBroadcast(new Intent("disconnect"));
                        SyncWearableDataService.isDisconnectedByUser = true;

                        // Setting both force flags here is what later makes this same row report
                        // "Watch Already Disconnected" instead of asking again.
                        SN88Constant.forceDisconnect(getContext(), true);
                        SN80Constant.forceDisconnect(getContext(), true);
                        BleConnectHelper.getInstance().disconnect(true);
                        BleConnectHelper.getInstance().forgot_mac();
                        EventBus.getDefault().unregister(this);
                        SN80Constant.setMacAddress(App.mContext, null);
                        updateUI(false);
                        // Runs after updateUI so that configureFeatures sees the "Disconnected"
                        // text just written (Flash path) and the force flags just set.
                        configureFeatures();
                        BleConnectHelper.getInstance().disconnect(true);
                        BleConnectHelper.getInstance().forgot_mac();
                        EventBus.getDefault().unregister(this);
                        SN80Constant.setMacAddress(App.mContext, null);

                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            } else {

                alertDialogBuilder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

            }
            alertDialogBuilder.create().show();

        } else if (feature.getFeatureName().equalsIgnoreCase(Constants.FEATURE_APP_NOTIFICATIONS)) {
            // Notifications, About and Permission all open WatchActivity and choose the screen
            // through the Constants.SCREEN extra.
            Intent intent = new Intent(getActivity(), WatchActivity.class);
            intent.putExtra(Constants.SCREEN, Constants.NOTIFICATION_SETTINGS_SCREEN);
            startActivity(intent);

        } else if (feature.getFeatureName().equalsIgnoreCase(Constants.FEATURE_ABOUT)) {
            Intent intent = new Intent(getActivity(), WatchActivity.class);
            intent.putExtra(Constants.SCREEN, Constants.ABOUT_SCREEN);
            startActivity(intent);

        } else if (feature.getFeatureName().equalsIgnoreCase(Constants.FEATURE_PERMISSION)) {
            Intent intent = new Intent(getActivity(), WatchActivity.class);
            intent.putExtra(Constants.SCREEN, Constants.PERMISSION_SETTING_SCREEN);
            startActivity(intent);

        } else if (feature.getFeatureName().equalsIgnoreCase(Constants.FEATURE_WATCH_FACES)) {
            Constants.isWatch = 0;
            startActivity(new Intent(getActivity(), WatchFaceActivity.class));

        } else if (feature.getFeatureName().equalsIgnoreCase(Constants.FEATURE_ALARM_SETTINGS)) {
            startActivity(new Intent(getActivity(), AlarmActivity.class));

        } else if (feature.getFeatureName().equalsIgnoreCase(Constants.FEATURE_FIND_DEVICE)) {
            findDevice();
        } else if (feature.getFeatureName().equalsIgnoreCase(Constants.FEATURE_CAMERA)) {
            syncCamera();

        } else if (feature.getFeatureName().equalsIgnoreCase(Constants.FEATURE_FEATURES)) {
            startActivity(new Intent(getActivity(), FeaturesActivity.class));

        } else if (feature.getFeatureName().equalsIgnoreCase(Constants.FEATURE_ALERTS)) {
            startActivity(new Intent(getActivity(), AlertsActivity.class));

        } else if (feature.getFeatureName().equalsIgnoreCase(Constants.FEATURE_RESET_WATCH)) {
            // Reset is confirmed through the custom dialog before any command goes to the watch.
            showDialog_ResetWatch();
        }
    }

    /**
     * Confirms a reset with a non-cancelable alert. On Reset it sends a restart through the K6
     * proxy for Flash, or calls reset on the service's shared connection for Delta; with no Delta
     * connection it only closes. device_type is read from the field when Reset is pressed.
     */
    private void ResetWatch() {
        device_type = SN80Constant.getWatchType(getContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setTitle("Alert!");
        builder.setMessage("You are about to reset your watch. Are you sure you want to proceed?")
                .setCancelable(false)
                .setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // A type containing neither substring sends nothing and only closes the
                        // dialog.
                        if (device_type.contains("Flash")) {
                            BleFactory.getInstance().getK6Proxy().getSendHelper().sendDeviceRestart();
                        } else if (device_type.contains("Delta")) {
                            if (SyncWearableDataService.crpBleConnection != null) {
                                SyncWearableDataService.crpBleConnection.reset();
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        // Cancelable is set on both the builder and the built dialog, so back and outside touches
        // never dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Custom reset dialog on the custom_dnd_dialog layout. The do-not-disturb section is hidden
     * and the reset section shown, so one layout serves both uses. Reset sends the same commands
     * as ResetWatch and closes; cancel only closes. setCancelable(false) blocks back and outside
     * dismissal.
     */
    public void showDialog_ResetWatch() {
        device_type = SN80Constant.getWatchType(getContext());
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dnd_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout llDnd = (LinearLayout) dialog.findViewById(R.id.linear_dnd_cancel);
        LinearLayout llReset = (LinearLayout) dialog.findViewById(R.id.linear_reset_cancel);
        // Both sections live in the same layout, so exactly one must be visible for this dialog to
        // make sense.
        llDnd.setVisibility(View.GONE);
        llReset.setVisibility(View.VISIBLE);

        TextView mCancel = (TextView) dialog.findViewById(R.id.txt_cancel1);
        TextView mReset = (TextView) dialog.findViewById(R.id.txt_reset);
        TextView txtSubHead = (TextView) dialog.findViewById(R.id.txt_subhead);
        txtSubHead.setText(R.string.txt_reset_msg);

        mReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (device_type.contains("Flash")) {
                    BleFactory.getInstance().getK6Proxy().getSendHelper().sendDeviceRestart();
                } else if (device_type.contains("Delta")) {
                    // Without a live Delta connection, Reset only closes the dialog.
                    if (SyncWearableDataService.crpBleConnection != null) {
                        SyncWearableDataService.crpBleConnection.reset();
                    }
                }
                dialog.dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reports the camera event, then on API 23 and above requests CAMERA at run time if it is not
     * granted, resuming in onRequestPermissionsResult. Below 23 the permission comes from the
     * manifest at install, so the call goes straight to syncCameraApi.
     */
    private void syncCamera() {
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG3, TAG3);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Watch_Camera, BWD_Watch_Camera);
        }
        // Run-time permissions exist only from API 23, which is why the check is gated on it.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Asked through the fragment, so the answer comes to this fragment's
                // onRequestPermissionsResult, whose check uses the same code 1009.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1009/*requestcode*/);
            } else {
                syncCameraApi();
            }
        } else {
            syncCameraApi();
        }
    }


    /**
     * Returns at once while mCrpBleDevice is null. Otherwise it stores the reconnect choice and,
     * on the main thread, disconnects the device, clears both connection flags, then sets
     * connecting back to true.
     */
    public void disconnect(boolean reconnect) {

        if (mCrpBleDevice == null) {
            return;
        }
        this.reconnect = reconnect;
        // Observable.just emits the single device, and observeOn makes accept run on the Android
        // main thread whichever thread called disconnect.
        Observable.just(mCrpBleDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CRPBleDevice>() {
                    @Override
                    public void accept(CRPBleDevice crpBleDevice) throws Exception {
                        crpBleDevice.disconnect();
                        clearConnectState();
                        // The order leaves connected false and connecting true once this has run.
                        setConnecting(true);
                    }
                });
    }

    private void clearConnectState() {
        setConnecting(false);
        setConnected(false);
    }

    private void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Picks the transport by state. A stored SN88 connection sends a K6 find command; otherwise
     * SN80 device 2 calls findDevice on the service's shared connection. Each path then shows a
     * non-cancelable "Device Finding" dialog. If neither matches, the tap does nothing visible.
     */
    private void findDevice() {
        // The SN88 check comes first, so a stored SN88 connection wins even when the SN80 device
        // is 2.
        if (SN88Constant.getConnectionStatus(getContext())) {
            device_type = SN80Constant.getWatchType(getContext());
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG2, TAG2);
            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Watch_FindDevice, BWD_Watch_FindDevice);
            }
            K6_DATA_TYPE_FIND_PHONE_OR_DEVICE k6_data_type_find_phone_or_device = new K6_DATA_TYPE_FIND_PHONE_OR_DEVICE(1);
            SN88Constant.getIk6Obj().sendK6_SEND_DATA_TYPE_FIND_PHONE(k6_data_type_find_phone_or_device);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            builder.setMessage("Device Finding")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

        } else if (SN80Constant.getDevice(getContext()) == 2) {
            // This path sends no event, unlike the SN88 path above.
            Log.d(TAG,"find device clicked");
            SyncWearableDataService.crpBleConnection.findDevice();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            builder.setMessage("Device Finding")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

    }

    /**
     * Handles the three views wired in initViews, switching on their ids.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_add_watch:

                // Stores REDIRECT_PASS as "PASSED" under ADD_WATCH_REDIRECT before onboarding
                // opens.
                SharedPreferences prefs1 = getContext().getSharedPreferences(SN88Constant.ADD_WATCH_REDIRECT, Context.MODE_PRIVATE);
                SharedPreferences.Editor sMainEditor = prefs1.edit();
                sMainEditor.putString("REDIRECT_PASS", "PASSED");
                // Very important to save the state of the first time
                sMainEditor.commit();
                sMainEditor.apply();

                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), TAG5, TAG5);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_Watch_ReconnectWatch, BWD_Watch_ReconnectWatch);
                }
                // All three branches clear the user-disconnect flag and open onboarding through
                // MainActivity; only device 3 or SN80 device 2 also set devicestatus to 1.
                if (SN88Constant.getConnectedDevice(getContext()) == 3) {
                    devicestatus = 1;
                    SyncWearableDataService.isDisconnectedByUser = false;
                    ((MainActivity) getActivity()).navigateToOnBoarding();
                } else if(SN80Constant.getDevice(getContext()) == 2){
                    devicestatus = 1;
                    SyncWearableDataService.isDisconnectedByUser = false;
                    ((MainActivity) getActivity()).navigateToOnBoarding();
                }
                else {
                    SyncWearableDataService.isDisconnectedByUser = false;
                    ((MainActivity) getActivity()).navigateToOnBoarding();
                }
                break;
            case R.id.faqs:
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_WatchTab_Faq_Clicked, BW_WatchTab_Faq_Clicked);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WatchTab_Faq_Clicked, BWD_WatchTab_Faq_Clicked);
                }
                startActivity(new Intent(getActivity(), FaqActivity.class));
                break;
            case R.id.layout_okay:
                device_type = SN80Constant.getWatchType(getContext());
                if (device_type.contains("Flash")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_WatchTab_HelpNudge_ButtonClicked, BW_WatchTab_HelpNudge_ButtonClicked);
                } else if (device_type.contains("Delta")) {
                    EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_WatchTab_HelpNudge_ButtonClicked, BWD_WatchTab_HelpNudge_ButtonClicked);
                }
                // FIRST_WATCH_RUN was already written false in initViews, so the overlay stays
                // hidden on later visits as well.
                rlOverlay.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Tries three transports in order. First the KCT manager when its state is 3, packing a
     * take-photo command for device type 1 or an MTK camera command for type 2; any other type
     * sends nothing. Next the K6 proxy when SN88 status is connected. Last, SN80 device 2. The
     * last two also broadcast "Camera" with CAMERA_REQUEST_TYPE 0, which syncCamReceiver hears
     * while the view is alive.
     */
    private void syncCameraApi() {
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            byte[] data = null;
            // data stays null for any device type other than 1 or 2, and the null check below then
            // skips sending.
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                data = BLEBluetoothManager.BLE_COMMAND_a2d_setTakePhoto_pack(1);
            } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {
                data = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKCamera_pack(1);
            }
            if (data != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(data);
            }
        } else if (SN88Constant.getConnectionStatus(getContext())) {
            if (SN88Constant.getConnectionStatus(getContext())) {
                BleFactory.getInstance(getContext()).getK6Proxy().getSendHelper().sendPhotoSwitch(true);
                Log.d(TAG, "open came 046");
                Intent intent = new Intent("Camera");
                intent.putExtra("CAMERA_REQUEST_TYPE", 0);
                getContext().sendBroadcast(intent);
            }


        } else if (SN80Constant.getDevice(getContext()) == 2) {

            // Opens the camera view through the service's shared connection, then announces it
            // with the same broadcast as the K6 path.
            SyncWearableDataService.crpBleConnection.switchCameraView();
            Intent intent = new Intent("Camera");
            intent.putExtra("CAMERA_REQUEST_TYPE", 0);
            getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request from syncCamera is handled. A grant continues to syncCameraApi;
        // a denial shows a long toast and sends no camera command.
        if (requestCode == 1009) {
            // an empty result means the request was cancelled
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                syncCameraApi();
            } else {
                Toast.makeText(getActivity(), "Please allow camera permission to sync camera with device", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPercentageChange(int batteryPercentage) {
        // Shows the new level, then stores it as a string through SN88Constant; for example, 80
        // renders "80% remaining" and is stored as "80".
        setBatteryValueSn88(batteryPercentage);
        SN88Constant.setgetbatterypercent(getActivity(), String.valueOf(batteryPercentage));

    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // The passed flag is ignored: device 3 re-reads SN88Constant's stored status with the
        // application context, and any other device uses the Delta status.
        if (SN88Constant.getConnectedDevice(getContext()) == 3){
            updateUI(SN88Constant.getConnectionStatus(App.mContext));
        }else {
            updateUI(SN80Constant.isConnectedDelta());
        }
    }
}
