/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch); the RCVD_* keys the watch reports under.
 */
package ce.com.cenewbluesdk.proxy;

public interface IK6AnalysiDevRcvDataManager {
    void addBleDataResultListner(String key, K6BleDataResult listener);
}
