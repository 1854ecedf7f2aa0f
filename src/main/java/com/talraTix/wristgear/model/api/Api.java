package com.talraTix.wristgear.model.api;

import com.talraTix.wristgear.BuildConfig;
import com.talraTix.wristgear.model.data.WatchList;
import com.talraTix.wristgear.model.data.WatchOTA;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The web API on BuildConfig.END_POINT, built by NetworkModule and used by DataRepository. It is the
 * same backend that RetroService reaches through ApiUrl.
 */
public interface Api {

    @Headers({
            "x-api-key:" + BuildConfig.API_KEY
    })
    @GET("getWatchList")
    Observable<List<WatchList>> getWatchList();

    /**
     * The newest firmware release of one watch.
     */
    @Headers({
            "x-api-key:" + BuildConfig.API_KEY
    })
    @GET("getWatchOta")
    Observable<List<WatchOTA>> getOTA(@Query("watchid") int id);

    /**
     * Every firmware release of one watch with its file, newest first.
     */
    @Headers({
            "x-api-key:" + BuildConfig.API_KEY
    })
    @GET("getWatchOtaBinfile")
    Observable<List<WatchOTA>> getOTABinfile(@Query("watchid") int id);

    /**
     * Downloads a firmware file; index is its ota_file URL.
     */
    @Streaming
    @GET
    Observable<ResponseBody> getOTAFile(@Url String index);
}
