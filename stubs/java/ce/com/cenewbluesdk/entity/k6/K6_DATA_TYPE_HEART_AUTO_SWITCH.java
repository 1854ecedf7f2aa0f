/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_DATA_TYPE_HEART_AUTO_SWITCH {
    private int autoHROnoff;
    private int interval;

    public K6_DATA_TYPE_HEART_AUTO_SWITCH(int autoHROnoff) {
        this.autoHROnoff = autoHROnoff;
    }

    public K6_DATA_TYPE_HEART_AUTO_SWITCH(int autoHROnoff, int interval) {
        this.autoHROnoff = autoHROnoff;
        this.interval = interval;
    }

    public int getAutoHROnoff() {
        return autoHROnoff;
    }

    public int getInterval() {
        return interval;
    }
}
