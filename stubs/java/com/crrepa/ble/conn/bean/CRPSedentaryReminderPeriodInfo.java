/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn.bean;

public class CRPSedentaryReminderPeriodInfo {
    private byte period;
    private byte steps;
    private byte startHour;
    private byte endHour;

    public CRPSedentaryReminderPeriodInfo(byte period, byte steps, byte startHour, byte endHour) {
        this.period = period;
        this.steps = steps;
        this.startHour = startHour;
        this.endHour = endHour;
    }

    public byte getPeriod() {
        return period;
    }

    public byte getSteps() {
        return steps;
    }

    public byte getStartHour() {
        return startHour;
    }

    public byte getEndHour() {
        return endHour;
    }
}
