/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch); start in epoch seconds, duration in seconds; steps, metres and calories (thousandths of a kcal) are the day's running totals.
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_Sport {
    private int starTime;
    private int walkSteps;
    private int distance;
    private int calories;
    private int duration;

    public K6_Sport(int starTime, int walkSteps, int distance, int calories, int duration) {
        this.starTime = starTime;
        this.walkSteps = walkSteps;
        this.distance = distance;
        this.calories = calories;
        this.duration = duration;
    }

    public int getStarTime() {
        return starTime;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public int getDuration() {
        return duration;
    }
}
