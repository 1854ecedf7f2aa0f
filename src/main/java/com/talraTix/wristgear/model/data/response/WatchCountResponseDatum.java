package com.talraTix.wristgear.model.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getWatchFacesCount: how many entries getWatchFaces holds for the watch.
 */
public class WatchCountResponseDatum {
    @SerializedName("count")
    @Expose
    public int count;

    public int getCount() {
        return count;
    }
}
