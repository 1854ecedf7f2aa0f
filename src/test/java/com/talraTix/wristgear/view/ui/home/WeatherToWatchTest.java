/*
 * Drives the home screen under Robolectric with the GPS provider's last fix set to London, and
 * checks what Watch recorded as sent to the watch. A LocalServer built from stubs/server is
 * started once for the whole class and answers the forecast request. PairedDeltaWatch supplies the
 * Application for each test and is connected before MainActivity is built. The reply is handled
 * off the main thread, so the test polls Watch until the week forecast is recorded. It then checks
 * today's city and temperature, the seven-day list, and the weather id of each day.
 */
package com.talraTix.wristgear.view.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.talraTix.wristgear.model.webService.LocalServer;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.view.ui.services.PairedDeltaWatch;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.stream.Collectors;

import watchstub.Watch;

/**
 * Opening the home screen asks the weather server (the replacement server) for the forecast
 * at the phone's location and pushes it to the connected Delta watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherToWatchTest {

    private static LocalServer server;
    private Application app;
    private ActivityController<MainActivity> mainScreen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start("stubs/server");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = PairedDeltaWatch.nearby();
    }

    @After
    public void tearDown() {
        // This is null when a test fails before building the activity; destroying only a built one
        // keeps that failure from being replaced by a NullPointerException.
        if (mainScreen != null) {
            mainScreen.destroy();
        }
        PairedDeltaWatch.stop();
    }

    @Test
    public void homeSendsTheForecastForThePhonesPlaceToTheWatch() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.51);
        london.setLongitude(-0.13);
        // Both the enabled state and the last known fix are set, so the GPS provider reports
        // London as its last location.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        PairedDeltaWatch.connect(app);

        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        // the forecast arrives on the HTTP client's thread
        for (int i = 0; i < 100 && Watch.got("futureWeather") == null; i++) {
            // There are at most 100 rounds of 100 ms each, about 10 s in all, and each round idles
            // PairedDeltaWatch. The loop stops early once futureWeather is recorded; if it never
            // is, the assertions below fail.
            Thread.sleep(100);
            PairedDeltaWatch.idle();
        }

        CRPTodayWeatherInfo today = (CRPTodayWeatherInfo) Watch.got("weather");
        assertNotNull(today);
        assertEquals("London", today.getCity());
        assertEquals(8, today.getTemp());
        CRPFutureWeatherInfo week = (CRPFutureWeatherInfo) Watch.got("futureWeather");
        assertEquals(7, week.getFuture().size());
        assertEquals(7, week.getFuture().get(1).getLowTemperature());
        assertEquals(12, week.getFuture().get(1).getHighTemperature());
        // 804 cloudy, 500 and 521 rain, 803 and 800 clear, 701 mist, 600 snow
        assertEquals(Arrays.asList(0, 3, 5, 5, 3, 7, 3), week.getFuture().stream()
                .map(CRPFutureWeatherInfo.FutureBean::getWeatherId).collect(Collectors.toList()));
    }
}
