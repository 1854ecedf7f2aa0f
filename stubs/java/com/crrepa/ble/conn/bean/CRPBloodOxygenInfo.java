/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn.bean;

public class CRPBloodOxygenInfo {
    private int type;
    private int timeInterval;
    private java.util.List<Integer> list;

    public CRPBloodOxygenInfo(int type, int timeInterval, java.util.List<Integer> list) {
        this.type = type;
        this.timeInterval = timeInterval;
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public java.util.List<Integer> getList() {
        return list;
    }
}
