/*
 * Hosts the profile screen, giving BaseActivity the view-model class and layout and receiving the
 * resulting view model and binding in the three-argument onCreate. That onCreate keeps the view
 * model and puts a PersonalDataFragment in fragment_container. getPersonalData observes the stored
 * user record and forwards each value to that fragment, and savePersonalData passes edited records
 * back to the view model.
 */
package com.talraTix.wristgear.view.ui.profile;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityProfileBinding;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.model.db.UserDetailsModel;
import com.talraTix.wristgear.viewmodel.PersonalDataViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ProfileActivity extends BaseActivity<PersonalDataViewModel, ActivityProfileBinding> {


    private static final String TAG = "ProfileActivity";
    private PersonalDataViewModel personalDataViewModel;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected Class<PersonalDataViewModel> getViewModel() {
        return PersonalDataViewModel.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_profile;
    }

    /**
     * A first creation loads a fresh PersonalDataFragment; a re-creation keeps the one restored
     * into the container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState, PersonalDataViewModel viewModel, ActivityProfileBinding binding) {
        this.personalDataViewModel = viewModel;
        if (savedInstanceState == null) {
            Fragment fragment = new PersonalDataFragment();
            loadFragment(fragment);
        }
    }
    public void getPersonalData() {
        // With this activity as lifecycle owner, values arrive only while it is started and the
        // observer is dropped on destroy. The fragment is looked up on each delivery, so a
        // re-created one still gets updates and any other fragment in the container gets none.
        personalDataViewModel.getPersonalData().observe(this, new Observer<UserDetails>() {
            @Override
            public void onChanged(UserDetails userDetails) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

                if (fragment instanceof PersonalDataFragment) {
                    ((PersonalDataFragment) fragment).updateProfileUI(userDetails);
                }
            }
        });
    }
    public void savePersonalData(UserDetailsModel userDetailsModel) {
        personalDataViewModel.savePersonalData(this, userDetailsModel);
    }
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            // replace removes whatever the container held, and commit applies the change
            // asynchronously rather than before returning.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }
}
