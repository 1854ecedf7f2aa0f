/*
 * Shows calorie history, read as CRPStepsInfo records, on day, week and month fragments in a
 * ViewPager. A Material TabLayout and three text tabs mirror the current page. onCreate stores the
 * view model, sends a broadcast, logs an analytics event by watch type and builds the views; for
 * Delta watches it also shows a progress bar for a fixed time. Tab selections, text-tab clicks and
 * swipes all end in handleDay, handleWeek or handleMonth. The public loaders observe view-model
 * LiveData and push each list into the fragment at a fixed index, which depends on the order in
 * which fragments are added.
 */
package com.talraTix.wristgear.view.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.talraTix.wristgear.databinding.ActivityCalorieStreaksBinding;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.view.ui.streaks.CalorieAnalysisDay;
import com.talraTix.wristgear.view.ui.streaks.CalorieAnalysisMonth;
import com.talraTix.wristgear.view.ui.streaks.CalorieAnalysisWeek;
import com.talraTix.wristgear.viewmodel.CalorieStreaksViewModel;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CalorieStreaksActivity extends BaseActivity<CalorieStreaksViewModel, ActivityCalorieStreaksBinding> implements View.OnClickListener {

    private static final String TAG = "CalorieStreaksActivity";
    /**
     * Kept from onCreate so the public loaders can query the view model later.
     */
    private CalorieStreaksViewModel calorieStreaksViewModel;
    private ImageView backButton;
    private TextView dayAnalysysTab,weekAnalysysTab,monthAnalysysTab;
    private ViewPager calorieStreaksViewPager;

    private TabLayout tabLayout;
    private SmartTabLayout smartTabLayout;
    private ViewPagerAdapter calorieStreaksViewPagerAdapter;
    private long lastPressedTime;
    private static final int PERIOD = 2000;
    /**
     * Static, and holds the application object, not this activity, so it outlives the screen.
     */
    public static Context sContext ;
    private ProgressBar progressBar;

    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG1 = "BW_HeartAnalysisActivity";
    /**
     * Watch type read once in onCreate. It may be null, which skips both the analytics event and
     * the Delta progress bar.
     */
    public String device_type ;
    private static final String BW_CaloriesAnalysisActivity = "BW_CaloriesAnalysisActivity";
    private static final String BWD_CaloriesAnalysisActivity = "BWD_CaloriesAnalysisActivity";

    @Override
    protected Class<CalorieStreaksViewModel> getViewModel() {
        return CalorieStreaksViewModel.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, CalorieStreaksViewModel viewModel, ActivityCalorieStreaksBinding binding) {

        calorieStreaksViewModel=viewModel;

        sContext = getApplication();
        // Sends an action-only HR_24_HRS broadcast each time the screen is created.
        Intent intent = new Intent();
        intent.setAction(Constants.HR_24_HRS);
        sendBroadcast(intent);

        device_type = SN80Constant.getWatchType(getApplicationContext());
        // Only Flash and Delta watch types log an event; a null or any other type logs nothing.
        if (device_type != null) {
            if (device_type.contains("Flash")) {
                EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_CaloriesAnalysisActivity, BW_CaloriesAnalysisActivity);
            } else if (device_type.contains("Delta")) {
                EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_CaloriesAnalysisActivity, BWD_CaloriesAnalysisActivity);
            }
        }

        initViews();
    }

    private void initViews() {

        TextView welcomeTv = findViewById(R.id.welcome_tv);
        welcomeTv.setText("Calories");

        backButton=findViewById(R.id.back_arrow);
        backButton.setOnClickListener(this);
        // Used only by the Delta branch at the end of this method.
        progressBar = findViewById(R.id.progressBar);

        dayAnalysysTab=findViewById(R.id.day_analysys_tab);
        weekAnalysysTab=findViewById(R.id.week_analysys_tab);
        monthAnalysysTab=findViewById(R.id.month_analysys_tab);

        dayAnalysysTab.setOnClickListener(this);
        monthAnalysysTab.setOnClickListener(this);
        weekAnalysysTab.setOnClickListener(this);

        calorieStreaksViewPager = findViewById(R.id.viewpager);

        calorieStreaksViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The loaders cast getItem(0), 1 and 2 to the day, week and month types, so this order
        // must not change. The title strings are ignored.
        calorieStreaksViewPagerAdapter.addFragment(new CalorieAnalysisDay(), "One");
        calorieStreaksViewPagerAdapter.addFragment(new CalorieAnalysisWeek(), "Two");
        calorieStreaksViewPagerAdapter.addFragment(new CalorieAnalysisMonth(), "Three");


        calorieStreaksViewPager.setAdapter(calorieStreaksViewPagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        addtabs();

        // Starts on the Day page before the tab listener exists, so this jump does not reach it.
        calorieStreaksViewPager.setCurrentItem(0);
        // With three pages and an offscreen limit of 2, every page lies within reach of any
        // current page. All three fragments therefore stay instantiated and held in the adapter
        // list for the loaders to update.
        calorieStreaksViewPager.setOffscreenPageLimit(2);

        setPageChangeListener();
        // Delta watches show a loading indicator briefly while data arrives
        if (device_type != null && device_type.contains("Delta")){
            progressBar.setVisibility(View.VISIBLE);
            // The bar is hidden after a fixed 2500 ms whether or not any data has arrived. The
            // Handler is created on the UI thread here, so the hide also runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            },2500);
        }

    }

    private void addtabs(){

        // Blank tabs are titled by index. Positions 0 to 2 must line up with the pager pages for
        // getTabAt(i) in onPageSelected.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        tabLayout.getTabAt(1).setText("Week");
        tabLayout.getTabAt(0).setText("Day");
        tabLayout.getTabAt(2).setText("Month");

        settabclicklistener();
    }

    private void settabclicklistener() {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab position equals the pager index; positions outside 0 to 2 do nothing.
                if(tab.getPosition() == 0){

                    handleDay();

                }else if(tab.getPosition() == 1){

                    handleWeek();

                }else if(tab.getPosition() == 2){

                    handleMonth();

                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the selected tab again reapplies its highlight and page.
                if(tab.getPosition() == 0){

                    handleDay();

                }else if(tab.getPosition() == 1){

                    handleWeek();

                }else if(tab.getPosition() == 2){

                    handleMonth();

                }

            }
        });

    }

    private void setPageChangeListener() {

        calorieStreaksViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // The tab selection calls setCurrentItem on the page already shown, and ViewPager
                // fires onPageSelected only on a real change, so the tab-to-page-to-tab loop ends
                // here.
                tabLayout.getTabAt(i).select();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        // The back arrow closes the activity; each text tab routes to its matching handler.
        switch (v.getId()){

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
    /**
     * Holds the fragments created in initViews, replaced by the instances the pager actually shows
     * (including restored ones). getItem always returns the stored instance, so the
     * loaders can reach a page's fragment by index. Titles are dropped, and every page title is
     * empty.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Indices follow the addFragment order. Entries are replaced in place by instantiateItem,
         * so the size stays at 3 once built.
         */
        private final List<Fragment> mList = new ArrayList<>();

        public ViewPagerAdapter(@NonNull FragmentManager fm) {

            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass reuses the fragment it already holds for this position or asks
            // getItem for one. Writing it back keeps getItem pointing at the live instance,
            // including one restored after recreation.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mList.set(position, fragment);
            return fragment;
        }

        public void addFragment(Fragment fragment, String title){
            mList.add(fragment);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    public void getAllCaloriesdata_datewise(String date){

        // Each call adds a lifecycle-bound observer for the given date. Every emitted list is
        // logged by size and handed to the day fragment at index 0.
        calorieStreaksViewModel.getCalorieData_day_wise(date).observe(this, new Observer<List<CRPStepsInfo>>() {
            @Override
            public void onChanged(List<CRPStepsInfo> everyDayCaloriesRate) {
                Log.d(TAG,"everyDayCaloriesRate :"+everyDayCaloriesRate.size());
                CalorieAnalysisDay fragment = (CalorieAnalysisDay) calorieStreaksViewPagerAdapter.getItem(0);
                fragment.updateCaloriesData(everyDayCaloriesRate);

            }
        });

    }

    public void getAllCalories_data(){
        // Each emission of the full calorie list goes to the week fragment at index 1.
        calorieStreaksViewModel.getAllCalories().observe(this, new Observer<List<CRPStepsInfo>>() {
            @Override
            public void onChanged(List<CRPStepsInfo> crpCaloriesInfoList) {
                CalorieAnalysisWeek fragment = (CalorieAnalysisWeek)
                        calorieStreaksViewPagerAdapter.getItem(1);
                fragment.updateCalorieWeekData(crpCaloriesInfoList);
            }
        });
    }

    public void getAllCalorie_month_data(String start, String end){

        // Results from getWeeklyCalorieData for the start-to-end range are passed to the month
        // fragment at index 2.
        calorieStreaksViewModel.getWeeklyCalorieData(start, end).observe(this, new Observer<List<CRPStepsInfo>>() {
            @Override
            public void onChanged(List<CRPStepsInfo> crpCaloriesInfoList) {

                CalorieAnalysisMonth fragment = (CalorieAnalysisMonth)
                        calorieStreaksViewPagerAdapter.getItem(2);
                fragment.updateWeeMonth(crpCaloriesInfoList);

            }
        });

    }

    private void handleDay(){

        // The active text tab gets the border colour and the rest turn white; the week and month
        // handlers follow the same scheme.
        dayAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
        weekAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        monthAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));

        // Animates the swipe to page 0. Nothing fires if the pager is already there.
        calorieStreaksViewPager.setCurrentItem(0,true);

    }

    private void handleWeek(){

        dayAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        weekAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
        monthAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));

        calorieStreaksViewPager.setCurrentItem(1,true);

    }

    private void handleMonth(){

        dayAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        weekAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        monthAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));

        calorieStreaksViewPager.setCurrentItem(2,true);

    }
    @Override
    protected int getLayoutResId() {
        // Layout for this screen. It must define every id that initViews looks up, because each
        // view is used directly.
        return R.layout.activity_calorie_streaks;
    }


}
