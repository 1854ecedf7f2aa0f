/*
 * Builds a Directions web service URL from the stored origin, destination, mode and key, then
 * sends it on OkHttp's background threads. Every outcome is passed back through a Handler on the
 * main looper. The builder methods only store values, so origin and destination must be set before
 * execute; if either is null, execute throws a NullPointerException on the calling thread and no
 * request is sent. All requests share one OkHttpClient and therefore its threads.
 */
package com.talraTix.wristgear.custom.gmap;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.talraTix.wristgear.custom.gmap.config.GoogleDirectionConfiguration;
import com.talraTix.wristgear.custom.gmap.model.Direction;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A route request to the Google Directions web service: set the key, origin, destination and
 * travel mode ("driving", "walking", "bicycling" or "transit"), then execute. The answer is
 * parsed into a Direction and handed to the callback on the main thread.
 */
public class GoogleDirection {

    private static final String TAG = "GoogleDirection";
    private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String serverKey;
    private LatLng origin;
    private LatLng destination;
    private String transportMode = "driving";

    private GoogleDirection(String serverKey) {
        this.serverKey = serverKey;
    }

    public static GoogleDirection withServerKey(String serverKey) {
        return new GoogleDirection(serverKey);
    }

    public GoogleDirection from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public GoogleDirection to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    public GoogleDirection transportMode(String transportMode) {
        this.transportMode = transportMode;
        return this;
    }

    public void execute(final DirectionCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The flag is read once per execute, so turning logging on later does not affect a request
        // already under way.
        final boolean log = GoogleDirectionConfiguration.getInstance().isLogEnabled();
        // Each point is joined as "lat,lng" from the doubles; for example, origin (52.5, 13.4)
        // becomes origin=52.5,13.4.
        HttpUrl url = HttpUrl.get(DIRECTIONS_URL).newBuilder()
                .addQueryParameter("origin", origin.latitude + "," + origin.longitude)
                .addQueryParameter("destination", destination.latitude + "," + destination.longitude)
                .addQueryParameter("mode", transportMode)
                .addQueryParameter("key", serverKey)
                .build();
        if (log) {
            Log.d(TAG, "request: " + url);
        }
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                // Network errors, timeouts and cancellation arrive here on an OkHttp thread, so
                // the callback is posted to the main thread.
                mainHandler.post(() -> callback.onDirectionFailure(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Try-with-resources closes the body on every exit, including the throws below; a
                // null body is allowed and is simply not closed.
                try (ResponseBody body = response.body()) {
                    // A non-2xx code becomes an IOException so that it reaches the callback
                    // through the same catch as parse errors; for example, a 403 gives "HTTP 403".
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("Directions request failed: HTTP " + response.code());
                    }
                    String json = body.string();
                    if (log) {
                        Log.d(TAG, "response: " + json);
                    }
                    // Gson returns null for empty answer text, which the next check turns into a
                    // failure; malformed JSON throws and also ends in the catch.
                    final Direction direction = new Gson().fromJson(json, Direction.class);
                    if (direction == null) {
                        throw new IOException("Directions answer is empty");
                    }
                    mainHandler.post(() -> callback.onDirectionSuccess(direction));
                } catch (final Exception e) {
                    mainHandler.post(() -> callback.onDirectionFailure(e));
                }
            }
        });
    }
}
