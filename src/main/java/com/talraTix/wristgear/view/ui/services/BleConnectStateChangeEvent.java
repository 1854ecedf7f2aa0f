package com.talraTix.wristgear.view.ui.services;

/**
 * EventBus event: the Delta watch's connection state changed.
 */
public class BleConnectStateChangeEvent {

    private final int state;

    public BleConnectStateChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
