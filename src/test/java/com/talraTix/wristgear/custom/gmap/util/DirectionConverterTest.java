/*
 * Parses a fixed directions answer with Gson into the Direction model and checks both the model
 * getters and DirectionConverter.createTransitPolyline, which turns each step of a leg into one
 * polyline. The answer holds one route with one leg of two steps, a walking step and a transit
 * step, each with an encoded points string.
 */
package com.talraTix.wristgear.custom.gmap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.talraTix.wristgear.custom.gmap.model.Direction;
import com.talraTix.wristgear.custom.gmap.model.Leg;
import com.talraTix.wristgear.custom.gmap.model.Route;

import org.junit.Test;

import java.util.List;

public class DirectionConverterTest {

    private static final String ANSWER = "{\"status\":\"OK\",\"routes\":[{"
            + "\"bounds\":{\"northeast\":{\"lat\":43.252,\"lng\":-120.2},\"southwest\":{\"lat\":38.5,\"lng\":-126.453}},"
            + "\"legs\":[{\"end_location\":{\"lat\":43.252,\"lng\":-126.453},\"steps\":["
            + "{\"travel_mode\":\"WALKING\",\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}},"
            + "{\"travel_mode\":\"TRANSIT\",\"polyline\":{\"points\":\"_p~iF~ps|U\"}}]}]}]}";

    @Test
    public void directionsAnswerBecomesOneLinePerStepWithTheDecodedPoints() {
        Direction direction = new Gson().fromJson(ANSWER, Direction.class);
        assertTrue(direction.isOK());
        Route route = direction.getRouteList().get(0);
        assertEquals(38.5, route.getBound().getSouthwestCoordination().getCoordination().latitude, 1e-9);
        Leg leg = route.getLegList().get(0);
        assertEquals(-126.453, leg.getEndLocation().getCoordination().longitude, 1e-9);

        // The four styling numbers all differ, so each assertion shows which argument reached
        // which line: the walking line is expected to get color 2 and width 3, and the transit
        // line color 1 and width 5, with no context passed.
        List<PolylineOptions> lines = DirectionConverter.createTransitPolyline(null, leg.getStepList(), 5, 1, 3, 2);
        assertEquals(2, lines.size());
        List<LatLng> walk = lines.get(0).getPoints();
        // The walking step's points string is expected to yield exactly the three points asserted
        // below.
        assertEquals(3, walk.size());
        assertEquals(38.5, walk.get(0).latitude, 1e-9);
        assertEquals(-120.2, walk.get(0).longitude, 1e-9);
        assertEquals(40.7, walk.get(1).latitude, 1e-9);
        assertEquals(-120.95, walk.get(1).longitude, 1e-9);
        assertEquals(43.252, walk.get(2).latitude, 1e-9);
        assertEquals(-126.453, walk.get(2).longitude, 1e-9);
        assertEquals(2, lines.get(0).getColor());
        assertEquals(3f, lines.get(0).getWidth(), 0f);
        assertEquals(1, lines.get(1).getColor());
        assertEquals(5f, lines.get(1).getWidth(), 0f);
        assertEquals(1, lines.get(1).getPoints().size());
    }
}
