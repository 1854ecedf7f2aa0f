/*
 * Packs a button's ID, function code and checked flag into six bytes: 0x02, ID, function, 0x02,
 * ID, then 0xFF if checked or 0x00.
 */
package cn.selnorex.bluetoothsdk.model;

public class CustomizeButtonData {
    public int buttonID;
    public int function;
    public boolean isChecked;

    public byte[] getButtonArray(){
        byte[] array = new byte[6];
        array[0] = 0x02;
        array[1] = (byte) buttonID;
        array[2] = (byte) function;
        array[3] = 0x02;
        array[4] = (byte) buttonID;
        array[5] = (byte) (isChecked?0xFF:0x00);
        return array;
    }
}
