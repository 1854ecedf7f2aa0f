/*
 * Single-method callback reporting one int to progress_ongoing; the caller defines its range.
 */
package com.talraTix.wristgear.SN88Universal.interfaces;

public interface CheckOTAProgress {
    void progress_ongoing(int i);
}
