package com.talraTix.wristgear.SN88Universal.Models;

/**
 * An alarm as the Flash watch holds it.
 */
public class AlarmSetting {
}
