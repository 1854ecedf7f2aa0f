/*
 * Shows step history on three pager pages for day, week and month, and keeps a tab strip, three
 * text tabs and the pager pointing at the same page. onCreate records the view model, logs an
 * analytics event chosen by watch type and builds the views. The public getAllSteps methods
 * observe view-model LiveData and push each emitted list into the fragment at a fixed pager
 * position. That position is fixed by the order in initViews adds the fragments. Tab selection,
 * text-tab clicks and swipes all go through the handleDay, handleWeek and handleMonth helpers or
 * the page listener, so each of them can move the others.
 */
package com.talraTix.wristgear.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityStepStreaksBinding;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.view.ui.streaks.StepsAnalysisDay;
import com.talraTix.wristgear.view.ui.streaks.StepsAnalysisMonth;
import com.talraTix.wristgear.view.ui.streaks.StepsAnalysisWeek;
import com.talraTix.wristgear.viewmodel.StepsStreaksViewModel;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class StepsStreaksActivity extends BaseActivity<StepsStreaksViewModel, ActivityStepStreaksBinding> implements View.OnClickListener {
    private static final String TAG = "StepsStreaksActivity";
    /**
     * Holds the application context rather than the activity, so it does not pin this screen in
     * memory; it is reassigned on every onCreate.
     */
    public  static Context sContext = null;
    private static final String BW_StepAnalysisActivity="BW_StepAnalysisActivity";
    private static final String BWD_StepAnalysisActivity = "BWD_StepAnalysisActivity";
    private TextView dayAnalysysTab;
    private TextView weekAnalysysTab;
    private TextView monthAnalysysTab;
    private ViewPager streaksViewPager;
    private ViewPagerAdapter streaksViewPagerAdapter;
    private StepsStreaksViewModel stepsStreaksViewModel;
    private TabLayout tabLayout;
    private SmartTabLayout smartTabLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    public String device_type;
    private ImageView backButton;
    private ProgressBar progressBar;

    @Override
    protected Class<StepsStreaksViewModel> getViewModel() {
        return StepsStreaksViewModel.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_step_streaks;
    }
    private long lastPressedTime;
    private static final int PERIOD = 2000;

    @Override
    protected void onCreate(Bundle bundle, StepsStreaksViewModel stepsStreaksViewModel, ActivityStepStreaksBinding activityStepStreaksBinding) {
        // Kept in a field because the getAllSteps methods need the view model after creation.
        this.stepsStreaksViewModel = stepsStreaksViewModel;
        sContext = this.getApplication();
        // Sends an implicit broadcast with the HR_24_HRS action each time this screen is created.
        sendBroadcast(new Intent(Constants.HR_24_HRS));

        device_type= SN80Constant.getWatchType(getApplicationContext());
        // Only the exact type "Flash" and types containing "Delta" log an event, each with its own
        // constant as both name and value. Any other type logs nothing.
        if ("Flash".equals(device_type)){
            EventUpdate.getInstance().updateToFirebaseString(StepsStreaksActivity.this.getApplicationContext(),BW_StepAnalysisActivity,BW_StepAnalysisActivity);

        }else if (device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(StepsStreaksActivity.this.getApplicationContext(),BWD_StepAnalysisActivity,BWD_StepAnalysisActivity);
        }

        initViews();
    }


    /**
     * Must run before any getAllSteps call, since it creates the adapter those methods read
     * fragments from.
     */
    private void initViews() {
        TextView hello_title_tv = findViewById(R.id.welcome_tv);
        hello_title_tv.setText("Step Count");
        backButton = findViewById(R.id.back_arrow);
        backButton.setOnClickListener(this);
        progressBar=findViewById(R.id.progressBar);
        dayAnalysysTab = findViewById(R.id.day_analysys_tab);
        weekAnalysysTab = findViewById(R.id.week_analysys_tab);
        monthAnalysysTab = findViewById(R.id.month_analysys_tab);

        dayAnalysysTab.setOnClickListener(this);
        monthAnalysysTab.setOnClickListener(this);
        weekAnalysysTab.setOnClickListener(this);
        streaksViewPager = findViewById(R.id.viewpager);
        streaksViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

       // Insertion order sets the page positions: day is 0, week is 1 and month is 2. The casts in
       // the getAllSteps methods depend on this order. The titles are ignored by addFragment.
       streaksViewPagerAdapter.addFragment(new StepsAnalysisDay(),"One");
        streaksViewPagerAdapter.addFragment(new StepsAnalysisWeek(),"Two");
        streaksViewPagerAdapter.addFragment(new StepsAnalysisMonth(),"Three");
        streaksViewPager.setAdapter(streaksViewPagerAdapter);
        tabLayout=findViewById(R.id.tab_layout);
        addtabs();
        streaksViewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page instantiated from any current position.
        // The adapter's list then keeps holding the fragments the pager shows.
        streaksViewPager.setOffscreenPageLimit(2);
        setPageChangeListener();

        // For Delta watches the spinner is shown for a fixed 2500 ms, whether or not any data has
        // arrived.
        if (device_type.contains("Delta")){
            progressBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 2500);

        }



    }

    private void addtabs() {
        // All three tabs must exist before getTabAt is used below, or it would return null. The
        // labels follow the pager positions: Day, Week, Month.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(1).setText("Week");
        tabLayout.getTabAt(0).setText("Day");
        tabLayout.getTabAt(2).setText("Month");
        settabclicklistener();
    }

    private void settabclicklistener() {

        // Maps the tab position straight to the pager position. Reselecting a tab runs the same
        // handler, which re-applies the colours and scrolls to that page again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition()==0){
                    handleDay();
                }else if (tab.getPosition()==1){
                    handleWeek();
                }else if (tab.getPosition()==2){
                    handleMonth();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition()==0){
                    handleDay();
                }else if (tab.getPosition()==1){
                    handleWeek();
                }else if (tab.getPosition()==2){
                    handleMonth();
                }
            }
        });
    }

    private void setPageChangeListener() {
        // A swipe selects the matching tab. That tab's listener then recolours the text tabs and
        // requests the page that is already showing.
        streaksViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                tabLayout.getTabAt(position).select();
            }
        });
    }



    @Override
    public void onClick(View view) {
        // The back arrow closes the screen. The three text tabs map to the same handlers the tab
        // strip uses.
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.day_analysys_tab:
                handleDay();
                break;
            case R.id.month_analysys_tab:
                handleMonth();
                break;
            case R.id.week_analysys_tab:
                handleWeek();
                break;
        }
    }

    private void handleDay() {
        // The work is posted to the pager's queue, so it runs after the current touch or selection
        // callback returns rather than inside it.
        streaksViewPager.post(new Runnable() {
            @Override
            public void run() {
                // The chosen text tab gets the highlight colour and the other two are reset to
                // white. handleWeek and handleMonth apply the same pattern.
                dayAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
                weekAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                monthAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                streaksViewPager.setCurrentItem(0, true);


            }
        });


    }

    /**
     * Same as handleDay, but highlights the week text tab and moves the pager to position 1.
     */
    private void handleWeek() {
        streaksViewPager.post(new Runnable() {
            @Override
            public void run() {
                dayAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                weekAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
                monthAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                streaksViewPager.setCurrentItem(1, true);
            }
        });
    }

    /**
     * Same as handleDay, but highlights the month text tab and moves the pager to position 2.
     */
    private void handleMonth() {

        streaksViewPager.post(new Runnable() {
            @Override
            public void run() {
                dayAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                weekAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                monthAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
                streaksViewPager.setCurrentItem(2, true);
            }
        });


    }

    /**
     * Asks the view model for the day-wise rows up to lastdate. The observer is tied to this
     * activity's lifecycle, so lists are delivered only while the screen is active. The Activity
     * parameter is not read.
     */
    public void getAllSteps_date_wise(String lastdate, Activity StepsAnalysisDay) {
        stepsStreaksViewModel.getStepData_day_wise(lastdate).observe(this, new Observer<List<CRPStepsInfo>>() {
            @Override
            public void onChanged(List<CRPStepsInfo> everyDaySteps) {
                // Every list, including an empty one, is passed to the day fragment.
                // The logging below reads the last element and needs at least one entry.
                if (everyDaySteps.size() != 0) {

                    Log.d(TAG, "everyDayCaloriesRate :" + everyDaySteps.size());
                    // Logs the date and start time of the list's last element, for example the
                    // final row of a two-row list at index 1.
                    Log.d("Step", "size of data ->" + everyDaySteps.get(everyDaySteps.size() - 1).getActivityDate() + "-->" + everyDaySteps.get(everyDaySteps.size() - 1).getStarttime());
                }
                ( (StepsAnalysisDay) streaksViewPagerAdapter.getItem(0)).updatestepData(everyDaySteps);
            }
        });
    }

    /**
     * Loads every step row for the week page. Only exceptions thrown while getting or registering
     * the LiveData are caught here. Later emissions reach onChanged outside this try block.
     */
    public void getAllSteps_data() {
        try {
            stepsStreaksViewModel.getall().observe(this, new Observer<List<CRPStepsInfo>>() {
                @Override
                public void onChanged(List<CRPStepsInfo> crpStepsInfoList) {
                        (( StepsAnalysisWeek) streaksViewPagerAdapter.getItem(1)).updateWeekData(crpStepsInfoList);
                }
            });
        } catch (SQLiteBlobTooBigException e) {
            // The error is only printed, and no observer is registered. The week page then
            // receives no data from this call.
            e.printStackTrace();
        }
    }

    /**
     * Passes the start and end bounds to the view model's range query. Each emitted list goes to
     * the month fragment at position 2.
     */
    public void getAllSteps_month(String start, String end) {
        stepsStreaksViewModel.getWeeklyStepData(start, end).observe(this, new Observer<List<CRPStepsInfo>>() {
            @Override
            public void onChanged(List<CRPStepsInfo> crpStepsInfoList) {

                    (( StepsAnalysisMonth) streaksViewPagerAdapter.getItem(2)).updateWeeMonth(crpStepsInfoList);
            }
        });
    }

    /**
     * Keeps the fragments it is given, replaced by the instances the pager actually shows
     * (including restored ones), and returns those from getItem, which the activity casts by
     * position.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The list index equals the page position, so getItem(i) returns the fragment added i-th
         * until instantiateItem replaces it.
         */
        private final List<Fragment> mList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return mList.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a configuration change, the superclass can return a fragment restored from
            // saved state instead of the one added in initViews. Storing it means getItem(1) then
            // returns that restored week fragment, and updates reach the visible page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count equals the number of added fragments, three here.
            return mList.size();
        }

        /**
         * Only the fragment is kept, and the title argument is discarded.
         */
        public void addFragment(Fragment fragment,String title) {
            mList.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Pages have no titles, because the tab strip and the text tabs carry their own
            // labels.
            return "";
        }
    }


}
