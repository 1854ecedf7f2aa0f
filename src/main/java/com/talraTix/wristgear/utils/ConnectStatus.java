package com.talraTix.wristgear.utils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.talraTix.wristgear.SN88Universal.BtManager;

public class ConnectStatus {
    public BtManager mBluetoothManager;
    /**
     * Stays 0 until the observer below first delivers a value.
     */
    int status;
    public ConnectStatus() {
        // Binds to the shared BtManager.INSTANCE rather than creating a manager.
        mBluetoothManager = BtManager.INSTANCE;
    }
    public int getDevConnectStatus() {
        this.mBluetoothManager
                .getConnectStatus().observe((LifecycleOwner) this, (Observer<Integer>) integer -> {
                    status = integer;
                    status = status;
                });
        return status;
    }
}
