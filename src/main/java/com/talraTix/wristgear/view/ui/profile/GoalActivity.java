/*
 * Hosts PersonalGoalFragment in fragment_container and relays personal data between it and
 * PersonalDataViewModel. On creation it reports an analytics event chosen by the watch type text,
 * keeps the view model, and adds the fragment only on a fresh start. getPersonalData pushes each
 * loaded UserDetails into that fragment through updateProfileUI. savePersonalData hands a
 * UserDetailsModel to the view model.
 */
package com.talraTix.wristgear.view.ui.profile;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityProfileBinding;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.model.db.UserDetailsModel;
import com.talraTix.wristgear.viewmodel.PersonalDataViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GoalActivity extends BaseActivity<PersonalDataViewModel, ActivityProfileBinding> {
    private PersonalDataViewModel personalDataViewModel;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String BWD_Account_GoalSetup = "BWD_Account_GoalSetup";
    private static final String TAG = "GoalActivity";
    public String device_type;
    private static final String TAG1 = "BW_Account_GoalSetup";

    @Override
    protected Class<PersonalDataViewModel> getViewModel() {
        return PersonalDataViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, PersonalDataViewModel viewModel, ActivityProfileBinding viewDataBinding) {

        // The watch type text decides which event name is sent. Text containing Flash sends
        // BW_Account_GoalSetup; otherwise text containing Delta sends BWD_Account_GoalSetup; any
        // other type sends nothing.
        device_type = SN80Constant.getWatchType(getApplicationContext());
        if(device_type.contains("Flash"))
        {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),TAG1,"BW_Account_GoalSetup");
        }
        else if(device_type.contains("Delta"))
        {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),BWD_Account_GoalSetup,"BWD_Account_GoalSetup");
        }

        personalDataViewModel = viewModel;
        // After recreation the FragmentManager restores the fragment it already held, so replacing
        // it again would discard that instance and its state.
        if (savedInstanceState == null) {
            loadFragment(new PersonalGoalFragment());
        }
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.activity_profile;
    }



    public void getPersonalData() {
        // The observer is tied to this activity's lifecycle. Each emitted UserDetails is forwarded
        // only while the container holds a PersonalGoalFragment; otherwise it is dropped.
        personalDataViewModel.getPersonalData().observe(this, new Observer<UserDetails>() {
            @Override
            public void onChanged(UserDetails userDetail) {
                Fragment homeFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (homeFragment instanceof PersonalGoalFragment) {
                    ((PersonalGoalFragment) homeFragment).updateProfileUI(userDetail);
                }
            }
        });
    }

    public void savePersonalData(UserDetailsModel userDetail) {
        // Passes this activity along with the model, so the view model can use it as the context
        // for saving.
        personalDataViewModel.savePersonalData(this, userDetail);
    }

    /**
     * Returns false only for a null fragment. Otherwise commit() runs the transaction
     * asynchronously, so the fragment is not yet attached when this method returns.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }

}
