package com.talraTix.wristgear.model.SDK;

/**
 * The watch models the app knows how to drive.
 */
public enum ConnectedDevice {
    GSW10
}
