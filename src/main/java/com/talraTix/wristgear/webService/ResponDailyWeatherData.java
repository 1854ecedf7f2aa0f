package com.talraTix.wristgear.webService;

/**
 * Hourly weather forecast. The app only declares fields of its Hourly type and reads none.
 */
public class ResponDailyWeatherData {

    public static class Hourly {
    }
}
