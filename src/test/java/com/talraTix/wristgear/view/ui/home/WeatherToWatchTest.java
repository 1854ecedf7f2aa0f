package com.talraTix.wristgear.view.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.talraTix.wristgear.model.webService.RetroClient;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import watchstub.Watch;

/**
 * J25: opening the home screen asks the weather server (the replacement server) for the forecast
 * at the phone's location and pushes it to the connected Delta watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherToWatchTest {

    private static Process server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/server/ReplacementServer.java", "0")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        assertTrue("server start: " + line, line != null && line.contains("http://localhost:"));
        System.setProperty(RetroClient.LOCAL_SERVER_PORT, line.replaceAll(".*http://localhost:(\\d+)/.*", "$1"));
        Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(RetroClient.LOCAL_SERVER_PORT);
        server.destroy();
    }

    @Before
    public void setUp() {
        app = PairedDeltaWatch.nearby();
    }

    @After
    public void tearDown() {
        PairedDeltaWatch.stop();
    }

    @Test
    public void homeSendsTheForecastForThePhonesPlaceToTheWatch() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.51);
        london.setLongitude(-0.13);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        PairedDeltaWatch.connect(app);

        Robolectric.buildActivity(MainActivity.class).setup();
        // the forecast arrives on the HTTP client's thread
        for (int i = 0; i < 100 && Watch.got("futureWeather") == null; i++) {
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
    }
}
