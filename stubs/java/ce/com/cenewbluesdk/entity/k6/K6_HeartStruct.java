/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch); time in epoch ms.
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_HeartStruct {
    private int heartNums;
    private long time;

    public K6_HeartStruct(int heartNums, long time) {
        this.heartNums = heartNums;
        this.time = time;
    }

    public int getHeartNums() {
        return heartNums;
    }

    public long getTime() {
        return time;
    }
}
