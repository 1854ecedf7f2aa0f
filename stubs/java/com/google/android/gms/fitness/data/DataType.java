// Stand-in for Google Fit's DataType (com.google.android.gms:play-services-fitness, not served by any
// registry): a kind of fitness data by its name, and the OAuth scope area ("activity", "body",
// "location", "sleep") whose permission reads or writes it.
package com.google.android.gms.fitness.data;

public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "activity");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "body");
    public static final DataType TYPE_SPEED = new DataType("com.google.speed", "location");
    public static final DataType TYPE_SLEEP_SEGMENT = new DataType("com.google.sleep.segment", "sleep");
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta", "location");
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment", "activity");
    public static final DataType TYPE_HEART_POINTS = new DataType("com.google.heart_minutes", "activity");
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "activity");
    public static final DataType AGGREGATE_HEART_RATE_SUMMARY = new DataType("com.google.heart_rate.summary", "body");
    public static final DataType AGGREGATE_HEART_POINTS = new DataType("com.google.heart_minutes.summary", "activity");

    private final String name;
    private final String scopeArea;

    private DataType(String name, String scopeArea) {
        this.name = name;
        this.scopeArea = scopeArea;
    }

    public String getName() {
        return name;
    }

    /** The part of the Fitness OAuth scope that covers this type, such as "activity". */
    public String getScopeArea() {
        return scopeArea;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataType && ((DataType) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
