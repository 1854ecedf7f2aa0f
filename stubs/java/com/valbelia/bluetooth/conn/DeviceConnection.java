/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.conn;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.Packet;

import java.io.InputStream;
import java.util.List;

/** The link BluetoothCore drives, carried by the project's BleConnection. */
public class DeviceConnection {
    public int gattErrorRetryTimes;

    private final BluetoothLeDevice leDevice;
    private final BleConnection connection;

    public interface Listener {
        void onConnecting(DeviceConnection connection, int status);

        void onConnected(DeviceConnection connection, int status);

        void onReady(DeviceConnection connection, int status);

        void onDisconnected(DeviceConnection connection, int status);

        void onCommandData(DeviceConnection connection, byte[] data);

        void onCommandPacket(DeviceConnection connection, Packet packet);
    }

    public DeviceConnection(Context context, BluetoothLeDevice device, final Listener listener) {
        this.leDevice = device;
        this.connection = new BleConnection(context, device, new BleConnection.ConnectionListener() {
            @Override
            public void onConnecting(BleConnection c, int status) {
                listener.onConnecting(DeviceConnection.this, status);
            }

            @Override
            public void onPacket(BleConnection c, Packet packet) {
                listener.onCommandPacket(DeviceConnection.this, packet);
            }

            @Override
            public void onData(BleConnection c, byte[] data) {
                listener.onCommandData(DeviceConnection.this, data);
            }

            /** BleConnection reports connected once the handshake is done, when the link is ready for commands. */
            @Override
            public void onConnected(BleConnection c, int status) {
                listener.onConnected(DeviceConnection.this, status);
                listener.onReady(DeviceConnection.this, status);
            }

            @Override
            public void onDisconnecting(BleConnection c, int status) {
            }

            @Override
            public void onDisconnected(BleConnection c, int status) {
                listener.onDisconnected(DeviceConnection.this, status);
            }
        });
    }

    public void connect() {
        connection.connect();
    }

    public void disconnect() {
        connection.disconnect();
    }

    public BluetoothDevice getDevice() {
        return leDevice.getDevice();
    }

    public BluetoothLeDevice getLeDevice() {
        return leDevice;
    }

    public boolean isBonded() {
        return getDevice().getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /** An encrypted link asks the watch to accept the phone before commands. */
    public boolean isBondAuthRequired() {
        return connection.isEncrypted();
    }

    public void setMtu(int mtu) {
        connection.setMtu(mtu);
    }

    public int getMtu() {
        return connection.getEffectiveMtu();
    }

    public void send(final Request request) {
        connection.enqueueRequest(Connection.builder2(request.getPacket())
                .setRetryEnabled(request.needAck)
                .setTimeout(request.timeout)
                .setAttempts(request.retryCount + 1)
                .setCallback(new Connection.CallbackAdapter() {
                    @Override
                    public void onPackets(BleConnection c, Connection r, List<Packet> packets) {
                        if (request.getCallback() != null) request.getCallback().onResponse(DeviceConnection.this, request, packets);
                    }

                    @Override
                    public void onFinished(BleConnection c, Connection r, boolean retried) {
                        if (request.getCallback() != null) request.getCallback().onComplete(DeviceConnection.this, request, request.needAck);
                    }

                    @Override
                    public void onFailure(BleConnection c, Connection r, Throwable error) {
                        if (request.getCallback() != null) request.getCallback().onFailure(DeviceConnection.this, request, error);
                    }
                })
                .build());
    }

    public PushFlashDataController pushFlashData(int category, int version, InputStream input, long offset,
                                                 Integer windowSize, Long ackTimeout, PushFlashDataCallback callback)
            throws Exception {
        return connection.pushFlashData(category, version, input, offset, windowSize, ackTimeout, callback);
    }
}
