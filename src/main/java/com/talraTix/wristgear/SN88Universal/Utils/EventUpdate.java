/*
 * Sends analytics events to Firebase through one shared instance, fetching FirebaseAnalytics from
 * the given context on every call and storing it in a static field.
 */
package com.talraTix.wristgear.SN88Universal.Utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EventUpdate {
    private static EventUpdate eventupdate = new EventUpdate();
    private static FirebaseAnalytics mFirebaseAnalytics;

    private EventUpdate() {
    }

    public static EventUpdate getInstance() {
        if (eventupdate == null) {
            eventupdate = new EventUpdate();
        }
        return eventupdate;
    }

    /**
     * Logs a select-content event that carries info as the item id and propertyName as the screen
     * class.
     */
    public void UpdateToFirebase(Context context, String info, String propertyName) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, info);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, propertyName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * info becomes the event name, and the event carries one parameter whose key and value are
     * both value. Any exception is caught and only written to the debug log, so callers never see
     * it.
     */
    public void updateToFirebaseString(Context context, String info, String value) {
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(value, value);
            mFirebaseAnalytics.logEvent(info, bundle);
        } catch (Exception e) {
            Log.d("EventUpdate", "updateToFirebaseString" + e.toString());
        }
    }
}
