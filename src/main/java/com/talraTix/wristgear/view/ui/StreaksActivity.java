/*
 * Hosts a heart-rate analysis screen with Day, Week and Month pages in a ViewPager, kept in step
 * with a three-tab TabLayout and three separate TextView tabs. Tapping either kind of tab shows a
 * progress layout and hides the pager. A posted runnable then recolours the text tabs, moves the
 * pager and restores visibility. Swiping the pager selects the matching TabLayout tab, which runs
 * the same steps. The public methods ask the StreaksViewModel to load heart-rate data or observe
 * its LiveData, and hand each emission to the fragment at the matching adapter position.
 */
package com.talraTix.wristgear.view.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.core.base.BaseActivity;
import com.talraTix.wristgear.databinding.ActivityStreaksBinding;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.view.ui.streaks.HeartRateAnalysysDay;
import com.talraTix.wristgear.view.ui.streaks.HeartRateAnalysysMonth;
import com.talraTix.wristgear.view.ui.streaks.HeartRateAnalysysWeek;
import com.talraTix.wristgear.viewmodel.StreaksViewModel;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StreaksActivity extends BaseActivity<StreaksViewModel, ActivityStreaksBinding> implements View.OnClickListener {


    private static final int PERIOD = 2000;
    private ImageView backButton;

    private TextView dayAnalysysTab;
    private TextView weekAnalysysTab;
    private TextView monthAnalysysTab;
    private ViewPager streaksViewPager;
    private StreaksViewModel streaksViewModel;
    private ViewPagerAdapter streaksViewPagerAdapter;
    private TabLayout tabLayout;
    private RelativeLayout rvProgress;
    private EveryDayHeartRate mEveryDayHeartRate;
    private ProgressBar progressBar;
    private SmartTabLayout smartTabLayout;
    private long lastPressedTime;


    private long mLastClickTime = 0;
    private static final String TAG1 = "BW_HeartAnalysisActivity";


    private static final String TAG = "StreaksActivity";
    /**
     * Holds the application context rather than the activity, assigned in onCreate so it can be
     * reached statically.
     */
    public static Context sContext;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Tells BaseActivity which view model type to create and pass into the three-argument
     * onCreate.
     */
    @Override
    protected Class<StreaksViewModel> getViewModel() {
        return StreaksViewModel.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_streaks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, StreaksViewModel viewModel, ActivityStreaksBinding binding) {

        EventUpdate.getInstance().updateToFirebaseString(getApplicationContext(), TAG1, TAG1);
        streaksViewModel = viewModel;
        // Paired with the checktime2 log at the end of initViews, so the two timestamps bracket
        // view setup.
        Log.d("checktime1", new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date()));


        sContext = getApplicationContext();
        // Sends a broadcast carrying only the HR_24_HRS action, with no extras, before any view is
        // built.
        sendBroadcast(new Intent(Constants.HR_24_HRS));

        initViews();


    }

    private void initViews() {

        TextView titleTv = findViewById(R.id.welcome_tv);
        titleTv.setText("Heart");
        backButton = findViewById(R.id.back_arrow);
        rvProgress = findViewById(R.id.rvProgress);
        progressBar = findViewById(R.id.progressBar);
        backButton.setOnClickListener(this);
        dayAnalysysTab = findViewById(R.id.day_analysys_tab);
        weekAnalysysTab = findViewById(R.id.week_analysys_tab);
        monthAnalysysTab = findViewById(R.id.month_analysys_tab);
        dayAnalysysTab.setOnClickListener(this);
        monthAnalysysTab.setOnClickListener(this);
        weekAnalysysTab.setOnClickListener(this);
        streaksViewPager = findViewById(R.id.viewpager);
        streaksViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Insertion order fixes Day at position 0, Week at 1 and Month at 2. The casts in
        // getDailyHR, getWeeklyHR, getAllHeartRate and getMonthlyHR depend on these indexes, so
        // reordering here would make them throw ClassCastException. The title strings are dropped
        // by addFragment.
        streaksViewPagerAdapter.addFragment(new HeartRateAnalysysDay(), "One");
        streaksViewPagerAdapter.addFragment(new HeartRateAnalysysWeek(), "Two");
        streaksViewPagerAdapter.addFragment(new HeartRateAnalysysMonth(), "Three");
        streaksViewPager.setAdapter(streaksViewPagerAdapter);

        tabLayout = findViewById(R.id.tab_layout);

        addtabs();

        streaksViewPager.setCurrentItem(0);
        // With three pages and a limit of 2, every page is within two of the current one, so all
        // three fragments stay instantiated and can receive data while off screen.
        streaksViewPager.setOffscreenPageLimit(2);
        setPageChangeListener();

        Log.d("checktime2", new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date()));

    }

    /**
     * The first addTab auto-selects tab 0 before settabclicklistener attaches the listener, so no
     * onTabSelected runs at startup. Tabs are labelled by index, and indexes 0–2 must match the
     * adapter's page order.
     */
    private void addtabs() {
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
                // The layout is disabled here and re-enabled only inside the posted runnable of
                // handleDay, handleWeek or handleMonth.
                tabLayout.setEnabled(false);
                if (tab.getPosition() == 0) {
                    rvProgress.setVisibility(View.VISIBLE);
                    streaksViewPager.setVisibility(View.INVISIBLE);
                    handleDay();
                } else if (tab.getPosition() == 1) {
                    rvProgress.setVisibility(View.VISIBLE);
                    streaksViewPager.setVisibility(View.INVISIBLE);
                    handleWeek();

                } else if (tab.getPosition() == 2) {
                    rvProgress.setVisibility(View.VISIBLE);
                    streaksViewPager.setVisibility(View.INVISIBLE);
                    handleMonth();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the active tab repeats the full selection path, so it still flashes the
            // progress layout and reapplies the colours.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tabLayout.setEnabled(false);
                if (tab.getPosition() == 0) {
                    rvProgress.setVisibility(View.VISIBLE);
                    streaksViewPager.setVisibility(View.INVISIBLE);
                    handleDay();
                } else if (tab.getPosition() == 1) {
                    rvProgress.setVisibility(View.VISIBLE);
                    streaksViewPager.setVisibility(View.INVISIBLE);
                    handleWeek();
                } else if (tab.getPosition() == 2) {
                    rvProgress.setVisibility(View.VISIBLE);
                    streaksViewPager.setVisibility(View.INVISIBLE);
                    handleMonth();
                }

            }
        });

    }


    private void setPageChangeListener() {

        streaksViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the TabLayout in step with swipes. For example, swiping to page 1 selects
                // tab 1, which calls handleWeek. Its setCurrentItem(1) finds the pager already on
                // page 1 and fires no second onPageSelected, so the loop ends.
                tabLayout.getTabAt(position).select();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * The text tabs bypass the TabLayout and change the page directly. The TabLayout then follows
     * through onPageSelected, so a tap here on Month runs handleMonth twice: once from here, once
     * from onTabSelected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;


            case R.id.day_analysys_tab:

                tabLayout.setEnabled(false);
                rvProgress.setVisibility(View.VISIBLE);
                streaksViewPager.setVisibility(View.INVISIBLE);
                handleDay();
                break;

            case R.id.month_analysys_tab:

                tabLayout.setEnabled(false);
                rvProgress.setVisibility(View.VISIBLE);
                streaksViewPager.setVisibility(View.INVISIBLE);
                handleMonth();


                break;

            case R.id.week_analysys_tab:

                tabLayout.setEnabled(false);
                rvProgress.setVisibility(View.VISIBLE);
                streaksViewPager.setVisibility(View.INVISIBLE);
                handleWeek();


                break;
            default:

                break;
        }
    }

    /**
     * Only asks the view model to load. Nothing is observed here, so the data reaches the Day
     * fragment only if getDailyHR has registered an observer.
     */
    public void initHRDetailsDay() {
        streaksViewModel.getHeartRateForDay();
    }


    public void getDailyHR() {
        // Each call registers a new observer tied to this activity's lifecycle. Calling it twice
        // delivers every later value twice.
        streaksViewModel.getLiveDailyHeartRates().observe(this, new Observer<EveryDayHeartRate>() {
            @Override
            public void onChanged(EveryDayHeartRate everyDayHeartRates) {
                // getItem returns the adapter's list entry, which instantiateItem replaces with
                // the fragment actually attached. This cast therefore reaches the live instance
                // even after the fragment manager restores state.
                HeartRateAnalysysDay heartRateAnalysysDay = (HeartRateAnalysysDay) streaksViewPagerAdapter.getItem(0);
                heartRateAnalysysDay.updateData(everyDayHeartRates);
            }
        });
    }

    /**
     * Observes the same LiveData as getAllHeartRate, but routes each emission to the Week fragment
     * at position 1.
     */
    public void getWeeklyHR() {
        streaksViewModel.getAllHeartrate().observe(this, new Observer<List<EveryDayHeartRate>>() {
            @Override
            public void onChanged(List<EveryDayHeartRate> everyDayHeartRates) {

                Log.d(TAG, "size of data" + everyDayHeartRates.size());
                HeartRateAnalysysWeek heartRateAnalysysWeek = (HeartRateAnalysysWeek) streaksViewPagerAdapter.getItem(1);
                heartRateAnalysysWeek.updateData(everyDayHeartRates);
            }
        });
    }

    /**
     * hrDate is captured by the observer. Later emissions reuse that date, and calling again with
     * another date adds a second observer instead of replacing the first.
     */
    public void getAllHeartRate(Date hrDate) {
        streaksViewModel.getAllHeartrate().observe(this, new Observer<List<EveryDayHeartRate>>() {
                    @Override
                    public void onChanged(List<EveryDayHeartRate> everyDayHeartRates) {

                        Log.d(TAG, "size of data" + everyDayHeartRates.size());
                        HeartRateAnalysysDay heartRateAnalysysDay = (HeartRateAnalysysDay) streaksViewPagerAdapter.getItem(0);
                        heartRateAnalysysDay.getAllHR(everyDayHeartRates, hrDate);
                    }
                }
        );
    }

    /**
     * Like initHRDetailsDay, this only triggers the load. Results reach the Month fragment through
     * the observer that getMonthlyHR registers.
     */
    public void initHRDetailsMonth(Date startDate, Date endDate) {
        streaksViewModel.getHeartRateForMonth(startDate, endDate);
    }

    public void getMonthlyHR() {
        streaksViewModel.getLiveMonthlyHeartRates().observe(this, new Observer<List<EveryDayHeartRate>>() {
            @Override
            public void onChanged(List<EveryDayHeartRate> everyDayHeartRates) {
                Log.d(TAG, "everyDayHeartRates" + everyDayHeartRates.size());
                HeartRateAnalysysMonth heartRateAnalysysMonth = (HeartRateAnalysysMonth) streaksViewPagerAdapter.getItem(2);
                heartRateAnalysysMonth.updateData(everyDayHeartRates);
            }
        });
    }


    /**
     * Posting defers the work until the current click or tab callback has returned. The caller has
     * already shown the progress layout and hidden the pager. The selected text tab gets the
     * highlight colour and the others turn white.
     */
    private void handleDay() {
        streaksViewPager.post(new Runnable() {
            @Override
            public void run() {
                dayAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
                weekAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                monthAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                streaksViewPager.setCurrentItem(0, true);
                tabLayout.setEnabled(true);
                rvProgress.setVisibility(View.GONE);
                streaksViewPager.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Same steps as handleDay for page 1. Hiding the progress layout before the page change makes
     * no visible difference, because the whole runnable runs in one pass.
     */
    private void handleWeek() {
        streaksViewPager.post(new Runnable() {
            @Override
            public void run() {
                dayAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                weekAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));
                monthAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                rvProgress.setVisibility(View.GONE);
                streaksViewPager.setVisibility(View.VISIBLE);
                streaksViewPager.setCurrentItem(1, true);
                tabLayout.setEnabled(true);


            }
        });
    }


    private void handleMonth() {
        streaksViewPager.post(new Runnable() {
            @Override
            public void run() {
                dayAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                weekAnalysysTab.setTextColor(getResources().getColor(R.color.color_white));
                monthAnalysysTab.setTextColor(getResources().getColor(R.color.sleep_chat_background_border_color));

                streaksViewPager.setCurrentItem(2, true);
                tabLayout.setEnabled(true);
                rvProgress.setVisibility(View.GONE);
                streaksViewPager.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Serves fragments from its own list in insertion order, and getCount is the list size.
     * getItem never creates a fragment, so every page must be added before setAdapter.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mList = new ArrayList<Fragment>();


        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a configuration change the superclass may return a fragment restored from
            // saved state rather than the list entry. Writing it back keeps getItem(position)
            // pointing at the fragment on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mList.add(fragment);

        }

        /**
         * Always returns an empty title. The visible labels are set on the TabLayout tabs in
         * addtabs.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

    }


    /**
     * Replaces whatever occupies fragment_container. A null fragment commits nothing and returns
     * false.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        }
        return false;
    }

}
