/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6NoDisturbSummary {
    private int swit;
    private java.util.List<K6_NoDisturb> list;

    public K6NoDisturbSummary(int swit, java.util.List<K6_NoDisturb> list) {
        this.swit = swit;
        this.list = list;
    }

    public int getSwit() {
        return swit;
    }

    public java.util.List<K6_NoDisturb> getList() {
        return list;
    }
}
