package com.talraTix.wristgear.start;

import com.talraTix.wristgear.model.webService.LocalServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app the way a phone would, with Robolectric as its Android host: first the replacement of the app's web
 * servers (stubs/server), with the app pointed at it, then {@link AppWindow}, which launches the manifest's launcher
 * activity and saves every screen the app reaches. Run with: mvn -B -Prun test-compile exec:exec
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        // the host is Android: libraries that ask the VM's name (Retrofit, OkHttp) behave as on a phone
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        LocalServer server = LocalServer.start("stubs/server");
        Result result = new JUnitCore().run(AppWindow.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
