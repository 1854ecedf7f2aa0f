/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch); what the watch reports under one key.
 */
package ce.com.cenewbluesdk.proxy;

public interface K6BleDataResult<T> {
    boolean bleDataResult(T t);
}
