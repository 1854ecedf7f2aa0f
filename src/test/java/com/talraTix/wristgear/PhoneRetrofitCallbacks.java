package com.talraTix.wristgear;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * Retrofit 2.9 hands its enqueue callbacks to the main thread only on Dalvik; under a plain JVM it runs them on
 * OkHttp's threads, where the screens' views can't be touched. With this shadow (and retrofit2 instrumented) a test
 * gets the phone's behaviour: callbacks posted to the main looper.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class PhoneRetrofitCallbacks {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
