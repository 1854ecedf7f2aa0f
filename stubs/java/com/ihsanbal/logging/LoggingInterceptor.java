/*
 * Stand-in for com.ihsanbal.logging.LoggingInterceptor (the "LoggingInterceptor" library by ihsanbal,
 * published on JitPack only, so no Maven registry serves it). Only what NetworkModule calls: an
 * okhttp3.Interceptor made by its Builder, logging requests and responses while loggable. The logging
 * itself is handed on to OkHttp's own HttpLoggingInterceptor.
 */
package com.ihsanbal.logging;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {

    private final HttpLoggingInterceptor logger = new HttpLoggingInterceptor();

    private LoggingInterceptor(Builder builder) {
        logger.setLevel(builder.loggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return logger.intercept(chain);
    }

    public static class Builder {
        private boolean loggable;

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
