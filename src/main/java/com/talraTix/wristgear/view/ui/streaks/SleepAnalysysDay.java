/*
 * Shows one night's sleep summary for a selected day inside the host SleepStreaksActivity. On
 * creation the view is bound, the selected day is set to today, and data is requested from the
 * host through syncSleeepDataFromDB, which always asks for the day before the given date. Sleep
 * records arrive through updateSleepData, which either fills the totals, score, progress bars and
 * bed/wake times or resets every label to "--". The previous/next arrows move selected_date one
 * day at a time and re-request data. The static mlistner lets outside code reach the live
 * instance.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.SleepStreaksActivity;
import com.talraTix.wristgear.view.ui.custom.CircleProgressView;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the tab-switch callback, which reloads data, and the click listener that handles the
 * previous/next day arrows.
 */
public class SleepAnalysysDay extends Fragment implements AllInterface.SleepTabSwitch, View.OnClickListener {

    private static final String TAG = "SleepAnalysysDay";
    private View mView;
    /**
     * Only some of these fields are filled per device type; resetUI writes "--" to all of them.
     */
    private TextView restFullTimeTV; // deep sleep TextView
    private TextView lightTimeTV;
    private TextView awakeTimeTV;
    private TextView sleepHrsTV;
    private TextView sleepHrDipTV;
    private TextView sleepMinsTV;
    private TextView wendToBedAtTV;
    private TextView fellAsleepAtTV;
    private TextView outOfBedAtTV;
    private TextView breakDownTotalSleepPercentage;
    private TextView select_date;
    private TextView score;
    private TextView awakeAtTV;
    private TextView avgSleepHRTV;
    private ImageView prevIV, nextIV;
    private CardView sleepCard;
    private LinearLayout sleepHeartRateLayout, sleepBreakdownLayout;
    private AnimateHorizontalProgressBar animate_progress_bar_deep, animate_progress_bar_light, animate_progress_bar_awake;
    private List<EveryDayHeartRate> mEveryDayHeartRates;
    private Context mContext;
    /**
     * Day currently shown, as a "yyyy/MM/dd" string; arrow navigation parses and shifts this value
     * rather than dateObj.
     */
    String selected_date = "";
    /**
     * Set only in init, so onSwitch always reloads the day chosen there, even after arrow
     * navigation has changed selected_date.
     */
    Date dateObj = null;
    /**
     * Static handle to the most recently created view of this fragment; onDestroy clears it only
     * when it still points to the instance being destroyed.
     */
    public static SleepAnalysysDay mlistner ;
    public String device_type;
    private PieChart pieChart;
    private CircleProgressView circleProgressView;
    private static final String BWD_SleepAnalysisActivit_DayView = "BWD_SleepAnalysisActivit_DayView";
    private static final String BW_SleepAnalysisActivit_DayView = "BW_SleepAnalysisActivit_DayView";
    /**
     * True only when the connected device code is 3, the same code that selects the first branch
     * in setSleepData and setSleepDetailsinView.
     */
    private boolean isSN88;
    private List<SleepDetails> allSleepData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       mView = inflater.inflate(R.layout.fragment_sleep_analysys_day, container, false);

        circleProgressView = mView.findViewById(R.id.sleepProgress);
        // Registered before init runs, so the handle exists as soon as the first data request is
        // made.
        mlistner = this;


        // Device code 3 marks one watch family; any other code, including the code 2 handled
        // later, leaves this false.
        if (SN88Constant.getConnectedDevice(SleepStreaksActivity.sContext) == 3) {
            isSN88 = true ;
        }else {
            isSN88 = false;
        }

        mContext = getContext();

        device_type = SN80Constant.getWatchType(getContext());
        // Logs a view event named after the watch type; types matching neither "Flash" nor "Delta"
        // log nothing.
        if (device_type.contains("Flash")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_SleepAnalysisActivit_DayView, BW_SleepAnalysisActivit_DayView);
        } else if(device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_SleepAnalysisActivit_DayView, BWD_SleepAnalysisActivit_DayView);
        }

        // Binding views in init also triggers the first data request, so all views must exist
        // before data can come back.
        init(mView);

        return mView;

    }

    /**
     * Asks the watch connection to sync sleep data; with no connection it does nothing.
     */
    public void syncSleep() {
        if(SyncWearableDataService.crpBleConnection !=null) {
            SyncWearableDataService.crpBleConnection.syncSleep();
        }
    }


    private void init(View view) {

        restFullTimeTV = view.findViewById(R.id.deep_sleep);
        lightTimeTV = view.findViewById(R.id.light_sleep);
        awakeTimeTV = view.findViewById(R.id.awake_time);
        sleepHrsTV = view.findViewById(R.id.sleep_hrs);
        sleepHrDipTV = view.findViewById(R.id.sleep_hr_dip);
        sleepMinsTV = view.findViewById(R.id.sleep_mins);
        wendToBedAtTV = view.findViewById(R.id.wentToBedTime);
        fellAsleepAtTV = view.findViewById(R.id.fell_asleep_time);
        awakeAtTV = view.findViewById(R.id.awake_at);
        outOfBedAtTV = view.findViewById(R.id.out_of_bed_at);
        avgSleepHRTV = view.findViewById(R.id.avg_sleep_hr);

        sleepCard = view.findViewById(R.id.sleep_data_card);
        sleepBreakdownLayout = view.findViewById(R.id.sleep_breakdown);
        breakDownTotalSleepPercentage = view.findViewById(R.id.breakdown_total_sleep_percentage);
        animate_progress_bar_deep = view.findViewById(R.id.animate_progress_bar_deep);
        animate_progress_bar_light = view.findViewById(R.id.animate_progress_bar_light);
        animate_progress_bar_awake = view.findViewById(R.id.animate_progress_bar_awake);
        score = view.findViewById(R.id.score);

        pieChart = view.findViewById(R.id.pie);
        select_date = view.findViewById(R.id.select_date);
        prevIV = view.findViewById(R.id.prevIV);
        nextIV = view.findViewById(R.id.nextIV);
        // The view opens on today, so there is no later day to move to and the next arrow starts
        // hidden.
        nextIV.setVisibility(View.GONE);
        prevIV.setOnClickListener(this);
        nextIV.setOnClickListener(this);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Formats the current date, not yesterday; the parsed value is later moved back one day by
        // syncSleeepDataFromDB.
        String yesterday_date = sdf.format(Calendar.getInstance().getTime());
        selected_date = yesterday_date;
        try {
            dateObj = sdf.parse(yesterday_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Draws an empty chart first: with 0 the two slices are 0 and 100.
        setuppiechart(0);

        Log.d(TAG, "re init");
        // With today's date this asks the host for the previous day's sleep records.
        syncSleeepDataFromDB(dateObj);
    }



    /**
     * Builds a two-slice chart, a filled share and the remainder of 100, with labels, legend, hole
     * and description all turned off so only colours show.
     */
    private void setuppiechart(int sleeptime) {
        float percent = sleeptime / 24 * 100;
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(percent));
        entries.add(new PieEntry(100 - percent));
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(getResources().getColor(R.color.color_violet));
        arrayList.add(getResources().getColor(R.color.nav_bar_background_color));
        pieDataSet.setValueTextSize(0);
        pieDataSet.setColors(arrayList);
        PieData pieData = new PieData(pieDataSet);
        pieChart.setHoleRadius(0);
        pieChart.setCenterTextRadiusPercent(0);
        pieChart.setDrawHoleEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawCenterText(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setText("");
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawSliceText(false);
        pieChart.setData(pieData);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        if (mlistner == this) {
            mlistner = null;
        }
        super.onDestroy();
    }

    /**
     * Sums the stage times over all records and formats them by device: code 3 uses SN88Constant
     * time formatting, code 2 treats the sums as minutes. With any other device code nothing is
     * written to the views.
     */
    private void setSleepData( List<SleepDetails> sleepDetails) {

        Log.d(TAG, "sleepdata" + sleepDetails.size());

        List<SleepDetails> mSleepDetailsOnDates = new ArrayList<>();
        allSleepData = new ArrayList<>();
        Date mDate = new Date();
        // An empty list leaves the views untouched; updateSleepData resets them before this is
        // reached.
        if (sleepDetails.size() > 0) {
            Date yestersDate = SN88Constant.getYesterdayDate(getContext());
            for (SleepDetails sleepDetail : sleepDetails) {
                Log.d(TAG, "sleep last date : " + sleepDetail.SleepDate);
                mSleepDetailsOnDates.add(sleepDetail);
            }
            if (mSleepDetailsOnDates.size() > 0) {

                int restFulSum = 0, lightSum = 0, totalSum = 0, soberSum = 0;

                if(SN88Constant.getConnectedDevice(mContext) == 3) {

                    for (SleepDetails mSleepDetailsOnDate : mSleepDetailsOnDates) {
                        totalSum += mSleepDetailsOnDate.totalTime;
                        restFulSum += mSleepDetailsOnDate.restfulTime;
                        lightSum += mSleepDetailsOnDate.lightTime;
                        soberSum += mSleepDetailsOnDate.soberTime;
                    }
                    // Bed and wake times are filled before the totals, and both read the same
                    // record list.
                    setSleepDetailsinView(mSleepDetailsOnDates);
                    restFullTimeTV.setText(SN88Constant.getActualTime(restFulSum));
                    lightTimeTV.setText(SN88Constant.getActualTime(lightSum));
                    awakeTimeTV.setText(SN88Constant.getActualTime(soberSum));


                    int per;
                    // Totals at or above 28800 give a score of 100 without calling the percentage
                    // helper, which caps the displayed score.
                    if (totalSum < (int) 28800) {
                        per = SN88Constant.calculatePercentage2(totalSum, 28800);
                    } else {
                        per = 100;
                    }

                    Log.d(TAG, "per" + per);

                    if (per < 100) {
                        score.setText(String.valueOf(per));
                    } else {
                        score.setText(String.valueOf(100));
                    }


                    // Takes characters 0–1 of the formatted total as hours and 3–4 as minutes, so
                    // it relies on getActualTime returning a fixed "HH?MM" layout; a shorter
                    // string would throw.
                    sleepHrsTV.setText(String.valueOf(SN88Constant.getActualTime(totalSum)).substring(0, 2) + "h " + String.valueOf(SN88Constant.getActualTime(totalSum)).substring(3, 5) + "m");
                    // Stage bars are shares of the total; the awake bar is not changed here.
                    animate_progress_bar_deep.setProgress(SN88Constant.calculatePercentage2(restFulSum, totalSum));
                    animate_progress_bar_light.setProgress(SN88Constant.calculatePercentage2(lightSum, totalSum));

                } else if(PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE",0) == 2) {

                    for (SleepDetails mSleepDetailsOnDate : mSleepDetailsOnDates) {
                        totalSum += mSleepDetailsOnDate.totalTime;
                        restFulSum += mSleepDetailsOnDate.restfulTime;
                        lightSum += mSleepDetailsOnDate.lightTime;
                        soberSum += mSleepDetailsOnDate.soberTime;
                    }
                    Log.d(TAG, "tottalSleep : " + totalSum);
                    setSleepDetailsinView(mSleepDetailsOnDates);
                    restFullTimeTV.setText(Utils.getMinutesToHoursMinutes(restFulSum));
                    lightTimeTV.setText(Utils.getMinutesToHoursMinutes(lightSum));
                    awakeTimeTV.setText(Utils.getMinutesToHoursMinutes(soberSum));

                    // The sum is in minutes here: for example 450 gives hr 7 and min 30, shown as
                    // "7h 30m".
                    int hr = totalSum / 60;
                    int min = totalSum % 60;
                    int per;
                    sleepHrsTV.setText( hr + "h " + min + "m");
                    Log.d(TAG, "tottalSleep : " + hr + " hr :" + min + " min");
                    // The cutoff is compared with 28800, but the percentage is taken against 480;
                    // the result is capped at 100 below either way.
                    if (totalSum < (int) 28800) {
                        per = SN88Constant.calculatePercentage2(totalSum, 480);
                    } else {
                        per = 100;
                    }
                    Log.d(TAG, "per" + per);

                    if (per < 100) {
                        score.setText(String.valueOf(per));
                    } else {
                        score.setText(String.valueOf(100));
                    }

                    animate_progress_bar_deep.setProgress(SN88Constant.calculatePercentage2(restFulSum, totalSum));
                    animate_progress_bar_light.setProgress(SN88Constant.calculatePercentage2(lightSum, totalSum));

                }

            }
        }

    }

    /**
     * Fills the went-to-bed, fell-asleep, awake-at and out-of-bed labels from the first record,
     * and for device code 3 also the last. Expects a non-empty list, which setSleepData
     * guarantees.
     */
    private void setSleepDetailsinView(List<SleepDetails> mSleepDetailsOnDate) {

        if(SN88Constant.getConnectedDevice(mContext) == 3) {

            // Device code 3 stores unix times; bed and fell-asleep come from the first record and
            // the wake time from the last, so records must be in night order.
            String mwentToBed = SN88Constant.getISTFromUnix(mSleepDetailsOnDate.get(0).actualBedTime);
            wendToBedAtTV.setText(mwentToBed);
            String mOutOfBed = SN88Constant.getISTFromUnix(mSleepDetailsOnDate.get(mSleepDetailsOnDate.size() - 1).actualWakeupTime);
            outOfBedAtTV.setText(mOutOfBed);
            // Awake-at and out-of-bed show the same wake time.
            awakeAtTV.setText(mOutOfBed);
            String mFellAsleepAt = SN88Constant.getISTFromUnix(mSleepDetailsOnDate.get(0).actualSleepTime);
            fellAsleepAtTV.setText(mFellAsleepAt);

        }else if(PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE",0) == 2){

            // Device code 2 stores minute counts, turned into "h:m" text and reformatted from
            // "hh:mm" to "hh:mm aa"; all three values come from the first record only.
            String mwentToBed = Utils.getFormatedDateTime(Utils.getMinutesToHours(mSleepDetailsOnDate.get(0).actualSleepTime) + ":" + Utils.getMinutesToMins(mSleepDetailsOnDate.get(0).actualSleepTime), "hh:mm", "hh:mm aa");
            String mOutOfBed = Utils.getFormatedDateTime(Utils.getMinutesToHours(mSleepDetailsOnDate.get(0).actualBedTime) + ":" + Utils.getMinutesToMins(mSleepDetailsOnDate.get(0).actualBedTime), "hh:mm", "hh:mm aa");
            String mFellAsleepAt = Utils.getFormatedDateTime(Utils.getMinutesToHours(mSleepDetailsOnDate.get(0).actualWakeupTime) + ":" + Utils.getMinutesToMins(mSleepDetailsOnDate.get(0).actualWakeupTime), "hh:mm", "hh:mm aa");
            // Assignment: went-to-bed shows actualSleepTime, fell-asleep shows actualBedTime, and
            // both awake labels show actualWakeupTime.
            wendToBedAtTV.setText(mwentToBed);
            fellAsleepAtTV.setText(mOutOfBed);
            awakeAtTV.setText(mFellAsleepAt);
            outOfBedAtTV.setText(mFellAsleepAt);


        }

    }


    /**
     * Moves the date back one day and passes it to the host's getAllSleepData. The cast requires
     * this fragment to be hosted by SleepStreaksActivity; any other host throws
     * ClassCastException.
     */
    public void syncSleeepDataFromDB(Date date) {
        Log.d(TAG, "todayDate :" + date);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        mCalendar.add(Calendar.DATE, -1);
        Log.d(TAG, "previous date :" + mCalendar.getTime());
        ((SleepStreaksActivity)getActivity()).getAllSleepData(mCalendar.getTime());
    }

    /**
     * Entry point for loaded records. A non-empty list shows the card and breakdown before filling
     * them; an empty list clears labels and bars.
     */
    public void updateSleepData(List<SleepDetails> sleepDetails){
        Log.d(TAG,"sleep details size : "+sleepDetails.size());
        if(sleepDetails.size()>0){
            sleepCard.setVisibility(View.VISIBLE);
            sleepBreakdownLayout.setVisibility(View.VISIBLE);
            Log.d(TAG, "update hit");
            setSleepData(sleepDetails);
        }else {
            resetUI();
        }
    }

    /**
     * Clears text labels and the deep and light bars; the pie chart, awake bar and card visibility
     * keep their earlier state.
     */
    private void resetUI() {

        restFullTimeTV.setText("--");
        lightTimeTV.setText("--");
        awakeTimeTV.setText("--");
        sleepHrsTV.setText("--");
        sleepHrDipTV.setText("--");
        sleepMinsTV.setText("--");
        wendToBedAtTV.setText("--");
        fellAsleepAtTV.setText("--");
        awakeAtTV.setText("--");
        outOfBedAtTV.setText("--");
        avgSleepHRTV.setText("--");
        score.setText("--");

        animate_progress_bar_light.setProgress(0);
        animate_progress_bar_deep.setProgress(0);
    }

    @Override
    public void onSwitch() {

        // Errors during the reload, such as a host that is not SleepStreaksActivity, are only
        // logged so tab switching keeps working.
        try {
            if (dateObj != null) {
                syncSleeepDataFromDB(dateObj);
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Next moves one day forward and previous one day back, both starting from selected_date.
        if (v.getId() == R.id.nextIV) {
            fetch_next_prev_day(selected_date, 1);
        } else if (v.getId() == R.id.prevIV) {
            fetch_next_prev_day(selected_date, -1);
        }

    }

    /**
     * Parses bckdate as "yyyy/MM/dd", shifts it by one day (i of -1 goes back, any other value
     * goes forward), updates the label and arrows, stores the new string in selected_date and
     * requests data. If parsing fails, date keeps the current time and the shift starts from now.
     */
    private void fetch_next_prev_day(String bckdate, int i) {
        Log.d(TAG, "fetch_next_prev_day :" + bckdate);

        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        try {
            date = sdf.parse(bckdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String newdate="";
        if (i == -1) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DAY_OF_MONTH, -1);
            newdate = sdf.format(c.getTime());
            Log.d("New Date", "" + date);
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DAY_OF_MONTH, 1);
            newdate = sdf.format(c.getTime());
            Log.d("New Date", "" + date);
        }

        // Reaching today's string shows "Today" and hides the next arrow, so navigation cannot
        // pass today; any other day shows "dd-MMM-yyyy" and shows the arrow.
        if (newdate.equals(SN88Constant.getTodaysDatesString("yyyy/MM/dd"))) {
            select_date.setText("Today");
            nextIV.setVisibility(View.GONE);

        } else {
            try {
                Log.d("Date format", "" + formatter.format(sdf.parse(newdate)));
                select_date.setText("" + formatter.format(sdf.parse(newdate)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            nextIV.setVisibility(View.VISIBLE);
        }
        // Stored before the request so the next click shifts from the day now shown.
        selected_date = newdate;
        Log.d(TAG, "selected_date :" + selected_date);
        try {
            // As with the first load, the request is for the day before newdate: stepping back
            // from today asks for records two days before today.
            syncSleeepDataFromDB(sdf.parse(newdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


}
