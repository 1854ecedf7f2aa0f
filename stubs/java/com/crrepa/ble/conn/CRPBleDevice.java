/*
 * Stand-in for the watch SDK (CRP BLE SDK, com.crrepa.ble, the "Delta" watch).
 */
package com.crrepa.ble.conn;

import watchstub.Watch;

public class CRPBleDevice {
    private final String macAddress;

    public CRPBleDevice(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /** Reports connecting, then connected when the watch is nearby or disconnected when it is not. */
    public CRPBleConnection connect() {
        CRPBleConnection connection = CRPBleConnection.live;
        if (connection == null || !isConnected()) {
            connection = new CRPBleConnection(macAddress);
        }
        connection.report(CRPBleConnection.STATE_CONNECTING);
        if (Watch.find(macAddress) != null) {
            Watch.deltaMac = macAddress;
            Watch.deltaSink = connection;
            CRPBleConnection.live = connection;
            connection.report(CRPBleConnection.STATE_CONNECTED);
        } else {
            connection.report(CRPBleConnection.STATE_DISCONNECTED);
        }
        return connection;
    }

    public void disconnect() {
        if (isConnected()) {
            CRPBleConnection connection = CRPBleConnection.live;
            connection.close();
            connection.report(CRPBleConnection.STATE_DISCONNECTED);
        }
    }

    public boolean isConnected() {
        return macAddress != null && macAddress.equalsIgnoreCase(Watch.deltaMac) && CRPBleConnection.live != null;
    }
}
