package com.talraTix.wristgear.custom.gmap.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A directions answer: its status ("OK" when routes were found) and the routes.
 */
public class Direction {

    @SerializedName("status")
    private String status;

    @SerializedName("routes")
    private List<Route> routeList;

    public boolean isOK() {
        return "OK".equals(status);
    }

    public List<Route> getRouteList() {
        return routeList != null ? routeList : new ArrayList<>();
    }
}
