/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.queue;

public class CEProtocolB {
    /** Payload bytes per BLE write; the connection raises it after an MTU exchange. */
    public static int MTU = 20;
}
