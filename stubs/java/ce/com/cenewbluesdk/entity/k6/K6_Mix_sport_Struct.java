/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch); times in epoch seconds, calories in thousandths of a kcal.
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_Mix_sport_Struct {
    private int sport_type;
    private int startTime;
    private int endTime;
    private int totalTime;
    private int step;
    private int distance;
    private int calories;
    private int avgSpeed;
    private int maxSpeed;
    private int avgHr;
    private int maxHr;

    public K6_Mix_sport_Struct(int sport_type, int startTime, int endTime, int totalTime, int step, int distance, int calories, int avgSpeed, int maxSpeed, int avgHr, int maxHr) {
        this.sport_type = sport_type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalTime = totalTime;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.avgSpeed = avgSpeed;
        this.maxSpeed = maxSpeed;
        this.avgHr = avgHr;
        this.maxHr = maxHr;
    }

    public int getSport_type() {
        return sport_type;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getStep() {
        return step;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public int getMaxHr() {
        return maxHr;
    }
}
