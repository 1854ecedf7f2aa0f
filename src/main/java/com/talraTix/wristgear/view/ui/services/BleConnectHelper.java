/*
 * Manages a single Bluetooth LE connection to a watch through a lazily created singleton that
 * wraps the CRP client. establishConnection hands a non-empty address to connect on the main
 * thread. connect checks that Bluetooth is on and that no link is connected or connecting, then
 * reuses or fetches the device and attaches the state listener. The listener's callbacks update
 * the shared static connection flags, publish the connection to SyncWearableDataService, notify
 * the static screen listeners and post an EventBus event. After a drop, a retry runs three seconds
 * later via delayConnect unless disconnect(false) or enableOTA cleared the reconnect flag.
 */
package com.talraTix.wristgear.view.ui.services;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.SN88Universal.Utils.DeltaManager;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.home.StepsFragment;
import com.talraTix.wristgear.view.ui.onboarding.ScanFragment;
import com.talraTix.wristgear.view.ui.profile.ProfileFragment;
import com.talraTix.wristgear.view.ui.streaks.BloodOxygenAnalysisDay;
import com.talraTix.wristgear.view.ui.watch.WatchHomeFragment;
import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 连接处理助手
 */

public class BleConnectHelper {
    private CRPBleDevice bleDevice;
    private CRPBleClient bleClient;
    private CRPBleConnection bleConnection;
    /**
     * Built during field initialisation, when address is still null, so its constructor logs
     * nothing here; it keeps only a weak reference back to this helper.
     */
    public BleConnectionStateListener bleConnectionStateListener = new BleConnectionStateListener(this);
    private String address;
    /**
     * Set by connect and cleared on connect, disconnect or drop; canConnect refuses new attempts
     * while it is true.
     */
    private boolean connecting = false;
    private boolean connected = false;
    /**
     * Decides whether a disconnected callback schedules another attempt; connect sets it, and
     * disconnect or enableOTA may clear it.
     */
    private boolean reconnect = false;
    /**
     * When false, the disconnected callback leaves bleConnection open instead of closing it.
     */
    private boolean closeGatt = true;

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, so
     * construction is lazy and happens once.
     */
    private static class BleConnectHelperHolder {
        private static BleConnectHelper INSTANCE = new BleConnectHelper();
    }

    /**
     * In seconds, as passed to Observable.timer in delayConnect.
     */
    private static final long RECONNECTION_DELAY = 3;   //连接延迟时间

    private BleConnectHelper() {
        bleClient = CRPBleClient.create(App.mContext);
    }

    public static BleConnectHelper getInstance() {
        return BleConnectHelperHolder.INSTANCE;
    }

    /**
     * 建立连接
     */
    public void establishConnection(String address) {
        Logger.d("establishConnection" + address);
        // A null or empty address emits nothing, so connect never runs; onComplete is always
        // emitted, ending the stream either way.
        Observable.create(new ObservableOnSubscribe<String>() {
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                if (!TextUtils.isEmpty(address)) {
                    observableEmitter.onNext(address);
                } else {
                    Logger.e("address is null!");
                }
                observableEmitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                connect(s);
            }
        });
    }


    /**
     * 连接步骤：
     * 1.先获取设备
     * 2.在连接设备
     * 3.设置连接监听
     *
     * @param address
     */
    private synchronized void connect(String address) {
        // Together with synchronized, this guard drops repeat calls, for example a delayed retry
        // arriving while a manual connect is in progress.
        if (!canConnect()) return;

        Logger.d("connect: " + address);
        this.address = address;
        // Any later drop now triggers a retry until disconnect(false) or enableOTA clears this.
        reconnect = true;
        closeGatt = true;
        setConnecting(true);

//      在另外的设备连接上的情况下，切换到新的设备时，需要重新获取bleDevice
        if (bleDevice == null || !TextUtils.equals(address, bleDevice.getMacAddress())) {
            Logger.d("getBleDevice: " + address);
            // Also taken after closeGatt has nulled bleDevice, so each new attempt after a drop
            // gets a fresh device object.
            bleDevice = bleClient.getBleDevice(address);
        }
        bleConnection = bleDevice.connect();
        // Callbacks for this attempt reach the shared listener, which routes them back to this
        // helper.
        bleConnection.setConnectionStateListener(bleConnectionStateListener);
    }

    private boolean canConnect() {
        // Checked in this order, so a disabled adapter is reported even when stale connected flags
        // remain.
        if (!isBluetoothEnable()) {
            Logger.e("Bluetooth disable");
            return false;
        }
        if (isConnected()) {
            Logger.d("BLE connected");
            return false;
        }
        if (isConnecting()) {
            Logger.d("BLE connecting...");
            return false;
        }
        return true;
    }

    /**
     * 重连
     */
    private void reconnect() {
//        OTA升级的时候，需要避免 reconnect() 里面的逻辑
        if (closeGatt) {
            closeGatt();
        }
        Logger.d("reconnection: " + reconnect);
        // The flag is read only after closing, so a drop after disconnect(false) still releases
        // the connection but is not retried.
        if (reconnect) {
            delayConnect();
        }
    }

    private void closeGatt() {
        if (bleConnection != null) {
            Logger.d("closeGatt");
            bleConnection.close();
            // Nulling the device makes isConnected false and forces connect to fetch the device
            // again.
            bleDevice = null;
            bleConnection = null;
        }
    }

    /**
     * 延时连接
     */
    public void delayConnect() {
        // Waits on the io scheduler and fires on the main thread, reusing the stored address;
        // after forgot_mac it is null and the retry does nothing.
        Observable.timer(RECONNECTION_DELAY, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        establishConnection(address);
                    }
                });
    }

    /**
     * 断开连接
     *
     * @param reconnect 是否重连
     */
    public void disconnect(boolean reconnect) {
        // With no device nothing happens, and the reconnect flag is left as it was.
        if (bleDevice == null) return;
        Logger.d("disconnect: " + reconnect);
        // Read later by reconnect() when the disconnected callback arrives.
        this.reconnect = reconnect;
        Observable.just(bleDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CRPBleDevice>() {
                    @Override
                    public void accept(CRPBleDevice crpBleDevice) throws Exception {
                        crpBleDevice.disconnect();
                        // Flags are cleared at once rather than waiting for the callback, so
                        // isConnected and isConnecting report false right away.
                        clearConnectState();
                    }
                });
    }

    //  OTA升级的时候关闭Gatt通道的开关
    public void enableOTA() {
        // Until the next connect, a disconnect callback keeps the connection open and schedules
        // no retry.
        closeGatt = false;
        reconnect = false;
    }

    public void forgot_mac() {
        // Any pending or later delayed retry then passes null to establishConnection, which logs
        // an error and does not connect.
        address = null;
    }


    /**
     * 连接状态监听
     */
    static class BleConnectionStateListener implements CRPBleConnectionStateListener {
        private WeakReference<BleConnectHelper> weakReference;

        public BleConnectionStateListener(BleConnectHelper bleConnectHelper) {
            if (bleConnectHelper.address != null) {
                Logger.d("address: " + bleConnectHelper.address);
            }
            weakReference = new WeakReference<>(bleConnectHelper);
        }


        @Override
        public void onConnectionStateChange(int state) {
            Logger.d("onConnectionStateChange: " + state);
            // The helper is the singleton, held by its static holder, which keeps the referent
            // from being collected.
            BleConnectHelper helper = weakReference.get();
            if (helper.address != null) {
                Logger.d("address11: " + helper.address);
            }
            // 2: connected, 0: disconnected
            switch (state) {
                case 2:
                    helper.handleConnected();
                    break;
                case 0:
                    if (helper.closeGatt) {
                        helper.closeGatt();
                    }
                    helper.handleDisconnected();
                    break;
                default:
                    break;
            }

            // Posted for every state, including ones the switch ignores.
            BleConnectStateChangeEvent event = new BleConnectStateChangeEvent(state);
            EventBus.getDefault().post(event);
        }
    }


    private boolean isBluetoothEnable() {
        return bleClient.isBluetoothEnable();
    }


    private void handleConnected() {
        setConnecting(false);
        setConnected(true);
        // The broadcast goes out after the flags are set, so receivers querying this helper see it
        // connected.
        Intent connectedIntent = new Intent("connection");
        Logger.d("watch connected");
        App.mContext.sendBroadcast(connectedIntent);
        DeltaManager.isConnected = true;
        // Published before handleConnection, whose refreshData call may need the connection.
        SyncWearableDataService.crpBleConnection = bleConnection;
        handleConnection(true);
        SN80Constant.forceDisconnect(App.mContext, false);
    }

    private void handleDisconnected() {
        DeltaManager.isConnected = false;
        // On the disconnect path closeGatt has already run, so this publishes null, unless
        // enableOTA kept the connection.
        SyncWearableDataService.crpBleConnection = bleConnection;
        handleConnection(false);
        clearConnectState();
        // Runs last, after the connecting flag is cleared, so canConnect does not reject the
        // retry.
        reconnect();
    }


    public boolean isConnecting() {
        return connecting;
    }

    private void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    /**
     * True only when the device and connection exist, the SDK reports the device connected, and
     * the connected flag is set.
     */
    public boolean isConnected() {
        if (bleDevice == null) return false;
        if (bleConnection == null) return false;
        if (!bleDevice.isConnected()) return false;
        return connected;
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    private void clearConnectState() {
        setConnecting(false);
        setConnected(false);
    }

    public CRPBleConnection getBleConnection() {
        return bleConnection;
    }


    /**
     * Static, and called with true on connect and false on drop; each screen is notified only if
     * it has registered its static listener.
     */
    public static void handleConnection(boolean isConnected) {
        if (StepsFragment.mListener != null)
            StepsFragment.mListener.onConnectionChanged(isConnected);
        if (WatchHomeFragment.mListener != null)
            WatchHomeFragment.mListener.onConnectionChanged(isConnected);
        if (ProfileFragment.mListener != null)
            ProfileFragment.mListener.onConnectionChanged(isConnected);
        if (ScanFragment.mListener != null)
            ScanFragment.mListener.onConnectionChanged(isConnected);
        if (BloodOxygenAnalysisDay.mListener != null)
            BloodOxygenAnalysisDay.mListener.onConnectionChanged(isConnected);
        // MainActivity takes the state as a number: 1 for connected, 0 for disconnected.
        if (MainActivity.mListener != null)
            MainActivity.mListener.getConnectionStatus(isConnected ? 1 : 0);
        if (SyncWearableDataService.sContext != null) {
            if (isConnected) {
                Log.e("delta: ", "refresh called->");
                SyncWearableDataService.refreshData();
            }
        }
        // Only the reconnect notice to the scan screen is guarded; an exception there is logged
        // and swallowed.
        try {
            if (ScanFragment.mListener != null) {
                if (isConnected)
                    ScanFragment.mListener.onREConnectionChanged(isConnected, "Delta");
            }
        } catch (Exception e) {
            Log.d("", "crashed");
        }
    }


}
