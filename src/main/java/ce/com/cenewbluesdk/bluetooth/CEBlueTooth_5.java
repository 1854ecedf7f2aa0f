/*
 * Runs one Bluetooth LE GATT connection to a device and finds the characteristics of the service
 * whose UUID is passed to the constructor. connect reports state 2, arms a 35 s wake-up alarm
 * (answered in onReceive) and posts connectGatt to the main looper. The GATT callbacks then run a
 * chain: MTU request (15 s fallback), service discovery (15 s timeout that disconnects), a queue
 * of notification descriptor writes, and finally state 1. Outgoing frames go round-robin over the
 * collected write characteristics, and each write callback reports success or failure for the last
 * buffer handed to sendData.
 */
package ce.com.cenewbluesdk.bluetooth;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import ce.com.cenewbluesdk.CEBC;
import ce.com.cenewbluesdk.queue.CEProtocolB;
import ce.com.cenewbluesdk.uitl.Lg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class CEBlueTooth_5 extends CEBlueToothBase {
    /**
     * Starts at 1 and sendData(bytes) increments it before use. With 3 write characteristics the
     * first frame uses index 2; with 2 it wraps to 0.
     */
    public int curWriteCharasIndex = 1;

    private Context mContext;
    private BluetoothAdapter adapter;
    private BluetoothGatt mBluetoothGatt;
    private boolean mConnected = false;
    private List<BluetoothGattService> mBluetoothGattServices = null;
    /**
     * All three timeouts are milliseconds. The connect timeout goes through AlarmManager; the
     * other two go through Handler callbacks.
     */
    private static final int CONNECT_TIMEOUT = 35000;
    private static final int FIND_SERVICE_TIMEOUT = 15000;
    private static final int MTU_TIMEOUT = 15000;
    private List<BluetoothGattCharacteristic> writeCharas = new ArrayList<>();
    private List<BluetoothGattCharacteristic> readCharas = new ArrayList<>();
    /**
     * FIFO of client configuration descriptors waiting to be written. Its head is the write in
     * flight, because only one GATT operation is started at a time.
     */
    private final List<BluetoothGattDescriptor> pendingDescriptors = new ArrayList<>();
    private Handler handler = new Handler();
    private FaidRun faidRun = new FaidRun();
    /**
     * Static, so it is shared by every instance. It holds the ATT payload size computed in
     * onMtuChanged and keeps its old value when a negotiation fails.
     */
    private static int MTU = 23;
    private Handler mtuHandler = new Handler();
    private MtuRun mtuRun = new MtuRun();
    /**
     * Service UUID string. It is parsed with UUID.fromString during discovery, so it must be in
     * canonical UUID form.
     */
    private String Uuid;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reached through the "connect_out_time" broadcast armed by outTime. mConnected turns true
        // as soon as the link comes up, before MTU and discovery finish, so this only reports 0
        // when the link itself never connected.
        Lg.e("onReceive 连接超时 " + (!mConnected));
        if (!mConnected) blueToothConnectStateChange(0);
    }

    public CEBlueTooth_5(Context context, String uuid) {  //此UUID 为服务UUID
        super();
        Uuid = uuid;
        mContext = context;
        // With a null context the adapter stays null, and connect, write and notification calls
        // then return early.
        if (context == null) {
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();
        BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void connect(String mac) {
        Lg.e("connect mac:" + mac);
        // State 2 is set while a connect is in progress and 1 after setup completes, so a second
        // call during either state is ignored.
        if (mac == null ||
                blueConnectState == 2 || blueConnectState == 1)
            //如果正在连
            //接或者 已经连接了 就不执行
        {
            Lg.e("This connection will not be executed, the current connection status：" + blueConnectState + "  mac:" + mac);
            return;
        }
        // Tears down any previous GATT client first. internalDisConnect reports state 0 before
        // state 2 is reported below.
        internalDisConnect();
        Lg.e("liu", "Start the connection");
        if (adapter == null || mac == null) {
            Lg.e("YAN_NULL_M", "adapter_NULL or mac_NULL");
            return;
        } else {
            blueToothConnectStateChange(2);
            outTime();
        }
        Lg.e("YAN_GATT", "GATT第一次连接！！！");
        final BluetoothDevice mBluetoothDevice = adapter.getRemoteDevice(mac);
        if (mBluetoothDevice == null) {
            blueToothConnectStateChange(0);
            Lg.e("YAN_GATT", " mBluetoothDevice is null ");
            return;
        }

        // connectGatt runs on the main looper, with autoConnect false for a direct attempt.
        // mBluetoothGatt is assigned only when this runnable runs, which is why the callback
        // compares its gatt argument with this field.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mGattCallback);
                Lg.e("YAN_GATT", "connectGatt！！！");
                if (mBluetoothGatt == null) {
                    Lg.e("YAN_GATT", "mBluetoothGatt是空的！！！");
                }
            }
        });

    }

    @Override
    public void connect(BluetoothDevice device) {
        // Unlike connect(String), this asks for LE transport on API 23 and later, so dual-mode
        // devices are not reached over classic transport.
        super.connect(device);
        if (device == null ||
                blueConnectState == 2 || blueConnectState == 1)
            //如果正在连
            //接或者 已经连接了 就不执行
        {
            Lg.e("This connection will not be executed, the current connection status：" + blueConnectState + "  The address of the connection Device address ：" + device);
            return;
        }
        Lg.e("BluetoothDevice connect:" + device);
        internalDisConnect();
        if (adapter == null) {
            Lg.e("YAN_NULL_M", "adapter_NULL can not connect!!");
            return;
        } else {
            blueToothConnectStateChange(2);
            outTime();
        }
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 23) {
                    mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
                }

            }
        });

    }

    @Override
    public void disConnect() {
        Lg.e("liu", "Disconnect");
        mConnected = false;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            this.close();
        }
        blueToothConnectStateChange(0);
    }


    /**
     * 向Characteristic　中写数据
     */
    public void writeDataToCharacteristic(final BluetoothGattCharacteristic ch, final byte[] value) {
        if (adapter == null || mBluetoothGatt == null) {
            return;
        }
        if (ch == null) {
            return;
        }
        // Uses the value-on-characteristic write API. The outcome arrives later in
        // onCharacteristicWrite, not from this call.
        ch.setValue(value);
        mBluetoothGatt.writeCharacteristic(ch);
    }

    /**
     * 返回Characteristic　中传过来的值
     */
    public void getCharacteristicValue(BluetoothGattCharacteristic characteristic) {
        if ((adapter == null) || (mBluetoothGatt == null)) {
            return;
        }
        if (characteristic == null) {
            return;
        }
        // Shared by read and notification callbacks. Both forward the raw bytes unchanged to
        // blueToothReceiptDate.
        blueToothReceiptDate(characteristic.getValue());
        try {
            Log.e("CEBlueTooth_5", "Received data5: " + CEBC.byte2hex(characteristic.getValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取蓝牙服务集合
     */
    public void getSupportedServices() {
        if (mBluetoothGattServices != null && mBluetoothGattServices.size() > 0) {
            mBluetoothGattServices.clear();
        }
        if (mBluetoothGatt != null) {
            mBluetoothGattServices = mBluetoothGatt.getServices();
        }
    }

    /**
     * 启动服务发现
     */
    public void startServicesDiscovery() {
        Lg.e("liu", "Began to find services");
        // Cancels the MTU fallback so that onMtuChanged and MtuRun do not both start discovery.
        clearMtuHandler();
        if (mBluetoothGatt != null) {
            // The timer is cleared only in onDescriptorWrite or on teardown. A matching service
            // with no descriptor to write therefore ends with FaidRun disconnecting.
            startHandler();//找service 超时
            mBluetoothGatt.discoverServices();
        } else {
            this.internalDisConnect();
        }
    }


    /**
     * @param characteristic 开启/关闭 服务监听
     * @param enabled
     */
    public void setNotificationForCharacteristic(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (adapter == null || mBluetoothGatt == null) {
            return;
        }

        // The local flag only routes notifications to the callback. The peripheral starts sending
        // them only after the descriptor write below succeeds.
        boolean success = mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        if (!success) {
            Log.e("------", "Setting proper notification status for characteristic failed!");
        }

        // Write the client characteristic configuration descriptor to enable/disable notifications
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor != null) {
            byte[] val = enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            descriptor.setValue(val);
            pendingDescriptors.add(descriptor);
            // Only the first queued descriptor is written at once. For three notify
            // characteristics, the first is written here and the next two are sent one by one from
            // onDescriptorWrite.
            if (pendingDescriptors.size() == 1) {
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        }
    }

    // Various callback methods defined by the BLE API.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            Lg.e("外部：" + String.format("%s != %s", gatt == null ? "null" : gatt.getDevice(), mBluetoothGatt == null ? "null" : mBluetoothGatt.getDevice()));
            // Drops callbacks from GATT objects left over from earlier connect attempts, which
            // would otherwise change the state of the current one.
            if (gatt != mBluetoothGatt) {
                Lg.e(String.format("%s != %s", gatt == null ? "null" : gatt.getDevice(), mBluetoothGatt == null ? "null" : mBluetoothGatt.getDevice()));
                Lg.e("New_First!!!");
                return;
            }
            try {
                Lg.e("onConnectionStateChange： newState = " + newState + " status " + status);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // These two statuses count as failures even when newState says connected. Only
                    // state 0 is reported; the client is not closed here.
                    if (status == 133 || status == 129) {
                        mConnected = false;
                        blueToothConnectStateChange(0);
                    } else {
                        mConnected = true;
                        try {
                            Lg.e("blue_5", "Set mtu=500");
                            // Setup runs as a chain: MTU request, then onMtuChanged starts service
                            // discovery, which enables notifications, and onDescriptorWrite
                            // finally reports state 1. If requestMtu returns false or throws, the
                            // chain skips straight to discovery; with no answer, the MTU timeout
                            // starts it.
                            startMtuHandler();
                            if (!mBluetoothGatt.requestMtu(500)) {
                                startServicesDiscovery();
                            }
                        } catch (Exception e) {
                            Lg.e("blue_5", "requestMtu Exception");
                            startServicesDiscovery();
                        } catch (Error e) {
                            Lg.e("blue_5", "requestMtu Error:");
                            startServicesDiscovery();
                        }
                    }

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    blueToothConnectStateChange(0);
                    mConnected = false;
                    if (status > 0)//如果 返回的状态是 > 0  表示连接失败，因为 大于 GATT_SUCCESS = 0 表示成功
                    {
                        // A non-zero status closes and drops the client so the next connect builds
                        // a new one. A clean disconnect keeps the object.
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                            mBluetoothGatt = null;
                        }
                    }
                } else {
                    // Intermediate states such as connecting or disconnecting only clear the flag,
                    // without reporting a state change.
                    mConnected = false;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Lg.e("blue_4", "status=" + status);
            // On success the discovery timer stays armed. It is cleared only once the descriptor
            // queue drains in onDescriptorWrite.
            if (status == 0) {
                getSupportedServices();
                processOldRWCharacteristic(mBluetoothGattServices);
            } else if (status == 129 || status == 133) {  //找service error
                clearHandler();
                internalDisConnect();
            } else {
                internalDisConnect();
            }


        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // The status is only logged, so the queue advances and state 1 can be reported
            // whatever the outcome of each write.
            Log.e("qob", "onDescriptorWrite " + status);
            // The last queued descriptor write to complete ends setup. It cancels the service-discovery
            // timeout and reports state 1 (connected).
            if (!pendingDescriptors.isEmpty()) {
                pendingDescriptors.remove(0);
            }
            if (!pendingDescriptors.isEmpty()) {
                gatt.writeDescriptor(pendingDescriptors.get(0));
                return;
            }
            clearHandler();
            blueToothConnectStateChange(1);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Failed reads are dropped silently; nothing is reported upward.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                getCharacteristicValue(characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // The result is paired with currentBtyes, not with the characteristic's value. Callers
            // must wait for this callback before sending again, or the report will name the newer
            // buffer.
            byte[] v = currentBtyes;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                dataSendSucceed(v);
            } else {
                dataSendFailed(v);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.e("qob", "onMtuChanged " + mtu);
            try {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    //mtu设置成功
                    Log.e("qob", "onMtuChanged SUCCESS" + mtu);
                    // Subtracts the 3-byte ATT header and rounds down to a multiple of 20. mtu 500
                    // gives 497, then 480; mtu 247 gives 244, then 240.
                    MTU = mtu - 3;
                    MTU = (MTU / 20) * 20;

                    // Anything of 100 or less collapses to 20. mtu 103 gives 100, then 20, and the
                    // default 23 gives 20.
                    if (MTU <= 100) {
                        MTU = 20;
                    }
                    //初始化
                    CEProtocolB.MTU = MTU;

                    Log.e("qob", "onMtuChanged CEProtocolB.MTU=" + CEProtocolB.MTU);
                } else {
                    Log.e("qob", "onMtuChanged fail" + mtu);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether or not negotiation succeeded. On failure, CEProtocolB.MTU keeps
            // whatever value it had before.
            startServicesDiscovery();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            getCharacteristicValue(characteristic);

        }
    };

    /**
     * 处理发现的服务
     *
     * @param servicelist
     */
    private void processOldRWCharacteristic(List<BluetoothGattService> servicelist) {
        // Both lists are rebuilt for each discovery, so descriptors queued from an earlier
        // discovery are never written.
        writeCharas.clear();
        pendingDescriptors.clear();
        if (servicelist == null) {
            return;
        }
        for (BluetoothGattService service : servicelist) {

            Log.i("YAN_UID", service.getUuid().toString());
            // Both sides are normalised through UUID strings and upper-cased, so letter case in
            // the configured UUID does not matter.
            if (service.getUuid().toString().toUpperCase().equals(UUID.fromString(Uuid).toString().toUpperCase())) {   //找到指定服务
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                for (BluetoothGattCharacteristic obj : characteristics) {

                    int charaProp = obj.getProperties();
                    Lg.e("charaProp = " + charaProp);
                    // 16 is PROPERTY_NOTIFY, compared exactly. A characteristic that also has
                    // another property bit, such as 18 (notify plus read), lands in the write list
                    // instead.
                    if (charaProp == 16) {
                        setNotificationForCharacteristic(obj, true);
                        readCharas.add(obj);
                        Lg.e("发现的读特征：" + obj.getUuid().toString());
                    } else {
                        // Every characteristic that is not notify-only becomes a write target, and
                        // contains() keeps duplicates out.
                        if (!writeCharas.contains(obj)) {
                            writeCharas.add(obj);
                            Lg.e("发现的写特征：" + obj.getUuid().toString());
                        }

                    }
                }
            }
        }
    }

    private void clearHandler() {
        handler.removeCallbacks(faidRun);
    }

    private void clearMtuHandler() {
        mtuHandler.removeCallbacks(mtuRun);
    }

    private void startHandler() {
        // Removing before posting keeps at most one pending discovery timeout, so a restart pushes
        // the deadline back by the full 15 s.
        handler.removeCallbacks(faidRun);
        handler.postDelayed(faidRun, FIND_SERVICE_TIMEOUT);
    }

    private void startMtuHandler() {
        // Same single-pending rule for the MTU fallback.
        mtuHandler.removeCallbacks(mtuRun);
        mtuHandler.postDelayed(mtuRun, MTU_TIMEOUT);
    }


    /**
     * Fires when setup has not finished 15 s after discovery started, and tears down the whole
     * connection.
     */
    private class FaidRun implements Runnable {

        @Override
        public void run() {
            Lg.e("Ce blue_4", "Found service timeout");
            CEBlueTooth_5.this.internalDisConnect();
        }
    }

    /**
     * Fires when onMtuChanged has not arrived within 15 s. Discovery then goes ahead with the
     * current MTU value.
     */
    private class MtuRun implements Runnable {

        @Override
        public void run() {
            Lg.e("blue_5", "mtu timeout");
            CEBlueTooth_5.this.startServicesDiscovery();
        }
    }

    private void outTime() {
        Intent intent = new Intent("connect_out_time");

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // Request code 0 and the same action produce a matching PendingIntent, so arming again
        // replaces the earlier alarm rather than adding a second one.
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        // From API 19 on, set() is inexact, so setExact is used to keep the 35 s deadline.
        if (Build.VERSION.SDK_INT < 19)
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + CONNECT_TIMEOUT, pIntent);
        else
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + CONNECT_TIMEOUT, pIntent);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("connect_out_time");
            // This object registers itself as the receiver on every connect attempt. A
            // registration failure is only printed.
            mContext.registerReceiver(this, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void close() {
        Log.d("liu", "close(), mBluetoothGatt = " + mBluetoothGatt);

        try {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }
            // The field is nulled even if close() throws, so later calls see no client and return
            // early.
            mBluetoothGatt = null;
        } catch (Exception e) {
            e.printStackTrace();
            mBluetoothGatt = null;
        }

    }

    private byte[] currentBtyes;

    @Override
    public void sendData(byte[] bytes) {
        // Round-robin over write characteristics. With 3 entries, starting at 1, frames go to 2,
        // 0, 1, 2 and so on.
        curWriteCharasIndex++;
        if (curWriteCharasIndex >= writeCharas.size()) {
            curWriteCharasIndex = 0;
        }
        // Cannot recurse forever: the wrapped index is always within range whenever the list is
        // non-empty, and sendData(int, bytes) checks for an empty list first.
        sendData(curWriteCharasIndex, bytes);
    }

    @Override
    public void sendData(int charasIndex, byte[] bytes) {
        // Fails fast before discovery has filled writeCharas, so no write is attempted until setup
        // has found a target.
        if ((!mConnected) || (writeCharas.size() == 0)) {
            Lg.e("CEBlueTooth4 SendFailed mConnected =" + mConnected + " writeCharas.size() =" + writeCharas.size() + " index =" + charasIndex + " bytes=" + Arrays.toString(bytes));
            dataSendFailed(bytes);
            return;
        }
        // 索引越界时轮流选择写特征
        if (charasIndex < 0 || charasIndex >= writeCharas.size()) {
            // Any index outside the list falls back to round-robin choice.
            sendData(bytes);
            return;
        }
        BluetoothGattCharacteristic char1 = writeCharas.get(charasIndex);
        currentBtyes = bytes;
        // An empty array is stored as currentBtyes but returns without a write or any success or
        // failure report.
        if (currentBtyes.length <= 0) {
            return;
        }
        writeDataToCharacteristic(char1, currentBtyes);
        try {
            Log.e("CEBlueTooth_5", "Sent data5：" + CEBC.byte2hex(currentBtyes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void internalDisConnect() {
        Lg.e("liu", "internalDisConnect");
        // Both timers are cancelled before state 0 is reported, so neither FaidRun nor MtuRun can
        // act on a connection that is being torn down.
        clearHandler();
        clearMtuHandler();
        mConnected = false;
        blueToothConnectStateChange(0);
        // State 0 is reported even when there is no client to close, so callers always see the
        // change.
        if (adapter == null || mBluetoothGatt == null) {
            return;
        }
        try {
            mBluetoothGatt.disconnect();
            this.close();
        } catch (Exception e) {
            e.printStackTrace();
            mBluetoothGatt = null;
        }
    }
}
