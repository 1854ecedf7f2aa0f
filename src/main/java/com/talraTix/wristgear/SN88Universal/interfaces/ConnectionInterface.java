/*
 * Single-method callback delivering a connection status as a plain int code.
 */
package com.talraTix.wristgear.SN88Universal.interfaces;

public interface ConnectionInterface {
    void getConnectionStatus(int status);
}
