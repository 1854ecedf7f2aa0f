package com.talraTix.wristgear.model.SDK;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Knows which features each watch model supports.
 */
public final class FeatureUtils {

    public static final FeatureUtils INSTANCE = new FeatureUtils();

    private final Map<ConnectedDevice, Set<Features>> deviceFeatures = new EnumMap<>(ConnectedDevice.class);

    private FeatureUtils() {
        deviceFeatures.put(ConnectedDevice.GSW10, EnumSet.of(Features.SLEEP));
    }

    /**
     * The feature is given by its name, as in Features.SLEEP.name(). An unknown name or device
     * gives false.
     */
    public final boolean isFeatureAvailable(ConnectedDevice device, String feature) {
        Set<Features> features = deviceFeatures.get(device);
        if (features != null) {
            for (Features f : features) {
                if (f.name().equals(feature)) {
                    return true;
                }
            }
        }
        return false;
    }
}
