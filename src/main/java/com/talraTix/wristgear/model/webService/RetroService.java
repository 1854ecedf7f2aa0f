/*
 * Declares the GET endpoints the app calls, and each method returns a Call that does nothing until
 * it is executed or enqueued. Paths are relative, so a method only works through a proxy whose
 * base URL serves it, e.g. 2.5/weather through ApiUrl.getRetroServiceWeather. Four watch endpoints
 * send a fixed x-api-key header, while the update check, weather and FAQ calls send none.
 */
package com.talraTix.wristgear.model.webService;

import com.talraTix.wristgear.model.data.response.FaqResponseDatum;
import com.talraTix.wristgear.model.data.response.ResponseOTAversion;
import com.talraTix.wristgear.model.data.response.WatchCountResponseDatum;
import com.talraTix.wristgear.model.data.response.WatchListImageResponseDatum;
import com.talraTix.wristgear.model.data.response.WatchListResponseDatum;
import com.talraTix.wristgear.model.data.response.WeatherResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface RetroService {


    @Headers({
            "x-api-key:YOUR_API_KEY"
    })
    @GET("getWatchList")
    Call<List<WatchListResponseDatum>> getWatchListData();


    /**
     * Pages the face list: start and the parameter named end go out as the start and limit query
     * values.
     */
    @Headers({
            "x-api-key:YOUR_API_KEY"
    })
    @GET("getWatchFaces?")
    Call<List<WatchListImageResponseDatum>> getWatchListImage(@Query("watchid") int userIds, @Query("start") int start, @Query("limit") int end);


    @Headers({
            "x-api-key:YOUR_API_KEY"
    })
    @GET("getWatchFacesCount?")
    Call<WatchCountResponseDatum> getWatchCount(@Query("watchid") int userId);


    @Headers({
            "x-api-key:YOUR_API_KEY"
    })
    @GET("getWatchOta?")
    Call<List<ResponseOTAversion>> getOTAversion(@Query("watchid") int userId);


    @GET("checkupdate?")
    Call<AppDetails> getAppDetails(@Query("version") int ota_version, @Query("platform") String platform);


    /**
     * The key for this call travels as the appid query value on each request rather than in a
     * header.
     */
    @GET("2.5/weather")
    Call<WeatherResponseData> getWeather(@Query("lat") double lat, @Query("lon") double lon, @Query("t") String time, @Query("appid") String appid);

    @GET("test-show-faq?")
    Call<FaqResponseDatum> getFaqs(@Query("watchid") int userId);

}
