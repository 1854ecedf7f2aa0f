/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch); time and zone offset in ms.
 */
package ce.com.cenewbluesdk.entity.k6;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class K6_CESyncTime {
    private long time;
    private long offset;
    private byte format;
    private byte mdFormat;

    public K6_CESyncTime(long time, int offset, byte format, byte mdFormat) {
        this.time = time;
        this.offset = offset;
        this.format = format;
        this.mdFormat = mdFormat;
    }

    public K6_CESyncTime(long time, long offset, byte format, byte mdFormat) {
        this.time = time;
        this.offset = offset;
        this.format = format;
        this.mdFormat = mdFormat;
    }

    public long getTime() {
        return time;
    }

    public long getOffset() {
        return offset;
    }

    public byte getFormat() {
        return format;
    }

    public byte getMdFormat() {
        return mdFormat;
    }

    /** Seconds since the epoch and zone offset in minutes, little-endian, then the two format bytes. */
    public byte[] getBytes() {
        return ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN)
                .putInt((int) (time / 1000)).putInt((int) (offset / 60000)).put(format).put(mdFormat).array();
    }
}
