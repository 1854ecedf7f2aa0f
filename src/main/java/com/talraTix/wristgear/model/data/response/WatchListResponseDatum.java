/*
 * A Gson model of one watch entry that maps the JSON keys id, watch_name and watch_code to fields
 * with read-only getters.
 */
package com.talraTix.wristgear.model.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One watch model of getWatchList.
 */
public class WatchListResponseDatum {
    /**
     * An absent id stays 0, because an int cannot be null.
     */
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("watch_name")
    @Expose
    public String watchName;
    @SerializedName("watch_code")
    @Expose
    public String watchCode;

    public int getId() {
        return id;
    }

    public String getWatchName() {
        return watchName;
    }

    public String getWatchCode() {
        return watchCode;
    }
}
