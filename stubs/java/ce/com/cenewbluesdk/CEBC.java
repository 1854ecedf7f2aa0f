/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk;

public class CEBC {
    public static String byte2hex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
