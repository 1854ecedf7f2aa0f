/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch); one packet: command, data type and payload.
 */
package ce.com.cenewbluesdk.entity;

public class CEDevData {
    public static final int MESSAGE_ALARM = 110;
    public static final int CALL_ALARM = 111;

    private final int cmd;
    private final int dataType;
    private byte[] data;

    public CEDevData(int cmd, int dataType) {
        this.cmd = cmd;
        this.dataType = dataType;
    }

    public int getCmd() {
        return cmd;
    }

    public int getDataType() {
        return dataType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
