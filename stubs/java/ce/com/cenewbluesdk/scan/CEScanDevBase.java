/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.scan;

import android.bluetooth.le.ScanResult;

public abstract class CEScanDevBase {
    public interface FindBlueTooth5 {
        void findDev(int callbackType, ScanResult result);
    }

    public abstract void startScan();

    public abstract void stopScan();
}
