package com.valbelia.bluetooth.conn;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.collection.SparseArrayCompat;
import androidx.core.os.OperationCanceledException;

import com.valbelia.bluetooth.DelayedExecutor;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.MainThreadExecutor;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.bean.GattUuids;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.pkt.FunDo.Command;
import com.valbelia.bluetooth.pkt.FunDo.FlashCommands;
import com.valbelia.bluetooth.pkt.FunDo.Handshake;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.bytes.ByteReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Extends BluetoothGattCallback because connect passes this same object to connectGatt, so every
 * GATT event for the link arrives here first.
 */
public class BleConnection extends BluetoothGattCallback {
    /**
     * Status codes are used only as keys of GATT_STATUS_NAMES, which turns a numeric status from a
     * GATT callback into readable text for log lines.
     */
    private static final int GATT_INSUF_RESOURCE = 17;
    private static final int GATT_CONN_TERMINATE_PEER_USER = 19;
    private static final int GATT_CONN_TERMINATE_LOCAL_HOST = 22;
    private static final int GATT_CONN_LMP_TIMEOUT = 34;
    private static final int GATT_HCI_ERR_UNACCEPT_CONN_INTERVAL = 59;
    private static final int GATT_CONN_FAIL_ESTABLISH = 62;

    private static final int GATT_NO_RESOURCES = 128;
    private static final int GATT_INTERNAL_ERROR = 129;
    private static final int GATT_WRONG_STATE = 130;
    private static final int GATT_DB_FULL = 131;
    private static final int GATT_BUSY = 132;
    private static final int GATT_CMD_STARTED = 134;
    private static final int GATT_ILLEGAL_PARAMETER = 135;
    private static final int GATT_PENDING = 136;
    private static final int GATT_AUTH_FAIL = 137;
    private static final int GATT_MORE = 138;
    private static final int GATT_INVALID_CFG = 139;
    private static final int GATT_SERVICE_STARTED = 140;
    private static final int GATT_ENCRYPED_NO_MITM = 141;
    private static final int GATT_NOT_ENCRYPTED = 142;
    private static final int GATT_CONNECTION_CONGESTED = 143;

    /**
     * Three separate codes all map to the same name "GATT_CCC_CFG_ERR" in GATT_STATUS_NAMES.
     */
    private static final int GATT_CCC_CFG_ERR_253 = 253; // == GATT_CCC_CFG_ERR
    private static final int GATT_CCC_CFG_ERR_254 = 254; // == GATT_CCC_CFG_ERR
    private static final int GATT_CCC_CFG_ERR_255 = 255; // == GATT_CCC_CFG_ERR

    private static final int GATT_CONN_CANCEL = 256;
    private static final int GATT_FAILURE = 257;

    private static final int GATT_INVALID_HANDLE = 1;
    private static final int GATT_READ_NOT_PERMITTED = 2;
    private static final int GATT_WRITE_NOT_PERMITTED = 3;
    private static final int GATT_INVALID_PDU = 4;
    private static final int GATT_INSUFFICIENT_AUTHENTICATION = 5;
    private static final int GATT_INSUFFICIENT_AUTHENTICATION_ALT = 5;
    private static final int GATT_INVALID_OFFSET = 7;
    private static final int GATT_INSUF_AUTHORIZATION = 8;
    private static final int GATT_PREPARE_Q_FULL = 9;
    private static final int GATT_NOT_FOUND = 10;
    private static final int GATT_NOT_LONG = 11;
    private static final int GATT_INSUF_KEY_SIZE = 12;
    private static final int GATT_INVALID_ATTRIBUTE_LENGTH = 13;
    private static final int GATT_ERR_UNLIKELY = 14;
    private static final int GATT_INSUF_ENCRYPTION = 15;
    private static final int GATT_UNSUPPORT_GRP_TYPE = 16;

    /**
     * requestMtu and setMtu clamp their argument into MTU_MIN_SIZE..MTU_MAX_SIZE; DEFAULT_MTU_SIZE
     * is the per-write payload used until onMtuChanged or setMtu replaces it.
     */
    public static final int MTU_MIN_SIZE = 20;
    public static final int MTU_MAX_SIZE = 512;
    public static final int DEFAULT_MTU_SIZE = 20;
    public static final int GATT_ERROR = 133;
    private static final String TAG = "b";
    /**
     * Bits of pendingFlags; sendNextRequest starts nothing while any bit is set, so after
     * discovery requests wait until both the descriptor write and the RSSI read have called back.
     */
    private static final int FLAG_DESCRIPTOR_PENDING = 1;
    private static final int FLAG_RSSI_PENDING = 2;

    /**
     * Shared by every instance and created lazily under the class lock in pushFlashData; it runs
     * the stream copy and the compression so neither blocks the task executor.
     */
    private static ExecutorService flashExecutor;

    /**
     * Shared across instances; each enqueued request takes the next value as its timestamp, which
     * the priority queue uses to keep first-in-first-out order among requests of equal status.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    /**
     * getGattStatusName reads this table; a code with no entry yields null, which log lines print
     * as "null".
     */
    private static final SparseArrayCompat<String> GATT_STATUS_NAMES = new SparseArrayCompat<String>();

    static {
        // Later puts with an existing key replace the earlier name, so the last name listed for a
        // code is the one logs show.
        GATT_STATUS_NAMES.put(BluetoothGatt.GATT_SUCCESS, "GATT_SUCCESS");
        GATT_STATUS_NAMES.put(GATT_INVALID_HANDLE, "GATT_INVALID_HANDLE");
        GATT_STATUS_NAMES.put(GATT_WRITE_NOT_PERMITTED, "GATT_WRITE_NOT_PERMIT");

        GATT_STATUS_NAMES.put(GATT_READ_NOT_PERMITTED, "GATT_READ_NOT_PERMITTED");
        GATT_STATUS_NAMES.put(GATT_WRITE_NOT_PERMITTED, "GATT_WRITE_NOT_PERMITTED");
        GATT_STATUS_NAMES.put(GATT_INVALID_PDU, "GATT_INVALID_PDU");
        GATT_STATUS_NAMES.put(GATT_INSUFFICIENT_AUTHENTICATION, "GATT_INSUFFICIENT_AUTHENTICATION");
        GATT_STATUS_NAMES.put(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, "GATT_REQUEST_NOT_SUPPORTED");
        GATT_STATUS_NAMES.put(GATT_INVALID_OFFSET, "GATT_INVALID_OFFSET");
        GATT_STATUS_NAMES.put(GATT_INSUF_AUTHORIZATION, "GATT_INSUF_AUTHORIZATION");

        GATT_STATUS_NAMES.put(GATT_PREPARE_Q_FULL, "GATT_PREPARE_Q_FULL");
        GATT_STATUS_NAMES.put(GATT_NOT_FOUND, "GATT_NOT_FOUND");
        GATT_STATUS_NAMES.put(GATT_NOT_LONG, "GATT_NOT_LONG");
        GATT_STATUS_NAMES.put(GATT_INSUF_KEY_SIZE, "GATT_INSUF_KEY_SIZE");
        GATT_STATUS_NAMES.put(GATT_INVALID_ATTRIBUTE_LENGTH, "GATT_INVALID_ATTRIBUTE_LENGTH");
        GATT_STATUS_NAMES.put(GATT_ERR_UNLIKELY, "GATT_ERR_UNLIKELY");
        GATT_STATUS_NAMES.put(GATT_INSUF_ENCRYPTION, "GATT_INSUF_ENCRYPTION");
        GATT_STATUS_NAMES.put(GATT_INSUF_ENCRYPTION, "GATT_INSUFFICIENT_ENCRYPTION");
        GATT_STATUS_NAMES.put(GATT_UNSUPPORT_GRP_TYPE, "GATT_UNSUPPORT_GRP_TYPE");

        GATT_STATUS_NAMES.put(GATT_INSUF_RESOURCE, "GATT_INSUF_RESOURCE");

        GATT_STATUS_NAMES.put(GATT_CONN_TERMINATE_PEER_USER, "GATT_CONN_TERMINATE_PEER_USER");
        GATT_STATUS_NAMES.put(GATT_CONN_TERMINATE_LOCAL_HOST, "GATT_CONN_TERMINATE_LOCAL_HOST");
        GATT_STATUS_NAMES.put(GATT_CONN_LMP_TIMEOUT, "GATT_CONN_LMP_TIMEOUT");
        GATT_STATUS_NAMES.put(GATT_HCI_ERR_UNACCEPT_CONN_INTERVAL, "GATT_HCI_ERR_UNACCEPT_CONN_INTERVAL");
        GATT_STATUS_NAMES.put(GATT_CONN_FAIL_ESTABLISH, "GATT_CONN_FAIL_ESTABLISH");
        GATT_STATUS_NAMES.put(GATT_NO_RESOURCES, "GATT_NO_RESOURCES");
        GATT_STATUS_NAMES.put(GATT_INTERNAL_ERROR, "GATT_INTERNAL_ERROR");
        GATT_STATUS_NAMES.put(GATT_WRONG_STATE, "GATT_WRONG_STATE");
        GATT_STATUS_NAMES.put(GATT_DB_FULL, "GATT_DB_FULL");
        GATT_STATUS_NAMES.put(GATT_BUSY, "GATT_BUSY");
        GATT_STATUS_NAMES.put(GATT_ERROR, "GATT_ERROR");
        GATT_STATUS_NAMES.put(GATT_CMD_STARTED, "GATT_CMD_STARTED");
        GATT_STATUS_NAMES.put(GATT_ILLEGAL_PARAMETER, "GATT_ILLEGAL_PARAMETER");
        GATT_STATUS_NAMES.put(GATT_PENDING, "GATT_PENDING");
        GATT_STATUS_NAMES.put(GATT_AUTH_FAIL, "GATT_AUTH_FAIL");
        GATT_STATUS_NAMES.put(GATT_MORE, "GATT_MORE");
        GATT_STATUS_NAMES.put(GATT_INVALID_CFG, "GATT_INVALID_CFG");
        GATT_STATUS_NAMES.put(GATT_SERVICE_STARTED, "GATT_SERVICE_STARTED");
        GATT_STATUS_NAMES.put(GATT_ENCRYPED_NO_MITM, "GATT_ENCRYPED_NO_MITM");
        GATT_STATUS_NAMES.put(GATT_NOT_ENCRYPTED, "GATT_NOT_ENCRYPTED");
        GATT_STATUS_NAMES.put(GATT_CONNECTION_CONGESTED, "GATT_CONNECTION_CONGESTED");

        GATT_STATUS_NAMES.put(GATT_CCC_CFG_ERR_253, "GATT_CCC_CFG_ERR");
        GATT_STATUS_NAMES.put(GATT_CCC_CFG_ERR_254, "GATT_CCC_CFG_ERR");
        GATT_STATUS_NAMES.put(GATT_CCC_CFG_ERR_255, "GATT_CCC_CFG_ERR");
        GATT_STATUS_NAMES.put(GATT_CONN_CANCEL, "GATT_CONN_CANCEL");
        GATT_STATUS_NAMES.put(GATT_FAILURE, "GATT_FAILURE");
    }

    /**
     * Lookup for getStateName, used only to make onConnectionStateChange log lines readable.
     */
    private static final SparseArrayCompat<String> STATE_NAMES = new SparseArrayCompat<String>();

    static {
        STATE_NAMES.put(BluetoothProfile.STATE_DISCONNECTED, "STATE_DISCONNECTED");
        STATE_NAMES.put(BluetoothProfile.STATE_CONNECTING, "STATE_CONNECTING");
        STATE_NAMES.put(BluetoothProfile.STATE_CONNECTED, "STATE_CONNECTED");
        STATE_NAMES.put(BluetoothProfile.STATE_DISCONNECTING, "STATE_DISCONNECTING");
    }

    public int tag;

    /**
     * Needed by connect for connectGatt and by pushFlashData for its cache directory.
     */
    private Context context;
    private final BluetoothLeDevice leDevice;
    private ConnectionListener listener;

    /**
     * Moves CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED; sendPendingWrite refuses to write
     * unless it is CONNECTED.
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    /**
     * The handle from the current connectGatt call; callbacks that carry any other BluetoothGatt
     * are treated as stale and that handle is disconnected.
     */
    private BluetoothGatt gatt;
    private BluetoothGattService gattService;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Bit set of FLAG_DESCRIPTOR_PENDING and FLAG_RSSI_PENDING; zeroed in onConnected and filled
     * again in onServicesReady.
     */
    private int pendingFlags;
    /**
     * Payload bytes per characteristic write, before rounding to the cipher block size in
     * getEffectiveMtu.
     */
    private int mtu = DEFAULT_MTU_SIZE;

    /**
     * While a handshake is running, raw notifications are kept here so they can be replayed once
     * it is known whether the peer encrypts; null outside that window.
     */
    private List<byte[]> handshakeBuffer;
    private boolean handshakeDone;
    private Command.Parser handshakeParser;
    /**
     * Null means traffic is sent and read as plain bytes; beginHandshakeRequest installs a
     * provisional codec and the handshake reply may replace or drop it.
     */
    private CipherCodec cipherCodec;

    /**
     * At most one request is in flight; every other request waits in requestQueue until this one
     * finishes or fails.
     */
    private Connection activeRequest;
    private final Queue<Connection> requestQueue = new PriorityQueue<Connection>(8, new Comparator<Connection>() {
        @Override
        public int compare(Connection o1, Connection o2) {
            // Higher status sorts first, then lower timestamp; e.g. r1 status 1 and r2 status 0
            // give order -1, so r1 (such as the handshake) runs before older status-0 requests.
            return compareRequests(o1, o2);
        }

        public int compareRequests(Connection r1, Connection r2) {
            // 优先插队
            final int order = r2.getStatus() - r1.getStatus();
            if (order != 0)
                return order;

            // 先入先执行
            if (r1.getTimestamp() > r2.getTimestamp())
                return 1;
            else if (r1.getTimestamp() == r2.getTimestamp())
                return 0;
            else
                return -1;
        }
    });

    /**
     * Holds the fragments of the active request's data; the head is the write whose
     * onCharacteristicWrite is awaited, and the rest are sent one by one after it.
     */
    private final Queue<PendingWrite> writeQueue = new LinkedList<PendingWrite>();
    /**
     * Keeps partial input between calls so a packet split across several notifications is
     * reassembled; reset on each service discovery.
     */
    private final Command.Parser packetParser = new Command.Parser();
    /**
     * Exposed through isEncrypted; set by the handshake reply type, not by whether cipherCodec is
     * present.
     */
    private boolean encrypted;
    /**
     * The single connection-phase timer (connect, discovery or disconnect timeout); each timeout
     * handler acts only if its task is still this one, so a replaced timer is ignored.
     */
    private Runnable pendingTask;

    /**
     * mainExecutor carries listener callbacks and BluetoothGatt calls such as discoverServices,
     * disconnect and close; delayedExecutor carries postTask work and all timers.
     */
    private MainThreadExecutor<BleConnection> mainExecutor = new MainThreadExecutor<BleConnection>(this);
    private DelayedExecutor<BleConnection> delayedExecutor = new DelayedExecutor<BleConnection>(this);
    /**
     * Posted by scheduleDisconnect; connect and disconnect remove it so a pending delayed
     * disconnect cannot drop a link the caller just reopened.
     */
    private Runnable disconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (gatt != null) {
                disconnect();
            }
        }
    };

    /**
     * Unacknowledged chunk packets of the current push, in ascending packIdx; this list is also
     * the lock guarding flashController against the caller thread in pushFlashData.
     */
    private final LinkedList<FlashPacket> flashPackets = new LinkedList<FlashPacket>();
    /**
     * Packets dropped from the window by a resend; acks that still arrive for them are matched by
     * seq in handleFlashAck and swallowed.
     */
    private final LinkedList<FlashPacket> inFlightPackets = new LinkedList<FlashPacket>();
    /**
     * Non-null while a push is running; every async step compares its own controller with this
     * field and stops if they differ, which is how cancel and errors end a push.
     */
    private PushFlashDataController flashController;
    private int flashCategory;
    private int flashVersion;

    /**
     * Cache copy of the caller's stream, owned by this connection and deleted in
     * releaseOriginFile.
     */
    private File originFile;
    private FileChannel originChannel;
    private long originSize;
    private long pushOffset;

    /**
     * Start position in the original data, agreed with the device; once transfer starts it becomes
     * the read position inside whichever file compressedChannel points at.
     */
    private Long transmitOffset;
    private Integer compressMode;
    private Integer compressBlockSize;
    /**
     * Either the origin file itself or a compressed temporary; setCompressedFile and
     * releaseCompressedFile never close or delete it when it is the origin.
     */
    private File compressedFile;
    private FileChannel compressedChannel;
    /**
     * Bytes to send from compressedChannel; packTotal and per-packet lengths derive from it.
     */
    private long transmitSize;

    /**
     * Remembered so checkFlashInterrupt does not treat the push's own negotiation command as an
     * interruption.
     */
    private Connection requireWriteRequest;

    /**
     * Packet indices are 1-based: ackedPackIdx is the highest acknowledged, sentPackIdx the last
     * whose write finished, nextPackIdx the next one fillFlashWindow will build.
     */
    private int sentPackIdx;
    private int ackedPackIdx;
    private int nextPackIdx;
    /**
     * With lastFailWasTimeout, identifies which packet failed last and how, so failCount counts
     * repeats of the same failure only.
     */
    private int lastFailedIdx;
    private boolean lastFailWasTimeout;

    /**
     * Reused for every chunk read; allocated once per transfer with capacity chunkSize.
     */
    private ByteBuffer chunkBuffer;

    private int chunkSize;
    private int packTotal;
    /**
     * Upper bound on unacknowledged packets in flashPackets; shrinks on repeated failures.
     */
    private int windowSize;
    private long ackTimeout;
    private FlashTimeoutTask flashTimeoutTask;

    /**
     * failCount limits retries of one packet; consecutiveFailCount decides when a run of nacks
     * shrinks the window.
     */
    private int failCount;
    private int consecutiveFailCount;

    /**
     * Only stores its arguments; nothing happens on the link until connect is called.
     */
    public BleConnection(Context context, BluetoothLeDevice device, ConnectionListener listener) {
        this.context = context;
        this.leDevice = device;
        this.listener = listener;
    }

    /**
     * Posted as a task so the swap is ordered with other tasks; events already posted keep the
     * listener captured when they were queued.
     */
    public void setListener(final ConnectionListener listener) {
        postTask(new Runnable() {
            @Override
            public void run() {
                BleConnection.this.listener = listener;
            }
        });
    }

    public BluetoothLeDevice getLeDevice() {
        return leDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return leDevice.getDevice();
    }

    public String getName() {
        return leDevice.getName();
    }

    public String getNameOrEmpty() {
        return leDevice.getNameOrEmpty();
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        // Logging happens on the callback thread; the state switch runs later on the task side,
        // where this.gatt can be compared safely. Unknown newState values are ignored.
        Log.v(TAG, gatt.getDevice() + ": onConnectionStateChange: status[" + status + "]" + getGattStatusName(status) + "; newState[" + newState + "]" + getStateName(newState));
        postTask(new Runnable() {
            @Override
            public void run() {
                switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    onConnected(gatt, status);
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    onDisconnecting(gatt, status);
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    onGattConnecting(gatt, status);
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    onDisconnected(gatt, status);
                    break;
                }
            }
        });
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        Log.v(TAG, gatt.getDevice() + ": onServicesDiscovered: status[" + status + "]" + getGattStatusName(status));
        postTask(new Runnable() {
            @Override
            public void run() {
                // Discovery results are handled in onServicesReady, which also serves as the
                // target of the discovery timeout.
                onServicesReady(gatt, status);
            }
        });
    }

    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        // The value is kept only on success, so a failed read logs and passes null.
        final byte[] data = status == BluetoothGatt.GATT_SUCCESS ? characteristic.getValue() : null;
        Log.v(TAG, gatt.getDevice() + ": onCharacteristicRead:  status[" + status + "]" + getGattStatusName(status) + " " + ByteUtils.toHex(data));
        postTask(new Runnable() {
            @Override
            public void run() {
                onCharacteristicReadDone(gatt, characteristic, status, data);
            }
        });
    }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        // The value is captured now because sendPendingWrite reuses this characteristic object and
        // overwrites its value for the next fragment before the task runs.
        final byte[] data = characteristic.getValue();
        postTask(new Runnable() {
            @Override
            public void run() {
                onWriteDone(gatt, characteristic, status, data);
            }
        });
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // Captured before posting so a later notification cannot replace the bytes this task will
        // parse.
        final byte[] data = characteristic.getValue();
        postTask(new Runnable() {
            @Override
            public void run() {
                onNotify(gatt, characteristic, data);
            }
        });
    }

    @Override
    public void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        // Descriptor reads are logged and passed on; onDescriptorReadDone takes no action.
        final byte[] data = descriptor.getValue();
        Log.v(TAG, gatt.getDevice() + ": onDescriptorRead: status[" + status + "]" + getGattStatusName(status) + " " + ByteUtils.toHex(data));
        postTask(new Runnable() {
            @Override
            public void run() {
                onDescriptorReadDone(gatt, descriptor, status, data);
            }
        });
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        final byte[] data = descriptor.getValue();
        Log.v(TAG, gatt.getDevice() + ": onDescriptorWrite: " + ByteUtils.toHex(data) + " status[" + status + "]" + getGattStatusName(status));
        postTask(new Runnable() {
            @Override
            public void run() {
                onDescriptorWriteDone(gatt, descriptor, status, data);
            }
        });
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, final int status) {
        // The RSSI value is only logged; the read exists to clear FLAG_RSSI_PENDING and release
        // the request queue.
        Log.v(TAG, gatt.getDevice() + ": onReadRemoteRssi: status[" + status + "]" + getGattStatusName(status) + " rssi=" + rssi);
        postTask(new Runnable() {
            @Override
            public void run() {
                pendingFlags &= ~FLAG_RSSI_PENDING;
                sendNextRequest();
            }
        });
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, final int mtu, int status) {
        Log.v(TAG, "support mtu size = " + mtu);
        postTask(new Runnable() {
            @Override
            public void run() {
                // Three bytes are subtracted from the negotiated MTU; e.g. 247 gives 244 payload
                // bytes per write. The status argument is not checked.
                BleConnection.this.mtu = mtu - 3;
            }
        });
    }

    /**
     * A CONNECTING event for a handle other than the current one belongs to an abandoned attempt,
     * so that handle is disconnected.
     */
    private void onGattConnecting(final BluetoothGatt gatt, int status) {
        if (gatt != this.gatt) {
            disconnectGatt(gatt);
        }
    }

    /**
     * Runs when the link comes up: cancels the connect timeout, then waits 500 ms before starting
     * service discovery on the main executor and arming a 5 s discovery timeout.
     */
    private void onConnected(final BluetoothGatt gatt, int status) {
        if (gatt != this.gatt) {
            disconnectGatt(gatt);
            return;
        }
        removeDelayed(pendingTask);
        pendingTask = null;

        // gattService is cleared by connect and onDisconnected, so a fresh connection starts from
        // the default payload size.
        if (gattService == null) {
            mtu = DEFAULT_MTU_SIZE;
        }
        pendingFlags = 0;

        postDelayedTask(new Runnable() {
            @Override
            public void run() {
                // The delayed task rechecks both the handle and the state, because a disconnect or
                // a new connect during the 500 ms wait must cancel discovery.
                if (gatt == BleConnection.this.gatt && connectionState == ConnectionState.CONNECTING) {
                    postMain(new Runnable() {
                        @Override
                        public void run() {
                            boolean flag = gatt.discoverServices();
                            Log.i(TAG, gatt.getDevice() + ": gatt.discoverServices() has been started = " + flag);
                        }
                    });
                    // pendingTask was cleared just above, so a DiscoverTimeoutTask is normally
                    // created here; if the timer fires, onDiscoverTimeoutFired proceeds as if
                    // discovery succeeded.
                    if (pendingTask == null) {
                        pendingTask = new DiscoverTimeoutTask(BleConnection.this, gatt);
                    }
                    postDelayedTask(pendingTask, 5000);
                }
            }
        }, 500);
    }

    /**
     * Clearing this.gatt here makes later callbacks for the same handle look stale, except
     * onDisconnected, which also accepts the DISCONNECTING state.
     */
    private void onDisconnecting(final BluetoothGatt gatt, int status) {
        removeDelayed(disconnectRunnable);

        boolean fired = false;
        if (gatt == this.gatt) {
            removeDelayed(pendingTask);
            pendingTask = null;

            connectionState = ConnectionState.DISCONNECTING;
            fired = true;

            this.gatt = null;
        }

        if (fired) {
            Log.i(TAG, leDevice.getDevice() + ": disconnecting");
            notifyStateChanged(ConnectionState.DISCONNECTING, status);
        }
    }

    /**
     * Accepts either the current handle or, after onDisconnecting cleared this.gatt, the
     * DISCONNECTING state; it then drops the characteristic references and collects the active and
     * queued requests to fail.
     */
    private void onDisconnected(final BluetoothGatt gatt, int status) {
        removeDelayed(disconnectRunnable);

        boolean fired = false;
        final List<Connection> failedConnections = new ArrayList<Connection>();
        if (gatt == this.gatt || (this.gatt == null && connectionState == ConnectionState.DISCONNECTING)) {
            removeDelayed(pendingTask);
            pendingTask = null;

            connectionState = ConnectionState.DISCONNECTED;

            gattService = null;
            writeCharacteristic = null;
            notifyCharacteristic = null;

            if (activeRequest != null) {
                // The timeout is removed first so the active request cannot also fail by timeout
                // after being failed here as disconnected.
                cancelRequestTimeout(activeRequest);
                failedConnections.add(activeRequest);
                activeRequest = null;
            }

            writeQueue.clear();
            failedConnections.addAll(requestQueue);
            requestQueue.clear();

            fired = true;
            this.gatt = null;
        }

        // Every handle that reaches this point is closed with a cache refresh, whether current or
        // stale.
        closeGattAsync(gatt, true);

        if (fired) {
            Log.i(TAG, leDevice.getDevice() + ": disconnected");
            for (final Connection a : failedConnections) {
                postMain(new Runnable() {
                    @Override
                    public void run() {
                        // Each dropped request is failed with the message "disconnected"; flash
                        // callbacks check that exact text to tell a lost link from other errors.
                        a.fireError(BleConnection.this, new IOException("disconnected"));
                    }
                });
            }
            notifyStateChanged(ConnectionState.DISCONNECTED, status);
            // Ends any running push; onFlashError ignores a null controller, so this is harmless
            // when no push is active.
            onFlashError(flashController, new IOException("disconnected"));
            inFlightPackets.clear();
        }
    }

    /**
     * Binds the link to a supported service pair, then either reports CONNECTED directly or starts
     * the handshake; any failure along the way disconnects.
     */
    private void onServicesReady(final BluetoothGatt gatt, int status) {
        if (gatt != this.gatt) {
            disconnectGatt(gatt);
            return;
        }

        removeDelayed(pendingTask);
        pendingTask = null;

        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.i(TAG, gatt.getDevice() + ": onServicesDiscovered: status[" + status + "]" + getGattStatusName(status) + ": we disconnect it");
            disconnectGatt(gatt);
            return;
        }

        // Cipher and parser state reset on every discovery, so nothing from a previous session
        // leaks into the new one.
        encrypted = false;
        handshakeDone = false;
        handshakeBuffer = null;
        handshakeParser = null;
        cipherCodec = null;
        packetParser.reset();

        // DFU-mode devices skip characteristic lookup and handshake and are reported connected at
        // once.
        if (leDevice.isDfuMode()) {
            connectionState = ConnectionState.CONNECTED;
            handshakeDone = true;
            notifyStateChanged(ConnectionState.CONNECTED, status);
            return;
        }

        List<BluetoothGattService> services = gatt.getServices();
        if (services != null) {
            for (BluetoothGattService srv : services) {
                UUID uuid = srv.getUuid();
                // Only four service UUIDs are searched; other services are skipped.
                if (!uuid.equals(GattUuids.DEFAULT_SERVICE) &&
                    !uuid.equals(GattUuids.ANDROID_SERVICE) &&
                    !uuid.equals(GattUuids.SECONDARY_SERVICE) &&
                    !uuid.equals(GattUuids.ALT_SERVICE)) {
                    continue;
                }
                // A known notify characteristic selects its paired write characteristic by UUID;
                // the first service where both exist wins, and a notify without its write partner
                // is passed over.
                for (BluetoothGattCharacteristic chr : srv.getCharacteristics()) {
                    UUID chrId = chr.getUuid();
                    if (chrId.equals(GattUuids.DEFAULT_NOTIFY_CHARACTERISTIC)) {
                        writeCharacteristic = srv.getCharacteristic(GattUuids.DEFAULT_WRITE_CHARACTERISTIC);
                    } else if (chrId.equals(GattUuids.ANDROID_NOTIFY_CHARACTERISTIC)) {
                        writeCharacteristic = srv.getCharacteristic(GattUuids.ANDROID_WRITE_CHARACTERISTIC);
                    } else if (chrId.equals(GattUuids.ALT_NOTIFY_CHARACTERISTIC)) {
                        writeCharacteristic = srv.getCharacteristic(GattUuids.ALT_WRITE_CHARACTERISTIC);
                    }

                    if (writeCharacteristic != null) {
                        gattService = srv;
                        notifyCharacteristic = chr;
                        break;
                    }
                }
                if (gattService != null) {
                    break;
                }
            }
        }

        if (gattService == null) {
            Log.i(TAG, "connect " + leDevice.getDevice() + ": cannot found support gatt service: we disconnect it");
            disconnectGatt(gatt);
            return;
        }

        // Device kind follows from which write characteristic was found
        if (leDevice.getKind() == null) {
            if (writeCharacteristic.getUuid().equals(GattUuids.ANDROID_WRITE_CHARACTERISTIC)) {
                leDevice.setKind(BluetoothLeDevice.DeviceKind.Android);
            } else {
                leDevice.setKind(BluetoothLeDevice.DeviceKind.BLE);
            }
        }

        // Notifications are switched on locally for both characteristics, but only the notify
        // characteristic's client configuration descriptor is written below.
        gatt.setCharacteristicNotification(notifyCharacteristic, true);
        gatt.setCharacteristicNotification(writeCharacteristic, true);

        // Both flags are set before the descriptor write and RSSI read start, so no queued request
        // can begin until both have called back.
        pendingFlags |= FLAG_RSSI_PENDING;
        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR);
        if (descriptor != null) {
            pendingFlags |= FLAG_DESCRIPTOR_PENDING;
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        } else {
            Log.w(TAG, leDevice.getDevice() + ": cannot found CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID[00002902-0000-1000-8000-00805f9b34fb]");
        }

        // State becomes CONNECTED before the handshake because sendPendingWrite refuses to write
        // in any other state; the listener is told only when the handshake ends.
        connectionState = ConnectionState.CONNECTED;
        gatt.readRemoteRssi();
        Log.i(TAG, leDevice.getDevice() + ": gatt connected");

        // The Android write characteristic skips the handshake; all other characteristics
        // negotiate keys first.
        if (writeCharacteristic.getUuid().equals(GattUuids.ANDROID_WRITE_CHARACTERISTIC)) {
            handshakeDone = true;
            notifyStateChanged(ConnectionState.CONNECTED, BluetoothGatt.GATT_SUCCESS);
        } else {
            beginHandshakeRequest(gatt);
        }
    }

    /**
     * Completes the head of writeQueue: on success it sends the next fragment, or once all are
     * written marks the request sent and finishes it unless it still expects a response; a failed
     * status fails the request.
     */
    private void onWriteDone(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status, byte[] data) {
        PendingWrite pendingWrite = writeQueue.peek();
        if (pendingWrite == null) {
            Log.v(TAG, gatt.getDevice() + ": onCharacteristicWrite: " + ByteUtils.toHex(data));
            return;
        }

        Log.v(TAG, gatt.getDevice() + ": onCharacteristicWrite: " + (pendingWrite.wire == pendingWrite.plain ? "" : "x: ") + ByteUtils.toHex(pendingWrite.plain));

        // A callback whose bytes differ from the head's wire bytes is ignored, so only the write
        // this queue issued can advance it.
        if (!Arrays.equals(data, pendingWrite.wire))
            return;

        if (status == BluetoothGatt.GATT_SUCCESS) {
            writeQueue.poll();

            if (activeRequest != null) {
                updateRequestTimeout(activeRequest);
                // Progress on any non-flash request pushes back the flash ack timer (see
                // checkFlashAck).
                checkFlashAck(activeRequest);
            }

            if ((pendingWrite = writeQueue.peek()) != null) {
                try {
                    sendPendingWrite(pendingWrite);
                } catch (Throwable e) {
                    if (activeRequest != null)
                        failRequest(activeRequest, e);
                }
            } else if (activeRequest != null) {
                markRequestSent(activeRequest);
                // Requests built with retry enabled stay active after the last write and wait for
                // a response packet or their timeout.
                if (!activeRequest.isRetryEnabled()) {
                    finishRequest(activeRequest);
                }
            }
        } else if (activeRequest != null) {
            failRequest(activeRequest, new IOException("onCharacteristicWrite status[" + status + "]" + getGattStatusName(status)));
        }
    }

    private void onCharacteristicReadDone(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status, byte[] data) {
    }

    /**
     * While the handshake buffer exists, each notification is stored and trial-decrypted with the
     * provisional codec: a raw byte result means the peer is not encrypting, a Command means it
     * is, and either way the buffer is replayed; otherwise input goes to decodeNotify.
     */
    private void onNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] bytes) {
        if (!handshakeDone && handshakeBuffer != null && handshakeParser != null) {
            handshakeBuffer.add(bytes);
            if (cipherCodec != null) {
                try {
                    byte[] plain = cipherCodec.decrypt(bytes);
                    if (plain != null) {
                        Object pkt = handshakeParser.parse(plain);
                        if (pkt instanceof byte[]) {
                            flushHandshakeBuffer(gatt, characteristic, false);
                            return;
                        }
                        if (pkt instanceof Command) {
                            flushHandshakeBuffer(gatt, characteristic, true);
                            return;
                        }
                        // Neither result yet, so the parser holds a partial packet; if that
                        // partial packet answers the active request, its timeout is refreshed.
                        completeActiveCommand(gatt, characteristic, handshakeParser.takeRemainder());
                    }
                } catch (Throwable e) {
                    Log.v(TAG, "Cipher.decryptUpdate", e);
                }
            } else {
                // Without a codec there is nothing to try, so the buffered bytes are replayed as
                // plain input at once.
                flushHandshakeBuffer(gatt, characteristic, false);
            }
        } else {
            decodeNotify(gatt, characteristic, bytes);
        }
    }

    /**
     * decode true replays stored chunks through decodeNotify with the current codec; false drops
     * the codec, so later writes and reads are plain too. Either way the buffer is dropped
     * afterwards, so later notifications skip the trial path even before handshakeDone is set.
     */
    private void flushHandshakeBuffer(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean decode) {
        if (decode) {
            for (int i = 0; i < handshakeBuffer.size(); ++i) {
                decodeNotify(gatt, characteristic, handshakeBuffer.get(i));
            }
        } else {
            cipherCodec = null;

            for (int i = 0; i < handshakeBuffer.size(); ++i) {
                processNotify(gatt, characteristic, handshakeBuffer.get(i), false);
            }
        }

        handshakeBuffer = null;
        handshakeParser = null;
    }

    /**
     * A chunk that fails to decrypt is logged and dropped; a null result from decrypt is skipped.
     */
    private void decodeNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] bytes) {
        if (cipherCodec == null) {
            processNotify(gatt, characteristic, bytes, false);
            return;
        }

        try {
            bytes = cipherCodec.decrypt(bytes);
            if (bytes != null) {
                processNotify(gatt, characteristic, bytes, true);
            }
        } catch (Throwable e) {
            Log.v(TAG, "Cipher.decryptUpdate", e);
        }
    }

    /**
     * Feeds one notification to packetParser, then keeps calling parse with null to drain further
     * packets it already holds; the encrypt flag only marks the log line.
     */
    private void processNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] bytes, boolean encrypt) {
        Log.v(TAG, gatt.getDevice() + ": onCharacteristicChanged: " + (encrypt ? "x: " : "") + ByteUtils.toHex(bytes));

        Object pkt;
        while ((pkt = packetParser.parse(bytes)) != null) {
            bytes = null;

            // A byte[] result is non-command data and goes to the listener's onData.
            if (pkt instanceof byte[]) {
                notifyData((byte[]) pkt);
            } else if (pkt instanceof Command) {
                Command command = (Command) pkt;

                // A Command that answers the active request is added to it and finishes it once
                // the request reports finished; every other command goes through dispatchPacket.
                if (activeRequest != null && activeRequest.isResponseTo(command)) {
                    completeRequestPacket(activeRequest, command);
                    if (activeRequest.isFinished()) {
                        finishRequest(activeRequest);
                    }
                } else {
                    dispatchPacket(command);
                }
            }
        }

        completeActiveCommand(gatt, characteristic, packetParser.takeRemainder());
    }

    /**
     * Refreshes the active request's timeout when a partly received command already answers it, so
     * a long response spread over many notifications does not time out midway.
     */
    private void completeActiveCommand(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, Command command) {
        if (activeRequest != null && command != null && activeRequest.isResponseTo(command)) {
            updateRequestTimeout(activeRequest);
            checkFlashAck(activeRequest);
        }
    }

    private void onDescriptorReadDone(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] data) {
    }

    /**
     * Only the client configuration descriptor matters; clearing its flag may start the first
     * queued request. The status is not checked.
     */
    private void onDescriptorWriteDone(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] data) {
        if (descriptor.getUuid().equals(GattUuids.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR)) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    pendingFlags &= ~FLAG_DESCRIPTOR_PENDING;
                    sendNextRequest();
                }
            });
        }
    }

    /**
     * Generates two random 16-byte values and sends keyIn followed by keyOut (32 bytes) as a
     * Handshake payload; a provisional codec of type 1 keyed with keyIn is installed to
     * trial-decrypt the reply.
     */
    private void beginHandshakeRequest(final BluetoothGatt gatt) {
        handshakeBuffer = new ArrayList<byte[]>();
        handshakeParser = new Command.Parser();
        handshakeDone = false;

        SecureRandom random = new SecureRandom();

        final byte[] keyIn = new byte[16];
        final byte[] keyOut = new byte[16];
        random.nextBytes(keyIn);
        random.nextBytes(keyOut);

        byte[] payload = new byte[32];
        System.arraycopy(keyIn, 0, payload, 0, keyIn.length);
        System.arraycopy(keyOut, 0, payload, keyIn.length, keyOut.length);

        try {
            cipherCodec = CipherCodec.createCodec(1, keyIn);
        } catch (Exception e) {
            Log.v(TAG, "Cipher.newInstance(1)", e);
        }

        // Status 1 puts the handshake ahead of queued status-0 requests; retry enabled keeps it
        // active after writing until the reply arrives. It is written in plain bytes because
        // writeBytes encrypts only after handshakeDone.
        enqueueRequest(Connection
            .builder(Handshake.create().setMode(0).setPayload(payload))
            .setStatus(1)
            .setRetryEnabled(true)
            .setCallback(new Connection.CallbackAdapter() {
                @Override
                public void onPackets(BleConnection connection, final Connection request, final List<Packet> packets) {
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            // After onDisconnected this.gatt is null and after a reconnect it is a
                            // new handle, so a reply for an old link is ignored.
                            if (BleConnection.this.gatt != gatt) {
                                return;
                            }

                            handshakeDone = true;
                            handshakeParser = null;
                            handshakeBuffer = null;

                            if (!packets.isEmpty()) {
                                Packet response = packets.get(0);
                                if (response instanceof Handshake) {
                                    Handshake handshake = (Handshake) response;
                                    if (handshake.getType() == 1) {
                                        encrypted = true;

                                        // reply: peer key (16), cipher id (1), our token encrypted with the session key
                                        byte[] respPayload = handshake.getPayload();
                                        // Needs at least 33 bytes: 16 of peer key, 1 cipher id,
                                        // then 16 bytes that must decrypt back to keyOut. The
                                        // session key is keyIn XOR peerKey.
                                        if (respPayload.length >= 16 + 1 + keyOut.length) {
                                            byte[] peerKey = new byte[16];
                                            System.arraycopy(respPayload, 0, peerKey, 0, peerKey.length);
                                            byte[] sessionKey = CipherCodec.xorBytes(keyIn, peerKey);

                                            try {
                                                cipherCodec = CipherCodec.createCodec(respPayload[16] & 0xFF, sessionKey);
                                            } catch (Exception e) {
                                                Log.v(TAG, "Cipher.newInstance(" + (respPayload[16] & 0xFF) + ")", e);
                                            }

                                            byte[] ivIn = new byte[keyOut.length];
                                            System.arraycopy(respPayload, 16 + 1, ivIn, 0, keyOut.length);
                                            byte[] ivOut = new byte[0];

                                            try {
                                                if (cipherCodec != null) {
                                                    ivOut = cipherCodec.decrypt(ivIn);
                                                }
                                            } catch (Exception e) {
                                                Log.v(TAG, "Cipher.decrypt", e);
                                            }

                                            // A decryption failure leaves ivOut empty, which never
                                            // equals keyOut, so it disconnects like a wrong token.
                                            if (Arrays.equals(keyOut, ivOut)) {
                                                Log.v(TAG, "FF00 FF01 success");
                                                notifyStateChanged(ConnectionState.CONNECTED, BluetoothGatt.GATT_SUCCESS);
                                                return;
                                            } else {
                                                Log.e(TAG, "FF00 FF01 fail: token error");
                                            }
                                        } else {
                                            Log.e(TAG, "FF00 FF01 fail");
                                        }

                                        disconnectGatt(gatt);
                                        return;
                                    } else if (handshake.getType() == 0) {
                                        encrypted = false;
                                    }
                                }
                            }

                            Log.i(TAG, "FF00 end");
                            notifyStateChanged(ConnectionState.CONNECTED, BluetoothGatt.GATT_SUCCESS);
                        }
                    });
                }

                @Override
                public void onFailure(BleConnection connection, Connection request, final Throwable error) {
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (BleConnection.this.gatt != gatt) {
                                return;
                            }

                            handshakeDone = true;
                            handshakeParser = null;
                            handshakeBuffer = null;

                            // failRequest retries timeouts while attempts remain, so onFailure
                            // sees a TimeoutException only after the last attempt; the device is
                            // then treated as unencrypted. Any other error disconnects.
                            if (error instanceof TimeoutException) {
                                Log.w(TAG, "FF00 timeout");

                                encrypted = false;
                                cipherCodec = null;
                                notifyStateChanged(ConnectionState.CONNECTED, BluetoothGatt.GATT_SUCCESS);
                            } else {
                                Log.w(TAG, "FF00: onFailure", new Exception("handshake", error));
                                disconnectGatt(gatt);
                            }
                        }
                    });
                }
            })
            .build());
    }

    /**
     * Idempotent while CONNECTING or CONNECTED: it only repeats that state to the listener.
     * Otherwise it opens a new handle without auto-connect and arms a 40 s timeout that ends in
     * onGattDisconnectRequested.
     */
    public void connect() {
        Log.i(TAG, "connect " + leDevice.getDevice());

        removeDelayed(disconnectRunnable);
        postTask(new Runnable() {
            @Override
            public void run() {
                if (connectionState == ConnectionState.CONNECTING) {
                    Log.i(TAG, "connect " + leDevice.getDevice() + ": already in connecting");
                    notifyStateChanged(ConnectionState.CONNECTING, BluetoothGatt.GATT_SUCCESS);
                    return;
                }

                if (connectionState == ConnectionState.CONNECTED) {
                    Log.i(TAG, "connect " + leDevice.getDevice() + ": already connected");
                    notifyStateChanged(ConnectionState.CONNECTED, BluetoothGatt.GATT_SUCCESS);
                    return;
                }

                Log.i(TAG, "connect " + leDevice.getDevice() + ": connecting");

                gattService = null;
                writeCharacteristic = null;
                notifyCharacteristic = null;

                connectionState = ConnectionState.CONNECTING;
                gatt = leDevice.getDevice().connectGatt(context, false, BleConnection.this);
                pendingTask = new TimeoutTask(BleConnection.this, gatt);
                postDelayedTask(pendingTask, 40000);
                notifyStateChanged(ConnectionState.CONNECTING, BluetoothGatt.GATT_SUCCESS);
            }
        });
    }

    /**
     * With no handle it reports DISCONNECTED at once; otherwise it asks the platform to disconnect
     * and arms a 1.5 s fallback.
     */
    public void disconnect() {
        Log.i(TAG, "disconnect " + leDevice.getDevice());

        removeDelayed(disconnectRunnable);
        postTask(new Runnable() {
            @Override
            public void run() {
                if (gatt != null) {
                    Log.i(TAG, "disconnect " + leDevice.getDevice() + ": disconnecting");
                    onGattDisconnectRequested(gatt);
                } else {
                    Log.i(TAG, "disconnect " + leDevice.getDevice() + ": already disconnected");
                    notifyStateChanged(ConnectionState.DISCONNECTED, BluetoothGatt.GATT_SUCCESS);
                }
            }
        });
    }

    /**
     * Any earlier scheduled disconnect is removed first, so only the latest delay counts; connect
     * and disconnect also cancel it.
     */
    public void scheduleDisconnect(final long delay) {
        postTask(new Runnable() {
            @Override
            public void run() {
                removeTask(disconnectRunnable);
                postDelayedTask(disconnectRunnable, delay);
            }
        });
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * False when no write characteristic is bound yet, true for every write characteristic except
     * the Android one.
     */
    public boolean isNotifyOnly() {
        BluetoothGattCharacteristic chr = writeCharacteristic;
        return chr == null ? false : !chr.getUuid().equals(GattUuids.ANDROID_WRITE_CHARACTERISTIC);
    }

    /**
     * If the platform never reports the disconnect, the DisconnectTimeoutTask calls onDisconnected
     * itself after 1500 ms; stale handles are only disconnected.
     */
    private void onGattDisconnectRequested(BluetoothGatt gatt) {
        if (gatt == this.gatt) {
            removeDelayed(pendingTask);
            pendingTask = new DisconnectTimeoutTask(this, gatt);
            postDelayedTask(pendingTask, 1500);
        }

        disconnectGatt(gatt);
    }

    /**
     * Each timeout handler checks that its task is still pendingTask, so a timer replaced by a
     * later phase does nothing.
     */
    void onConnectTimeoutFired(TimeoutTask task, BluetoothGatt gatt) {
        if (task == pendingTask) {
            pendingTask = null;
            onGattDisconnectRequested(gatt);
        }
    }

    /**
     * A discovery timeout goes through the normal success path with whatever services the handle
     * holds; onServicesReady still disconnects if none matches.
     */
    void onDiscoverTimeoutFired(DiscoverTimeoutTask task, final BluetoothGatt gatt) {
        if (task == pendingTask) {
            pendingTask = null;
            onServicesReady(gatt, BluetoothGatt.GATT_SUCCESS);
        }
    }

    void onDisconnectTimeoutFired(DisconnectTimeoutTask task, final BluetoothGatt gatt) {
        if (task == pendingTask) {
            pendingTask = null;
            onDisconnected(gatt, BluetoothGatt.GATT_SUCCESS);
        }
    }

    /**
     * BluetoothGatt calls are made on the main executor, like discoverServices and close.
     */
    private void disconnectGatt(final BluetoothGatt data) {
        postMain(new Runnable() {
            @Override
            public void run() {
                data.disconnect();
            }
        });
    }

    private void closeGattAsync(final BluetoothGatt data, final boolean refresh) {
        postMain(new Runnable() {
            @Override
            public void run() {
                closeGatt(data, refresh);
            }
        });
    }

    /**
     * refresh true clears the platform's cached service table before close, so the next connection
     * rediscovers services.
     */
    private void closeGatt(BluetoothGatt gatt, boolean refresh) {
        if (gatt == null)
            return;

        if (refresh) {
            refreshGattCache(gatt);
        }
        gatt.close();
    }

    private static boolean refreshGattCache(BluetoothGatt gatt) {
        if (gatt == null)
            return false;

        // BluetoothGatt.refresh() is hidden API, so it is called through reflection
        try {
            // Any exception, such as a missing method, is printed and yields false; closeGatt
            // still closes the handle.
            return (Boolean) gatt.getClass().getMethod("refresh").invoke(gatt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void notifyStateChanged(final ConnectionState state, final int status) {
        // The listener is read on the task side when the event happens; a null listener silently
        // drops the event.
        final ConnectionListener listener = BleConnection.this.listener;
        postMain(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                case DISCONNECTED:
                    if (listener != null) {
                        listener.onDisconnected(BleConnection.this, status);
                    }
                    break;
                case CONNECTING:
                    if (listener != null) {
                        listener.onConnecting(BleConnection.this, status);
                    }
                    break;
                case CONNECTED:
                    if (listener != null) {
                        listener.onConnected(BleConnection.this, status);
                    }
                    break;
                case DISCONNECTING:
                    if (listener != null) {
                        listener.onDisconnecting(BleConnection.this, status);
                    }
                    break;
                default:
                    break;
                }
            }
        });
    }

    private void notifyData(final byte[] data) {
        // The payload is not written to the log.
        Log.v(TAG, "data: xxx");
        final ConnectionListener listener = BleConnection.this.listener;
        postMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onData(BleConnection.this, data);
                }
            }
        });
    }

    /**
     * Before the handshake ends, unsolicited packets are dropped. After it, push acks are consumed
     * by handleFlashAck and everything else goes to the listener's onPacket.
     */
    private void dispatchPacket(final Packet packet) {
        Command command = packet instanceof Command ? (Command) packet : null;

        boolean dispatch;
        if (!handshakeDone) {
            if (command != null) {
                Log.v(TAG, String.format("data: 0x%02X 0x%02X 0x%04X, handshaking, dispatch: false", command.getCategory(), command.getType(), command.getSeq()));
            } else {
                Log.v(TAG, "data: xxx x, handshaking, dispatch: false");
            }
            return;
        } else if (command != null) {
            dispatch = !handleFlashAck(command);

            Log.v(TAG, String.format("data: 0x%02X 0x%02X 0x%04X, dispatch: " + dispatch, command.getCategory(), command.getType(), command.getSeq()));
        } else {
            dispatch = true;
            Log.v(TAG, "data: xxx x, dispatch: true");
        }

        if (dispatch) {
            final ConnectionListener listener = BleConnection.this.listener;
            postMain(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPacket(BleConnection.this, packet);
                    }
                }
            });
        }
    }

    /**
     * Only on API 21 and later; the value is clamped, e.g. 1000 becomes 512, and the result
     * arrives through onMtuChanged, which subtracts 3.
     */
    public void requestMtu(final int mtu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int size = mtu;
            if (size > MTU_MAX_SIZE) {
                size = MTU_MAX_SIZE;
            } else if (size < MTU_MIN_SIZE) {
                size = MTU_MIN_SIZE;
            }
            final int realMtu = size;
            postTask(new Runnable() {
                @Override
                public void run() {
                    if (gatt != null) {
                        gatt.requestMtu(realMtu);
                    }
                }
            });
        }
    }

    /**
     * Sets the payload size directly with no 3-byte deduction, unlike onMtuChanged.
     */
    public void setMtu(int mtu) {
        if (mtu > MTU_MAX_SIZE) {
            mtu = MTU_MAX_SIZE;
        } else if (mtu < MTU_MIN_SIZE) {
            mtu = MTU_MIN_SIZE;
        }
        final int newMtu = mtu;
        postTask(new Runnable() {
            @Override
            public void run() {
                BleConnection.this.mtu = newMtu;
            }
        });
    }

    /**
     * Rounds the payload down to a whole number of cipher blocks, e.g. 244 with a 16-byte block
     * gives 240; codecs with block size 0 leave it unchanged.
     */
    public int getEffectiveMtu() {
        int mtu = this.mtu;
        CipherCodec cipher = this.cipherCodec;
        if (cipher != null) {
            int blockSize = cipher.getBlockSize();
            if (blockSize != 0) {
                mtu = mtu / blockSize * blockSize;
            }
        }
        return mtu;
    }

    public void enqueueRequest(final Connection request) {
        postTask(new Runnable() {
            @Override
            public void run() {
                enqueueRequestInternal(request);
            }
        });
    }

    /**
     * Each enqueue gets a fresh timeout task, a zero retry count and a new timestamp, so
     * re-enqueuing the same request object starts it over.
     */
    private void enqueueRequestInternal(Connection request) {
        request.setHandler(this);
        request.setTimeoutTask(new RequestTimeoutTask(request));
        request.resetRetryCount();
        request.setTimestamp(SEQUENCE.getAndIncrement());

        requestQueue.offer(request);
        sendNextRequest();
    }

    /**
     * Nothing starts while GATT setup is pending or another request is active.
     */
    private void sendNextRequest() {
        if (pendingFlags == 0 && activeRequest == null) {
            startNextRequest();
        }
    }

    private void startNextRequest() {
        // activeRequest is replaced by the queue head, or becomes null when the queue is empty.
        if ((activeRequest = requestQueue.poll()) == null) {
            return;
        }

        startRequest();
    }

    /**
     * Also used to retry: resets state to INIT, fires onStart, arms the ack timeout and writes the
     * data; any exception is routed to failRequest, which decides retry or give up.
     */
    private void startRequest() {
        try {
            // The interruption check is posted and runs after this request's writes have started.
            checkFlashInterrupt(activeRequest);
            activeRequest.state = Connection.State.INIT;
            notifyRequestStart(activeRequest);
            handleRequestWrite(activeRequest);
            byte[] data = activeRequest.getPacketData();
            writeBytes(data);
        } catch (Throwable e) {
            failRequest(activeRequest, e);
        }
    }

    public void cancelRequest(Connection request) {
        cancelRequestInternal(request, true);
    }

    /**
     * With cancelActive false only a queued request is removed; abandonFlashPackets uses this so a
     * chunk already being written is never failed.
     */
    private void cancelRequestInternal(final Connection request, final boolean cancelActive) {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (cancelActive && activeRequest == request) {
                    if (activeRequest.state == Connection.State.END) {
                        Log.v(TAG, "cancel: " + request + ": already end");
                        return;
                    } else {
                        failRequest(activeRequest, new OperationCanceledException());
                        Log.v(TAG, "cancel: " + request + ": called onFailure");
                    }
                } else if (requestQueue.remove(request)) {
                    Log.v(TAG, "cancel: " + request + ": removed");
                } else {
                    Log.v(TAG, "cancel: " + request + ": not fond");
                }
            }
        });
    }

    /**
     * Removing and offering again makes the priority queue reorder a request whose status or
     * timestamp changed; a request no longer queued is left alone.
     */
    void requeueRequest(final Connection request) {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (requestQueue.remove(request)) {
                    requestQueue.offer(request);
                }
            }
        });
    }

    private void handleRequestWrite(Connection request) {
        updateRequestTimeout(request);
    }

    /**
     * Only the active request gets a timer: ackTimeout while in INIT (writing), timeout once SENT
     * (waiting for a response).
     */
    private void updateRequestTimeout(Connection request) {
        cancelRequestTimeout(request);
        if (request == activeRequest) {
            postDelayedTask(request.getTimeoutTask(), request.state == Connection.State.INIT ? request.ackTimeout : request.timeout);
        }
    }

    private void cancelRequestTimeout(Connection request) {
        removeDelayed(request.getTimeoutTask());
    }

    private void notifyRequestStart(final Connection request) {
        if (request.state == Connection.State.END)
            return;
        postMain(new Runnable() {
            @Override
            public void run() {
                request.fireStart(BleConnection.this);
            }
        });
    }

    /**
     * Switching to SENT makes updateRequestTimeout use the response timeout from now on.
     */
    private void markRequestSent(final Connection request) {
        if (request.state == Connection.State.END)
            return;
        request.state = Connection.State.SENT;
        updateRequestTimeout(request);
        postMain(new Runnable() {
            @Override
            public void run() {
                request.fireFinished(BleConnection.this);
            }
        });
    }

    /**
     * Each response packet restarts the timeout, so a multi-packet response only needs to keep
     * arriving within the timeout.
     */
    private void completeRequestPacket(final Connection request, final Packet packet) {
        if (request.state == Connection.State.END)
            return;
        updateRequestTimeout(request);
        request.addPacket(packet);
        postMain(new Runnable() {
            @Override
            public void run() {
                request.fireResponse(BleConnection.this, packet);
            }
        });
    }

    /**
     * END guards against finishing twice or after failure; the next queued request starts at once
     * (without the pendingFlags check), and the packet callback runs later on the main executor.
     */
    private void finishRequest(final Connection request) {
        if (request.state == Connection.State.END)
            return;

        request.state = Connection.State.END;
        cancelRequestTimeout(request);

        Packet rem = request.getPacket();
        if (rem instanceof Command) {
            Command command = (Command) rem;
            Log.d(TAG, String.format("done: 0x%02X 0x%02X 0x%04X: " + request.getPackets().size(), command.getCategory(), command.getType(), command.getSeq()));
        } else {
            Log.d(TAG, "done: : " + request.getPackets().size());
        }

        if (request == activeRequest) {
            startNextRequest();
        }

        postMain(new Runnable() {
            @Override
            public void run() {
                request.firePackets(BleConnection.this);
            }
        });
    }

    /**
     * Ends a request with an error and decides its fate when it is the active one: retry after a
     * delay, skip to the next request, or stop. When a retry is scheduled the error is not
     * reported.
     */
    private void failRequest(final Connection request, final Throwable error) {
        if (request.state == Connection.State.END)
            return;

        request.state = Connection.State.END;
        cancelRequestTimeout(request);

        Packet rem = request.getPacket();
        if (rem instanceof Command) {
            Command command = (Command) rem;
            Log.d(TAG, String.format("failure: 0x%02X 0x%02X 0x%04X: " + error.getMessage(), command.getCategory(), command.getType(), command.getSeq()));
        } else {
            Log.d(TAG, "failure: : " + error.getMessage());
        }

        if (request == activeRequest) {
            Long retryDelay = 0L;
            boolean skipToNext = false;
            // Delay choice: cancel → no retry and move on; timeout → retry at once; IOException →
            // retry after 500 ms unless it reports a lost or not-yet-ready link; "invalid send
            // data" → no retry and move on; any other error keeps the 0 ms default.
            if (error instanceof OperationCanceledException) {
                // User cancel
                retryDelay = null;
                skipToNext = true;
            } else if (error instanceof TimeoutException) {
                retryDelay = 0L;
            } else if (error instanceof IOException) {
                String message = error.getMessage();
                if (!"disconnected".equals(message) && !"not connected yet".equals(message)) {
                    retryDelay = 500L;
                } else {
                    retryDelay = null;
                }
            } else if (error instanceof Exception && "invalid send data".equals(error.getMessage())) {
                retryDelay = null;
                skipToNext = true;
            }

            // retry only while no response arrived and attempts remain; otherwise move on
            boolean startNext = true;
            Long postMillis = null;
            // A retry needs a non-null delay, no response packets received so far, and the
            // incremented retry count still within getAttempts(); incrementRetryCount is only
            // called when the first two hold.
            if (retryDelay == null || request.getPackets().isEmpty() && request.incrementRetryCount() <= request.getAttempts()) {
                startNext = skipToNext;
                postMillis = retryDelay;
            }

            if (postMillis != null) {
                postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed retry runs only if the request is still active, since a
                        // cancel or disconnect in between replaces activeRequest.
                        if (request == activeRequest) {
                            startRequest();
                        }
                    }
                }, postMillis);
                return;
            }

            if (startNext) {
                startNextRequest();
            }
        }

        postMain(new Runnable() {
            @Override
            public void run() {
                request.fireError(BleConnection.this, error);
            }
        });
    }

    /**
     * Encrypts the whole message once, then slices plain and wire bytes at the same offsets into
     * fragments of getEffectiveMtu() bytes; only the head fragment is sent here and onWriteDone
     * sends the rest.
     */
    private void writeBytes(byte[] data) throws Throwable {
        if (data == null || data.length == 0)
            throw new Exception("invalid send data");

        byte[] encryptedData = null;
        if (cipherCodec != null && handshakeDone) {
            try {
                // An encryption failure is logged and the data goes out in plain bytes.
                encryptedData = cipherCodec.encrypt(data);
            } catch (Exception e) {
                Log.v(TAG, "Cipher.encrypt", e);
            }
        }

        int mtuSize = getEffectiveMtu();
        // The loop runs over the wire length, which block padding can make longer than the plain
        // data; e.g. 250 plain bytes padded to 256 with a 240-byte MTU give fragments of 240/240
        // and 10/16 plain/wire bytes.
        for (int i = 0, len = encryptedData == null ? data.length : encryptedData.length; i < len; i += mtuSize) {
            byte[] plain, wire;
            if (i >= data.length) {
                plain = new byte[0];
            } else {
                plain = new byte[Math.min(mtuSize, data.length - i)];
                System.arraycopy(data, i, plain, 0, plain.length);
            }
            if (encryptedData == null) {
                wire = plain;
            } else {
                wire = new byte[Math.min(mtuSize, encryptedData.length - i)];
                System.arraycopy(encryptedData, i, wire, 0, wire.length);
            }
            writeQueue.offer(new PendingWrite(plain, wire));
        }

        PendingWrite pendingWrite = writeQueue.peek();
        if (pendingWrite != null) {
            sendPendingWrite(pendingWrite);
        }
    }

    /**
     * The thrown IOExceptions carry messages that failRequest uses to choose between retry and
     * give up.
     */
    private void sendPendingWrite(PendingWrite pendingWrite) throws IOException {
        if (connectionState != ConnectionState.CONNECTED) {
            Log.w(TAG, "write " + leDevice.getDevice() + ": not connected yet");
            throw new IOException("not connected yet");
        }

        writeCharacteristic.setValue(pendingWrite.wire);
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            Log.d(TAG, "BluetoothGatt.writeCharacteristic(BluetoothGattCharacteristic) return false");
            throw new IOException("writeCharacteristic failure");
        }
    }

    /**
     * Starts a push and returns its controller at once; only one push may run per connection. The
     * stream is copied to a cache file on flashExecutor, then onFlashFileReady continues on the
     * task side.
     */
    public PushFlashDataController pushFlashData(final int category, final int version, InputStream inputStream, final long offset, final Integer windowSize, final Long ackTimeout, final PushFlashDataCallback callback) throws IllegalStateException {
        synchronized (BleConnection.class) {
            if (flashExecutor == null) {
                flashExecutor = Executors.newCachedThreadPool();
            }
        }

        final PushFlashDataController controller;
        // Claiming flashController under the lock makes a second concurrent call fail instead of
        // overwriting the running push.
        synchronized (flashPackets) {
            if (flashController != null) {
                throw new IllegalStateException("already an other pushFlashData task, please wait complete or cancel it.");
            }
            controller = new PushFlashDataController(this, callback);
            flashController = controller;
        }

        Log.d(TAG, "pushFlashData: prepare origin data");

        final InputStream inputStream2 = inputStream;
        final File cacheDir = context.getCacheDir();
        final BleConnection owner = this;
        flashExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;

                try {
                    final File file = new File(cacheDir, "flashData" + controller + System.currentTimeMillis());
                    out = new FileOutputStream(file);
                    byte[] buf = new byte[0x2000];
                    int len;
                    // Copies in 8192-byte chunks until read returns 0 or -1; the caller's stream
                    // is not closed here.
                    while ((len = inputStream2.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    final FileChannel channel = new FileInputStream(file).getChannel();

                    owner.postTask(new Runnable() {
                        @Override
                        public void run() {
                            // Even if the push is cancelled while copying, this still runs and
                            // onFlashFileReady deletes the file.
                            owner.onFlashFileReady(controller, category, version, file, channel, offset, windowSize, ackTimeout);
                        }
                    });
                } catch (final Exception e) {
                    owner.postTask(new Runnable() {
                        @Override
                        public void run() {
                            owner.onFlashError(controller, new Exception("cannot read inputStream", e));
                        }
                    });
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

        return controller;
    }

    /**
     * Installs the copied file, sets the defaults (compression mode 1 with block size 512, window
     * 6, ack timeout 3000 ms, chunk 155 bytes) and starts negotiation. The offset must lie in [0,
     * size): an empty file or an offset of 1000 on a 1000-byte file fails.
     */
    private void onFlashFileReady(final PushFlashDataController controller, final int category, final int version, File file, FileChannel channel, long offset, Integer windowSize, Long ackTimeout) {
        boolean cancel;
        synchronized (flashPackets) {
            cancel = controller != flashController;
        }

        if (cancel) {
            try {
                channel.close();
            } catch (Exception e) {
            }
            file.delete();
            return;
        }

        flashCategory = category;
        flashVersion = version;

        originFile = file;
        originChannel = channel;
        originSize = file.length();
        transmitOffset = pushOffset = offset;

        compressMode = 1;
        compressBlockSize = 512;
        this.windowSize = windowSize == null ? 6 : windowSize.intValue();
        this.ackTimeout = ackTimeout == null ? 3000L : ackTimeout.longValue();
        chunkSize = 155;

        if (offset < 0L || offset >= originSize) {
            onFlashError(controller, new IllegalArgumentException("invalid offset"));
            return;
        }

        Log.d(TAG, "pushFlashData: RequireWriteFlashData");
        requireWriteFlashData(false);
    }

    /**
     * Builds and queues the require-write command. keepOffset true reuses the compressed size just
     * produced; mode null sends the whole origin uncompressed; mode 1 with a block size compresses
     * first and returns through onCompressDone; any other mode sends the origin with block size 0.
     */
    private void requireWriteFlashData(boolean keepOffset) {
        Long compressSize = null;
        if (keepOffset) {
            compressSize = transmitSize;
        } else if (compressMode == null) {
            compressBlockSize = null;
            setCompressedFile(originFile, originChannel, originSize);
        } else {
            if (compressBlockSize == null) {
                compressBlockSize = 0;
            }

            // Mode 1 with block size 0 cannot compress, so it is downgraded to mode 0 and the
            // method runs again.
            if (compressMode == 1) {
                if (compressBlockSize == 0) {
                    compressMode = 0;
                    requireWriteFlashData(false);
                    return;
                }

                releaseCompressedFile();
                compressFile(this, flashController, originFile, originChannel, transmitOffset, compressBlockSize);
                return;
            }

            compressBlockSize = 0;
            setCompressedFile(originFile, originChannel, originSize);
            compressSize = transmitSize;
        }

        Log.d(TAG, "pushFlashData: RequireWriteFlashData" +
            ": category=" + flashCategory +
            " version=" + flashVersion +
            " offset=" + transmitOffset +
            " compressMode=" + compressMode +
            " compressBlockSize=" + compressBlockSize +
            " transmitSize=" + compressSize
        );
        final PushFlashDataController controller = flashController;
        requireWriteRequest = Connection
            .builder(
                FlashCommands.requireWrite(
                    flashCategory,
                    flashVersion,
                    transmitOffset,
                    compressMode,
                    compressBlockSize,
                    compressSize))
            .setCallback(new Connection.CallbackAdapter() {
                @Override
                public void onPackets(BleConnection connection, Connection request, final List<Packet> packets) {
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (flashPackets) {
                                if (controller != flashController) {
                                    Log.i(TAG, "pushFlashData: the send is canceled?");
                                    return;
                                }
                            }

                            requireWriteRequest = null;

                            // A type 2 reply carries category (byte 0), version (bytes 1-4) and
                            // success (byte 5), then an offset read from byte 6 when at least 10
                            // bytes, a mode at byte 10 when at least 11, and a block size from
                            // byte 11 when at least 14.
                            if (!packets.isEmpty()) {
                                Packet packet = packets.get(0);
                                if (packet instanceof Command) {
                                    Command command = (Command) packet;
                                    if (command.getType() == 2) {
                                        byte[] payload = command.getPayload();
                                        if (payload.length >= 1 + 4 + 1) {
                                            int category = payload[0] & 0xFF;
                                            if (category == flashCategory) {
                                                int version = ByteReader.readInt(payload, 1);
                                                boolean success = payload[5] == 1;
                                                Long offset = payload.length < 1 + 4 + 1 + 4 ? null : ByteReader.readLong(payload, 6);
                                                Integer compressMode = payload.length < 1 + 4 + 1 + 4 + 1 ? null : (payload[10] & 0xFF);
                                                Integer compressBlockSize = payload.length < 14 ? null : ByteReader.readInt32(payload, 11);

                                                FlashResponse flashResponse = new FlashResponse(category, version, success, offset, compressMode, compressBlockSize);
                                                onRequireWriteResponse(controller, flashResponse);
                                                return;
                                            }
                                        }
                                    } else if (command.getType() == 1) {
                                        onFlashError(controller, new UnsupportedOperationException("this device unsupported write flash"));
                                        return;
                                    }
                                }
                            }

                            onFlashError(controller, new Exception("require write flash data failure: device response invalid data?"));
                        }
                    });
                }

                @Override
                public void onFailure(BleConnection connection, Connection request, final Throwable error) {
                    postTask(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (flashPackets) {
                                if (controller != flashController) {
                                    Log.i(TAG, "pushFlashData: the send is canceled?");
                                    return;
                                }
                            }

                            // A "disconnected" failure is left alone because onDisconnected has
                            // already ended the push through onFlashError.
                            if (!(error instanceof IOException) || !"disconnected".equals(error.getMessage())) {
                                onFlashError(controller, new Exception("require write flash data failure: " + error.getMessage(), new Exception("require write flash data", error)));
                            }
                        }
                    });
                }
            })
            .build();
        enqueueRequest(requireWriteRequest);
    }

    /**
     * Compresses the origin from transmitOffset onward into a ".t" file next to it, using cmprs1
     * with the agreed block size; the result or error is posted back to onCompressDone.
     */
    private void compressFile(final BleConnection owner, final PushFlashDataController controller, final File sourceFile, final FileChannel sourceChannel, final Long offset, final int blockSize) {
        Log.v(TAG, "pushFlashData: compress data");
        flashExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "pushFlashData: do compress data");

                FileOutputStream out = null;
                try {
                    final File file0 = new File(sourceFile.getAbsolutePath() + ".t");
                    out = new FileOutputStream(file0);
                    // Moves the shared origin channel's position on the worker thread;
                    // fillFlashPacket sets positions explicitly, so no read relies on this
                    // position later.
                    sourceChannel.position(offset == null ? 0L : offset.longValue());
                    KCTBluetoothManager.getInstance().cmprs1(Channels.newInputStream(sourceChannel), out, blockSize);
                    out.close();
                    final FileChannel inChannel = new FileInputStream(file0).getChannel();

                    owner.postTask(new Runnable() {
                        @Override
                        public void run() {
                            owner.onCompressDone(controller, file0, inChannel, null);
                        }
                    });
                } catch (final Exception e) {
                    owner.postTask(new Runnable() {
                        @Override
                        public void run() {
                            owner.onCompressDone(controller, null, null, e);
                        }
                    });
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * A stale controller means the push was cancelled meanwhile, so the new file is deleted.
     * Compressed data is kept only if smaller: e.g. 10000 bytes compressing to 10200 is discarded
     * and mode 0 is used.
     */
    private void onCompressDone(PushFlashDataController controller, File file, FileChannel channel, Throwable error) {
        synchronized (flashPackets) {
            if (controller != flashController) {
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (Exception e) {
                    }
                }
                if (file != null) {
                    file.delete();
                }
                return;
            }
        }

        if (error == null) {
            long compressSize = file.length();
            Log.v(TAG, "pushFlashData: compress data end. originSize=" + originSize + " compressedSize=" + compressSize);

            setCompressedFile(file, channel, compressSize);

            if (compressSize < originSize) {
                requireWriteFlashData(true);
                return;
            }

            Log.d(TAG, "pushFlashData: originSize=" + originSize + " <= compressedSize=" + compressSize + " do not transmit compressed data");
            releaseCompressedFile();
        } else {
            Log.v(TAG, "pushFlashData: compress data end. some error occur", error);
        }

        compressMode = 0;
        requireWriteFlashData(false);
    }

    /**
     * Compares the device's answer with what was proposed, adopts any field that differs and asks
     * again, and starts the transfer only when both sides agree and the device says success.
     */
    private void onRequireWriteResponse(PushFlashDataController controller, FlashResponse response) {
        synchronized (flashPackets) {
            if (controller != flashController) {
                Log.i(TAG, "pushFlashData: the send is canceled?");
                return;
            }
        }

        Log.d(TAG, "pushFlashData: RequireWriteFlashDataResponse" +
            ": category=" + response.category +
            " version=" + response.version +
            " success=" + response.success +
            " offset=" + response.offset +
            " compressMode=" + response.compressMode +
            " compressBlockSize=" + response.compressBlockSize
        );

        if (response.category != flashCategory) {
            return;
        }

        // A reply without a mode field puts the transfer in uncompressed single-packet mode
        // (window 1), adopting the device's offset and the origin file.
        if (response.compressMode == null) {
            windowSize = 1;

            if (compressMode == null) {
                if (response.success) {
                    startFlashTransfer();
                } else {
                    onFlashError(controller, new Exception("require write flash data failure: device response failure"));
                }
            } else {
                if (response.success) {
                    setCompressedFile(originFile, originChannel, originSize);
                    transmitOffset = response.offset;
                    compressMode = null;
                    startFlashTransfer();
                } else {
                    transmitOffset = response.offset;
                    compressMode = null;
                    requireWriteFlashData(false);
                }
            }
            return;
        }

        boolean needPostRequest = false;

        // The block size is compared only for non-zero modes, and a missing block size counts as
        // 0.
        if (!response.compressMode.equals(compressMode)) {
            needPostRequest = true;
            compressMode = response.compressMode;
        }

        if (response.compressMode != 0 && !Integer.valueOf(response.compressBlockSize == null ? 0 : response.compressBlockSize.intValue()).equals(compressBlockSize)) {
            needPostRequest = true;
            compressBlockSize = response.compressBlockSize;
        }

        if (!response.offset.equals(transmitOffset)) {
            needPostRequest = true;
            transmitOffset = response.offset;
        }

        // Everything agreed but the device refused: first drop compression, then fall back to
        // offset 0, and give up only when offset 0 without compression is refused. E.g. mode
        // 1/offset 4096 refused → mode 0/offset 4096 → mode 0/offset 0 → error.
        if (!needPostRequest) {
            if (response.success) {
                startFlashTransfer();
                return;
            }

            if (compressMode != 0) {
                compressMode = 0;
            } else if (transmitOffset == 0L) {
                Log.e(TAG, "pushFlashData: RequireWriteFlashData failure, cannot negotiate again!");
                onFlashError(controller, new Exception("require write flash data failure: device response failure, cannot negotiate again."));
                return;
            } else {
                transmitOffset = 0L;
            }
        }
        requireWriteFlashData(false);
    }

    /**
     * The compressed file already starts at the agreed offset, so reading from it begins at 0;
     * only the origin file is read from transmitOffset.
     */
    private void startFlashTransfer() {
        if (transmitOffset == null || compressedChannel != originChannel) {
            transmitOffset = 0L;
        }

        int mtu = getEffectiveMtu();

        // The chunk grows to fill the payload minus 21 bytes but never shrinks below 155; e.g. 244
        // bytes of payload gives 223, while the default 20 gives -1 and keeps 155.
        if (chunkSize < mtu - 10 - 11) {
            chunkSize = mtu - 10 - 11;
        }

        chunkBuffer = ByteBuffer.allocate(chunkSize);
        if (compressedChannel == originChannel) {
            transmitSize = originSize - transmitOffset;
        }
        // Ceiling division; e.g. 1000 bytes in 155-byte chunks gives 7 packets, the last one 70
        // bytes.
        packTotal = (int) ((transmitSize + chunkSize - 1) / chunkSize);
        nextPackIdx = 1;
        sentPackIdx = 0;
        ackedPackIdx = 0;
        lastFailedIdx = 0;
        failCount = 0;
        consecutiveFailCount = 0;

        onFlashPrePush(flashController, originSize, transmitSize);
        onFlashProgress(flashController, packTotal, 0, transmitSize, 0L);
        fillFlashWindow();
    }

    private void fillFlashWindow() {
        // flashPackets.size() counts unacknowledged packets, so this tops the window up to
        // windowSize or stops at the end of the data.
        while (flashPackets.size() < windowSize && fillFlashPacket(nextPackIdx)) {
            ++nextPackIdx;
        }
    }

    /**
     * Builds packet packIdx from the chunk at offset (packIdx-1)*chunkSize and queues it; returns
     * false past the end or on a read error. E.g. with 1000 bytes and chunk 155, packet 8 has
     * 1000-1085 = -85 bytes left and returns false.
     */
    private boolean fillFlashPacket(int packIdx) {
        int remChunk = chunkSize;
        long remBytes = transmitSize - (packIdx - 1) * remChunk;
        int length = (int) Math.min(remChunk, remBytes);
        if (length <= 0) {
            return false;
        }

        try {
            ((Buffer) chunkBuffer).clear();
            compressedChannel.position((transmitOffset == null ? 0L : transmitOffset.longValue()) + (packIdx - 1) * remChunk);
            int n = compressedChannel.read(chunkBuffer);
            ((Buffer) chunkBuffer).flip();

            if (n <= 0) {
                Log.w(TAG, String.format("FileChannel.read return n=%d", n));
                onFlashError(flashController, new IOException("read transmit file return " + n));
                return false;
            }
        } catch (Exception e) {
            Log.w(TAG, "pushFlashData: read transmit file", e);
            onFlashError(flashController, new IOException("read transmit file", e));
            return false;
        }

        byte[] data = chunkBuffer.array();
        int off = chunkBuffer.position();
        int len = chunkBuffer.remaining();
        final Connection request = Connection
            .builder(
                FlashCommands.dataChunk(packTotal, packIdx, data, off, len))
            .setRetryEnabled(compressMode == null && windowSize == 1)
            .build();
        final FlashPacket packet = new FlashPacket(request, packTotal, packIdx);
        // The callback is attached after build because FlashPacket reads the sequence number from
        // the built request.
        request.setCallback(new FlashSendCallback(flashController, packet));
        flashPackets.add(packet);
        enqueueRequest(request);

        // The ack timer starts once the packet the device is awaiting next is queued.
        if (packet.packIdx == ackedPackIdx + 1) {
            scheduleFlashAck(false);
        }
        return true;
    }

    /**
     * Reacts to a nack or timeout: ignores acked or superseded packets, counts repeats, may shrink
     * the window, then resends everything from the first unacked packet.
     */
    private void onFlashPacketFailed(final int failPackIdx, int failSeq, final Throwable error) {
        if (failPackIdx < ackedPackIdx + 1) {
            return;
        }

        boolean foundPacket = false;
        for (FlashPacket packet : flashPackets) {
            if (packet.packIdx != failPackIdx) {
                continue;
            }
            // A packet with the same index but another seq is an older attempt, so its failure is
            // ignored.
            if (packet.seq != failSeq) {
                return;
            }
            foundPacket = true;
        }

        if (!foundPacket) {
            return;
        }

        final int retryIdx = ackedPackIdx + 1;
        final boolean nack = !(error instanceof TimeoutException);
        int previousFailedIdx = lastFailedIdx;

        // failCount restarts when the failure point or the failure kind changes; the same packet
        // may fail 16 times by nack or 3 times by timeout before the push is aborted.
        if (previousFailedIdx != retryIdx) {
            failCount = 0;
        } else if (lastFailWasTimeout != !nack) {
            failCount = 0;
        }

        lastFailedIdx = retryIdx;
        lastFailWasTimeout = !nack;

        if (++failCount >= (nack ? 16 : 3)) {
            onFlashError(flashController, new Exception("transmit data failure: cannot retry again", error));
            return;
        }

        final boolean adjust;
        if (!nack) {
            consecutiveFailCount = 0;
            adjust = true;
        } else {
            // Nacks count as a run unless the failure point jumped at least min(2×window, 16)
            // packets ahead; three in a run, or any timeout, shrink the window.
            if (retryIdx - previousFailedIdx >= Math.min(windowSize * 2, 16)) {
                consecutiveFailCount = 0;
            }
            adjust = false;
        }

        boolean windowChanged = adjust;
        if (++consecutiveFailCount >= 3) {
            consecutiveFailCount = 0;
            windowChanged = true;
        }

        // Uncompressed mode halves down to 1 (6→3→1); other modes step 20→10→8→6→5→4 and never go
        // below 4.
        if (windowChanged) {
            if (compressMode == null && windowSize > 1) {
                windowSize /= 2;
            } else if (compressMode != null && windowSize > 4) {
                if (windowSize > 16) {
                    windowSize /= 2;
                } else if (windowSize > 6) {
                    windowSize -= 2;
                } else {
                    --windowSize;
                }
            } else {
                windowChanged = false;
            }
        }

        // Every third nack of the same packet (3, 6, 9, 12, 15) waits 5 ms before resending; all
        // other resends are immediate.
        if (!nack || failCount % 3 != 0) {
            resendFrom(retryIdx, windowChanged);
        } else {
            Log.v(TAG, "pushFlashData: delay 5ms to resend " + retryIdx);
            final boolean adjusted = windowChanged;
            postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    synchronized (flashPackets) {
                        if (flashController == null) {
                            return;
                        }
                    }
                    resendFrom(retryIdx, adjusted);
                }
            }, 5);
        }
    }

    /**
     * Drops the whole window and rebuilds it from the first unacked packet with the current
     * windowSize.
     */
    private void resendFrom(int startPackIdx, boolean windowChanged) {
        Log.d(TAG, "pushFlashData: resend from " + startPackIdx);
        if (windowChanged) {
            Log.d(TAG, "pushFlashData: window adjust to " + windowSize);
        }

        abandonFlashPackets();
        nextPackIdx = ackedPackIdx + 1;
        sentPackIdx = nextPackIdx - 1;
        fillFlashWindow();
    }

    /**
     * Packets after sentPackIdx have not been written, so they are pulled from the queue; all
     * window packets move to inFlightPackets so their late acks are swallowed.
     */
    private void abandonFlashPackets() {
        // queued packets not yet sent are dropped; late acks of the rest are swallowed
        for (FlashPacket packet : flashPackets) {
            if (packet.packIdx > sentPackIdx) {
                cancelRequestInternal(packet.request, false);
            }
        }
        inFlightPackets.addAll(flashPackets);
        flashPackets.clear();
    }

    /**
     * Closes and deletes the previous compressed resources unless they are the origin's, then
     * installs the new ones and their size.
     */
    private void setCompressedFile(File compressedFile, FileChannel compressedChannel, long transmitSize) {
        if (this.compressedChannel != compressedChannel) {
            if (this.compressedChannel != null && this.compressedChannel != originChannel) {
                try {
                    this.compressedChannel.close();
                } catch (Exception e) {
                }
            }

            this.compressedChannel = compressedChannel;
        }

        if (this.compressedFile != compressedFile) {
            if (this.compressedFile != null && this.compressedFile != originFile) {
                this.compressedFile.delete();
            }

            this.compressedFile = compressedFile;
        }

        this.transmitSize = transmitSize;
    }

    private void releaseCompressedFile() {
        if (compressedChannel != null && compressedChannel != originChannel) {
            try {
                compressedChannel.close();
            } catch (Exception e) {
            }
        }

        if (compressedFile != null && compressedFile != originFile) {
            compressedFile.delete();
        }

        compressedFile = null;
        compressedChannel = null;
        transmitSize = 0L;
    }

    private void releaseOriginFile() {
        if (originChannel != null) {
            try {
                originChannel.close();
            } catch (Exception e) {
            }
        }

        if (originFile != null) {
            originFile.delete();
        }
        originFile = null;
        originChannel = null;
        originSize = 0L;
    }

    private void releaseFlashResources() {
        releaseCompressedFile();
        releaseOriginFile();
        chunkBuffer = null;
    }

    /**
     * Runs after the request starts: a command with category 20 and type 1, other than this
     * connection's own require-write request, aborts a running push with an InterruptedException.
     */
    private void checkFlashInterrupt(final Connection request) {
        postTask(new Runnable() {
            @Override
            public void run() {
                Packet rem = request.getPacket();
                if (rem instanceof Command) {
                    Command command = (Command) rem;
                    if (command.getCategory() == 20 && command.getType() == 1) {
                        synchronized (flashPackets) {
                            if (flashController == null) {
                                return;
                            }
                        }

                        if (request == requireWriteRequest) {
                            return;
                        }

                        Log.d(TAG, "pushFlashData: interrupted by new require write flash data instruction");
                        onFlashError(flashController, new InterruptedException("interrupted by new require write flash data instruction"));
                    }
                }
            }
        });
    }

    /**
     * Posted so cancellation is ordered with other tasks; it stops the ack timer, drops the
     * window, deletes the files and clears the controller before reporting onCancelled.
     */
    void cancelFlash(final PushFlashDataController controller) {
        Log.d(TAG, "pushFlashData: cancel(" + controller + ")");
        postTask(new Runnable() {
            @Override
            public void run() {
                synchronized (flashPackets) {
                    if (controller != flashController) {
                        return;
                    }
                }

                cancelFlashTimeout();
                abandonFlashPackets();
                releaseFlashResources();
                synchronized (flashPackets) {
                    flashController = null;
                }
                onFlashCancelled(controller);
            }
        });
    }

    /**
     * Progress on a request that is not one of the window's chunks restarts the ack timer, so
     * unrelated traffic on the link does not use up the push's ack timeout.
     */
    private void checkFlashAck(Connection request) {
        synchronized (flashPackets) {
            if (flashController == null) {
                return;
            }
        }

        for (FlashPacket packet : flashPackets) {
            if (packet.request == request) {
                return;
            }
        }

        scheduleFlashAck(false);
    }

    /**
     * Returns true when the command is a push ack it consumed. Acks for abandoned packets are
     * swallowed; live acks advance the window cumulatively, report progress and finish the push
     * after the last packet.
     */
    private boolean handleFlashAck(Command command) {
        if (command.getCategory() != 20) {
            return false;
        }

        if (command.getType() != 4) {
            return false;
        }

        FlashPacket packet = null;
        for (FlashPacket inFlightPacket : inFlightPackets) {
            if (inFlightPacket.seq == command.getSeq()) {
                packet = inFlightPacket;
                break;
            }
        }

        if (packet != null) {
            // Removes the matched abandoned packet and every entry before it, since older
            // abandoned packets can no longer be acked usefully.
            for (Iterator<FlashPacket> iterator = inFlightPackets.iterator(); iterator.hasNext(); ) {
                if (iterator.next() == packet) {
                    iterator.remove();
                    break;
                }
                iterator.remove();
            }
            return true;
        }

        synchronized (flashPackets) {
            if (flashController == null) {
                return false;
            }
        }

        byte[] payload = command.getPayload();

        // Payload: packTotal as a short at 0, packIdx as a short at 2, success byte at 4; an ack
        // for a different packTotal is passed on to the listener instead.
        int packTotal = ByteReader.readShort(payload, 0);
        int packIdx = ByteReader.readShort(payload, 2);
        boolean success = payload[4] == 1;

        if (packTotal != this.packTotal) {
            Log.e(TAG, "pushFlashData: the response packTotal(" + packTotal + ") != request packTotal(" + this.packTotal + ")!");
            return false;
        }

        Log.v(TAG, "pushFlashData: seq=" + command.getSeq() + " packTotal=" + packTotal + " packIdx=" + packIdx + " success=" + success);

        if (packIdx <= ackedPackIdx) {
            return true;
        }

        // Leaves packet null unless an unacked packet carries the ack's seq; acks for seqs not in
        // the window are consumed silently.
        for (FlashPacket currPacket : flashPackets) {
            if (currPacket.seq == command.getSeq()) {
                packet = currPacket;
                break;
            } else {
                packet = null;
            }
        }

        if (packet == null) {
            return true;
        }

        if (!success) {
            onFlashPacketFailed(packIdx, command.getSeq(), new Exception("packTotal=" + packTotal + " packIdx=" + packIdx + " response failure"));
            return true;
        }

        // Without compression the device only accepts packets in order, so an ack that skips ahead
        // is treated as a failure.
        if (compressMode == null && packIdx != ackedPackIdx + 1) {
            onFlashPacketFailed(packIdx, command.getSeq(), new Exception("packTotal=" + packTotal + " packIdx=" + packIdx + " response true, but unsupported sliding window and not the next pack"));
            return true;
        }

        // A successful ack restarts the timer with half the ack timeout (at least 300 ms).
        scheduleFlashAck(true);

        ackedPackIdx = packIdx;
        // Acks are cumulative: every packet up to and including packIdx leaves the window.
        for (Iterator<FlashPacket> iterator = flashPackets.iterator(); iterator.hasNext(); ) {
            if (iterator.next().packIdx > ackedPackIdx) {
                break;
            }
            iterator.remove();
        }

        // Bytes sent are clamped to transmitSize because the last chunk is short; e.g. 7 packets
        // of 155 = 1085, reported as 1000.
        onFlashProgress(flashController, this.packTotal, ackedPackIdx, transmitSize, Math.min((long) ackedPackIdx * chunkSize, transmitSize));

        if (ackedPackIdx == this.packTotal) {
            Log.d(TAG, "pushFlashData: complete");

            cancelFlashTimeout();

            PushFlashDataController controller = flashController;
            flashPackets.clear();
            inFlightPackets.clear();
            releaseFlashResources();

            synchronized (flashPackets) {
                flashController = null;
            }
            onFlashSuccess(controller);

            return true;
        }

        fillFlashWindow();
        return true;
    }

    private void onFlashPrePush(final PushFlashDataController controller, final long sizeOrigin, final long sizePush) {
        Log.v(TAG, "pushFlashData: onPrePush(" + controller + " sizeOrigin=" + sizeOrigin + " sizePush=" + sizePush + ")");

        postMain(new Runnable() {
            @Override
            public void run() {
                controller.callback.onPrePush(controller, sizeOrigin, sizePush);
            }
        });
    }

    private void onFlashProgress(final PushFlashDataController controller, final int packTotal, final int packIdx, final long sizeTotal, final long sizeSent) {
        postMain(new Runnable() {
            @Override
            public void run() {
                controller.callback.onProgress(controller, packTotal, packIdx, sizeTotal, sizeSent);
            }
        });
    }

    private void onFlashCancelled(final PushFlashDataController controller) {
        postMain(new Runnable() {
            @Override
            public void run() {
                controller.callback.onCancelled(controller);
            }
        });
    }

    private void onFlashSuccess(final PushFlashDataController controller) {
        Log.v(TAG, "pushFlashData: onSuccess(" + controller + ")");

        postMain(new Runnable() {
            @Override
            public void run() {
                controller.callback.onSuccess(controller);
            }
        });
    }

    /**
     * Ignores a null or superseded controller, so a push reports at most one error; resources are
     * released before the callback is posted.
     */
    private void onFlashError(final PushFlashDataController controller, final Throwable error) {
        if (controller == null) {
            return;
        }

        synchronized (flashPackets) {
            if (controller != flashController) {
                return;
            }
        }

        Log.v(TAG, "pushFlashData: onError(" + controller + "): " + error.getMessage());

        cancelFlashTimeout();
        abandonFlashPackets();
        releaseFlashResources();
        synchronized (flashPackets) {
            flashController = null;
        }

        postMain(new Runnable() {
            @Override
            public void run() {
                controller.callback.onError(controller, error);
            }
        });
    }

    /**
     * One timer task per controller is reused and replaced when the controller changes. reset
     * halves ackTimeout with a 300 ms floor: 3000 gives 1500, 400 gives 300. A new task always
     * gets the full timeout.
     */
    private void scheduleFlashAck(boolean reset) {
        if (flashTimeoutTask != null) {
            removeDelayed(flashTimeoutTask);
            if (flashTimeoutTask.controller != flashController) {
                flashTimeoutTask = null;
            }
        }

        if (flashTimeoutTask == null) {
            reset = false;
            flashTimeoutTask = new FlashTimeoutTask(flashController);
        }

        long t = ackTimeout;
        if (reset && (t = t / 2) < 300) {
            t = 300;
        }
        postDelayedTask(flashTimeoutTask, t);
    }

    private void cancelFlashTimeout() {
        if (flashTimeoutTask != null) {
            removeDelayed(flashTimeoutTask);
            flashTimeoutTask = null;
        }
    }

    private void postMain(Runnable task) {
        mainExecutor.post(task);
    }

    private void postMainDelayed(Runnable task, long delayMillis) {
        mainExecutor.postDelayed(task, delayMillis);
    }

    private boolean removeMain(Runnable task) {
        return mainExecutor.remove(task);
    }

    private void removeMainCallback(Runnable task) {
        if (task == null) {
            return;
        }
        mainExecutor.removeCallbacks(task);
    }

    private void postTask(Runnable task) {
        delayedExecutor.post(task);
    }

    private void postDelayedTask(Runnable task, long delayMillis) {
        delayedExecutor.postDelayed(task, delayMillis);
    }

    private boolean removeTask(Runnable task) {
        return delayedExecutor.remove(task);
    }

    /**
     * Null-safe removal, since pendingTask and flashTimeoutTask may be null.
     */
    private void removeDelayed(Runnable task) {
        if (task == null) {
            return;
        }
        delayedExecutor.removeCallbacks(task);
    }

    /**
     * Returns null for codes with no entry.
     */
    public static String getGattStatusName(int status) {
        return GATT_STATUS_NAMES.get(status);
    }

    public static String getStateName(int state) {
        return STATE_NAMES.get(state);
    }

    /**
     * plain is only used for logging; wire is what was written and what onWriteDone compares with
     * the callback bytes. Without encryption both refer to the same array.
     */
    private class PendingWrite {
        byte[] plain, wire;

        PendingWrite(byte[] plain, byte[] wire) {
            this.plain = plain;
            this.wire = wire;
        }
    }

    /**
     * Bound to one request; failRequest ignores it if that request has already ended.
     */
    private class RequestTimeoutTask implements Runnable {
        private Connection request;

        private RequestTimeoutTask(Connection request) {
            this.request = request;
        }

        @Override
        public void run() {
            failRequest(request, new TimeoutException("timeout"));
        }
    }

    /**
     * On expiry it fails the oldest unacked packet with a TimeoutException, which
     * onFlashPacketFailed treats as a timeout rather than a nack.
     */
    private class FlashTimeoutTask implements Runnable {
        private PushFlashDataController controller;

        private FlashTimeoutTask(PushFlashDataController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            synchronized (flashPackets) {
                if (controller != flashController) {
                    return;
                }
            }

            if (flashPackets.isEmpty()) {
                return;
            }
            FlashPacket packet = flashPackets.getFirst();
            String message = "seq=" + packet.seq + " packTotal=" + packet.packTotal + " wait packIdx=" + packet.packIdx + " timeout";
            Log.d(TAG, "pushFlashData: " + message);
            onFlashPacketFailed(packet.packIdx, packet.seq, new TimeoutException(message));
        }
    }

    /**
     * Routes a chunk request's events into the push: a finished write updates sentPackIdx,
     * responses go to handleFlashAck, failures end or shrink the push.
     */
    private class FlashSendCallback extends Connection.CallbackAdapter {
        private PushFlashDataController controller;
        private FlashPacket packet;

        private FlashSendCallback(PushFlashDataController controller, FlashPacket packet) {
            this.controller = controller;
            this.packet = packet;
        }

        @Override
        public void onFinished(BleConnection connection, Connection request, boolean timeout) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    synchronized (flashPackets) {
                        if (controller != flashController) {
                            return;
                        }
                    }

                    sentPackIdx = packet.packIdx;
                    if (packet.packIdx == ackedPackIdx + 1) {
                        scheduleFlashAck(false);
                    }
                }
            });
        }

        @Override
        public void onPackets(BleConnection connection, Connection request, final List<Packet> packets) {
            // Only retry-enabled chunks (uncompressed, window 1) get their ack as a request
            // response; it is handled like an ack that came through dispatchPacket.
            if (packets.isEmpty()) {
                return;
            }

            postTask(new Runnable() {
                @Override
                public void run() {
                    Packet packet = packets.get(0);
                    if (packet instanceof Command) {
                        handleFlashAck((Command) packet);
                    }
                }
            });
        }

        @Override
        public void onFailure(BleConnection connection, Connection request, final Throwable error) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    synchronized (flashPackets) {
                        if (controller != flashController) {
                            return;
                        }
                    }

                    Log.d(TAG, "pushFlashData: send write flash instruction failure: " + error.getMessage());
                    // Cancelled chunks were abandoned by a resend, and a lost link is already
                    // reported by onDisconnected, so only other errors abort the push here.
                    if (error instanceof OperationCanceledException) {
                        // cancelled packets are resent by the window logic
                    } else if (error instanceof IOException && "disconnected".equals(error.getMessage())) {
                        flashPackets.clear();
                    } else {
                        onFlashError(controller, new Exception("send write flash instruction failure", error));
                    }
                }
            });
        }
    }

    private class FlashPacket {
        Connection request;
        /**
         * Copied from the request's Command so acks can be matched by sequence number.
         */
        private int seq;
        private int packTotal;
        private int packIdx;

        private FlashPacket(Connection request, int packTotal, int packIdx) {
            this.request = request;
            this.seq = ((Command) request.getPacket()).getSeq();
            this.packTotal = packTotal;
            this.packIdx = packIdx;
        }
    }

    /**
     * Parsed require-write reply; offset, mode and block size are null when the reply is too short
     * to hold them.
     */
    private class FlashResponse {
        public final int category;
        public final int version;
        public final boolean success;
        public final Long offset;
        public final Integer compressMode;
        public final Integer compressBlockSize;

        private FlashResponse(int category, int version, boolean success, Long offset, Integer compressMode, Integer compressBlockSize) {
            this.category = category;
            this.version = version;
            this.success = success;
            this.offset = offset;
            this.compressMode = compressMode;
            this.compressBlockSize = compressBlockSize;
        }
    }

    private enum ConnectionState {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED
    }

    /**
     * Each method is invoked through the main executor.
     */
    public interface ConnectionListener {
        void onConnecting(BleConnection connection, int status);

        void onPacket(BleConnection connection, Packet packet);

        void onData(BleConnection connection, byte[] data);

        void onConnected(BleConnection connection, int status);

        void onDisconnecting(BleConnection connection, int status);

        void onDisconnected(BleConnection connection, int status);
    }

    /**
     * Symmetric byte transform for link traffic; createCodec maps id 1 to XorCipherCodec, 2 to
     * BlockCipherCodec and any other id to PlainCipherCodec, which passes bytes through.
     */
    static abstract class CipherCodec {
        protected byte[] key;

        CipherCodec(byte[] key) {
            this.key = key;
        }

        byte[] getKey() {
            return key;
        }

        byte[] encrypt(byte[] data) throws Exception {
            return encryptBytes(data, 0, data.length);
        }

        byte[] decrypt(byte[] data) throws Exception {
            return decryptBytes(data, 0, data.length);
        }

        /**
         * Base-31 polynomial over the signed byte values; e.g. {1, 2} gives 1*31 + 2 = 33.
         */
        static int checksumRange(byte[] data, int off, int len) {
            int v = 0;
            for (int i = 0; i < len; i++) {
                v = (v * 31) + data[off + i];
            }
            return v;
        }

        static int checksumPrefix(byte[] data, int len) {
            int v = 0;
            for (int i = 0; i < len; i++) {
                v = (v * 31) + data[i];
            }
            return v;
        }

        static int checksum(byte[] data) {
            int v = 0;
            for (int b : data) {
                v = (v * 31) + b;
            }
            return v;
        }

        /**
         * The result has the length of the longer input, and the tail beyond the shorter one is
         * copied unchanged; e.g. {1,2,3} and {1} give {0,2,3}.
         */
        static byte[] xorBytes(byte[] b, byte[] b2) {
            int minLen = Math.min(b.length, b2.length);
            int maxLen = Math.max(b.length, b2.length);
            byte[] mb = new byte[maxLen];
            for (int i = 0; i < minLen; i++) {
                mb[i] = (byte) (b[i] ^ b2[i]);
            }
            if (maxLen > minLen) {
                System.arraycopy(b.length != maxLen ? b2 : b, minLen, mb, minLen, maxLen - minLen);
            }
            return mb;
        }

        static CipherCodec createCodec(int algorithm, byte[] key) throws Exception {
            switch (algorithm) {
            case 1:
                return new XorCipherCodec(key);
            case 2:
                return new BlockCipherCodec(key);
            default:
                return new PlainCipherCodec(key);
            }
        }

        abstract byte[] encryptBytes(byte[] data, int off, int len) throws Exception;

        abstract byte[] decryptBytes(byte[] data, int off, int len) throws Exception;

        abstract int getBlockSize();
    }

    /**
     * Reduces the whole key to one byte, the low 8 bits of checksum(key), and XORs every byte with
     * it; the same transform encrypts and decrypts, and block size 0 leaves the MTU unrounded.
     */
    static class XorCipherCodec extends PlainCipherCodec {
        private byte xorKey;

        XorCipherCodec(byte[] key) {
            super(key);
            xorKey = (byte) checksum(key);
        }

        @Override
        protected byte[] transformBytes(byte[] input, int off, int len) {
            byte[] output = new byte[len];
            for (int i = 0; i < len; i++) {
                // output starts as zeros, so ^= acts as plain assignment; e.g. xorKey 0x21 turns
                // 0x41 into 0x60.
                output[i] ^= input[i + off] ^ xorKey;
            }
            return output;
        }
    }

    /**
     * Passes data through unchanged; when the range covers the whole input, the input array itself
     * is returned rather than a copy.
     */
    static class PlainCipherCodec extends CipherCodec {

        PlainCipherCodec(byte[] key) {
            super(key);
        }

        @Override
        byte[] encryptBytes(byte[] data, int off, int len) throws Exception {
            return transformBytes(data, off, len);
        }

        @Override
        byte[] decryptBytes(byte[] data, int off, int len) throws Exception {
            return transformBytes(data, off, len);
        }

        protected byte[] transformBytes(byte[] input, int off, int len) {
            if (off == 0 && len == input.length) {
                return input;
            }

            byte[] output = new byte[len];
            System.arraycopy(input, off, output, 0, len);
            return output;
        }

        @Override
        int getBlockSize() {
            return 0;
        }
    }

    static class BlockCipherCodec extends CipherCodec {
        /**
         * The cipher transformation name is built from these bytes; its first three characters
         * also name the key algorithm.
         */
        private static final byte[] TRANSFORM = {65, 69, 83, 47, 69, 67, 66, 47, 78, 111, 80, 97, 100, 100, 105, 110, 103};

        /**
         * Separate instances for each direction, each initialised once and reused for every
         * message.
         */
        private Cipher encryptor, decryptor;

        BlockCipherCodec(byte[] key) throws Exception {
            super(key);

            SecretKeySpec spec = new SecretKeySpec(key, new String(TRANSFORM, 0, 3));
            encryptor = Cipher.getInstance(new String(TRANSFORM));
            encryptor.init(Cipher.ENCRYPT_MODE, spec);
            decryptor = Cipher.getInstance(new String(TRANSFORM));
            decryptor.init(Cipher.DECRYPT_MODE, spec);
        }

        @Override
        byte[] encryptBytes(byte[] data, int off, int len) throws Exception {
            return runCipher(encryptor, data, off, len);
        }

        @Override
        byte[] decryptBytes(byte[] data, int off, int len) throws Exception {
            return runCipher(decryptor, data, off, len);
        }

        @Override
        int getBlockSize() {
            // getEffectiveMtu rounds the write size down to this value.
            return encryptor.getBlockSize();
        }

        // input that is not a whole number of blocks is zero-padded
        private byte[] runCipher(Cipher cipher, byte[] data, int off, int len) throws Exception {
            // Data that is already whole blocks is processed as is; otherwise it is zero-padded
            // up, e.g. 20 bytes with a 16-byte block become 32, and the decrypted result keeps
            // that padding.
            int blockSize = cipher.getBlockSize();
            if (len % blockSize == 0) {
                return cipher.doFinal(data, off, len);
            }

            byte[] padding = new byte[(len + blockSize - 1) / blockSize * blockSize];
            System.arraycopy(data, off, padding, 0, len);
            return cipher.doFinal(padding);
        }
    }
}
