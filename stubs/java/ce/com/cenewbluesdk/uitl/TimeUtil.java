/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.uitl;

public class TimeUtil {
    /** Now, in epoch ms. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
