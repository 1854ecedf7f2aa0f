/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.pkt.FunDo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Flash transfer (category 20): 1 asks to write, 2 answers it, 3 carries a chunk, 4 acknowledges one. */
public class FlashCommands {
    static final int CATEGORY = 20;

    public static Command.CommandPayload requireWrite(int category, int version, Long offset, Integer compressMode,
                                                      Integer compressBlockSize, Long size) {
        ByteBuffer b = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) category).putInt(version).putInt(offset == null ? 0 : offset.intValue())
                .put((byte) (compressMode == null ? 0 : compressMode))
                .putInt(compressBlockSize == null ? 0 : compressBlockSize).putInt(size == null ? 0 : size.intValue());
        return new Command.CommandPayload(CATEGORY, 1).setPayload(b.array());
    }

    public static Command.CommandPayload dataChunk(int packTotal, int packIdx, byte[] data, int off, int len) {
        ByteBuffer b = ByteBuffer.allocate(4 + len).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) packTotal).putShort((short) packIdx).put(data, off, len);
        return new Command.CommandPayload(CATEGORY, 3).setPayload(b.array());
    }
}
