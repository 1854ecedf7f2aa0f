/*
 * Hosts the personal-data onboarding fragments in R.id.fragment_container, starting with
 * PersonalDataHomeFragment on a fresh launch. It saves App.getUserDetailsModel() through
 * PersonalDataViewModel when finishing steps and again on destroy. Fragments call loadFragment and
 * the navigate methods to move through the flow. Going home also marks the connected device type
 * in the DEVICE_CONNECTION preferences and replaces the task with MainActivity. A second back
 * press within two seconds fills the model with fixed defaults, saves them and finishes.
 */
package com.talraTix.wristgear.view.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityPersonalDataBinding;
import com.talraTix.wristgear.view.ui.MainActivity;
import com.talraTix.wristgear.viewmodel.PersonalDataViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataActivity extends BaseActivity<PersonalDataViewModel, ActivityPersonalDataBinding> {

    private PersonalDataViewModel personalDataViewModel;
    private static final String TAG = "PersonalData";
    private boolean doubleBackToexit = false;
    private static final int PERIOD = 2000;
    private long lastPressedTime;
    Context m_contex;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected Class<PersonalDataViewModel> getViewModel() {
        return PersonalDataViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, PersonalDataViewModel viewModel, ActivityPersonalDataBinding viewDataBinding) {
        m_contex = PersonalDataActivity.this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, TAG);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, TAG);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        this.personalDataViewModel = viewModel;
        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragments, and adding here again would stack a duplicate.
        if (savedInstanceState == null) {
            loadFragment(new PersonalDataHomeFragment());
        }
    }

    /**
     * Uses add, not replace, so earlier fragments stay in the container under the new one, and
     * each transaction goes on the back stack. It does nothing and returns false for null.
     */
    public boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).addToBackStack(null)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * Saves the model and the device flags first, then starts MainActivity. NEW_TASK with
     * CLEAR_TASK removes this task, so Back cannot return to onboarding.
     */
    public void navigateToHomeScreen() {

        personalDataViewModel.savePersonalData(this, App.getUserDetailsModel());
        setPersonalDataStatusInPref();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();

    }

    public void savePersonalDataAndNavigateToAllSetScreen() {

        personalDataViewModel.savePersonalData(this, App.getUserDetailsModel());
        loadFragment(new PersonalDataAllSetFragment());
    }

    /**
     * Maps CONNECTED_DEVICE to flags: 3 sets SN88 and FLASH, 2 sets SN80 and 1 sets WANDERER. 0,
     * which is the default when the key is absent, and any other value write no flag, though
     * commit still runs.
     */
    private void setPersonalDataStatusInPref() {
        Log.d(TAG, "saving in prefs");
        SharedPreferences settings = getSharedPreferences("DEVICE_CONNECTION", 0);
        SharedPreferences.Editor editor;
        int connected_device = settings.getInt("CONNECTED_DEVICE", 0);
        editor = settings.edit();
        Log.d(TAG, "saving in prefs" + connected_device);
        switch (connected_device) {
            case 3:
                editor.putBoolean("SN88", true);
                editor.putBoolean("FLASH", true);
                break;
            case 2:
                editor.putBoolean("SN80", true);
                break;
            case 1:
                editor.putBoolean("WANDERER", true);
                break;

        }
        // commit writes synchronously, so the flags are stored before navigateToHomeScreen starts
        // MainActivity.
        editor.commit();
    }

    public void navigateToAllSetScreen() {
        loadFragment(new PersonalDataAllSetFragment());
    }

    /**
     * Pops only when more than one fragment is attached, so the first fragment stays.
     */
    public void popUpFragment() {
        if (getSupportFragmentManager().getFragments().size() > 1) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Never calls super, so Back does not pop fragments. The first press only arms
     * doubleBackToexit and shows a toast.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToexit)
        {
            setAllNullValues();
        }
        else
        {
            this.doubleBackToexit=true;
            Toast.makeText(getApplicationContext(), "Press again to exit the application", Toast.LENGTH_LONG).show();
            // the second press only counts within PERIOD
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    doubleBackToexit=false;
                }
            }, PERIOD);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        String strDate;
        String hoursText;
        int hourOfTheDay;

        Date date=new Date();
        String dt="dd-MM-yyyy";
        strDate=new SimpleDateFormat(dt, Locale.getDefault()).format(date);

        String tms="HH:mm:ss";
        hoursText= new SimpleDateFormat(tms, Locale.getDefault()).format(new Date());
        SN88Constant.hoursSinceEpoch();
        hourOfTheDay = SN88Constant.hourOfTheDay();
        try
        {
            JSONObject viewedJson = new JSONObject();
            viewedJson.put("first viewed on", hoursText );
            viewedJson.put("user domain", "(boAt User)");
        } catch (JSONException e){
            throw new RuntimeException("Could not encode hour first viewed as JSON");
        }
        try
        {
            JSONObject hourJson = new JSONObject();
            hourJson.put("hour of the day", hourOfTheDay);
        } catch (JSONException e) {
            throw new RuntimeException("Could not encode hour of the day in JSON");
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including after the finish calls in navigateToHomeScreen and
        // setAllNullValues, so the model goes to savePersonalData once more then.
        personalDataViewModel.savePersonalData(this, App.getUserDetailsModel());
        super.onDestroy();
    }
    /**
     * Overwrites the listed fields with fixed defaults whatever the user entered, such as 160
     * Centimeters for height. It then saves and commits the all-set fragment before finishing.
     */
    private void setAllNullValues() {
        App.getUserDetailsModel().setGender("female");
        App.getUserDetailsModel().setAge(10);
        App.getUserDetailsModel().setGoal_steps(900);
        App.getUserDetailsModel().setGoal_calorie(300);
        App.getUserDetailsModel().setWeight(60);
        App.getUserDetailsModel().setWeightUnit("kg");
        App.getUserDetailsModel().setHeight_unit("Centimeters");
        App.getUserDetailsModel().setHeight("160");
        savePersonalDataAndNavigateToAllSetScreen();

        finish();

    }
}
