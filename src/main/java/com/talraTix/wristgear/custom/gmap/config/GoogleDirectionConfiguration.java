package com.talraTix.wristgear.custom.gmap.config;

/**
 * Settings shared by every directions request.
 */
public class GoogleDirectionConfiguration {

    private static final GoogleDirectionConfiguration INSTANCE = new GoogleDirectionConfiguration();

    private boolean logEnabled;

    private GoogleDirectionConfiguration() {
    }

    public static GoogleDirectionConfiguration getInstance() {
        return INSTANCE;
    }

    /** With logging on, each request's URL and answer go to the log. */
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
