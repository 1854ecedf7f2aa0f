/*
 * Single-method callback passing one int to OnPercentageChange; same shape as
 * AllInterface.BatteryUpdate, but a distinct type.
 */
package com.talraTix.wristgear.SN88Universal.interfaces;

public interface OnbatteryChange {

    void OnPercentageChange(int status);


}
