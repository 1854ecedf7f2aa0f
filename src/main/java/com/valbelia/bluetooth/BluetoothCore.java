/*
 * Keeps one wearable link at a time, over one of two paths: type-1 devices go through a
 * DeviceConnection that exchanges Packet requests, and type-2 devices go through the shared
 * WearableManager. connect2 moves a link to state 2, then the connection callbacks lead through
 * optional bond authentication and a device-info request to state 3. Both paths report to the
 * registered IConnectListener objects by posting through a main-looper handler. The class also
 * runs a debounced internal BLE scan and per-caller filtered scans, and offers DFU start and
 * progress, AGPS and firmware downloads with a signed query, and block-wise stream compression.
 */
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import com.valbelia.bluetooth.bean.BleUuids;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.BondCallback;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.callback.IDFUProgressCallback;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.conn.DeviceConnection;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import com.valbelia.bluetooth.conn.Request;
import com.valbelia.bluetooth.kctmanager.DfuProgressListener;
import com.valbelia.bluetooth.le.scanner.BluetoothLeScannerCompat;
import com.valbelia.bluetooth.le.scanner.ScanCallback;
import com.valbelia.bluetooth.le.scanner.ScanFilter;
import com.valbelia.bluetooth.le.scanner.ScanRecord;
import com.valbelia.bluetooth.le.scanner.ScanResult;
import com.valbelia.bluetooth.le.scanner.ScanSettings;
import com.valbelia.bluetooth.pkt.FunDo.BondAuthPacket;
import com.valbelia.bluetooth.pkt.FunDo.CompatInfoPacket;
import com.valbelia.bluetooth.pkt.FunDo.DataPacket;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.DataUtils;
import com.valbelia.bluetooth.utils.DeviceBondHelper;
import com.valbelia.bluetooth.utils.DeviceUtils;
import com.valbelia.bluetooth.utils.HashUtils;
import com.valbelia.bluetooth.utils.PrefsHelper;
import com.valbelia.bluetooth.utils.bytes.ByteUtils;
import com.mediatek.ctrl.sync.DataSyncController;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.zip.DataFormatException;

import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothCore {

    private static final String LOG_TAG = "[LogHelper]";

    private Context context;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Connection state shared by both paths. The values used here are 0, 1, 2 (logged as
     * connecting), 3 (logged as connected, and required for sending), 4, 5 and 6. Most writers go
     * through setState, so listeners hear each change once, but connect2 and onConnectChange
     * assign it directly.
     */
    private int state;
    private boolean scanning;
    /**
     * requestedDevice keeps the last device passed to connect2 even after disconnect2, so
     * getDevice and getDeviceType still report it. currentDevice is cleared on disconnect, and it
     * is the field that the callbacks and send2 check.
     */
    private BluetoothLeDevice requestedDevice;
    private BluetoothLeDevice currentDevice;
    /**
     * Set only for type-1 devices. Callbacks compare their DeviceConnection against this field and
     * ignore or close stale ones, so clearing it before calling disconnect() makes the old
     * connection's late callbacks harmless.
     */
    private DeviceConnection connection;
    /**
     * Taken from byte 3 of the device-info reply and reset to 0 in onReady; a value of 0 makes
     * fetchAgpsData return null.
     */
    private int agpsIndex;
    private DfuProgressListener dfuListener;
    private DeviceBondHelper deviceHelper;

    /**
     * Holds no duplicates; while the list is non-empty, stateReceiver stays registered for adapter
     * state changes.
     */
    private final List<IConnectListener> connectListeners = new ArrayList<>();
    private StateReceiver stateReceiver;

    /**
     * First drops any earlier WearableManager link, then installs the controllers (the first one
     * is built from handler) and the listener, so type-2 events reach onConnectChange. A failure
     * in initBluetooth is only logged: bluetoothAdapter then stays null, and connect2 refuses to
     * connect.
     */
    BluetoothCore(Context context) {
        this.context = context;
        Log.i(LOG_TAG, "Example Bluetooth version is m1.6.1");
        initBluetooth();
        WearableManager.getInstance().disconnect();
        WearableManager.getInstance().addController(MtkControllerFactory.create(handler));
        WearableManager.getInstance().addController(DataSyncController.getInstance(context));
        WearableManager.getInstance().registerWearableListener(wearableListener);
    }

    /**
     * Reverses the WearableManager setup done in the constructor and releases the DeviceBondHelper
     * if one was created lazily.
     */
    synchronized void destroy() {
        WearableManager.getInstance().disconnect();
        WearableManager.getInstance().removeController(DataSyncController.getInstance(context));
        WearableManager.getInstance().removeController(MtkControllerFactory.create(handler));
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
        if (deviceHelper != null)
            deviceHelper.release();
    }

    /**
     * Gets the system BluetoothManager once, reads the adapter again on every call, and returns
     * false when either one is unavailable.
     */
    private boolean initBluetooth() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(
                    Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(LOG_TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(LOG_TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * While bondEnabled is true, send2 never asks for acks, and the default request callback in
     * execute reports each non-data request's outcome to bondCallback.
     */
    private boolean bondEnabled = false;
    private BondCallback bondCallback;
    /**
     * Returns true when an attempt starts or the same device is already in state 3. Returns false
     * for a null device, an unsupported type, a missing or disabled adapter, or the same device
     * already in state 2. For the same device in any other state, the existing DeviceConnection is
     * reused; a different device tears down the current link first.
     */
    synchronized boolean connect2(BluetoothLeDevice device) {
        Log.i(LOG_TAG, "connect(" + (device == null ? null : device.getDevice()) + ")");
        if (device == null) {
            Log.w(LOG_TAG, "BluetoothLeDevice unspecified");
            return false;
        }
        // device type 1: BLE, 2: MTK
        if (device.getDeviceType() != 1 &&
                device.getDeviceType() != 2) {
            Log.e(LOG_TAG, "deviceType not supported");
            return false;
        }
        if (bluetoothAdapter == null) {
            Log.w(LOG_TAG, "BluetoothAdapter not initialized");
            return false;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Log.w(LOG_TAG, "BluetoothAdapter is not enable");
            return false;
        }

        // Example: connect2(A) while A is in state 4 matches neither inner branch and reconnects A
        // with its old DeviceConnection. connect2(B) while A is active clears the connection
        // field, so a fresh connection is built for B below.
        if (currentDevice != null) {
            if (currentDevice.equals(device)) {
                if (state == 2) {
                    Log.i(LOG_TAG, "connect: " + device.getDevice() + ": already in connecting");
                    return false;
                } else if (state == 3) {
                    Log.i(LOG_TAG, "connect: " + device.getDevice() + ": already connected");
                    return true;
                }
            } else {
                requestedDevice = device;
                currentDevice = device;

                // The field is cleared before disconnect() so that the old connection's
                // onDisconnected, which compares against this.connection, returns early instead of
                // moving the new attempt to state 4.
                DeviceConnection connection = this.connection;
                if (connection != null) {
                    this.connection = null;
                    connection.disconnect();
                } else {
                    WearableManager.getInstance().disconnect();
                }
            }
        } else {
            requestedDevice = currentDevice = device;
        }

        // State is set to 2 and listeners are notified directly, even when it already was 2,
        // because setState would skip an unchanged value.
        state = 2;
        notifyConnectState(0, 2);

        if (currentDevice.getDeviceType() == 1) {
            // Built from the argument device; a reconnect to the same device keeps the existing
            // connection object.
            if (connection == null)
                connection = new DeviceConnection(context, device, connectionListener);

            // Only one transport runs at a time: the WearableManager link is dropped before a BLE
            // connect, and any BLE connection is dropped before a WearableManager connect.
            WearableManager.getInstance().disconnect();
            connection.connect();
        } else {
            if (connection != null) {
                DeviceConnection connection = this.connection;
                this.connection = null;
                connection.disconnect();
            }

            WearableManager.getInstance().setRemoteDevice(device.getDevice());
            WearableManager.getInstance().connect();
        }

        return true;
    }
    
    /**
     * Whenever signCheck() is true, the DeviceBondHelper decides the result. Otherwise
     * DeviceUtils.checkDevice decides for devices the helper has not yet checked, and devices it
     * has already checked pass.
     */
    synchronized boolean checkDevice(BluetoothDevice device){
        if(device == null)
            return false;
        if (deviceHelper == null)
            deviceHelper = new DeviceBondHelper(context);
        boolean ret =  !deviceHelper.isChecked(device)?DeviceUtils.checkDevice(device):true;
        if(signCheck())
            ret = deviceHelper.checkDevice(device);
        return ret;
    }

    // false only on Android 6.0 for Redmi 4A and OPPO A57
    private boolean signCheck() {
        return Build.VERSION.SDK_INT != 23
                || !((Build.BRAND.equals("Xiaomi") && Build.MODEL.equals("Redmi 4A"))
                || (Build.BRAND.equals("OPPO") && Build.MODEL.equals("OPPO A57")));
    }

    /**
     * DeviceUtils.checkDeviceMode decides first. The helper is consulted only to turn a false into
     * true, and only when signCheck() allows it.
     */
    synchronized boolean checkDeviceMode(BluetoothDevice device){
        if(device == null)
            return false;
        if (deviceHelper == null)
            deviceHelper = new DeviceBondHelper(context);
        boolean ret =  DeviceUtils.checkDeviceMode(device);
        if(signCheck() && !ret)
            ret = deviceHelper.checkDeviceMode(device);
        return ret;
    }
     
   /**
    * Only DeviceUtils.checkDeviceMode decides here; the helper that may be created is not
    * consulted.
    */
   synchronized boolean isKctDevice(BluetoothDevice device){
     if(device == null)
         return false;
     if (deviceHelper == null)
         deviceHelper = new DeviceBondHelper(context);
     boolean ret = DeviceUtils.checkDeviceMode(device);
     return ret;
 }
    
    /**
     * Does nothing when no device is current. Otherwise it clears currentDevice, detaches and
     * closes any BLE connection, drops the WearableManager link, and moves to state 4, notifying
     * listeners only if the state changed. requestedDevice is kept.
     */
    synchronized void disconnect2() {
        Log.i(LOG_TAG, "disconnect()");
        if (currentDevice == null)
            return;

        currentDevice = null;
        DeviceConnection connection = this.connection;
        if (connection != null) {
            this.connection = null;
            connection.disconnect();
        }
        WearableManager.getInstance().disconnect();

        setState(0, 4);
    }

    /**
     * Saving null here affects startBondAuth, which reads the address back through
     * PrefsHelper.getSavedAddress.
     */
    void clearSavedDevice() {
        PrefsHelper.saveDevice(context, null);
    }

    /**
     * Passes DeviceConnection events to the synchronized handlers below; onCommandPacket goes to
     * the Packet overload of execute.
     */
    private DeviceConnection.Listener connectionListener = new DeviceConnection.Listener() {
        @Override
        public void onConnected(DeviceConnection connection, int status) {
            BluetoothCore.this.onConnected(connection, status);
        }

        @Override
        public void onReady(DeviceConnection connection, int status) {
            BluetoothCore.this.onReady(connection, status);
        }

        @Override
        public void onConnecting(DeviceConnection connection, int status) {
            BluetoothCore.this.onConnecting(connection, status);
        }

        @Override
        public void onDisconnected(DeviceConnection connection, int status) {
            BluetoothCore.this.onDisconnected(connection, status);
        }

        @Override
        public void onCommandData(DeviceConnection connection, byte[] data) {
             BluetoothCore.this.onCommandData(connection, data);
        }

        @Override
        public void onCommandPacket(DeviceConnection connection, Packet packet) {
            execute(connection, packet);
        }
    };

    /**
     * A connection that is no longer this.connection is closed and ignored; the current one moves
     * to state 2.
     */
    private synchronized void onConnected(DeviceConnection connection, int status) {
        if (connection != this.connection) {
            Log.d(LOG_TAG, "we do not connect this devices, maybe disconnected");
            connection.disconnect();
            return;
        }

        setState(status, 2);
    }

    /**
     * Resets agpsIndex, announces the device, then takes one of three paths. DFU-mode devices go
     * straight to state 3, devices that need bond authentication start it, and all others request
     * device info, which ends in state 3 or 4.
     */
    private synchronized void onReady(DeviceConnection connection, int status) {
        if (connection != this.connection) {
            Log.d(LOG_TAG, "we do not connect this devices, maybe disconnected");
            connection.disconnect();
            return;
        }

        agpsIndex = 0;

        notifyConnectDevice(connection.getDevice());

        if (connection.getLeDevice().isDfuMode()) {
            setState(status, 3);
        } else if (connection.isBondAuthRequired()) {
            startBondAuth(connection);
        } else {
            requestDeviceInfo(connection);
        }
    }

    private synchronized void onConnecting(DeviceConnection connection, int status) {
    }

    /**
     * Status 133 gets one silent reconnect per connection. On the first such disconnect the
     * counter is 0, so the post-increment test passes and connect() is called. A second 133 finds
     * 1, fails the test, resets the counter and reports state 4. Any other status also resets the
     * counter.
     */
    private synchronized void onDisconnected(DeviceConnection connection, int status) {
        if (connection != this.connection)
            return;

        if (status == 133) {
            if (connection.gattErrorRetryTimes++ < 1) {

                Log.w(LOG_TAG, connection.getDevice() + ": onDisconnect GATT_ERROR[133 0x85]! " +
                        "gattErrorRetryTimes=" + connection.gattErrorRetryTimes +
                        " we retry connect");

                connection.connect();
                return;
            }
        }

        connection.gattErrorRetryTimes = 0;
        setState(status, 4);
    }

    /**
     * Only a DataPacket from the current connection in state 3 reaches listeners; packets that
     * arrive during bond auth or device info are dropped.
     */
    private synchronized void execute(DeviceConnection connection, Packet packet) {
        if (connection != this.connection)
            return;

        if (state != 3)
            return;
        if (packet instanceof DataPacket) {
            notifyCommand(packet.toBytes());
        }
    }

    /**
     * Compares the link's address with the saved one, so savedDevice is true only for the device
     * last saved by requestDeviceInfo or onConnectChange.
     */
    private void startBondAuth(final DeviceConnection connection) {
        String mac = PrefsHelper.getSavedAddress(context);
        checkBondAuth(connection, connection.isBonded(),
                connection.getDevice().getAddress().equals(mac));
    }

    private void checkBondAuth(final DeviceConnection connection,
                               boolean bonded, final boolean savedDevice) {
        // Three cases. If bonded, command 85 is sent with one payload byte, 1 or 0 for
        // savedDevice. If not bonded and not saved, command 85 is sent without a payload. If not
        // bonded but saved, authentication is skipped and requestDeviceInfo runs directly.
        if (bonded || !savedDevice) {
            sendRequest(connection, Request.of(BondAuthPacket.builder()
                    .setCommand(85)
                    .setPayload(!bonded ? null : new byte[]{(byte) (savedDevice ? 1 : 0)}))
                    .setNeedAck(true)
                    .setTimeout(15000L)
                    .setRetryCount(0)
                    .setCallback(new Request.Callback() {
                        @Override
                        public void onResponse(DeviceConnection connection,
                                               Request request,
                                               List<Packet> response) {
                            // The reply may arrive after the link was replaced; a stale
                            // connection's reply is ignored.
                            synchronized (BluetoothCore.this) {
                                if (BluetoothCore.this.connection != connection) {
                                    return;
                                }
                            }

                            // Only a BondAuthPacket with command 86 and at least one payload byte
                            // can reject: a first byte of 1 accepts, and any other value sets
                            // state 6 and disconnects. An empty response, another packet type or
                            // command, or an empty payload falls through to the default accept
                            // below.
                            if (!response.isEmpty()) {
                                Packet packet = response.get(0);
                                if (packet instanceof BondAuthPacket) {
                                    BondAuthPacket bondAuthPacket = (BondAuthPacket) packet;
                                    if (bondAuthPacket.getCommand() == 86) {
                                        byte[] payload = bondAuthPacket.getPayload();
                                        if (payload.length >= 1) {
                                            boolean accept = payload[0] == 1;
                                            if (!accept) {
                                                Log.e(LOG_TAG, "BOND_AUTH: rejected");
                                                setState(0, 6);
                                                connection.disconnect();
                                            } else {
                                                Log.i(LOG_TAG, "BOND_AUTH: accept");
                                                requestDeviceInfo(connection);
                                            }
                                            return;
                                        }
                                    }
                                }
                            }

                            Log.i(LOG_TAG, "BOND_AUTH: default accept");
                            requestDeviceInfo(connection);
                        }

                        @Override
                        public void onComplete(DeviceConnection connection, Request request,
                                               boolean ack) {
                            // Sets state 5 and notifies listeners only when that is a change.
                            setState(0, 5);
                        }

                        @Override
                        public void onFailure(DeviceConnection connection, Request request,
                                              Throwable error) {
                            synchronized (BluetoothCore.this) {
                                if (BluetoothCore.this.connection != connection) {
                                    return;
                                }
                            }

                            // The request uses a 15-second timeout and no retries; a timeout
                            // counts as acceptance. Any other error moves to state 4 and closes
                            // the connection.
                            if (error instanceof TimeoutException) {
                                Log.w(LOG_TAG, "BOND_AUTH: timeout, default accept");
                                requestDeviceInfo(connection);
                            } else {
                                Log.w(LOG_TAG, "BOND_AUTH: onFailure",
                                        new Exception("BOND_AUTH", error));
                                setState(0, 4);
                                connection.disconnect();
                            }
                        }
                    }));
        } else {
            requestDeviceInfo(connection);
        }
    }

    /**
     * Saves the device first, so the next startBondAuth treats it as the saved device. Then sends
     * command 20 with one retry; the link ends in state 3 unless a failure other than a timeout
     * occurs.
     */
    private void requestDeviceInfo(final DeviceConnection connection) {
        PrefsHelper.saveDevice(context, connection.getDevice());

        sendRequest(connection, Request.of(CompatInfoPacket.builder()
                .setCommand(20))
                .setNeedAck(true)
                .setRetryCount(1)
                .setCallback(new Request.Callback() {
                    @Override
                    public void onResponse(DeviceConnection connection, Request request,
                                           List<Packet> response) {
                        synchronized (BluetoothCore.this) {
                            if (BluetoothCore.this.connection != connection) {
                                return;
                            }
                        }

                        // A CompatInfoPacket with command 21 updates the connection. With at least
                        // 3 payload bytes, ByteUtils.readInt from offset 1 becomes the MTU. With
                        // at least 4, byte 3 read unsigned becomes agpsIndex; for example, byte
                        // 0xC8 gives 200. Missing or shorter replies keep the defaults and still
                        // reach state 3.
                        if (!response.isEmpty()) {
                            Packet packet = response.get(0);
                            if (packet instanceof CompatInfoPacket) {
                                CompatInfoPacket compatInfoPacket = (CompatInfoPacket) packet;
                                if (compatInfoPacket.getCommand() == 21) {
                                    byte[] payload = compatInfoPacket.getPayload();
                                    if (payload.length >= 3) {
                                        int mtu = ByteUtils.readInt(payload, 1);
                                        connection.setMtu(mtu);
                                    }

                                    if (payload.length >= 4) {
                                        agpsIndex = payload[3] & 0xff;
                                    }
                                }
                            }
                        }

                        setState(0, 3);
                    }

                    @Override
                    public void onFailure(DeviceConnection connection,
                                          Request request, Throwable error) {
                        synchronized (BluetoothCore.this) {
                            if (BluetoothCore.this.connection != connection) {
                                return;
                            }
                        }

                        // A device that never answers command 20 still reaches state 3 through the
                        // timeout branch; any other failure moves to state 4 and disconnects.
                        if (error instanceof TimeoutException) {
                            Log.v(LOG_TAG, "COMPAT_INFO: timeout");
                            setState(0, 3);
                        } else {
                            Log.v(LOG_TAG, "COMPAT_INFO: onFailure",
                                    new Exception("COMPAT_INFO", error));
                            setState(0, 4);
                            connection.disconnect();
                        }
                    }
                }));
    }

    /**
     * Sending is allowed only in state 3. Type-2 devices get the bytes decoded as a String in the
     * platform default charset and split by sendMtkCommand; type-1 devices get a raw packet built
     * from data and notComplete. A true result means the data was queued, not delivered.
     */
    synchronized boolean send2(byte[] data, boolean needAck, Long timeout,
                               boolean notComplete) {
        if (currentDevice == null) {
            Log.w(LOG_TAG, "bluetooth is not connected");
            return false;
        }

        if (currentDevice.getDeviceType() == 2 &&
                state == 3) {
            sendMtkCommand(new String(data));
            return true;
        } else if (currentDevice.getDeviceType() == 1 &&
                state == 3) {
            DeviceConnection connection = this.connection;
            if (connection != null) {
                // No ack is requested while the bond listener is enabled, whatever needAck says.
                sendRequest(connection, Request.ofRaw(
                        Packet.Factory.create(data, notComplete))
                        .setNeedAck(!bondEnabled && needAck).setTimeout(timeout));
                return true;
            }
        }

        Log.d(LOG_TAG, "bluetooth is not connected");
        return false;
    }

    // Everything up to and including the fifth space goes as the command, the rest as its data.
    private void sendMtkCommand(String command) {
        // Example: "a b c d e f g" gives the header "a b c d e " and the body "f g". With fewer
        // than five spaces, the whole string is the header and the body is empty. The body is
        // encoded with the platform default charset.
        String header = "";
        String body = "";
        int spaces = 0;
        for (int index = 0; index < command.length(); index++) {
            char ch = command.charAt(index);
            if (spaces == 5) {
                body = body + ch;
            } else {
                header = header + ch;
                if (ch == ' ') {
                    spaces++;
                }
            }
        }
        MtkControllerFactory.create(handler).send(header, body.getBytes(), true, false, 0);
    }

    /**
     * Unwraps the builder and hands the Request to execute, which adds a default callback when
     * none was set.
     */
    void sendRequest(DeviceConnection connection, Request.Wrapper wrapper) {
        execute(connection, wrapper.getRequest());
    }

    /**
     * A request without a callback gets one that forwards DataPacket responses to the Packet
     * overload of execute and, when bondEnabled is set, reports non-data outcomes to bondCallback.
     * Requests that carry their own callback, such as bond auth and device info, are sent
     * unchanged.
     */
    synchronized void execute(final DeviceConnection connection, Request request) {
        if (request.getCallback() == null) {
            request.setCallback(new Request.Callback() {
                @Override
                public void onResponse(DeviceConnection connection, Request request,
                                       List<Packet> response) {
                    synchronized (BluetoothCore.this) {
                        // Each DataPacket in the response passes the same connection and state-3
                        // checks as an unsolicited packet.
                        for (Packet packet : response) {
                            if (packet instanceof DataPacket) {
                                execute(connection, packet);
                            }
                        }
                    }
                }

                @Override
                public void onComplete(DeviceConnection connection, Request request,
                                       boolean ack) {
                    if (!(request.getPacket() instanceof DataPacket)) {
                        if (bondEnabled)
                            bondCallback.onResult(true);
                    }
                }

                @Override
                public void onFailure(DeviceConnection connection, Request request,
                                      Throwable error) {
                    if (!(request.getPacket() instanceof DataPacket)) {
                        synchronized (BluetoothCore.this) {
                            if (bondEnabled)
                                bondCallback.onResult(false);
                        }
                    }
                }
            });
        }

        connection.send(request);
    }

    /**
     * Shared by the WearableManager controller, scan debouncing and all listener notifications, so
     * each IConnectListener callback runs on the main thread.
     */
    private ConnectHandler handler = new ConnectHandler(this);

    /**
     * Holds BluetoothCore through a weak reference, so queued messages do not keep it alive, and
     * messages are dropped once it has been collected. What 0 carries a Runnable; MSG_COMMAND
     * carries a byte array for notifyCommand.
     */
    static class ConnectHandler extends Handler {
        static final int MSG_COMMAND = 1;
        private WeakReference<BluetoothCore> outerRef;

        private ConnectHandler(BluetoothCore outer) {
            super(Looper.getMainLooper());
            this.outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            BluetoothCore outer = this.outerRef.get();
            if (outer == null)
                return;

            switch (msg.what) {
                case 0:
                    // a posted task
                    ((Runnable) msg.obj).run();
                    break;
                case MSG_COMMAND:
                    outer.notifyCommand((byte[]) msg.obj);
                    break;
            }
        }

        /**
         * Both posting methods use what 0 with the Runnable as obj, which lets cancelTask remove
         * one specific pending task by identity.
         */
        void postTask(Runnable task) {
            obtainMessage(0, task).sendToTarget();
        }

        void postTaskDelayed(Runnable task, long delayMillis) {
            sendMessageDelayed(obtainMessage(0, task), delayMillis);
        }

        void cancelTask(Runnable task) {
            removeMessages(0, task);
        }
    }

    private void onCommandData(DeviceConnection connection, byte[] data) {
    }

    private WearableListener wearableListener = new WearableListener() {

        @Override
        public void onDeviceScan(BluetoothDevice device) {

        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
            notifyConnectDevice(device);
        }

        // Changes are applied only while the current device is type 2 and equals WearableManager's
        // remote device; otherwise any non-zero newState causes a disconnect. newState maps onto
        // state as follows: 0, 2 and 3 copy through; 4 and 5 become 4 and also drop the device; 6
        // becomes 4 but keeps the device; anything else becomes 1.
        @Override
        public void onConnectChange(int oldState, int newState) {
            Log.d(LOG_TAG, "WearableListener: onConnectChange: " +
                    WearableManager.getInstance().getRemoteDevice() + " oldState: " + oldState +
                    ", newState: " + newState);

            synchronized (BluetoothCore.this) {
                if (currentDevice == null) {
                    Log.i(LOG_TAG, "WearableListener: onConnectChange: oldState: " + oldState +
                            ", newState: " + newState + " disconnected!");
                    if (newState != 0) {
                        WearableManager.getInstance().disconnect();
                    }

                    return;
                }

                if (currentDevice.getDeviceType() != 2 ||
                        !WearableManager.getInstance().getRemoteDevice()
                                .equals(currentDevice.getDevice())) {

                    Log.i(LOG_TAG, "WearableListener: onConnectChange: oldState: " + oldState +
                            ", newState: " + newState + " device type changed!");
                    if (newState != 0) {
                        WearableManager.getInstance().disconnect();
                    }

                    return;
                }

                // despatch stays true only when the mapped state differs from the current one, so
                // repeated reports notify listeners once. Example: newState 5 while state is
                // already 4 clears currentDevice but sends no notification.
                boolean despatch = true;
                switch (newState) {
                    case 0:
                        if (state != 0) {
                            state = 0;
                        } else {
                            despatch = false;
                        }

                        break;
                    case 2:
                        if (state != 2) {
                            state = 2;
                        } else {
                            despatch = false;
                        }

                        break;
                    case 3:
                        if (state != 3) {
                            state = 3;
                            // Saving the device here lets the next bond auth recognise this
                            // address as the saved device.
                            PrefsHelper.saveDevice(context, currentDevice.getDevice());
                        } else {
                            despatch = false;
                        }

                        break;
                    case 4:
                    case 5:
                        if (state != 4) {
                            state = 4;
                        } else {
                            despatch = false;
                        }

                        currentDevice = null;
                        WearableManager.getInstance().disconnect();
                        break;
                    case 6:
                        if (state != 4) {
                            state = 4;
                        } else {
                            despatch = false;
                        }

                        break;
                    default:
                        if (state != 1) {
                            state = 1;
                        } else {
                            despatch = false;
                        }

                        break;
                }

                Log.d(LOG_TAG, "WearableListener: onConnectChange: oldState: " +
                        oldState + ", newState: " + newState + ", state: " + state +
                        ", despatch: " + despatch);
                if (despatch) {
                    notifyConnectState(0, state);
                }
            }
        }

        @Override
        public void onModeSwitch(int mode) {

        }
    };

    /**
     * Needs a current type-1 device in state 3 with a live connection. A missing or unready link
     * throws IOException, and a type-2 device throws UnsupportedOperationException. The transfer
     * itself and the returned controller come from DeviceConnection.pushFlashData.
     */
    synchronized PushFlashDataController pushFlashData(int interval,
                                                       int flashProtect,
                                                       InputStream data,
                                                       long size,
                                                       Integer connectionInterval,
                                                       Long connectionInterval2,
                                                       PushFlashDataCallback callback) throws Exception {
        if (currentDevice == null) {
            Log.w(LOG_TAG, "pushFlashData: not connect any device");
            throw new IOException("not connect any device");
        } else if (currentDevice.getDeviceType() == 2) {
            Log.w(LOG_TAG, "pushFlashData: MTK device not supported this operation");
            throw new UnsupportedOperationException("MTK device not supported this operation");
        }

        if (state != 3 || connection == null) {
            Log.w(LOG_TAG, "pushFlashData: not yet connected");
            throw new IOException("not yet connected");
        }

        return connection.pushFlashData(interval, flashProtect, data, size, connectionInterval,
                connectionInterval2, callback);
    }

    synchronized int getState() {
        return state;
    }

    synchronized BluetoothDevice getDevice() {
        return requestedDevice == null ? null : requestedDevice.getDevice();
    }

    /**
     * Debounces scan requests: each call cancels both pending tasks and schedules only the
     * matching one 250 ms later, so true, false, true within that window ends in a single start.
     * The flag changes at once, so results stop being delivered as soon as it is false.
     */
    void setScanning(boolean scan) {
        Log.d(LOG_TAG, "scanDevice(scan=" + scan + ")");
        synchronized (scanCallback) {
            if (scan) {
                scanning = true;
                handler.cancelTask(startScanTask);
                handler.cancelTask(stopScanTask);
                handler.postTaskDelayed(startScanTask, 250L);
            } else {
                scanning = false;
                handler.cancelTask(startScanTask);
                handler.cancelTask(stopScanTask);
                handler.postTaskDelayed(stopScanTask, 250L);
            }
        }
    }

    private Runnable startScanTask = new Runnable() {
        @Override
        public void run() {
            // Starts only when scanning is still requested and no scanner is running, so repeated
            // start requests during a scan do nothing.
            synchronized (scanCallback) {
                if (scanning) {
                    if (scanner == null) {
                        scanner = BluetoothLeScannerCompat.getScanner();
                        Log.d(LOG_TAG, "startScan");
                        scanner.startScan(scanFilters, scanSettings, scanCallback);
                    }
                }
            }
        }
    };

    private Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            // Skips the stop if scanning was requested again before this task ran.
            synchronized (scanCallback) {
                if (scanning)
                    return;
                if (scanner != null) {
                    Log.d(LOG_TAG, "stopScan");
                    scanner.stopScan(scanCallback);
                    scanner = null;
                }
            }
        }
    };

    private BluetoothLeScannerCompat scanner;

    /**
     * This callback also serves as the lock for scanning and scanner. Results pass through
     * parseScanResult and are posted to listeners through notifyScanDevice; batch results are
     * handled one at a time.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (!scanning) {
                return;
            }

            BluetoothLeDevice device = parseScanResult(result);
            if (device != null) {
                postScanDevice(device);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onScanResult(0, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(LOG_TAG, "ScanCallback.onScanFailed(errorCode=" + errorCode + ")");
        }
    };

    private void postScanDevice(final BluetoothLeDevice device) {
        post(new Runnable() {
            @Override
            public void run() {
                notifyScanDevice(device);
            }
        });
    }

    /**
     * Shared by the internal scan and by startScan2; parseScanResult then applies its own checks,
     * so matching a filter alone does not yield a device.
     */
    private static final List<ScanFilter> scanFilters = new ArrayList<ScanFilter>() {{
        add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.SCAN_UUID_PRIMARY)).build());
        add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.SCAN_UUID_SECONDARY)).build());
        add(new ScanFilter.Builder().setDeviceName("DfuTarg").build());
        add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.SCAN_UUID_TERTIARY)).build());
        add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.BLE_SERVICE_UUID)).build());
        add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.BLE_SERVICE_UUID_ALT)).build());
        add(new ScanFilter.Builder().setManufacturerData(86, null).build());
        add(new ScanFilter.Builder().setManufacturerData(210, null).build());
        add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.MTK_SERVICE_UUID)).build());
        add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.MTK_SERVICE_UUID_ALT)).build());
        add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(BleUuids.MTK_SERVICE_UUID_EXTRA)).build());
    }};

    private static final ScanSettings scanSettings =
            new ScanSettings.Builder().setLegacy(false)
                    .setScanMode(2)
                    .setUseHardwareFilteringIfSupported(true)
                    .setUseHardwareBatchingIfSupported(true).build();

    /**
     * Returns a device or null, and the first rule that matches wins. A name containing "DfuTarg",
     * taken from the record or else from the device, gives a type-1 BLE device even without a
     * record. Otherwise the service UUIDs are checked in record order: BLE UUIDs need an
     * advertised address equal to the scanned one, the Android MAC UUID builds the device from the
     * address in manufacturer id 11 data, and the three MTK UUIDs give type 2.
     */
    private BluetoothLeDevice parseScanResult(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        String name = null;
        if (record != null)
            name = record.getDeviceName();
        if (name == null)
            name = result.getDevice().getName();

        if (name != null && name.contains("DfuTarg")) {
            return new BluetoothLeDevice(result, name, 1,
                    BluetoothLeDevice.DeviceKind.BLE);
        }
        if (record == null)
            return null;
        List<ParcelUuid> serviceUuids = record.getServiceUuids();
        if (serviceUuids != null) {
            for (ParcelUuid serviceUUid : serviceUuids) {
                UUID uuid = serviceUUid.getUuid();
                // When a BLE UUID's address does not match, nothing is returned and the loop
                // continues with the next UUID. Manufacturer id 210 is tried only for
                // BLE_SERVICE_UUID, and only when id 86 gave no address.
                if (uuid.equals(BleUuids.BLE_SERVICE_UUID) || uuid.equals(BleUuids.BLE_SERVICE_UUID_ALT)) {
                    // the advertised address has to match the scanned device
                    String mac = getManufacturerAddress(record, 86);
                    if (mac == null && uuid.equals(BleUuids.BLE_SERVICE_UUID)) {
                        mac = getManufacturerAddress(record, 210);
                    }
                    if (mac != null && mac.equals(result.getDevice().getAddress())) {
                        return new BluetoothLeDevice(result, name, 1,
                                BluetoothLeDevice.DeviceKind.BLE);
                    }
                } else if (uuid.equals(BleUuids.ANDROID_SERVICE_UUID)) {
                    return new BluetoothLeDevice(result, name, 1,
                            BluetoothLeDevice.DeviceKind.Android);
                } else if (uuid.equals(BleUuids.ANDROID_MAC_SERVICE_UUID)) {
                    String mac = getManufacturerAddress(record, 11);
                    if (mac != null) {
                        // The device is built from the address carried in the advertisement, not
                        // from the advertiser's own address. getRemoteDevice throws
                        // IllegalArgumentException for a malformed address.
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
                        return new BluetoothLeDevice(device, name, result.getRssi(), record, result,
                                1, BluetoothLeDevice.DeviceKind.Android);
                    }
                } else if (uuid.equals(BleUuids.MTK_SERVICE_UUID)
                        || uuid.equals(BleUuids.MTK_SERVICE_UUID_ALT)
                        || uuid.equals(BleUuids.MTK_SERVICE_UUID_EXTRA)) {
                    return new BluetoothLeDevice(result, name, 2,
                            BluetoothLeDevice.DeviceKind.MTK);
                }
            }
        }

        return null;
    }

    // Reads a MAC address from the first six bytes of the given manufacturer data.
    private String getManufacturerAddress(ScanRecord record, int manufacturerId) {
        byte[] bytes = record.getManufacturerSpecificData(manufacturerId);
        if (bytes == null || bytes.length < 6)
            return null;

        // %02X formats a Byte as its unsigned value, so 0xC0 prints as "C0", and the uppercase
        // colon form matches what BluetoothDevice.getAddress() returns.
        return String.format(Locale.US, "%02X:%02X:%02X:%02X:%02X:%02X",
                bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5]);
    }

    /**
     * Maps each caller's callback to the wrapper registered with the scanner, so that stopScan2
     * can find it; this map's lock guards these scans separately from the internal scan.
     */
    private final Map<com.valbelia.bluetooth.callback.ScanCallback, FilteredScanCallback>
            scanCallbacks = new HashMap<>();

    /**
     * Converts raw results with parseScanResult and forwards only recognised devices; a batch with
     * none recognised is not forwarded at all.
     */
    private class FilteredScanCallback extends ScanCallback {
        private final com.valbelia.bluetooth.callback.ScanCallback userCallback;

        public FilteredScanCallback(com.valbelia.bluetooth.callback.ScanCallback userCallback) {

            this.userCallback = userCallback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothLeDevice device = parseScanResult(result);
            if (device != null)
                this.userCallback.onScanResult(callbackType, device);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            List<BluetoothLeDevice> devices = new ArrayList<>();
            for (ScanResult result : results) {
                BluetoothLeDevice device = parseScanResult(result);
                if (device != null)
                    devices.add(device);
            }

            if (!devices.isEmpty()) {
                this.userCallback.onBatchScanResults(devices);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            this.userCallback.onScanFailed(errorCode);
        }
    }

    /**
     * Returns false without starting when the same callback already has a scan running. Unlike
     * setScanning, there is no delay, and the caller's settings are used while the filters are
     * shared.
     */
    boolean startScan2(ScanSettings scanSettings,
                       com.valbelia.bluetooth.callback.ScanCallback userCallback) {
        synchronized (scanCallbacks) {
            FilteredScanCallback startScanCallback = scanCallbacks.get(userCallback);
            if (startScanCallback == null) {
                startScanCallback = new FilteredScanCallback(userCallback);
                scanCallbacks.put(userCallback, startScanCallback);
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                scanner.startScan(scanFilters, scanSettings, startScanCallback);
                return true;
            } else {
                Log.e(LOG_TAG, "scanner already started with given scanCallback");
                return false;
            }
        }
    }

    /**
     * Only callbacks started through startScan2 can be stopped here; any other callback is just
     * logged.
     */
    void stopScan2(com.valbelia.bluetooth.callback.ScanCallback userCallback) {
        synchronized (this.scanCallbacks) {
            FilteredScanCallback callback = this.scanCallbacks.remove(userCallback);
            if (callback != null) {
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                scanner.stopScan(callback);
            } else {
                Log.d(LOG_TAG, "given scanCallback not started scan yet");
            }
         }
    }

    /**
     * The first listener registers a StateReceiver for adapter state changes, and later listeners
     * reuse it; adding the same listener twice keeps one entry.
     */
    void addConnectListener(IConnectListener callback) {
        synchronized (this) {
            if (!connectListeners.contains(callback))
                connectListeners.add(callback);

            if (!connectListeners.isEmpty()) {
                if (stateReceiver == null) {
                    stateReceiver = new StateReceiver(context, this);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                    context.registerReceiver(stateReceiver, filter);
                }
            }
        }
    }

    /**
     * Unregisters the receiver when the last listener leaves, so a later add registers a new one.
     */
    void removeConnectListener(IConnectListener callback) {
        synchronized (this) {
            connectListeners.remove(callback);
            if (connectListeners.isEmpty()) {
                if (stateReceiver != null) {
                    context.unregisterReceiver(stateReceiver);
                    stateReceiver = null;
                }
            }
        }
    }

    /**
     * Each listener gets its own Runnable on the main-thread handler. Callbacks therefore run
     * after this lock is released and see the values captured at call time. code is only logged.
     */
    synchronized void notifyConnectState(int code, final int state) {
        Log.d(LOG_TAG, "onConnectState(" + code + ", " + state + ")");
        for (Iterator<IConnectListener> iterator = connectListeners.iterator(); iterator.hasNext(); ) {
            final IConnectListener callback = iterator.next();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectState(state);
                }
            });
        }
    }

    synchronized void notifyConnectDevice(final BluetoothDevice device) {
        Log.d(LOG_TAG, "onConnectDevice(" + device + ")");
        for (Iterator<IConnectListener> iterator = connectListeners.iterator(); iterator.hasNext(); ) {
            final IConnectListener callback = iterator.next();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectDevice(device);
                }
            });
        }
    }

    public synchronized void notifyScanDevice(final BluetoothLeDevice device) {
        for (Iterator<IConnectListener> iterator = connectListeners.iterator(); iterator.hasNext(); ) {
            final IConnectListener callback = iterator.next();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanDevice(device);
                }
            });
        }
    }

    /**
     * The same array instance goes to every listener.
     */
    synchronized void notifyCommand(final byte data[]) {
        for (Iterator<IConnectListener> iterator = connectListeners.iterator(); iterator.hasNext(); ) {
            final IConnectListener callback = iterator.next();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onCommand_d2a(data);
                }
            });
        }
    }

    /**
     * Notifies only on a change, so two setState(0, 4) calls in a row produce one notification;
     * ret goes to notifyConnectState, which only logs it.
     */
    public synchronized void setState(int ret, int newState) {
        boolean changed = false;
        if (state != newState) {
            state = newState;
            changed = true;
        }

        if (changed) {
            notifyConnectState(ret, newState);
        }
    }

    public void post(Runnable task) {
        handler.postTask(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postTaskDelayed(task, delayMillis);
    }

    /**
     * While enabled is true, the default callback in execute calls this callback for every
     * non-data request outcome.
     */
    synchronized void setBondListener(boolean enabled, BondCallback callback) {
        bondEnabled = enabled;
        bondCallback = callback;
    }

    /**
     * Reads requestedDevice, so it still reports the last requested type after disconnect2, and
     * returns 0 if connect2 never received a device.
     */
    synchronized int getDeviceType() {
        return requestedDevice == null ? 0 : requestedDevice.getDeviceType();
    }

    /**
     * The URL is KCTLoadJNICommand.getDFUCommand() with projectId appended. Exceptions from
     * DataUtils.fetch propagate, while JSON errors are swallowed; an empty reply or a failed parse
     * returns an empty string.
     */
    String getDfuVersion(int projectId) throws Exception {

        String url = KCTLoadJNICommand.getInstance().getDFUCommand()+projectId;

        String reply = DataUtils.fetch(url);
        String version = "";
        try {
            if (!TextUtils.isEmpty(reply)) {
                JSONObject json = new JSONObject(reply);
                version = json.getString(KCTLoadJNICommand.getInstance().getDFUVersion());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Makes the same request as getDfuVersion, but JSON errors propagate. The data field goes
     * through DataUtils.decode, and an empty reply or field returns "".
     */
    public String getDfuData(int projectId) throws Exception {
        String url = KCTLoadJNICommand.getInstance().getDFUCommand()+projectId;

        String reply = DataUtils.fetch(url);
        if (!TextUtils.isEmpty(reply)) {
            JSONObject json = new JSONObject(reply);
            String hdata = json.getString(KCTLoadJNICommand.getInstance().getDFUData());
            if (!TextUtils.isEmpty(hdata))
                return DataUtils.decode(context, hdata);
        }

        return "";
    }

    /**
     * Returns the data field converted by DataUtils.toBytes, or null for an empty reply or field.
     */
    public byte[] getDfuBytes(int projectId) throws Exception {
        String url = KCTLoadJNICommand.getInstance().getDFUCommand()+projectId;

        String reply = DataUtils.fetch(url);
        if (!TextUtils.isEmpty(reply)) {
            JSONObject json = new JSONObject(reply);
            String hdata = json.getString(KCTLoadJNICommand.getInstance().getDFUData());
            if (!TextUtils.isEmpty(hdata))
                return DataUtils.toBytes(hdata);
        }

        return null;
    }

    byte[] getFlashData2() throws Exception {
        String hdata = KCTLoadJNICommand.getInstance().getFlashData();
        return DataUtils.toBytes(hdata);
    }

    synchronized int getAgpsIndex() {
        return agpsIndex;
    }

    /**
     * Uses the index from the last device-info reply, so it returns null until a reply with a
     * fourth byte arrives.
     */
    byte[] getAgpsData() throws Exception {
        return fetchAgpsData(agpsIndex);
    }

    /**
     * Index 0 returns null without any request. Otherwise the URL is signed, and the reply must be
     * JSON with success true and a non-empty data field. When success is false, the desc text is
     * thrown; malformed JSON or missing fields become "server error".
     */
    byte[] fetchAgpsData(int index) throws Exception {
        if (index == 0)
            return null;

        String url = KCTLoadJNICommand.getInstance().getAGPSDataUrl(index);
        url = signUrl(url);
        String reply = DataUtils.fetch(url);
        if (TextUtils.isEmpty(reply))
            throw new Exception("no AGPS data found");

        String hdata;
        try {
            JSONObject json = new JSONObject(reply);
            if (!json.getBoolean("success"))
                throw new Exception(json.getString("desc"));
            hdata = json.getString("data");
            if (TextUtils.isEmpty(hdata))
                throw new Exception("there is no AGPS data");
        } catch (JSONException e) {
            throw new Exception("server error");
        }

        return DataUtils.toBytes(hdata);
    }

    /**
     * Example: for the query "b=2&a=1", the text appended is "&sign=" followed by signQuery's hex
     * digest in uppercase.
     */
    public static String signUrl(String url) throws Exception {
        return url + "&sign=" + signQuery(new URL(url)).toUpperCase();
    }

    /**
     * 计算需要添加的参数sign
     *
     * @param url http请求链接
     * @return 返回需要拼接的sign字段
     */
    private static String signQuery(URL url) throws Exception {
        // The URL must have a query, and each pair must contain "=". Pairs with an empty value are
        // left out; the rest are sorted by key in case-sensitive String order and joined as key
        // then value, followed by getMagic(). The SHA-1 of those default-charset bytes is returned
        // as hex. Example: "b=2&a=1&c=" drops c and hashes "a1b2" plus the magic text. A repeated
        // key appears twice, both times with its last value.
        String[] arrays = url.getQuery().split("&");
        Map<String, String> paramMap = new HashMap<>();
        List<String> signValue = new ArrayList<>();
        for (int i = 0; i < arrays.length; i++) {
            String key = arrays[i].substring(0, arrays[i].indexOf("="));
            String value = arrays[i].substring(arrays[i].indexOf("=") + 1);
            if (!TextUtils.isEmpty(value)) {
                paramMap.put(key, value);
                signValue.add(key);
            }
        }

        Collections.sort(signValue, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((String)o1).compareTo((String)o2);
            }
        });
        StringBuilder encryptStr = new StringBuilder();
        for (int i = 0; i < signValue.size(); i++) {
            String key = signValue.get(i);
            encryptStr.append(key).append(paramMap.get(key));
        }
        encryptStr.append(KCTLoadJNICommand.getInstance().getMagic());
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] encrypt = sha.digest(encryptStr.toString().getBytes());
        return HashUtils.toHex(encrypt);
    }

    int[] getData0(int length) {
        return KCTLoadJNICommand.getInstance().getData0(length);
    }

    int[] getData1(int length, int index) {
        return KCTLoadJNICommand.getInstance().getData1(length, index);
    }

    /**
     * getRemoteDevice throws IllegalArgumentException for a malformed address, which this overload
     * declares.
     */
    KCTDFUServiceController startDfu(Uri uri, File file, String address,
                                     boolean foreground) throws IllegalArgumentException {
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        return startDfu(uri, file, device, foreground);
    }

    KCTDFUServiceController startDfu(Uri uri, File file, BluetoothDevice device, boolean foreground) {
        return startDfuService(uri, file, device.getAddress(), device.getName(), foreground);
    }

    /**
     * Starts KCTDFUService through DfuServiceInitiator with keepBond set to false. Both uri and
     * the file's absolute path (null when there is no file) go to setZip, and the returned
     * controller wraps the one from start().
     */
    private KCTDFUServiceController startDfuService(Uri uri, File file, String address, String name, boolean foreground) {
        DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName(name)
                .setKeepBond(false)
                .setForeground(foreground)
                .setZip(uri, file == null ? null : file.getAbsolutePath());
        return new KCTDFUServiceController(starter.start(context, KCTDFUService.class));
    }

    /**
     * The listener is created once, with the first callback, so a later callback takes effect only
     * after unregisterDfuListener; each call registers it with DfuServiceListenerHelper again.
     */
    synchronized void registerDfuListener(IDFUProgressCallback callback) {
        if (dfuListener == null) {
            dfuListener = new DfuProgressListener(this, callback);
        }
        DfuServiceListenerHelper.registerProgressListener(context, dfuListener);
    }

    synchronized void unregisterDfuListener() {
        if (dfuListener != null) {
            DfuServiceListenerHelper.unregisterProgressListener(context, dfuListener);
            dfuListener = null;
        }
    }

    /**
     * Returns 20 whenever there is no BLE connection, which includes type-2 devices.
     */
    synchronized int getMtu() {
        return connection == null ? 20: connection.getMtu();
    }

    /**
     * compressStream and decompressStream use this pair for each block.
     */
    byte[] compress(byte[] input) throws Exception {
        return KCTLoadJNICommand.getInstance().cmprs1(input);
    }

    byte[] decompress(byte[] input, int unzippedSize) throws Exception {
        return KCTLoadJNICommand.getInstance().dcmprs1(input, unzippedSize);
    }

    // Each block starts with a 4 byte header: a flag byte (bit 0 set when compressed)
    // followed by the block length.
    void compressStream(final InputStream input, final OutputStream output,
                        int chunkSize) throws Exception {
        // Reads up to chunkSize bytes per block and keeps whichever form is smaller. Example: with
        // chunkSize 4096, a final read of 1000 bytes that compresses to 600 writes flag 1, length
        // 600 and the 600 bytes; if it compresses to 1100, it writes flag 0, length 1000 and the
        // raw bytes. Full reads reuse the buffer; only a shorter read is copied.
        byte[] headerBytes = new byte[4];
        byte[] buffer = new byte[chunkSize];
        int read;
        while ((read = input.read(buffer)) > 0) {
            byte[] rawData;
            if (read == chunkSize) {
                rawData = buffer;
            } else {
                rawData = new byte[read];
                System.arraycopy(buffer, 0, rawData, 0, read);
            }

            byte[] data = compress(rawData);
            if (data.length < rawData.length) {
                headerBytes[0] = 1;
                ByteUtils.writeLength(headerBytes, 1, data.length);
                output.write(headerBytes);
                output.write(data);
            } else {
                headerBytes[0] = 0;
                ByteUtils.writeLength(headerBytes, 1, rawData.length);
                output.write(headerBytes);
                output.write(rawData);
            }
        }

        output.flush();
    }

    void decompressStream(final InputStream input, final OutputStream output,
                          int chunkSize) throws Exception {
        byte[] headerBytes = new byte[4];
        byte[] buffer;
        int read;
        // A clean end of stream before a header stops the loop. A partial header or a short block
        // throws DataFormatException. Compressed blocks are expanded with chunkSize as the
        // expected size, and raw blocks are copied as they are.
        while ((read = readFully(input, headerBytes)) > 0) {
            if (read != headerBytes.length)
                throw new DataFormatException("invalid subblock header");

            // The flag byte is read signed, but only bit 0 is tested.
            int flags = headerBytes[0];
            int dataLength = ByteUtils.readLength(headerBytes, 1);
            buffer = new byte[dataLength];
            read = readFully(input, buffer);
            if (read != dataLength) {
                throw new DataFormatException("invalid subblock data");
            }

            if ((flags & 0x01) != 0) {
                byte[] data = decompress(buffer, chunkSize);
                output.write(data);
            } else {
                output.write(buffer);
            }
        }

        output.flush();
    }

    /**
     * Loops until the buffer is full or the stream ends, so the result is less than buffer.length
     * only at end of stream, and 0 means no bytes were left.
     */
    private static int readFully(InputStream input, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = input.read(buffer, total, buffer.length - total);
            if (n < 0)
                break;
            total += n;
        }
        return total;
    }
}
