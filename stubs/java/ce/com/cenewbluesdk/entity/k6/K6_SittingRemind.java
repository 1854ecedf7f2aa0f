/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_SittingRemind {
    private int switch_flag;
    private int interval;
    private byte repeat;
    private int start_time_hour;
    private int start_time_min;
    private int end_time_hour;
    private int end_time_min;

    public K6_SittingRemind(int switch_flag, int interval, int repeat, int start_time_hour, int start_time_min, int end_time_hour, int end_time_min) {
        this.switch_flag = switch_flag;
        this.interval = interval;
        this.repeat = (byte) repeat;
        this.start_time_hour = start_time_hour;
        this.start_time_min = start_time_min;
        this.end_time_hour = end_time_hour;
        this.end_time_min = end_time_min;
    }

    public int getSwitch_flag() {
        return switch_flag;
    }

    public int getInterval() {
        return interval;
    }

    public byte getRepeat() {
        return repeat;
    }

    public int getStart_time_hour() {
        return start_time_hour;
    }

    public int getStart_time_min() {
        return start_time_min;
    }

    public int getEnd_time_hour() {
        return end_time_hour;
    }

    public int getEnd_time_min() {
        return end_time_min;
    }
}
