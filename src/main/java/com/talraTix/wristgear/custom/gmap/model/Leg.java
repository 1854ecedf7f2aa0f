package com.talraTix.wristgear.custom.gmap.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One stretch of a route: where it ends and the steps that make it up.
 */
public class Leg {

    @SerializedName("end_location")
    private Coordination endLocation;

    @SerializedName("steps")
    private List<Step> stepList;

    public Coordination getEndLocation() {
        return endLocation;
    }

    public List<Step> getStepList() {
        return stepList != null ? stepList : new ArrayList<>();
    }
}
