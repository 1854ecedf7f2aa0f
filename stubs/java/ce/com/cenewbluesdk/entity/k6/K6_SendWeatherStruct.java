/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

import java.util.List;

public class K6_SendWeatherStruct {
    private final int time;
    private final List<K6WeatherInfoItem> items;

    public K6_SendWeatherStruct(int time, List<K6WeatherInfoItem> items) {
        this.time = time;
        this.items = items;
    }

    public int getTime() {
        return time;
    }

    public List<K6WeatherInfoItem> getItems() {
        return items;
    }

    public static class K6WeatherInfoItem {
        private final int weather;
        private final int temperature;
        private final int minTemperature;
        private final int maxTemperature;

        public K6WeatherInfoItem(int weather, int temperature, int minTemperature, int maxTemperature) {
            this.weather = weather;
            this.temperature = temperature;
            this.minTemperature = minTemperature;
            this.maxTemperature = maxTemperature;
        }

        public int getWeather() {
            return weather;
        }

        public int getTemperature() {
            return temperature;
        }

        public int getMinTemperature() {
            return minTemperature;
        }

        public int getMaxTemperature() {
            return maxTemperature;
        }
    }
}
