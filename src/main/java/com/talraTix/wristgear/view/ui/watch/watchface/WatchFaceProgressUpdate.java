/*
 * Runnable that writes a watch face transfer percentage into a CustomWatchFacesFragment's progress
 * bar, so it must run on the main thread. At 100 it sets the shared updating flag to true, marks
 * the dialog as already shown, and reveals the done text and image.
 */
package com.talraTix.wristgear.view.ui.watch.watchface;

import android.view.View;

import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;

class WatchFaceProgressUpdate implements Runnable {
    final CustomWatchFacesFragment fragment;
    final Integer progress;

    WatchFaceProgressUpdate(final CustomWatchFacesFragment customWatchFacesFragmentForm,
                            final Integer integer) {
        this.fragment = customWatchFacesFragmentForm;
        this.progress = integer;
    }

    @Override
    public void run() {
        fragment.pgBar.setProgress(progress);
        if (progress == 100) {
            SN80Constant.watchFace_delta_updating = true;
            fragment.textOk.setVisibility(View.VISIBLE);
            fragment.dialogShownOnce = true;
            fragment.imgDone.setVisibility(View.VISIBLE);
        }

    }
}
