package com.talraTix.wristgear.SN88Universal.Models;

/**
 * A workout record reported by the Flash watch.
 */
public class WorkoutSportsData {
}
