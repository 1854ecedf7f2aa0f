/*
 * Stand-in for the watch SDK (KCT BLE SDK, com.valbelia).
 */
package com.valbelia.bluetooth.le.scanner;

public class ScanSettings {
    private final boolean legacy;
    private final int scanMode;

    private ScanSettings(boolean legacy, int scanMode) {
        this.legacy = legacy;
        this.scanMode = scanMode;
    }

    public boolean getLegacy() {
        return legacy;
    }

    public int getScanMode() {
        return scanMode;
    }

    public static class Builder {
        private boolean legacy = true;
        private int scanMode;

        public Builder setLegacy(boolean legacy) {
            this.legacy = legacy;
            return this;
        }

        public Builder setScanMode(int scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        /**
         * This stub drops both hardware flags, unlike the scanner library, which keeps them in the
         * settings it builds.
         */
        public Builder setUseHardwareFilteringIfSupported(boolean use) {
            return this;
        }

        public Builder setUseHardwareBatchingIfSupported(boolean use) {
            return this;
        }

        public ScanSettings build() {
            return new ScanSettings(legacy, scanMode);
        }
    }
}
