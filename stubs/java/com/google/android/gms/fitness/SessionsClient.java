// Stand-in for Google Fit's SessionsClient (com.google.android.gms:play-services-fitness, not served
// by any registry): stores an account's sessions in its FitStore and stops the ongoing ones.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class SessionsClient {

    private final FitStore store;

    SessionsClient(FitStore store) {
        this.store = store;
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        synchronized (store) {
            store.sessions.add(request.getSession());
        }
        return Tasks.forResult(null);
    }

    /** Ends the ongoing sessions with this identifier now and returns them; none if there are none. */
    public Task<List<Session>> stopSession(String identifier) {
        List<Session> stopped = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (store) {
            for (Session s : store.sessions) {
                if (s.isOngoing() && (identifier == null || identifier.equals(s.getIdentifier()))) {
                    s.end(now);
                    stopped.add(s);
                }
            }
        }
        return Tasks.forResult(stopped);
    }
}
