/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_DATA_TYPE_TARGET_ALARM {
    private int steps;

    public K6_DATA_TYPE_TARGET_ALARM(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }
}
