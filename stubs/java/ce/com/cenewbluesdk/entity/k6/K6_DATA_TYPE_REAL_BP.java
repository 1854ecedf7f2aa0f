/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch); time in epoch seconds.
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_DATA_TYPE_REAL_BP {
    private int time;
    private int systolic;
    private int diastolic;

    public K6_DATA_TYPE_REAL_BP(int time, int systolic, int diastolic) {
        this.time = time;
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    public int getTime() {
        return time;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }
}
