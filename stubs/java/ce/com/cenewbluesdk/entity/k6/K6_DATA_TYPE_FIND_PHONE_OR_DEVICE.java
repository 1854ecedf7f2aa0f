/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_DATA_TYPE_FIND_PHONE_OR_DEVICE {
    private int onoff;

    public K6_DATA_TYPE_FIND_PHONE_OR_DEVICE(int onoff) {
        this.onoff = onoff;
    }

    public int getOnoff() {
        return onoff;
    }
}
