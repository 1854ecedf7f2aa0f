/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

public class K6_UnitSettingStruct {
    private int distanceUnit;
    private int weightUnit;
    private int temperatureUnit;

    public K6_UnitSettingStruct(int distanceUnit, int weightUnit, int temperatureUnit) {
        this.distanceUnit = distanceUnit;
        this.weightUnit = weightUnit;
        this.temperatureUnit = temperatureUnit;
    }

    public int getDistanceUnit() {
        return distanceUnit;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }
}
