/*
 * Weather calls get their Retrofit client from RetroClient.getClient, asked afresh on every getAPI
 * call.
 */
package com.talraTix.wristgear.webService;

import com.talraTix.wristgear.model.webService.ApiUrl;
import com.talraTix.wristgear.model.webService.RetroClient;

import retrofit2.Retrofit;

/**
 * Retrofit for the weather host (ApiUrl.BASE_URL3).
 */
public class NetworkService {

    public static Retrofit getAPI() {
        return RetroClient.getClient(ApiUrl.BASE_URL3);
    }
}
