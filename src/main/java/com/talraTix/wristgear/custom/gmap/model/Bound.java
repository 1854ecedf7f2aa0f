package com.talraTix.wristgear.custom.gmap.model;

import com.google.gson.annotations.SerializedName;

/**
 * The south-west and north-east corners of the box a route fits in.
 */
public class Bound {

    @SerializedName("southwest")
    private Coordination southwestCoordination;

    @SerializedName("northeast")
    private Coordination northeastCoordination;

    public Coordination getSouthwestCoordination() {
        return southwestCoordination;
    }

    public Coordination getNortheastCoordination() {
        return northeastCoordination;
    }
}
