/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_SEND_APP_SPORT_STRUCT {
    private int type;
    private int status;
    private int time;
    private int distance;

    public K6_SEND_APP_SPORT_STRUCT(int type, int status, int time, int distance) {
        this.type = type;
        this.status = status;
        this.time = time;
        this.distance = distance;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    public int getDistance() {
        return distance;
    }
}
