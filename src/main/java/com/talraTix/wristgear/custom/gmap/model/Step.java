package com.talraTix.wristgear.custom.gmap.model;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a leg: how it is travelled ("WALKING", "TRANSIT", ...) and its path, in the
 * encoded polyline format of the directions answer.
 */
public class Step {

    @SerializedName("travel_mode")
    private String travelMode;

    @SerializedName("polyline")
    private EncodedPath path;

    public String getTravelMode() {
        return travelMode;
    }

    public String getEncodedPoints() {
        return path != null && path.points != null ? path.points : "";
    }

    private static class EncodedPath {
        @SerializedName("points")
        String points;
    }
}
