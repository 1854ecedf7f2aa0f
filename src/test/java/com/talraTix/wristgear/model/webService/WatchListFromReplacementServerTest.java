/*
 * Starts the replacement server once for the class, then reads its watch list through two separate
 * clients and checks what each of them parsed. LocalServer.start writes the server's port to the
 * system property before any test runs, and stopServer clears it again. Both clients are built
 * inside the test, so both read that same port. The first client is the service that ApiUrl
 * returns after a RetroClient is constructed. The second is an Api assembled by hand from
 * NetworkModule's generated provider factories.
 */
package com.talraTix.wristgear.model.webService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talraTix.wristgear.di.module.NetworkModule;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideApiFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideHTTPLOGGINGInterceptorsFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideInterceptorFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideOkHttpFactory;
import com.talraTix.wristgear.di.module.NetworkModule_ProvideRetrofitFactory;
import com.talraTix.wristgear.model.api.Api;
import com.talraTix.wristgear.model.data.WatchList;
import com.talraTix.wristgear.model.data.response.WatchListResponseDatum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/**
 * The app's web clients, pointed by the wristgear.localServerPort setting at the replacement server
 * (started here with the README's command), read its watch list (stubs/server/data/watches.tsv).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListFromReplacementServerTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Start throws IOException unless the server's first printed line contains a localhost
        // URL; on success the port from that line is already in the property the clients read.
        server = LocalServer.start("stubs/server");
    }

    @AfterClass
    public static void stopServer() {
        // stop also clears the port property, so a later test class in the same JVM is not pointed
        // at a destroyed process.
        server.stop();
    }

    @Test
    public void watchListReachesTheModelsThroughBothClients() throws Exception {
        // The instance is not kept; it is built only for what its constructor sets up with the
        // application context.
        new RetroClient(RuntimeEnvironment.getApplication());
        // execute runs the call synchronously on the test thread, so the response is complete
        // before the assertions.
        Response<List<WatchListResponseDatum>> response = ApiUrl.getRetroServiceWatchList().getWatchListData().execute();
        assertTrue(response.isSuccessful());
        // Name to id; if two watches share a name, the later one in the body wins.
        Map<String, Integer> ids = new HashMap<>();
        for (WatchListResponseDatum watch : response.body()) {
            ids.put(watch.getWatchName(), watch.getId());
        }
        // A name missing from the body gives null, which fails against the boxed expected value.
        assertEquals(Integer.valueOf(6), ids.get("Flash"));
        assertEquals(Integer.valueOf(5), ids.get("Delta"));

        NetworkModule module = new NetworkModule();
        // Built inside out: the interceptor and the logging interceptor go into OkHttp, OkHttp
        // into Retrofit, Retrofit into Api.
        Api api = NetworkModule_ProvideApiFactory.proxyProvideApi(module,
                NetworkModule_ProvideRetrofitFactory.proxyProvideRetrofit(module,
                        NetworkModule_ProvideOkHttpFactory.proxyProvideOkHttp(module,
                                NetworkModule_ProvideInterceptorFactory.proxyProvideInterceptor(module),
                                NetworkModule_ProvideHTTPLOGGINGInterceptorsFactory.proxyProvideHTTPLOGGINGInterceptors(module))));
        // blockingFirst waits on the test thread for the observable's first emission.
        List<WatchList> watches = api.getWatchList().blockingFirst();
        assertEquals(3, watches.size());
        assertEquals("Wanderer", watches.get(0).getWatch_name());
        assertEquals(2, watches.get(0).getId());
    }
}
