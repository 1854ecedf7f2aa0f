/*
 * Shows one month of heart-rate readings as four to six weekly groups: a bar chart of each week's
 * peak, a min-max text row per week and a monthly average. onCreateView finds the current month.
 * updateWeek sizes the week rows, and getHRdataFromDB hands that month's date range to the host
 * StreaksActivity and asks it to load data. Daily records come in through updateData, which resets
 * the chart, buckets the readings by week and draws them. The previous/next arrows change the
 * month, and the month name in weekRangeTV is the only stored position. monthFirstDate,
 * monthLastDate and numberOfweek are set by a month change and must be in place before bucketing
 * runs.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.data.HeartRateIntegers;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.StreaksActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The fragment is its own click listener for both arrows, so onClick tells them apart by view id.
 */
public class HeartRateAnalysysMonth extends Fragment implements View.OnClickListener {
    private static final String TAG = "HeartRateAnalysysMonth";
    private ImageView nextWeekIV,prevWeekIV;
    private TextView weekRangeTV;
    private TextView avgHRTV,weekOneTV,weekTwoTV,weekThreeTV,weekFourTV,weekFiveTV,weekSixTV;
    BarChart candleStickChart;
    /**
     * Bar entries, one per week, rebuilt by prepareWeeklyBasicsData and read by setData; x is the
     * week index starting at 0 and y is that week's highest reading.
     */
    ArrayList<BarEntry> yValsCandleStick = new ArrayList<>();
    /**
     * Offset passed to setWeekRange at start-up; 0 keeps the current month and only refreshes it.
     */
    private int currentWeek=0;
    private RelativeLayout relWeek1,relWeek2,relWeek3,relWeek4,relWeek5,relWeek6;
    /**
     * Number of weeks the selected month spans, 4, 5 or 6 as set by updateWeek. It decides how
     * many date ranges, bars, x labels and text rows are used.
     */
    private int numberOfweek;
    /**
     * Zero-based month of the stored date string; the next arrow is hidden while this month is
     * shown, so navigation cannot go past it.
     */
    private int presentIntMonth;
    /**
     * Shared calendar that getWeekDate moves by whole months; each call adds to the previous
     * offset instead of starting again from today.
     */
    Calendar cal = GregorianCalendar.getInstance();
    private int currentYear;
    /**
     * Set by getWeekDate as a 1-based month, which is why callers pass currentMonth - 1.
     */
    private int currentMonth;
    private CombinedChart combinedChart;
    /**
     * Every reading of the month, in week order, rebuilt on each bucketing pass and used for the
     * monthly average.
     */
    private List<Integer>allHearRate;
    private int avgHRMonth=0,highHrMonth;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/mm/dd");
    /**
     * First and last day of the selected month as yyyy/MM/dd strings, written by getHRdataFromDB
     * and read when readings are split into weeks.
     */
    private String monthFirstDate,monthLastDate;
    /**
     * Watch type read at view creation; it picks which view event name is reported.
     */
    public String device_type;
    /**
     * Event key sent when the watch type contains "Flash".
     */
    private static final String BW_HeartAnalysisActivit_MonthView ="BW_HeartAnalysisActivit_MonthView";
    /**
     * Event key sent when the watch type contains "Delta"; other watch types send no event.
     */
    private static final String BWD_HeartAnalysisActivit_MonthView ="BWD_HeartAnalysisActivit_MonthView";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_analysys_month,container,false);
        device_type = SN80Constant.getWatchType(getContext());

        // Only one event is sent per view creation, and the "Flash" check wins if both substrings
        // are present.
        if(device_type.contains("Flash")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(),BW_HeartAnalysisActivit_MonthView,BW_HeartAnalysisActivit_MonthView);

        }else if(device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_HeartAnalysisActivit_MonthView,BWD_HeartAnalysisActivit_MonthView);

        }

        // Views must be bound before loadCurrentDate, because it writes to weekRangeTV and toggles
        // the week rows.
        initViews(v);
        // Resets the shared calendar to now so month offsets from getWeekDate start at the current
        // month.
        cal.setTime(new Date());
        loadCurrentDate();
        // With currentWeek at 0, setWeekRange only reapplies arrow visibility and week rows for
        // the month just put in the label.
        setWeekRange(currentWeek);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Finds every view this fragment updates and starts all six week rows hidden. updateWeek shows
     * only as many rows as the month has weeks.
     */
    private void initViews(View view) {
        nextWeekIV = view.findViewById(R.id.nextIV);
        prevWeekIV = view.findViewById(R.id.prevIV);
        weekRangeTV = view.findViewById(R.id.week_range);
        nextWeekIV.setOnClickListener(this);
        prevWeekIV.setOnClickListener(this);
        candleStickChart = view.findViewById(R.id.heart_rate_graph);
        combinedChart = view.findViewById(R.id.combinedChart);
        avgHRTV = view.findViewById(R.id.avg_HR);
        weekFiveTV = view.findViewById(R.id.week_five);
        weekSixTV = view.findViewById(R.id.week_six);
        weekFourTV = view.findViewById(R.id.week_four);
        weekThreeTV = view.findViewById(R.id.week_three);
        weekTwoTV = view.findViewById(R.id.week_two);
        weekOneTV = view.findViewById(R.id.week_one);
        relWeek1 = view.findViewById(R.id.relweek1);
        relWeek2 = view.findViewById(R.id.relweek2);
        relWeek3 = view.findViewById(R.id.relweek3);
        relWeek4 = view.findViewById(R.id.relweek4);
        relWeek5 = view.findViewById(R.id.relweek5);
        relWeek6 = view.findViewById(R.id.relWeek6);
        relWeek1.setVisibility(View.GONE);
        relWeek2.setVisibility(View.GONE);
        relWeek3.setVisibility(View.GONE);
        relWeek4.setVisibility(View.GONE);
        relWeek5.setVisibility(View.GONE);
        relWeek6.setVisibility(View.GONE);

    }

    /**
     * Entry point for a list of daily heart-rate records. It always goes to the bar-chart path,
     * which clears the chart before drawing the new list.
     */
    public void updateData(List<EveryDayHeartRate> everyDayHeartRate) {
          initHeartCandle(everyDayHeartRate);
    }
    /**
     * Characters 5 and 6 of the stored date string are read as a two-digit 1-based month and
     * turned into a 0-11 index. For example, "03" there gives index 2. That index sets the label,
     * presentIntMonth and the week rows, and then the data request follows.
     */
    private void loadCurrentDate() {
        String datee = SN88Constant.getStringDate(getContext());
        int i = Integer.parseInt(datee.substring(5, 7)) - 1;
        String monthName =   SN88Constant.getMonthMM(i);
        weekRangeTV.setText(monthName);
        presentIntMonth = Integer.parseInt(datee.substring(5, 7))-1;
        updateWeek(Integer.parseInt(datee.substring(5, 7))-1);
        getHRdataFromDB(Integer.parseInt(datee.substring(5, 7))-1);
    }
    /**
     * Adds index 2 of Utils.getMinMax once per non-empty day and adds each day's list size to the
     * count, then divides the two as integers. Days with no readings are skipped, and a zero count
     * leaves avgHRMonth unchanged. The call to setSummary at the end puts every label back to its
     * placeholder text.
     */
    private void setAvgData(List<EveryDayHeartRate> heartRateData){
        if (heartRateData != null && heartRateData.size() > 0) {
            int overallAvg=0;
            int overallCount=0;
            for (int i =0;i<heartRateData.size();i++){
                if (heartRateData.get(i).heartRateIntegers.size()>0){
                    overallAvg+=Utils.getMinMax(heartRateData.get(i).heartRateIntegers)[2];
                    overallCount+=Utils.getListSize(heartRateData.get(i).heartRateIntegers);
                }
            }
            if (overallCount>0){
                avgHRMonth=overallAvg/overallCount;
            }
            setSummary();
        }
    }
    /**
     * Reads the shown month back from the label text, so the label and the month index must
     * round-trip through getMonthMM and getMonthrange. The current month is always refreshed
     * first. For -1 or 1 the neighbouring month is then refreshed and written to the label. For
     * example, from index 4, a tap on next runs updatePrevNext(4), then updatePrevNext(5), and
     * shows the name for index 5.
     */
    private void setWeekRange(int isNext) {
        int month = SN88Constant.getMonthrange(weekRangeTV.getText().toString().trim());
        updatePrevNext(month);
        if (isNext == -1) {
            int prev = month - 1;
            updatePrevNext(prev);
            String monthName =  SN88Constant.getMonthMM(prev);
            weekRangeTV.setText(monthName);
        } else if (isNext == 1) {
            int next = month + 1;
            updatePrevNext(next);
            String monthName = SN88Constant.getMonthMM(next);
            weekRangeTV.setText(monthName);
        }
    }
    /**
     * Months are 0-11 within one year with no year rollover. Besides setting the arrows, this
     * always goes on to updateWeek, which resizes the rows and requests that month's data.
     */
    private void updatePrevNext(int month) {
        Log.d(TAG, "month:" + month);
        // At 0 the previous arrow is hidden and the next arrow is hidden only for the current
        // month. At 11 only the next arrow is hidden, and the previous arrow keeps whatever
        // visibility it had before.
        if (month == 0) {
            prevWeekIV.setVisibility(View.INVISIBLE);
            nextWeekIV.setVisibility(month == presentIntMonth ? View.INVISIBLE : View.VISIBLE);
        } else if (month == 11) {
            nextWeekIV.setVisibility(View.INVISIBLE);
        } else {
            if (month == presentIntMonth)
                nextWeekIV.setVisibility(View.INVISIBLE);
            else
                nextWeekIV.setVisibility(View.VISIBLE);
            prevWeekIV.setVisibility(View.VISIBLE);
        }
        updateWeek(month);
    }
    /**
     * Gets the month's first and last dates, keeps the strings for weekly bucketing and parses
     * them as yyyy/MM/dd. If parsing fails, a bound falls back to the current time. The host must
     * be a StreaksActivity and the fragment must be attached, otherwise the cast or the call
     * fails. The range is set before getMonthlyHR is asked to load.
     */
    private void getHRdataFromDB(int month){
        String[] firstLastDate =  SN88Constant.getFirstLastDate(month,getContext());
        monthFirstDate = firstLastDate[0];
        monthLastDate = firstLastDate[1];
        Date firstDate = new Date();
        Date lastDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        try {
            firstDate = simpleDateFormat.parse(firstLastDate[0]);
            lastDate = simpleDateFormat.parse(firstLastDate[1]);

        } catch (Exception e) {
            Log.d(TAG, "exception" + e);
        }
        ((StreaksActivity) getActivity()).initHRDetailsMonth( firstDate ,lastDate);
        ((StreaksActivity) getActivity()).getMonthlyHR();

    }
    /**
     * Hides all six rows first, so going from a 6-week month to a 4-week month leaves rows 5 and 6
     * hidden. The week count comes from SN88Constant. Only 4, 5 or 6 change numberOfweek and show
     * rows; any other count leaves the previous numberOfweek and shows no rows.
     */
    private void updateWeek(int intMonth) {
        Log.d(TAG, "intMonth" + intMonth);
        relWeek1.setVisibility(View.GONE);
        relWeek2.setVisibility(View.GONE);
        relWeek3.setVisibility(View.GONE);
        relWeek4.setVisibility(View.GONE);
        relWeek5.setVisibility(View.GONE);
        relWeek6.setVisibility(View.GONE);
        int weekofMonth = SN88Constant.getWeeksforCurrentMonths(intMonth, getContext());
        if (weekofMonth == 4) {
           numberOfweek = 4;
            relWeek1.setVisibility(View.VISIBLE);
            relWeek2.setVisibility(View.VISIBLE);
            relWeek3.setVisibility(View.VISIBLE);
            relWeek4.setVisibility(View.VISIBLE);

        }
        if (weekofMonth == 5) {
            numberOfweek = 5;
            relWeek1.setVisibility(View.VISIBLE);
            relWeek2.setVisibility(View.VISIBLE);
            relWeek3.setVisibility(View.VISIBLE);
            relWeek4.setVisibility(View.VISIBLE);
            relWeek5.setVisibility(View.VISIBLE);

        }
        if (weekofMonth == 6) {
            numberOfweek = 6;
            Log.d(TAG, "reassigned numberOfweek" + numberOfweek);
            relWeek1.setVisibility(View.VISIBLE);
            relWeek2.setVisibility(View.VISIBLE);
            relWeek3.setVisibility(View.VISIBLE);
            relWeek4.setVisibility(View.VISIBLE);
            relWeek5.setVisibility(View.VISIBLE);
            relWeek6.setVisibility(View.VISIBLE);

        }
        Log.d(TAG, "reassigned numberOfweek" + numberOfweek);
        // Each week-layout change ends with a data request for the same month, so the row count is
        // already set when that month's readings are bucketed.
        getHRdataFromDB(intMonth);
    }
    /**
     * Does the same reset as resetChart, but on the combined chart.
     */
    private void resetChart1() {
        avgHRMonth =0;
        if (combinedChart != null) {
            if (combinedChart.getData() != null) {

                ((CombinedData) combinedChart.getData()).clearValues();
            }
            combinedChart.notifyDataSetChanged();
            combinedChart.clear();
            combinedChart.invalidate();
        }
        setSummary();
    }
    /**
     * Clears the bar data and redraws the empty chart. setSummary then puts "--" in every week
     * row, because bucketing only overwrites rows for weeks that have readings.
     */
    private void resetChart() {
        avgHRMonth =0;
        if (candleStickChart != null) {
            if (candleStickChart.getData() != null) {

               ((BarData)candleStickChart.getData()).clearValues();
            }
            candleStickChart.notifyDataSetChanged();
            candleStickChart.clear();
            candleStickChart.invalidate();
        }
       setSummary();
    }
    /**
     * Placeholder text for all six weeks and the average. Rows hidden by updateWeek are reset too,
     * which keeps them blank if a later month shows them.
     */
    private void setSummary(){
        weekOneTV.setText("--");
        weekTwoTV.setText("--");
        weekThreeTV.setText("--");
        weekFourTV.setText("--");
        weekFiveTV.setText("--");
        weekSixTV.setText("--");
        avgHRTV.setText("Average - bpm");

    }
    /**
     * Styles the combined chart like the bar chart: no borders, legend or zoom, weekly x labels
     * and a left axis starting at 50. Non-empty lists go on to the same weekly bucketing; null or
     * empty lists just redraw the cleared chart.
     */
    private void initHeartCandle1( List<EveryDayHeartRate> everyDayHeartRate) {
        resetChart1();
        combinedChart.setDrawBorders(false);
        combinedChart.setBorderColor(getResources().getColor(R.color.color_transparent));
        combinedChart.getLegend().setEnabled(false);
        combinedChart.setDoubleTapToZoomEnabled(false);
        combinedChart.setPinchZoom(false);
        combinedChart.setScaleEnabled(false);
        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.color_gray2));

        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setTextColor(StreaksActivity.sContext.getResources().getColor(R.color.color_gray2));
        leftAxis.setDrawAxisLine(false);
        // The floor of 50 matches the placeholder value given to weeks with no readings, so those
        // bars sit on the axis floor.
        leftAxis.setAxisMinimum(50);


        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);

        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);

        combinedChart.getAxisLeft().setDrawGridLines(true);
        combinedChart.getAxisLeft().setAxisLineColor(Color.GRAY);
        combinedChart.requestDisallowInterceptTouchEvent(true);

        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        // Labels come only from numberOfweek; the month and year arguments do not change them.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(getWeeksLabels(currentMonth - 1, currentYear)));
        Legend l1 = combinedChart.getLegend();
        l1.setEnabled(false);
        l1.setTextColor(Color.TRANSPARENT);
        if (everyDayHeartRate != null && everyDayHeartRate.size() > 0) {
            prepareWeeklyBasicsData(everyDayHeartRate);

        } else {
            combinedChart.notifyDataSetChanged();
            combinedChart.invalidate();

        }
    }
    /**
     * Clears and styles the bar chart, then buckets the records by week if any arrived. For a null
     * or empty list the cleared chart is redrawn, so every week row keeps its "--" placeholder.
     */
    private void initHeartCandle( List<EveryDayHeartRate> everyDayHeartRate) {
        resetChart();
        candleStickChart.setDrawBorders(false);
        candleStickChart.setBorderColor(getResources().getColor(R.color.color_transparent));
        candleStickChart.getLegend().setEnabled(false);
        candleStickChart.setDoubleTapToZoomEnabled(false);
        candleStickChart.setPinchZoom(false);
        candleStickChart.setScaleEnabled(false);
        XAxis xAxis = candleStickChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.color_gray2));

        YAxis leftAxis = candleStickChart.getAxisLeft();
        leftAxis.setEnabled(true);
        // The axis text colour is read through the activity's static context, not this fragment's,
        // so that context must be set before the chart is built.
        leftAxis.setTextColor(StreaksActivity.sContext.getResources().getColor(R.color.color_gray2));
        leftAxis.setDrawAxisLine(false);
        // A week with no readings is drawn as a bar of 50, which is exactly this minimum, so its
        // visible height is zero.
        leftAxis.setAxisMinimum(50);


        YAxis rightAxis = candleStickChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);

        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);

        candleStickChart.getAxisLeft().setDrawGridLines(true);
        candleStickChart.getAxisLeft().setAxisLineColor(Color.GRAY);
        candleStickChart.requestDisallowInterceptTouchEvent(true);

        // A granularity of 1 keeps the x axis on whole indexes, so each bar at x = 0..n-1 gets
        // exactly one "WeekN" label.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(getWeeksLabels(currentMonth - 1, currentYear)));
        Legend l1 = candleStickChart.getLegend();
        l1.setEnabled(false);
        l1.setTextColor(Color.TRANSPARENT);
        if (everyDayHeartRate != null && everyDayHeartRate.size() > 0) {
           prepareWeeklyBasicsData(everyDayHeartRate);

        } else {
            candleStickChart.notifyDataSetChanged();
            candleStickChart.invalidate();

        }
    }
    /**
     * Builds the month's week date ranges, sorts each reading into its week by calendar day, fills
     * the per-week min-max text and the average, and then draws one bar per week. It needs
     * monthFirstDate, monthLastDate and numberOfweek from an earlier month change.
     */
    private void prepareWeeklyBasicsData(List<EveryDayHeartRate> everyDayHeartRate) {

        @SuppressLint("SimpleDateFormat")
        DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        // The first week ends 7 - dayNum days after the month's first day. For example, if dayNum
        // is 3, week 1 covers the first day plus 4 more, 5 days in all. Each later week starts the
        // day after the previous lastDay and runs 7 days.
        int dayNum = SN88Constant.dayFromDate(monthFirstDate);
        List<Date> w1DateArray = new ArrayList<>();
        List<Date> w2DateArray = new ArrayList<>();
        List<Date> w3DateArray = new ArrayList<>();
        List<Date> w4DateArray = new ArrayList<>();
        List<Date> w5DateArray = new ArrayList<>();
        List<Date> w6DateArray = new ArrayList<>();
        String lastDay = null;
        // Weeks 2 and 3 are always full 7-day spans, since numberOfweek is at least 4 after
        // updateWeek. Weeks 4 to 6 get a 7-day span only when they are not the last week.
        for (int i = 0; i < numberOfweek; i++) {
            if (i == 0) {
                String endDate = SN88Constant.addDays(monthFirstDate, 7 - dayNum);
                lastDay = endDate;
                w1DateArray = SN88Constant.getDates(monthFirstDate, endDate, "yyyy/MM/dd");
            }
            if (i == 1) {
                w2DateArray = SN88Constant.getDates(SN88Constant.getNextDay(lastDay), SN88Constant.addDays(SN88Constant.getNextDay(lastDay), 6), "yyyy/MM/dd");
                lastDay = SN88Constant.addDays(SN88Constant.getNextDay(lastDay), 6);

            }
            if (i == 2) {
                w3DateArray = SN88Constant.getDates(SN88Constant.getNextDay(lastDay), SN88Constant.addDays(SN88Constant.getNextDay(lastDay), 6), "yyyy/MM/dd");
                lastDay = SN88Constant.addDays(SN88Constant.getNextDay(lastDay), 6);

            }
            if (i == 3 && (i != numberOfweek-1)) {
                w4DateArray = SN88Constant.getDates(SN88Constant.getNextDay(lastDay), SN88Constant.addDays(SN88Constant.getNextDay(lastDay), 6), "yyyy/MM/dd");
                lastDay = SN88Constant.addDays(SN88Constant.getNextDay(lastDay), 6);

            }
            if (i == 4 && (i != numberOfweek-1)) {
                w5DateArray = SN88Constant.getDates(SN88Constant.getNextDay(lastDay), SN88Constant.addDays(SN88Constant.getNextDay(lastDay), 6), "yyyy/MM/dd");
                lastDay = SN88Constant.addDays(SN88Constant.getNextDay(lastDay), 6);

            }

            if (i == 5 && (i != numberOfweek-1)) {
                w6DateArray = SN88Constant.getDates(SN88Constant.getNextDay(lastDay), SN88Constant.addDays(SN88Constant.getNextDay(lastDay), 6), "yyyy/MM/dd");
                lastDay = SN88Constant.addDays(SN88Constant.getNextDay(lastDay), 6);

            }
            // the last week runs up to the month's last day
            if (i == numberOfweek-1) {
                if (i == 3) {
                    w4DateArray = SN88Constant.getDates(SN88Constant.getNextDay(lastDay), monthLastDate, "yyyy/MM/dd");
                } else if (i == 4) {
                    w5DateArray = SN88Constant.getDates(SN88Constant.getNextDay(lastDay), monthLastDate, "yyyy/MM/dd");
                } else if (i == 5) {
                    w6DateArray = SN88Constant.getDates(SN88Constant.getNextDay(lastDay), monthLastDate, "yyyy/MM/dd");
                }

            }

        }
        // Each reading's timestamp is formatted to yyyy/MM/dd and parsed back, so only its
        // calendar day is compared with each week date. The week spans do not overlap, so a
        // reading goes into at most one week. Readings outside the month's spans are dropped. Each
        // reading is parsed again for every date it is checked against.
        if (everyDayHeartRate != null) {
            allHearRate = new ArrayList<>();
            List<HeartRateIntegers> w1 = new ArrayList<>();
            List<HeartRateIntegers> w2 = new ArrayList<>();
            List<HeartRateIntegers> w3= new ArrayList<>();
            List<HeartRateIntegers> w4 = new ArrayList<>();
            List<HeartRateIntegers> w5 = new ArrayList<>();
            List<HeartRateIntegers> w6 = new ArrayList<>();
            // Replaced instead of cleared so entries from an earlier month never carry over into
            // this draw.
            yValsCandleStick = new ArrayList<>();
            for (int i = 0; i < everyDayHeartRate.size(); i++) {
                if (w1DateArray.size() > 0) {
                    for (int j = 0; j < w1DateArray.size(); j++) {
                        for (int k = 0; k < everyDayHeartRate.get(i).heartRateIntegers.size(); k++) {
                            try {
                                if (w1DateArray.get(j).equals(formatter.parse(SN88Constant.getDate(everyDayHeartRate.get(i).heartRateIntegers.get(k).timeInMillis, "yyyy/MM/dd")))) {
                                    w1.add(everyDayHeartRate.get(i).heartRateIntegers.get(k));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (w2DateArray.size() > 0) {
                    for (int j = 0; j < w2DateArray.size(); j++) {
                        for (int k = 0; k < everyDayHeartRate.get(i).heartRateIntegers.size(); k++) {
                            try {
                                if (w2DateArray.get(j).equals(formatter.parse(SN88Constant.getDate(everyDayHeartRate.get(i).heartRateIntegers.get(k).timeInMillis, "yyyy/MM/dd")))) {
                                    w2.add(everyDayHeartRate.get(i).heartRateIntegers.get(k));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (w3DateArray.size() > 0) {
                    for (int j = 0; j < w3DateArray.size(); j++) {
                        for (int k = 0; k < everyDayHeartRate.get(i).heartRateIntegers.size(); k++) {
                            try {
                                if (w3DateArray.get(j).equals(formatter.parse(SN88Constant.getDate(everyDayHeartRate.get(i).heartRateIntegers.get(k).timeInMillis, "yyyy/MM/dd")))) {
                                    w3.add(everyDayHeartRate.get(i).heartRateIntegers.get(k));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (w4DateArray.size() > 0) {
                    for (int j = 0; j < w4DateArray.size(); j++) {
                        for (int k = 0; k < everyDayHeartRate.get(i).heartRateIntegers.size(); k++) {
                            try {
                                if (w4DateArray.get(j).equals(formatter.parse(SN88Constant.getDate(everyDayHeartRate.get(i).heartRateIntegers.get(k).timeInMillis, "yyyy/MM/dd")))) {
                                    w4.add(everyDayHeartRate.get(i).heartRateIntegers.get(k));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (w5DateArray.size() > 0) {
                    for (int j = 0; j < w5DateArray.size(); j++) {
                        for (int k = 0; k < everyDayHeartRate.get(i).heartRateIntegers.size(); k++) {
                            try {
                                if (w5DateArray.get(j).equals(formatter.parse(SN88Constant.getDate(everyDayHeartRate.get(i).heartRateIntegers.get(k).timeInMillis, "yyyy/MM/dd")))) {
                                    w5.add(everyDayHeartRate.get(i).heartRateIntegers.get(k));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (w6DateArray.size() > 0) {
                    for (int j = 0; j < w6DateArray.size(); j++) {
                        for (int k = 0; k < everyDayHeartRate.get(i).heartRateIntegers.size(); k++) {
                            try {
                                if (w6DateArray.get(j).equals(formatter.parse(SN88Constant.getDate(everyDayHeartRate.get(i).heartRateIntegers.get(k).timeInMillis, "yyyy/MM/dd")))) {
                                    w6.add(everyDayHeartRate.get(i).heartRateIntegers.get(k));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Flattens each week's readings into plain heart-rate values and adds every value to
            // allHearRate in week order.
            List<Integer> week1HR = new ArrayList<>();
            List<Integer> week2HR = new ArrayList<>();
            List<Integer> week3HR = new ArrayList<>();
            List<Integer> week4HR = new ArrayList<>();
            List<Integer> week5HR = new ArrayList<>();
            List<Integer> week6HR = new ArrayList<>();
            for (int i = 0; i < w1.size(); i++) {
                week1HR.add(w1.get(i).getHeartRate());
                allHearRate.add(w1.get(i).getHeartRate());
            }
            for (int i = 0; i < w2.size(); i++) {
                week2HR.add(w2.get(i).getHeartRate());
                allHearRate.add(w2.get(i).getHeartRate());
            }
            for (int i = 0; i < w3.size(); i++) {
                week3HR.add(w3.get(i).getHeartRate());
                allHearRate.add(w3.get(i).getHeartRate());
            }
            for (int i = 0; i < w4.size(); i++) {
                week4HR.add(w4.get(i).getHeartRate());
                allHearRate.add(w4.get(i).getHeartRate());
            }
            for (int i = 0; i < w5.size(); i++) {
                week5HR.add(w5.get(i).getHeartRate());
                allHearRate.add(w5.get(i).getHeartRate());
            }
            for (int i = 0; i < w6.size(); i++) {
                week6HR.add(w6.get(i).getHeartRate());
                allHearRate.add(w6.get(i).getHeartRate());
            }

            // A week with readings shows as "min-max bpm". For example, readings of 62, 80 and 95
            // show "62-95 bpm". Its maximum is also kept for the monthly peak.
            List<Integer> highHrArray = new ArrayList<>();
            if (week1HR.size() > 0) {
                weekOneTV.setText(Collections.min(week1HR) + "-" + Collections.max(week1HR) + " bpm");
                highHrArray.add(Collections.max(week1HR));
            }
            if (week2HR.size() > 0) {
                weekTwoTV.setText(Collections.min(week2HR) + "-" + Collections.max(week2HR) + " bpm");
                highHrArray.add(Collections.max(week2HR));

            }
            if (week3HR.size() > 0) {
                weekThreeTV.setText(Collections.min(week3HR) + "-" + Collections.max(week3HR) + " bpm");
                highHrArray.add(Collections.max(week3HR));

            }
            if (week4HR.size() > 0) {
                weekFourTV.setText(Collections.min(week4HR) + "-" + Collections.max(week4HR) + " bpm");
                highHrArray.add(Collections.max(week4HR));

            }
            if (week5HR.size() > 0) {
                weekFiveTV.setText(Collections.min(week5HR) + "-" + Collections.max(week5HR) + " bpm");
                highHrArray.add(Collections.max(week5HR));

            }
            if (week6HR.size() > 0) {
                weekSixTV.setText(Collections.min(week6HR) + "-" + Collections.max(week6HR) + " bpm");
                highHrArray.add(Collections.max(week6HR));

            }
            // The average covers all bucketed readings of the month, truncated to an int before
            // display.
            int avg = (int) SN88Constant.calCulateAverage(allHearRate);
            avgHRTV.setText("Average - "+String.valueOf(avg)+" bpm");
            // highHrMonth changes only when at least one week had readings; otherwise it keeps its
            // previous value.
            if (highHrArray.size()>0){
                highHrMonth = Collections.max(highHrArray);
            }


            // Weeks 1 to 4 always get a bar, and a week with no readings gets the value 50 so its
            // slot still appears on the x axis. The bar height is the week's maximum.
            if (week1HR.size() > 0) {
                int weekMin = Collections.min(week1HR);
                int weekMax = Collections.max(week1HR);
                yValsCandleStick.add(new BarEntry(0, weekMax));
            } else {
                yValsCandleStick.add(new BarEntry(0, 50));
            }
            if (week2HR.size() > 0) {
                int weekMin = Collections.min(week2HR);
                int weekMax = Collections.max(week2HR);
                yValsCandleStick.add(new BarEntry(1, weekMax));
            } else {
                yValsCandleStick.add(new BarEntry(1, 50));
            }

            if (week3HR.size() > 0) {
                int weekMin = Collections.min(week3HR);
                int weekMax = Collections.max(week3HR);
                yValsCandleStick.add(new BarEntry(2, weekMax));
            } else {
                yValsCandleStick.add(new BarEntry(2, 50));
            }
            if (week4HR.size() > 0) {
                int weekMin = Collections.min(week4HR);
                int weekMax = Collections.max(week4HR);
                yValsCandleStick.add(new BarEntry(3, weekMax));
            } else {
                yValsCandleStick.add(new BarEntry(3, 50));
            }

            // Bars 5 and 6 are added only when the month has that many weeks, so the bar count
            // matches the x labels from getWeeksLabels.
            if (numberOfweek >4) {
                if (week5HR.size() > 0) {
                    int weekMin = Collections.min(week5HR);
                    int weekMax = Collections.max(week5HR);
                    yValsCandleStick.add(new BarEntry(4, weekMax));
                } else {
                    yValsCandleStick.add(new BarEntry(4, 50));
                }
            }

            if (numberOfweek>5) {
                if (week6HR.size() > 0) {
                    int weekMin = Collections.min(week6HR);
                    int weekMax = Collections.max(week6HR);
                    yValsCandleStick.add(new BarEntry(5, weekMax));
                } else {
                    yValsCandleStick.add(new BarEntry(5, 50));
                }
            }
            // Keeps the entries in ascending x order, which the chart library expects for its data
            // sets.
            Collections.sort(yValsCandleStick, new EntryXComparator());

            setData();
        }
    }
    /**
     * Draws the entries built by prepareWeeklyBasicsData as one red data set with no value labels.
     * A bar width of 0.2 fills a fifth of each one-unit week slot. Tap highlighting is turned off
     * after the data is attached, because the chart's data object only exists once setData has
     * run.
     */
    private void setData() {

        BarDataSet set1;
        // create a dataset and give it a type
        set1 = new BarDataSet(yValsCandleStick, "DataSet 1");
        set1.setColor(Color.parseColor("#ED1C24"));
        set1.setDrawValues(false);

        BarData data1 = new BarData(set1);
        data1.setBarWidth(0.2f);
        candleStickChart.setData(data1);

        ((BarData)candleStickChart.getData()).setHighlightEnabled(false);
        candleStickChart.invalidate();
    }
    /*
        Avg heart rate
     */
    private LineData generateLineData() {
        // Puts numberOfweek + 1 points, at x = 0 to numberOfweek, all at the month's integer
        // average, so the line is flat across the chart. The circles and small white value labels
        // mark each point.
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int index = 0; index <=numberOfweek; index++)
            entries.add(new Entry(index,  SN88Constant.calCulateAverageInt(allHearRate)));

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(Color.RED);
        set.setLineWidth(1f);
        set.setCircleColor(Color.GRAY);
        set.setCircleRadius(2.0f);
        set.setFillColor(Color.GRAY);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setDrawValues(true);
        set.setValueTextSize(5f);
        set.setValueTextColor(Color.WHITE);

        d.addDataSet(set);

        return d;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two arrows fall through without any effect.
        switch (v.getId()) {
            case R.id.nextIV:
                setWeekRange(1);
                break;
            case R.id.prevIV:
                setWeekRange(-1);
                break;

        }
    }

    /**
     * Moves the shared calendar by the given number of months and returns it as "MMMM yyyy". It
     * also records the 1-based month and the year in currentMonth and currentYear. Offsets add up:
     * two calls with 1 move two months.
     */
    private String getWeekDate(int currentWeek) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
        SimpleDateFormat sdfyear = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfmonth = new SimpleDateFormat("MM");
        cal.add(Calendar.MONTH, currentWeek);
        String weekDate = dateFormat.format(cal.getTime());
        currentMonth = Integer.parseInt(sdfmonth.format(cal.getTime()));
        currentYear = Integer.parseInt(sdfyear.format(cal.getTime()));
        return weekDate;
    }

    /**
     * Returns "Week1" to "WeekN" for N = numberOfweek. If numberOfweek is still 0, the list is
     * empty and the x axis has no labels.
     */
    private List<String> getWeeksLabels(int month, int year) {

        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < numberOfweek; i++) {
                labels.add("Week" + (i + 1));
        }
        return labels;
    }
}
