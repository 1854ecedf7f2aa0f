package com.talraTix.wristgear.model.webService;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit (Gson) client per base URL. The context given to the constructor supplies the
 * HTTP cache directory of the clients built after it.
 */
public class RetroClient {

    /**
     * JVM system property holding a port. When it is set, every base URL of the app (ApiUrl, the
     * weather service, the Api of NetworkModule) becomes http://localhost:&lt;port&gt;/, where the
     * replacement server of stubs/server answers.
     */
    public static final String LOCAL_SERVER_PORT = "wristgear.localServerPort";

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static final Map<String, Retrofit> clients = new HashMap<>();

    private static Context context;

    public RetroClient(Context context) {
        RetroClient.context = context.getApplicationContext();
    }

    public static synchronized Retrofit getClient(String baseUrl) {
        String url = serverUrl(baseUrl);
        Retrofit retrofit = clients.get(url);
        if (retrofit == null) {
            OkHttpClient.Builder okHttp = new OkHttpClient.Builder();
            if (context != null) {
                okHttp.cache(new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE));
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttp.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            clients.put(url, retrofit);
        }
        return retrofit;
    }

    /**
     * The given base URL, or the replacement server on this machine when LOCAL_SERVER_PORT is set.
     */
    public static String serverUrl(String baseUrl) {
        String port = System.getProperty(LOCAL_SERVER_PORT);
        if (port == null || port.trim().isEmpty()) {
            return baseUrl;
        }
        return "http://localhost:" + port.trim() + "/";
    }
}
