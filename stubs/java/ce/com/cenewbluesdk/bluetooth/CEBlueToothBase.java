/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;

import ce.com.cenewbluesdk.uitl.Lg;

/**
 * Base of a BLE link to the watch: the subclass connects and moves bytes; this keeps the connection state (0
 * disconnected, 1 connected, 2 connecting) and the last bytes received and sent.
 */
public abstract class CEBlueToothBase extends BroadcastReceiver {
    protected int blueConnectState;
    protected byte[] lastReceived;
    protected byte[] lastSent;

    public abstract void connect(String mac);

    public void connect(BluetoothDevice device) {
        Lg.e("connect " + device);
    }

    public abstract void disConnect();

    public abstract void sendData(byte[] data);

    public void sendData(int type, byte[] data) {
        sendData(data);
    }

    public int getBlueConnectState() {
        return blueConnectState;
    }

    protected void blueToothConnectStateChange(int state) {
        blueConnectState = state;
    }

    protected void blueToothReceiptDate(byte[] data) {
        lastReceived = data;
    }

    protected void dataSendSucceed(byte[] data) {
        lastSent = data;
    }

    protected void dataSendFailed(byte[] data) {
        Lg.e("send failed " + data.length + " bytes");
    }
}
