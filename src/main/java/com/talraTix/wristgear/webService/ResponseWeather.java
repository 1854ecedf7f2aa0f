package com.talraTix.wristgear.webService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of 2.5/forecast/daily: the place's name and one entry per day, today first.
 */
public class ResponseWeather {
    @SerializedName("city")
    @Expose
    public City city;
    @SerializedName("list")
    @Expose
    public List<ListDaily> list;

    public City getCity() {
        return city;
    }

    public List<ListDaily> getList() {
        return list;
    }

    public static class City {
        @SerializedName("name")
        @Expose
        public String name;

        public String getName() {
            return name;
        }
    }

    public static class ListDaily {
        @SerializedName("temp")
        @Expose
        public Temp temp;
        @SerializedName("weather")
        @Expose
        public List<Weather> weather;

        public Temp getTemp() {
            return temp;
        }

        public List<Weather> getWeather() {
            return weather;
        }
    }

    /**
     * The day's lowest and highest temperature, in the units asked for.
     */
    public static class Temp {
        @SerializedName("min")
        @Expose
        public Double min;
        @SerializedName("max")
        @Expose
        public Double max;

        public Double getMin() {
            return min;
        }

        public Double getMax() {
            return max;
        }
    }

    /**
     * The weather condition code (800 clear, 804 overcast, 5xx rain, 6xx snow, ...).
     */
    public static class Weather {
        @SerializedName("id")
        @Expose
        public int id;

        public int getId() {
            return id;
        }
    }
}
