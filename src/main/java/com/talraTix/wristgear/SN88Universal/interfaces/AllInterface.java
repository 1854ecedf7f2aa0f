/*
 * Groups single-method callback interfaces as static nested types of an otherwise empty class, so
 * code refers to them as AllInterface.Name. Each interface carries one kind of event. These
 * include connection and reconnection changes (the latter with a device name), an int Bluetooth
 * adapter status, and heart-rate and sport data as SDK K6 structs. Others carry a battery
 * percentage, settings data from two separate sources, a no-argument sleep-data signal, a scroll
 * colour choice and a blood-oxygen reading. No listener instance is stored in this class.
 */
package com.talraTix.wristgear.SN88Universal.interfaces;

import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SEND_APP_SPORT_STRUCT;

import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Models.ColorScroll;
import com.talraTix.wristgear.SN88Universal.Models.ReceiveSettingData;

public class AllInterface {

    /**
     * ConnectionStatus and ProfileConnectionStatus declare the same method signature but are
     * distinct types, so an implementation of one cannot be passed where the other is expected.
     */
    public interface ConnectionStatus {
        void onConnectionChanged(boolean status);
    }

    public interface SleepTabSwitch {
        void onSwitch();
    }

    public interface OnConnectionChange {
        void connectionDisconnected();
    }

    /**
     * Unlike ConnectionStatus, this callback also passes the device name along with the boolean.
     */
    public interface Re_connectionStatus {
        void onREConnectionChanged(boolean status, String deviceName);
    }

    public interface BTAdapterStatus {
        void onBTStatusChange(int status);
    }

    public interface ProfileConnectionStatus {
        void onConnectionChanged(boolean status);
    }

    public interface ControlHeartRate {
        void onHeartRateChanged(K6_HeartStruct watchHeartRateStruct);
    }

    public interface ControlAction {
        void OnActionCHanged(K6_SEND_APP_SPORT_STRUCT action);
    }

    public interface BatteryUpdate {
        void onPercentageChange(int percentage);
    }

    /**
     * adjustDND and adjustDND_Device both take ReceiveSettingData; they are separate types, so
     * each needs its own implementation.
     */
    public interface adjustDND {
        void onDND(ReceiveSettingData settingData);
    }

    public interface alltimesleepdata {
        void onNewsleepData();
    }

    public interface adjustDND_Device {
        void onDND_device(ReceiveSettingData settingData);
    }

    public interface ScrollColorChange {
        void onColorSelection(ColorScroll color);
    }

    public interface bloodOxygen {
        void updateBloodOxygen(BloodOxygendata oxygendata);
    }
}
