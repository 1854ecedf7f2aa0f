/*
 * Hosts the watch face screens in one fragment container and passes watch face choices to
 * WatchFaceViewModel. onCreate stores the injected view model and sets the shared
 * SN80Constant.watchFace_delta_updating flag to true. On a fresh start it shows
 * WatchFacesFragment; after recreation the fragment manager restores the previous fragment.
 * Fragments call addFragment to push screens onto the back stack and popUpFragment to unwind it.
 * saveWatchFaceBackground maps the stored connected-device code to a model string before passing
 * the choice on, and onDestroy dismisses a dialog that a watch face fragment left showing.
 */
package com.talraTix.wristgear.view.ui.watch.watchface;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityWatchFaceBinding;
import com.talraTix.wristgear.model.db.WatchFaceBackground;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.viewmodel.WatchFaceViewModel;

import java.util.List;

public class WatchFaceActivity extends BaseActivity<WatchFaceViewModel, ActivityWatchFaceBinding> {
    /**
     * Set in onCreate and read by getWatchFaceBackground and saveWatchFaceBackground, so neither
     * may run before onCreate.
     */
    private WatchFaceViewModel watchFaceViewModel;


    @Override
    protected Class<WatchFaceViewModel> getViewModel() {
        return WatchFaceViewModel.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_watch_face;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, WatchFaceViewModel viewModel, ActivityWatchFaceBinding binding) {
        watchFaceViewModel = viewModel;
        SN80Constant.watchFace_delta_updating = true;
        if (savedInstanceState == null) {
            loadFragment(new WatchFacesFragment());
        }
    }

    /**
     * Replaces the container's content without adding a back stack entry, so Back leaves the
     * activity instead of returning to an earlier fragment. Returns false only for a null
     * fragment.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }

    public boolean addFragment(final Fragment fragment) {

        if (fragment != null) {
            // The transaction is posted to the main looper, so this returns true before the
            // replacement happens and may be called from a background thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                }
            });

            return true;
        }
        return false;
    }

    public void popUpFragment() {
        // Requests one pop per fragment now attached. Pops are queued rather than run at once, so
        // the fragment count stays the same while the loop runs.
        if (getSupportFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++)
                getSupportFragmentManager().popBackStack();
        }
    }


    public void getWatchFaceBackground() {
        watchFaceViewModel.getWatchFaceBackgrounds().observe(this, new Observer<List<WatchFaceBackground>>() {
            @Override
            public void onChanged(List<WatchFaceBackground> watchFaceBackgrounds) {
                Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (watchFaceBackgrounds.size() > 0) {
                    if (fragment1 instanceof WatchFacesFragment) {
                    }
                }

            }
        });
    }


    public void saveWatchFaceBackground(String image, boolean isDigitalClock, boolean infoB, boolean
            infoNT, boolean infoHR, boolean infoDT, boolean infoD, boolean infoW, int imagePath, String backgroundPath) {
        SharedPreferences sharedPreferences = PrefUtils.getSharedPreference(this);
        // A missing key reads as 0, and any code other than 1, 2 or 3 leaves modelNumber null,
        // which is passed on as is.
        int connected_device = sharedPreferences.getInt("CONNECTED_DEVICE", 0);
        String modelNumber=null;
        switch (connected_device) {
            case 1:
                modelNumber="GS10";
                break;
            case 2:
                modelNumber="Delta";
                break;
            case 3:
                modelNumber="FLASH";
                break;
        }
        watchFaceViewModel.saveWatchFaceBackground(modelNumber,image, isDigitalClock, infoB, infoNT, infoHR, infoDT, infoD, infoW);
    }


    @Override
    public void onDestroy() {
        // At most one dialog is dismissed: if both are showing, only the CustomWatchFacesFragment
        // dialog is closed.
        if (CustomWatchFacesFragment.dialog != null && CustomWatchFacesFragment.dialog.isShowing()) {
            CustomWatchFacesFragment.dialog.dismiss();
        } else if (WatchFacesFragment.dialog != null && WatchFacesFragment.dialog.isShowing()) {
            WatchFacesFragment.dialog.dismiss();
        }
        super.onDestroy();
    }
}
