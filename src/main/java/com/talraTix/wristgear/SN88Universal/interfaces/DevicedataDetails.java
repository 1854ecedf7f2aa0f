/*
 * Single-method callback that receives an SDK K6_DevInfoStruct through onDevicedatachanged.
 */
package com.talraTix.wristgear.SN88Universal.interfaces;

import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;

public interface DevicedataDetails {
    void onDevicedatachanged(K6_DevInfoStruct pduinfo);
}
