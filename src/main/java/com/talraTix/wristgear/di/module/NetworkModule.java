/*
 * Provides the HTTP stack behind the Api as a chain: the two logging interceptors go into the
 * OkHttpClient, the client goes into Retrofit, and Retrofit creates the Api implementation. Each
 * provider takes only the outputs of the ones before it, so the graph resolves them in that order.
 */
package com.talraTix.wristgear.di.module;

import com.ihsanbal.logging.LoggingInterceptor;
import com.talraTix.wristgear.BuildConfig;
import com.talraTix.wristgear.model.api.Api;
import com.talraTix.wristgear.model.webService.RetroClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Dagger Api: OkHttp with both logging interceptors (they log only in debug builds), Retrofit
 * on BuildConfig.END_POINT with Gson and RxJava2, then the Api.
 */
@Module
public class NetworkModule {

    @Provides
    @Singleton
    LoggingInterceptor provideInterceptor() {
        // In release builds loggable(false) keeps the interceptor in the chain but makes it write
        // nothing.
        return new LoggingInterceptor.Builder()
                .loggable(BuildConfig.DEBUG)
                .build();
    }

    @Provides
    @Singleton
    HttpLoggingInterceptor provideHTTPLOGGINGInterceptors() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, and NONE logs nothing.
        loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BASIC : HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttp(LoggingInterceptor interceptor, HttpLoggingInterceptor loggingInterceptor) {
        // Interceptors run in the order they are added, so the LoggingInterceptor sees each
        // request before the HttpLoggingInterceptor does.
        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(RetroClient.serverUrl(BuildConfig.END_POINT))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    Api provideApi(Retrofit retrofit) {
        return retrofit.create(Api.class);
    }
}
