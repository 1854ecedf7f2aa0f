/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import watchstub.Watch;

public class KCTBluetoothManager {
    public static final int STATE_CONNECTED = 3;

    private static KCTBluetoothManager instance;

    private KCTBluetoothManager() {
    }

    public static synchronized KCTBluetoothManager getInstance() {
        if (instance == null) instance = new KCTBluetoothManager();
        return instance;
    }

    public int getConnectState() {
        return Watch.kctState;
    }

    /** 1: BLE watch, 2: MTK watch. */
    public int getDeviceType() {
        return Watch.kctDeviceType;
    }

    /** A command for the connected KCT watch, kept in the watch state under "kct". */
    public void sendCommand_a2d(byte[] command) {
        if (Watch.kctState == STATE_CONNECTED) Watch.put("kct", command);
    }

    /** Deflates the stream at the given level. */
    public static void cmprs1(InputStream in, OutputStream out, int level) throws Exception {
        Deflater deflater = new Deflater(level);
        DeflaterOutputStream zip = new DeflaterOutputStream(out, deflater);
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) zip.write(buffer, 0, n);
        zip.finish();
        deflater.end();
    }
}
