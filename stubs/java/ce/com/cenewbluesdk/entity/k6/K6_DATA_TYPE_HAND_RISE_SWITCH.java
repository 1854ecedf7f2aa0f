/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_DATA_TYPE_HAND_RISE_SWITCH {
    private int onoff;
    private int start_hour;
    private int start_min;
    private int end_hour;
    private int end_min;

    public K6_DATA_TYPE_HAND_RISE_SWITCH(int onoff, int start_hour, int start_min, int end_hour, int end_min) {
        this.onoff = onoff;
        this.start_hour = start_hour;
        this.start_min = start_min;
        this.end_hour = end_hour;
        this.end_min = end_min;
    }

    public int getOnoff() {
        return onoff;
    }

    public int getStart_hour() {
        return start_hour;
    }

    public int getStart_min() {
        return start_min;
    }

    public int getEnd_hour() {
        return end_hour;
    }

    public int getEnd_min() {
        return end_min;
    }
}
