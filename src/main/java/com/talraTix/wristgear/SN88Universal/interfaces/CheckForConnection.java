/*
 * Single-method callback whose onConnection takes no arguments and returns nothing.
 */
package com.talraTix.wristgear.SN88Universal.interfaces;

public interface CheckForConnection {
    void onConnection();
}
