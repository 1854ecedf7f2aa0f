/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.scan;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import watchstub.Watch;

/** Reports each watch nearby, with its name and, for a Flash watch, its K6 manufacturer data. */
public class CEScanDev_4_Android5 extends CEScanDevBase {
    private final FindBlueTooth5 callback;
    private int scan;

    public CEScanDev_4_Android5(Context context, FindBlueTooth5 callback) {
        this.callback = callback;
    }

    /**
     * Reports the watches listed in the watch state instead of running a Bluetooth LE scan as the
     * SDK does; stopScan or a later scan drops reports still pending.
     */
    @Override
    public void startScan() {
        final int token = ++scan;
        for (Watch.Nearby n : Watch.nearby()) {
            final ScanResult result = new ScanResult(Watch.device(n), ScanRecord.parseFromBytes(advertisement(n)), n.rssi,
                    SystemClock.elapsedRealtimeNanos());
            Watch.post(new Runnable() {
                @Override
                public void run() {
                    if (token == scan) callback.findDev(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            });
        }
    }

    @Override
    public void stopScan() {
        scan++;
    }

    private static byte[] advertisement(Watch.Nearby n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] name = n.name.getBytes(StandardCharsets.UTF_8);
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        if (n.pid != 0) {
            byte[] data = K6ManufacturerInfo.encode(n.pid, n.name);
            out.write(data.length + 3);
            out.write(0xFF);
            out.write(K6ManufacturerInfo.COMPANY_ID & 0xFF);
            out.write(K6ManufacturerInfo.COMPANY_ID >> 8);
            out.write(data, 0, data.length);
        }
        return out.toByteArray();
    }
}
