/*
 * Connects to the watch by MAC address through the app's BLE client and passes each connection
 * state change to statically registered UI and service listeners. connectToDelta attaches
 * deltaManagerlistener. On state 0 or 2 that listener updates the public static isConnected,
 * reports status 0 or 1 to ScanFragment and MainActivity, and calls handleConnection, which sets
 * isConnected again and tells up to five screens. Every listener is a static field checked for
 * null first, so a screen that has not registered is skipped.
 */
package com.talraTix.wristgear.SN88Universal.Utils;

import android.content.Context;
import android.util.Log;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.utils.DeviceUtils;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.home.StepsFragment;
import com.talraTix.wristgear.view.ui.onboarding.ScanFragment;
import com.talraTix.wristgear.view.ui.profile.ProfileFragment;
import com.talraTix.wristgear.view.ui.services.NotificationService;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.talraTix.wristgear.view.ui.streaks.BloodOxygenAnalysisDay;
import com.talraTix.wristgear.view.ui.watch.WatchHomeFragment;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;

public class DeltaManager {
    private static final String TAG = "DeltaManager";
    private static DeltaManager deltaManager = new DeltaManager();
    /**
     * Shared connection flag, written by the callback and by handleConnection; any class can read
     * or set it.
     */
    public static boolean isConnected;
    public DeltaManager() {

    }

    public static DeltaManager getInstance() {
        if (deltaManager == null) {
            deltaManager = new DeltaManager();
        }
        return deltaManager;
    }


    /**
     * The address is read from DeviceUtils at call time, and the listener is set on the object
     * returned by connect().
     */
    public void connectToDelta(Context mContext) {
        App.getBleClient(mContext).getBleDevice(DeviceUtils.getMacAddress(mContext))
                .connect().setConnectionStateListener(deltaManagerlistener);
    }

    private static void closeGatt() {
        if (SyncWearableDataService.crpBleConnection != null) {
            SyncWearableDataService.crpBleConnection.close();
        }
    }

    /**
     * Callable directly to push a state to the screens without a BLE event. It does not reach
     * MainActivity, NotificationService or ScanFragment's getConnectionStatus, which the callback
     * notifies itself.
     */
    public static void handleConnection(boolean connection) {
        isConnected = connection;
        Log.d(TAG, "isConnected :" + isConnected);
        if (StepsFragment.mListener != null) {
            StepsFragment.mListener.onConnectionChanged(connection);
        }
        if (WatchHomeFragment.mListener != null) {
            WatchHomeFragment.mListener.onConnectionChanged(isConnected);
        }

        if (ProfileFragment.mListener != null) {
            ProfileFragment.mListener.onConnectionChanged(connection);
        }

        if (ScanFragment.mListener != null) {
            ScanFragment.mListener.onConnectionChanged(connection);
        }
        if (BloodOxygenAnalysisDay.mListener!=null)
        {
            BloodOxygenAnalysisDay.mListener.onConnectionChanged(connection);
        }

    }

    public static CRPBleConnectionStateListener deltaManagerlistener = new CRPBleConnectionStateListener() {
        @Override
        public void onConnectionStateChange(int state) {
            // Only states 0 and 2 are acted on; every other code falls to the empty default and
            // changes nothing.
            switch (state) {
                case 0: // disconnected
                    Log.d(TAG, "watch disconnected");
                    isConnected = false;
                    Log.d(TAG, "Gatt Connection closed");
                    if (NotificationService.mListener!=null){
                        NotificationService.mListener.connectionDisconnected();
                    }
                    if (ScanFragment.mListener != null) {
                        ScanFragment.mListener.getConnectionStatus(0);
                    }
                    if (MainActivity.mListener!=null){
                        MainActivity.mListener.getConnectionStatus(0);
                    }
                    handleConnection(false);

                    break;
                case 2: // connected
                    Log.d(TAG, "watch connected");
                    isConnected = true;

                    if (ScanFragment.mListener != null) {
                        ScanFragment.mListener.getConnectionStatus(1);
                    }
                    if (MainActivity.mListener!=null){
                        MainActivity.mListener.getConnectionStatus(1);
                    }
                    // A non-null sContext is the condition checked before the static refreshData
                    // runs.
                    if (SyncWearableDataService.sContext!=null){
                        SyncWearableDataService.refreshData();
                    }
                    handleConnection(true);
                    // Runs last, after every listener has seen the connected state.
                    SN80Constant.forceDisconnect(App.mContext, false);

                    break;
                default:
            }
        }
    };
}
