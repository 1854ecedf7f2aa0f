/*
 * Callback contract through which a detector reports each step, passing a long time value.
 */
package com.talraTix.wristgear.view.ui.home.stepcount;

public interface StepListener {
    void step(long timeNs);
}
