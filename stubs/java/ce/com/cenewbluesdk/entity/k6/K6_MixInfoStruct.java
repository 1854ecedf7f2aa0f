/*
 * Stand-in for the watch SDK (CE K6 BLE SDK, ce.com.cenewbluesdk, the "Flash" watch).
 */
package ce.com.cenewbluesdk.entity.k6;

import java.util.List;

public class K6_MixInfoStruct {
    private final List<Property> properties;

    public K6_MixInfoStruct(List<Property> properties) {
        this.properties = properties;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public static class Property {
        private final byte type;
        private final byte[] data;

        public Property(byte type, byte[] data) {
            this.type = type;
            this.data = data;
        }

        public byte getType() {
            return type;
        }

        public byte[] getData() {
            return data;
        }
    }
}
