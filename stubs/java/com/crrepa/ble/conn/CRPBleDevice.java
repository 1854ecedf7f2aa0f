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

    /** Reports connecting, then connected when the watch is nearby and Bluetooth on, or else disconnected. */
    public CRPBleConnection connect() {
        CRPBleConnection connection = CRPBleConnection.live;
        if (connection == null || !deltaConnected()) {
            connection = new CRPBleConnection(macAddress);
        }
        connection.report(CRPBleConnection.STATE_CONNECTING);
        if (Watch.find(macAddress) != null && Watch.bluetoothOn()) {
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
        if (deltaConnected()) {
            CRPBleConnection connection = CRPBleConnection.live;
            connection.close();
            connection.report(CRPBleConnection.STATE_DISCONNECTED);
        }
    }

    private boolean deltaConnected() {
        return macAddress != null && macAddress.equalsIgnoreCase(Watch.deltaMac) && CRPBleConnection.live != null;
    }

    /** The phone's link to this address, whichever SDK made it. */
    public boolean isConnected() {
        return deltaConnected() || macAddress != null && macAddress.equalsIgnoreCase(Watch.flashMac);
    }
}
