/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.le.scanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import watchstub.Watch;

/** Reports the watches nearby (each advertising its name) that pass one of the filters. */
public class BluetoothLeScannerCompat {
    private static BluetoothLeScannerCompat instance;

    private final Set<ScanCallback> scanning = new HashSet<>();

    public static synchronized BluetoothLeScannerCompat getScanner() {
        if (instance == null) instance = new BluetoothLeScannerCompat();
        return instance;
    }

    /**
     * Unlike the real scanner, which starts a platform BLE scan, this stub ignores the settings
     * and reports only the watches in Watch.nearby, each posted through Watch.post.
     */
    public void startScan(final List<ScanFilter> filters, ScanSettings settings, final ScanCallback callback) {
        scanning.add(callback);
        for (Watch.Nearby n : Watch.nearby()) {
            final ScanResult result = new ScanResult(Watch.device(n), ScanRecord.parseFromBytes(advertisement(n.name)), n.rssi);
            Watch.post(new Runnable() {
                @Override
                public void run() {
                    if (scanning.contains(callback) && passes(filters, result)) {
                        callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }
            });
        }
    }

    public void stopScan(ScanCallback callback) {
        scanning.remove(callback);
    }

    private static boolean passes(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) return true;
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) return true;
        }
        return false;
    }

    private static byte[] advertisement(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        out.write(text.length + 1);
        out.write(0x09);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }
}
