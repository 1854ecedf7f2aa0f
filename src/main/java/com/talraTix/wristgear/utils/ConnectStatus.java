/*
 * Returns the Bluetooth connection status held by the BtManager singleton, falling back to the
 * last non-null value this instance has seen.
 */
package com.talraTix.wristgear.utils;

import com.talraTix.wristgear.SN88Universal.BtManager;

public class ConnectStatus {
    public BtManager mBluetoothManager;
    /**
     * Stays 0 until the manager first holds a connect status value.
     */
    int status;
    public ConnectStatus() {
        mBluetoothManager = BtManager.INSTANCE;
    }
    public int getDevConnectStatus() {
        Integer integer = this.mBluetoothManager.getConnectStatus().getValue();
        if (integer != null) {
            status = integer;
        }
        return status;
    }
}
