/*
 * Shows sleep analysis in three pages (day, week, month) inside a ViewPager, kept in step with a
 * TabLayout and three TextView labels. Tab selection, label clicks and page swipes all lead to
 * handleDay, handleWeek or handleMonth, which recolour the labels and move the pager. The public
 * init methods pass date ranges to the view model, and the get methods register LiveData observers
 * that push the results into the page fragments. Those observers find each fragment by its adapter
 * index, so the adapter built in initViews must exist before any data arrives.
 */
package com.talraTix.wristgear.view.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivitySleepStreaksBinding;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.talraTix.wristgear.view.ui.streaks.SleepAnalysysDay;
import com.talraTix.wristgear.view.ui.streaks.SleepAnalysysMonth;
import com.talraTix.wristgear.view.ui.streaks.SleepAnalysysWeek;
import com.talraTix.wristgear.viewmodel.SleepStreaksViewModel;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepStreaksActivity extends BaseActivity<SleepStreaksViewModel, ActivitySleepStreaksBinding>
        implements View.OnClickListener {
    private static final String TAG = "SleepStreaksActivity";
    public String device_type;
    /**
     * Firebase event name logged in onCreate when the watch type string contains "Flash".
     */
    private static final String TAG1 = "BW_SleepAnalysisActivity";
    /**
     * Firebase event name logged in onCreate when the watch type string contains "Delta" and not
     * "Flash".
     */
    private static final String BWD_SleepAnalysisActivity = "BWD_SleepAnalysisActivity";
    private ImageView backButton;
    private TextView dayAnalysysTab,weekAnalysysTab,monthAnalysysTab;
    private ViewPager streaksViewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapter streaksViewPagerAdapter;
    private SleepStreaksViewModel streaksViewModel;
    private EveryDayHeartRate mEveryDayHeartRate;
    private List<SleepDetails> sleepDetailsList;
    /**
     * Holds the application context rather than the activity, and is set on every onCreate.
     */
    public static Context sContext;
    private long lastPressedTime;
    private static final int PERIOD = 2000;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected Class<SleepStreaksViewModel> getViewModel() {
        return SleepStreaksViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, SleepStreaksViewModel viewModel, ActivitySleepStreaksBinding viewBinding) {
        device_type = SN80Constant.getWatchType(getApplicationContext());
        // "Flash" is checked first, so a type string containing both words logs only the Flash
        // event; a type with neither logs nothing.
        if (device_type.contains("Flash")){
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),TAG1, TAG1);
        }else if (device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(),
                    BWD_SleepAnalysisActivity, BWD_SleepAnalysisActivity);
        }
        // Stores the application context so that static holders do not keep this activity alive
        // after it finishes.
        sContext=this.getApplicationContext();
        streaksViewModel = viewModel;
        initViews();
    }

    private void initViews() {
        TextView memberName_tv = (TextView) findViewById(R.id.welcome_tv);
        String name = "Sleep";
        memberName_tv.setText(name);
        backButton=(ImageView) findViewById(R.id.back_arrow);
        backButton.setOnClickListener(this);
        dayAnalysysTab=(TextView) findViewById(R.id.day_analysys_tab);
        weekAnalysysTab=(TextView) findViewById(R.id.week_analysys_tab);
        monthAnalysysTab=(TextView) findViewById(R.id.month_analysys_tab);
        dayAnalysysTab.setOnClickListener(this);
        monthAnalysysTab.setOnClickListener(this);
        weekAnalysysTab.setOnClickListener(this);
        streaksViewPager=(ViewPager) findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);
        // Tabs are created before the pager gets its adapter, so all three exist by the time the
        // page listener starts calling getTabAt.
        addtabs();
        // The order of the addFragment calls fixes the page indices: 0 is day, 1 is week and 2 is
        // month. The handlers and the observer casts below depend on this order.
        streaksViewPagerAdapter=new ViewPagerAdapter(getSupportFragmentManager());
        streaksViewPagerAdapter.addFragment(new SleepAnalysysDay(),"One");
        streaksViewPagerAdapter.addFragment(new SleepAnalysysWeek(),"Two");
        streaksViewPagerAdapter.addFragment(new SleepAnalysysMonth(),"Three");
        streaksViewPager.setAdapter(streaksViewPagerAdapter);
        setPageChangeListener();
    }
    private void addtabs(){
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        // Text is set by index, so the order of these calls does not matter, but the indices must
        // match the fragment order in initViews.
        tabLayout.getTabAt(1).setText("Week");
        tabLayout.getTabAt(0).setText("Day");
        tabLayout.getTabAt(2).setText("Month");
        // The listener is added after the tabs, so the automatic selection of the first tab added
        // to an empty TabLayout does not call handleDay during setup.
        settabclicklistener();
    }
    /**
     * Keeps its own list of page fragments so that the activity can reach a page by position and
     * push data into it.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mList =new ArrayList<>();
        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }
        @Override
        public Fragment getItem(int i) {
            // Always hands back the fragment instance held in the list for this page, which is what
            // lets the observers below cast it and push data into it.
            return mList.get(i);

        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore, the FragmentManager can return a restored fragment instead of
            // the one from getItem. Storing it back in the list keeps getItem(position) pointing
            // at the fragment that is actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mList.set(position, fragment);
            return fragment;
        }
        @Override
        public int getCount() {
            return mList.size();
        }
        /**
         * The title argument is dropped; the tab text comes from addtabs instead.
         */
        public void addFragment(Fragment factNoteFragment, String s) {
            mList.add(factNoteFragment);
        }

        // Makes the pager recreate its pages whenever the data set changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager titles are left empty because the TabLayout is not bound to the pager and
            // sets its own text.
            return "";
        }
    }
    private void settabclicklistener() {
        // Selecting and reselecting a tab take the same route, so tapping the current tab again
        // still refreshes the labels and, for the day tab, notifies the day listener.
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
        streaksViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe to page 1 selects tab 1, which calls handleWeek. That call's
                // setCurrentItem(1) targets the page already showing, so the loop stops there.
                tabLayout.getTabAt(i).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The text labels are a second set of tab controls and go to the same handlers as the
        // TabLayout.
        switch (view.getId()){
            case R.id.back_arrow:
                finish();
                break;
            case R.id.day_analysys_tab:
                handleDay();
                break;
            case R.id.week_analysys_tab:
                handleWeek();
                break;
            case R.id.month_analysys_tab:
                handleMonth();
                break;
        }
    }

    private void handleDay() {
        // The static listener on the day fragment is only notified when switching to the day view.
        // It is null-checked because it is unset until the fragment assigns it.
        if (SleepAnalysysDay.mlistner!=null){
            SleepAnalysysDay.mlistner.onSwitch();
        }
        // The selected label gets the highlight colour and the other two are reset to white, so
        // exactly one label is highlighted at a time.
        dayAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
        weekAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        monthAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        streaksViewPager.setCurrentItem(0);
    }

    private void handleWeek() {
        dayAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        weekAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
        monthAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        streaksViewPager.setCurrentItem(1);
    }

    private void handleMonth() {
        dayAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        weekAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        monthAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
        streaksViewPager.setCurrentItem(2);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sleep_streaks;
    }


    /**
     * Only starts the view model's day heart-rate load; the result comes back through
     * getLiveDailyHeartRates.
     */
    public void initHRDetailsDay() {
       streaksViewModel.getHeartRateForDay();
    }
    public void getDailyHR(){
        streaksViewModel.getLiveDailyHeartRates().observe(this, new Observer<EveryDayHeartRate>() {
            @Override
            public void onChanged(EveryDayHeartRate everyDayHeartRates) {

            }
        });
    }
    /**
     * Starts the monthly query for the given range; getSleepDetailsMonthly must already be
     * observing to receive the result.
     */
    public void initSleepDetailsMonth(Date startDate, Date endDate) {
        streaksViewModel.getSleepDetailsMonthly(startDate,endDate);
    }
    public void getSleepDetailsMonthly() {
        streaksViewModel.getmonthlySleepDetails().observe(this, new Observer<List<SleepDetails>>() {
            @Override
            public void onChanged(List<SleepDetails> sleepDetails) {
                sleepDetailsList=new ArrayList<>();
                sleepDetailsList = sleepDetails;
                Log.d(TAG, "sleepDetails got from db month"+sleepDetails.size());
                 ((SleepAnalysysMonth) streaksViewPagerAdapter.getItem(2)).updateData(sleepDetailsList);
            }
        });
    }

    /**
     * Starts the weekly query for the given range; getSleepDetailsWeek delivers the result.
     */
    public void initSleepDetailsWeek(Date startDate, Date endDate) {
        streaksViewModel.getSleepDetails(startDate,endDate);
    }
    public void getSleepDetailsWeek() {
        streaksViewModel.getSleepDetails().observe(this, new Observer<List<SleepDetails>>() {
            @Override
            public void onChanged(List<SleepDetails> sleepDetails) {
                Log.d(TAG, "sleepDetails got from db week"+sleepDetails.size());
                 ((SleepAnalysysWeek) streaksViewPagerAdapter.getItem(1)).updateData(sleepDetails);
            }
        });
    }
    /**
     * Only forwards to the view model.
     */
    public void getCrpSleepInfoFromDB() {
        streaksViewModel.getCrpSleepInfoFromDB();

    }
    public void getAllSleepData(Date todayDate){
        Log.d(TAG, "todayDate :"+todayDate);
        // The observer is tied to this activity's lifecycle, so updates stop once the activity is
        // destroyed.
        streaksViewModel.getAllSleepData(todayDate).observe(this, new Observer<List<SleepDetails>>() {
            @Override
            public void onChanged(List<SleepDetails> sleepDetails) {
                Log.d(TAG, "sleepDetails :"+sleepDetails);
                // LiveData calls observers on the main thread, so runOnUiThread runs this update
                // immediately rather than posting it. The target is the day fragment at index 0.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((SleepAnalysysDay) streaksViewPagerAdapter.getItem(0)).updateSleepData(sleepDetails);
                    }
                });
            }
        });
    }

    /**
     * Converts a stored SleepDetails row into the watch SDK's CRPSleepInfo type through the view
     * model.
     */
    public CRPSleepInfo getConvertedSleepInfoFromDB(SleepDetails sleepDetails){
        return streaksViewModel.getConvertedCrpSleepInfoFromDB(sleepDetails);
    }


}
