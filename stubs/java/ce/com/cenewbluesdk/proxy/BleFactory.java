/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.proxy;

import android.content.Context;

public class BleFactory {
    private static BleFactory instance;

    private final K6BleProxy k6Proxy = new K6BleProxy();

    private BleFactory() {
    }

    public static synchronized BleFactory getInstance() {
        if (instance == null) instance = new BleFactory();
        return instance;
    }

    public static BleFactory getInstance(Context context) {
        return getInstance();
    }

    public K6BleProxy getK6Proxy() {
        return k6Proxy;
    }
}
