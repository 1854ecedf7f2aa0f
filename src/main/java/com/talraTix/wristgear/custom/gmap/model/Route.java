package com.talraTix.wristgear.custom.gmap.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One route: the box it fits in and its legs, one per stretch between waypoints.
 */
public class Route {

    @SerializedName("bounds")
    private Bound bound;

    @SerializedName("legs")
    private List<Leg> legList;

    public Bound getBound() {
        return bound;
    }

    public List<Leg> getLegList() {
        return legList != null ? legList : new ArrayList<>();
    }
}
