/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch); one sleep state from its start, in epoch seconds.
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_Sleep {
    private int sleepType;
    private int sleepTime;

    public K6_Sleep(int sleepType, int sleepTime) {
        this.sleepType = sleepType;
        this.sleepTime = sleepTime;
    }

    public int getSleepType() {
        return sleepType;
    }

    public int getSleepTime() {
        return sleepTime;
    }
}
