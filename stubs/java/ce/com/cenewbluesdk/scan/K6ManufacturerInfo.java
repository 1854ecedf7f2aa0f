/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.scan;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The manufacturer data a Flash watch advertises: its product id, then its display name. */
public class K6ManufacturerInfo {
    static final int COMPANY_ID = 0x4B36;

    private final int pid;
    private final String name;

    private K6ManufacturerInfo(int pid, String name) {
        this.pid = pid;
        this.name = name;
    }

    static byte[] encode(int pid, String name) {
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[text.length + 1];
        data[0] = (byte) pid;
        System.arraycopy(text, 0, data, 1, text.length);
        return data;
    }

    public static K6ManufacturerInfo parse(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData) {
        if (manufacturerData == null) return null;
        byte[] data = manufacturerData.get(COMPANY_ID);
        if (data == null || data.length == 0) return null;
        return new K6ManufacturerInfo(data[0] & 0xFF, new String(data, 1, data.length - 1, StandardCharsets.UTF_8));
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}
