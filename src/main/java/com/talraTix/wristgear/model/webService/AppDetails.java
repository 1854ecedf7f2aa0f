package com.talraTix.wristgear.model.webService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of checkupdate: the message is "FORCE_UPDATE" when the app's version must be updated.
 */
public class AppDetails {
    @SerializedName("message")
    @Expose
    public String message;

    public String getMessage() {
        return message;
    }
}
