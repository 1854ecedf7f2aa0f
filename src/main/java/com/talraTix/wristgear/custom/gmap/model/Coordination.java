/*
 * A point that Gson reads from "lat" and "lng"; missing fields stay 0.0, and each getCoordination
 * call builds a new LatLng.
 */
package com.talraTix.wristgear.custom.gmap.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * A point of a directions answer, in degrees.
 */
public class Coordination {

    @SerializedName("lat")
    private double latitude;

    @SerializedName("lng")
    private double longitude;

    public LatLng getCoordination() {
        return new LatLng(latitude, longitude);
    }
}
