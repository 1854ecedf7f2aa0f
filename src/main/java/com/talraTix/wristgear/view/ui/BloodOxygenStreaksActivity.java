/*
 * Shows blood-oxygen (SpO2) history on three pager pages: day, week and month fragments. A
 * Material TabLayout and three text tabs stay in step with the current page. onCreate logs
 * analytics events by watch type, sends a broadcast and builds the views. Tab taps, text-tab
 * clicks and swipes all end in handleDay, handleWeek or handleMonth, which recolour the text tabs
 * and move the pager. The three public loaders observe view-model LiveData and hand each emitted
 * list to the fragment at a fixed pager index, so the order of the addFragment calls ties indices
 * 0, 1 and 2 to day, week and month.
 */
package com.talraTix.wristgear.view.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityBloodoxygenStreaksBinding;
import com.talraTix.wristgear.view.ui.streaks.BloodOxygenAnalysisDay;
import com.talraTix.wristgear.view.ui.streaks.BloodOxygenAnalysisMonth;
import com.talraTix.wristgear.view.ui.streaks.BloodOxygenAnalysisWeek;
import com.talraTix.wristgear.viewmodel.BloodOxygenStreaksViewModel;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class BloodOxygenStreaksActivity extends BaseActivity<BloodOxygenStreaksViewModel, ActivityBloodoxygenStreaksBinding> implements View.OnClickListener {

    private static final String TAG = "BloodOxygenStreaksActivity";
    /**
     * Kept from onCreate so the public loaders can reach the view model after setup.
     */
    private BloodOxygenStreaksViewModel bloodOxygenStreaksViewModel;
    private ImageView backButton;
    private TextView dayAnalysysTab,weekAnalysysTab,monthAnalysysTab;
    private ViewPager spo2StreaksViewPager;

    private TabLayout tabLayout;
    private SmartTabLayout smartTabLayout;
    private ViewPagerAdapter spo2StreaksViewPagerAdapter;
    private long lastPressedTime;
    private static final int PERIOD = 2000;
    /**
     * Static, and set to the application object rather than this activity, so it stays valid after
     * the screen closes.
     */
    public static Context sContext ;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG1 = "BW_HeartAnalysisActivity";
    /**
     * Watch type string read in onCreate and matched by substring against "Flash" and "Delta".
     */
    public String device_type ;
    private static final String BW_BloodOxygenAnalysisActivity = "BW_BloodOxygenAnalysisActivity";
    private static final String BWD_BloodOxygenAnalysisActivity = "BWD_BloodOxygenAnalysisActivity";
    private static final String BWD_HeartAnalysisActivity = "BWD_HeartAnalysisActivity";

    @Override
    protected Class<BloodOxygenStreaksViewModel> getViewModel() {
        return BloodOxygenStreaksViewModel.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, BloodOxygenStreaksViewModel viewModel, ActivityBloodoxygenStreaksBinding binding) {
        // Heart-analysis event: Flash watches log the TAG1 name and Delta watches log
        // BWD_HeartAnalysisActivity. Any other watch type logs nothing here.
        device_type = SN80Constant.getWatchType(getApplicationContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), TAG1, TAG1);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_HeartAnalysisActivity, BWD_HeartAnalysisActivity);
        }
        bloodOxygenStreaksViewModel=viewModel;

        sContext = getApplication();
        // Sends an action-only HR_24_HRS broadcast, with no extras, each time this screen is
        // created.
        Intent intent = new Intent();
        intent.setAction(Constants.HR_24_HRS);
        sendBroadcast(intent);


        // Second lookup of the watch type, this time logging the blood-oxygen screen name for
        // Flash or Delta watches.
        device_type = SN80Constant.getWatchType(getApplicationContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BW_BloodOxygenAnalysisActivity, BW_BloodOxygenAnalysisActivity);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), BWD_BloodOxygenAnalysisActivity, BWD_BloodOxygenAnalysisActivity);
        }

        initViews();
    }

    private void initViews() {

        TextView welcomeTv = findViewById(R.id.welcome_tv);
        welcomeTv.setText("Blood Oxygen");

        backButton=findViewById(R.id.back_arrow);
        backButton.setOnClickListener(this);

        // The three text tabs form a second tab control beside tabLayout. Both controls call the
        // same handlers, so the highlight matches whichever one the user taps.
        dayAnalysysTab=findViewById(R.id.day_analysys_tab);
        weekAnalysysTab=findViewById(R.id.week_analysys_tab);
        monthAnalysysTab=findViewById(R.id.month_analysys_tab);

        dayAnalysysTab.setOnClickListener(this);
        monthAnalysysTab.setOnClickListener(this);
        weekAnalysysTab.setOnClickListener(this);

        spo2StreaksViewPager = findViewById(R.id.viewpager);




        spo2StreaksViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Index order here is a contract: the loaders cast getItem(0), 1 and 2 to the day, week
        // and month fragment types, so reordering these calls makes those casts fail. The title
        // arguments are ignored by the adapter.
        spo2StreaksViewPagerAdapter.addFragment(new BloodOxygenAnalysisDay(), "One");
        spo2StreaksViewPagerAdapter.addFragment(new BloodOxygenAnalysisWeek(), "Two");
        spo2StreaksViewPagerAdapter.addFragment(new BloodOxygenAnalysisMonth(), "Three");

        spo2StreaksViewPager.setAdapter(spo2StreaksViewPagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        addtabs();

        // The pager ends on the Day page, because the jump to index 2 is followed at once by a
        // jump back to 0.
        spo2StreaksViewPager.setCurrentItem(2);
        spo2StreaksViewPager.setCurrentItem(0);

        // Installed after the initial setCurrentItem calls, so those jumps do not reach the
        // tab-syncing listener.
        setPageChangeListener();

    }

    private void addtabs(){

        // Tabs are created blank and then titled by index. Positions 0, 1 and 2 must match the
        // pager pages so that getTabAt(i) in onPageSelected picks the right tab.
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

                // Tab position maps one-to-one to the pager index; any position outside 0 to 2 is
                // ignored.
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
                // Tapping the tab that is already selected reruns the same handler, reapplying the
                // text-tab highlight and the page.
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

        spo2StreaksViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Selecting the tab fires onTabSelected, which calls setCurrentItem for the page
                // already shown. ViewPager raises onPageSelected only when the page changes, so
                // this round trip stops after one pass.
                tabLayout.getTabAt(i).select();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        // The back arrow closes the screen. Each text tab goes to its page through the same
        // handler the TabLayout uses.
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
         * Positions follow the order of addFragment calls. instantiateItem overwrites an entry in
         * place and never changes the size, so getCount stays at 3 after setup.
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

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or builds
            // one through getItem. Storing it back means later getItem calls return the instance
            // the pager is actually showing.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        public void addFragment(Fragment fragment, String title){
            mList.add(fragment);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    public void getAllSPO2data_datewise(String date){

        // Each call attaches another observer, bound to this activity's lifecycle, to the LiveData
        // for the given date. Every emission goes to the day fragment at index 0.
        bloodOxygenStreaksViewModel.getSPO2Data_day_wise(date).observe(this, new Observer<List<BloodOxygendata>>() {
            @Override
            public void onChanged(List<BloodOxygendata> everyDaySPO2Rate) {

                BloodOxygenAnalysisDay fragment = (BloodOxygenAnalysisDay) spo2StreaksViewPagerAdapter.getItem(0);
                fragment.updateSPO2Data(everyDaySPO2Rate);

            }
        });

    }

    public void getAllSPO2_data(){

        // Observes the full SpO2 list and passes each update to the week fragment at index 1.
        bloodOxygenStreaksViewModel.getAllSPO2().observe(this, new Observer<List<BloodOxygendata>>() {
            @Override
            public void onChanged(List<BloodOxygendata> crpSPO2InfoList) {

                BloodOxygenAnalysisWeek fragment = (BloodOxygenAnalysisWeek)
                        spo2StreaksViewPagerAdapter.getItem(1);
                fragment.updateSPO2WeekData(crpSPO2InfoList);

            }
        });

    }

    public void getAllSpo2_month(String start, String end){

        // Results from getWeeklySpo2Data for the start-to-end range feed the month fragment at
        // index 2.
        bloodOxygenStreaksViewModel.getWeeklySpo2Data(start, end).observe(this, new Observer<List<BloodOxygendata>>() {
            @Override
            public void onChanged(List<BloodOxygendata> crpSPO2InfoList) {

                BloodOxygenAnalysisMonth fragment = (BloodOxygenAnalysisMonth)
                        spo2StreaksViewPagerAdapter.getItem(2);
                fragment.updateWeeMonth(crpSPO2InfoList);

            }
        });

    }


    private void handleDay(){

        // The active tab gets the border colour and the other two turn white; handleWeek and
        // handleMonth repeat this pattern for their own tab.
        dayAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
        weekAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        monthAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));

        // Jumps without animation. If the pager is already on page 0, no page-change event fires.
        spo2StreaksViewPager.setCurrentItem(0);

    }

    private void handleWeek(){

        dayAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        weekAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
        monthAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));

        spo2StreaksViewPager.setCurrentItem(1);

    }

    private void handleMonth(){

        dayAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        weekAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
        monthAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));

        spo2StreaksViewPager.setCurrentItem(2);

    }

    @Override
    protected int getLayoutResId() {
        // Layout for this screen. It must contain every id that initViews looks up, because each
        // result is used directly.
        return R.layout.activity_bloodoxygen_streaks;
    }


}
