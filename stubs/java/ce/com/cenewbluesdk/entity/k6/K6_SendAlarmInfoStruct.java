/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_SendAlarmInfoStruct {
    private int week_repeat;
    private int hour;
    private int min;
    private int onoff;
    private String name;

    public K6_SendAlarmInfoStruct(int week_repeat, int hour, int min, int onoff, String name) {
        this.week_repeat = week_repeat;
        this.hour = hour;
        this.min = min;
        this.onoff = onoff;
        this.name = name;
    }

    public int getWeek_repeat() {
        return week_repeat;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public int getOnoff() {
        return onoff;
    }

    public String getName() {
        return name;
    }
}
