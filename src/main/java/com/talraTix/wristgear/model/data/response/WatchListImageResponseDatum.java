package com.talraTix.wristgear.model.data.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of getWatchFaces: the URL of a face's .bin file or of its image (the .bin comes first).
 */
public class WatchListImageResponseDatum {
    @SerializedName("watch_image")
    @Expose
    public String watchImage;

    public String getWatchImage() {
        return watchImage;
    }
}
