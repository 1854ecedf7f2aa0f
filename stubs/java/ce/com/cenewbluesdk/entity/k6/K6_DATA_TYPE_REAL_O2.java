/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch); time in epoch seconds.
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_DATA_TYPE_REAL_O2 {
    private int time;
    private int value;

    public K6_DATA_TYPE_REAL_O2(int time, int value) {
        this.time = time;
        this.value = value;
    }

    public int getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }
}
