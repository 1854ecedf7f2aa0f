package com.talraTix.wristgear.start;

import com.talraTix.wristgear.model.webService.RetroClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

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
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/ReplacementServer.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.contains("http://localhost:")) {
            throw new IllegalStateException("replacement server did not start: " + line);
        }
        System.out.println(line);
        System.setProperty(RetroClient.LOCAL_SERVER_PORT, line.replaceAll(".*http://localhost:(\\d+)/.*", "$1"));
        Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
        Result result = new JUnitCore().run(AppWindow.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.destroy();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
