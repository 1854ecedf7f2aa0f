// Stand-in for Google Fit's SessionInsertRequest (com.google.android.gms:play-services-fitness, not
// served by any registry): a finished session to store.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Session;

public final class SessionInsertRequest {

    private final Session session;

    private SessionInsertRequest(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    /**
     * Unlike the public builder, which also takes data sets and aggregate data points to store
     * with the session, this one holds only the session.
     */
    public static final class Builder {

        private Session session;

        public Builder setSession(Session session) {
            this.session = session;
            return this;
        }

        public SessionInsertRequest build() {
            if (session == null) {
                throw new IllegalStateException("Must specify a valid session");
            }
            if (session.isOngoing()) {
                throw new IllegalStateException("Must specify a valid end time, cannot insert a continuing session");
            }
            return new SessionInsertRequest(session);
        }
    }
}
