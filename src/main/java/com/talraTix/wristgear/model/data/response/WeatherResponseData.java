package com.talraTix.wristgear.model.data.response;

/**
 * Answer of 2.5/weather (current weather). The app reads none of its fields.
 */
public class WeatherResponseData {
}
