package com.talraTix.wristgear.model.webService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For the tests and the start: the replacement server of stubs/server, started with the README's command on a free
 * port, and the app pointed at it through the wristgear.localServerPort setting.
 */
public final class LocalServer {

    /** What the server printed after starting: the requests it answered. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Process process;

    private LocalServer(Process process) {
        this.process = process;
    }

    /** Starts the server on the data of a folder (stubs/server, or a copy with other data). */
    public static LocalServer start(String folder) throws IOException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        LocalServer server = new LocalServer(new ProcessBuilder(java, "stubs/server/ReplacementServer.java", "0", folder)
                .redirectErrorStream(true).start());
        BufferedReader out = new BufferedReader(new InputStreamReader(server.process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.contains("http://localhost:")) {
            server.process.destroy();
            throw new IOException("replacement server did not start: " + line);
        }
        System.setProperty(RetroClient.LOCAL_SERVER_PORT, line.replaceAll(".*http://localhost:(\\d+)/.*", "$1"));
        Thread drain = new Thread(() -> out.lines().forEach(server.requests::add));
        drain.setDaemon(true);
        drain.start();
        return server;
    }

    /** Points the app at a port where nothing listens, as if the server can't be reached, until closed. */
    public static AutoCloseable unreachable() throws IOException {
        String port = System.getProperty(RetroClient.LOCAL_SERVER_PORT);
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(RetroClient.LOCAL_SERVER_PORT, String.valueOf(socket.getLocalPort()));
        }
        return () -> System.setProperty(RetroClient.LOCAL_SERVER_PORT, port);
    }

    public void stop() {
        System.clearProperty(RetroClient.LOCAL_SERVER_PORT);
        process.destroy();
    }
}
