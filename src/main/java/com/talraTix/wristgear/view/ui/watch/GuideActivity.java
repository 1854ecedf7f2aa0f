package com.talraTix.wristgear.view.ui.watch;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.databinding.ActivityGuideBinding;

/**
 * Host of the background-protection guide opened from the Help tab: it shows the phone brand list
 * (ProtectionGuideFragment) and then the steps for the chosen brand (PhoneGuideFragment).
 */
public class GuideActivity extends AppCompatActivity {
    private ActivityGuideBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guide);
        if (savedInstanceState == null) {
            loadFragment(new ProtectionGuideFragment());
        }
    }

    /**
     * Replaces without adding to the back stack, so Back from the brand list leaves the activity.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }

    /**
     * Replaces the current fragment and adds the change to the back stack, so Back returns to the
     * brand list.
     */
    public boolean addFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
            return true;
        }
        return false;
    }
}
