package com.talraTix.wristgear.custom.gmap.util;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.talraTix.wristgear.custom.gmap.model.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the steps of a directions answer into map polylines.
 */
public class DirectionConverter {

    private DirectionConverter() {
    }

    /**
     * One polyline per step: walking steps in the walking width and colour, every other step in
     * the transit ones. Widths are in pixels.
     */
    public static ArrayList<PolylineOptions> createTransitPolyline(Context context, List<Step> stepList,
                                                                  int transitWidth, int transitColor,
                                                                  int walkingWidth, int walkingColor) {
        ArrayList<PolylineOptions> polylineOptionsList = new ArrayList<>();
        for (Step step : stepList) {
            boolean walking = "WALKING".equalsIgnoreCase(step.getTravelMode());
            PolylineOptions options = new PolylineOptions()
                    .color(walking ? walkingColor : transitColor)
                    .width(walking ? walkingWidth : transitWidth);
            for (LatLng point : decodePolyline(step.getEncodedPoints())) {
                options.add(point);
            }
            polylineOptionsList.add(options);
        }
        return polylineOptionsList;
    }

    /**
     * Decodes the encoded polyline format: each coordinate is the difference from the previous
     * one, in 1e-5 degrees, zig-zag signed and written as 5-bit chunks (low first, 0x20 meaning
     * "more follows") offset by 63.
     */
    static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] next = new int[2];
            for (int n = 0; n < 2; n++) {
                int shift = 0;
                int result = 0;
                int chunk;
                do {
                    chunk = encoded.charAt(index++) - 63;
                    result |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20 && index < encoded.length());
                next[n] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += next[0];
            lng += next[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }
}
