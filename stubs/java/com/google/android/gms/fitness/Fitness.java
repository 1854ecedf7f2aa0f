// Stand-in for Google Fit's Fitness entry point (com.google.android.gms:play-services-fitness, not
// served by any registry). No Fit service is reached: each signed-in account's data points and
// sessions are kept in this process, and the clients insert, update, delete and read them there.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.Map;

public final class Fitness {

    private static final Map<String, FitStore> STORES = new HashMap<>();

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(storeOf(account));
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient(storeOf(account));
    }

    /** The store of an account, by its e-mail address or, without one, its id. */
    private static FitStore storeOf(GoogleSignInAccount account) {
        if (account == null) {
            throw new NullPointerException("Must have a GoogleSignInAccount");
        }
        String key = account.getEmail() != null ? account.getEmail() : String.valueOf(account.getId());
        synchronized (STORES) {
            FitStore store = STORES.get(key);
            if (store == null) {
                store = new FitStore();
                STORES.put(key, store);
            }
            return store;
        }
    }
}
