// Stand-in for the Utils class of the MPAndroidChart build the app used (not served by any
// registry); the app calls only the two helpers that build added.
package com.github.mikephil.charting.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class Utils {

    /** The value rounded half up to two decimals, 2.345 to 2.35. */
    public static double roundTwoDecimals(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Whole minutes from a stored time to now. The time is the text of epoch milliseconds, as
     * BtManager stores a heart-rate sample's time under "store_time".
     */
    public static long timediff(String storedTimeMillis) {
        long stored = Long.parseLong(storedTimeMillis.trim());
        return (System.currentTimeMillis() - stored) / 60000L;
    }
}
