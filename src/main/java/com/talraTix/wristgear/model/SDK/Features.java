package com.talraTix.wristgear.model.SDK;

/**
 * Device features a watch model may or may not offer; FeatureUtils tells which.
 */
public enum Features {
    SLEEP
}
