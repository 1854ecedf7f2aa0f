/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

import ce.com.cenewbluesdk.entity.CEDevData;


public class K6_DATA_TYPE_MESSAGE_ALARM {
    private byte onoff;

    public K6_DATA_TYPE_MESSAGE_ALARM() {
    }

    public byte getOnoff() {
        return onoff;
    }

    public void setOnoff(byte onoff) {
        this.onoff = onoff;
    }

    public CEDevData toCEDevData() {
        CEDevData data = new CEDevData(1, CEDevData.MESSAGE_ALARM);
        data.setData(new byte[]{onoff});
        return data;
    }
}
