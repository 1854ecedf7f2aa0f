package com.talraTix.wristgear.webService;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The daily weather forecast for a place, cnt days from today.
 */
public interface NetworkAPI {

    @GET("2.5/forecast/daily")
    Call<ResponseWeather> getJweatcher(@Query("lat") double lat, @Query("lon") double lon, @Query("units") String units, @Query("cnt") String cnt, @Query("appid") String appid);
}
