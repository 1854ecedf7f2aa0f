/*
 * Shows one month of step data as a bar chart with one bar per week, along with per-week step
 * totals, a month step total, distance and calories. On creation the fragment reads the device
 * date string and derives the zero-based month from it. It shows the week rows for that month's
 * week count and asks the hosting StepsStreaksActivity for the steps between the month's first and
 * last dates. The arrow buttons shift the month shown in weekRangeTV and run the same chain again.
 * A daily record list handed to updateWeeMonth is split into week date ranges built from
 * monthFirstDate, monthLastDate and numberOfweek, reduced to one record per day, summed per week
 * and drawn, so those three fields must be set before a list arrives.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.view.ui.StepsStreaksActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The host must be a StepsStreaksActivity, because getHRdataFromDB casts getActivity() to it to
 * request the month's steps; any other host throws ClassCastException there.
 */
public class StepsAnalysisMonth extends Fragment implements View.OnClickListener {
    private static final String TAG = "HeartRateAnalysysMonth";
    /**
     * Bar chart found under the id heart_rate_graph; initHeartCandle restyles it and setData
     * replaces its data each time a month's list is drawn.
     */
    BarChart candleStickChart;
    private ImageView nextWeekIV, prevWeekIV;
    private TextView weekRangeTV, weekOneTV, weekTwoTV, weekThreeTV, weekFourTV, weekFiveTV, weekSixTV, avg_steps, day_distance, day_calory;
    private String presentMonth, monthFirstDate, monthLastDate;
    /**
     * Stays 0 in the shown code, so the call from onCreateView makes setWeekRange refresh arrows
     * and data for the shown month without shifting it.
     */
    private int currentWeek = 0;
    Calendar cal;
    private List<Integer> allHearRate;
    private int currentMonth, currentYear;
    /**
     * Zero-based month taken from the device date; updatePrevNext compares against it to hide the
     * next arrow on the current month.
     */
    private int presentIntMonth;
    /**
     * Bar entries for the chart, replaced by a new list on every call to prepareWeeklyBasicsData
     * and wrapped by setData into the chart's only data set.
     */
    ArrayList<BarEntry> yValsCandleStick = new ArrayList<>();

    private RelativeLayout relWeek1, relWeek2, relWeek3, relWeek4, relWeek5, relWeek6;
    /**
     * numberOfweek is set only by updateWeek (to 4, 5 or 6) and drives how many week ranges are
     * built, how many bars are added and how many axis labels exist.
     */
    private int avgHRMonth = 0, highHrMonth, numberOfweek;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/mm/dd");
    /**
     * Event keys sent by onCreateView, each passed as both name and value, chosen by whether the
     * watch type contains Flash or Delta.
     */
    private static final String BWD_StepAnalysisActivit_MonthView = "BWD_StepAnalysisActivit_MonthView";
    private static final String BW_StepAnalysisActivit_MonthView = "BW_StepAnalysisActivit_MonthView";
    public String device_type;
    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so setup
     * must stay in the lifecycle methods rather than in constructor arguments.
     */
    public StepsAnalysisMonth() {
        // Required empty public constructor
        cal = GregorianCalendar.getInstance();
    }

    /**
     * The order matters: views must be found before loadCurrentDate writes the month label, and
     * setWeekRange parses that label, so it has to run after loadCurrentDate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View view = inflater.inflate(R.layout.fragment_analysis_steps_month, container, false);
        device_type = SN80Constant.getWatchType(getContext());

        // Flash is checked first, so a type containing both words logs only the Flash key; a type
        // containing neither logs no event.
        if (device_type.contains("Flash")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(),BW_StepAnalysisActivit_MonthView,BW_StepAnalysisActivit_MonthView);
        }else if (device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(),BWD_StepAnalysisActivit_MonthView,BWD_StepAnalysisActivit_MonthView);
        }
        // Must run before anything below, since every later step writes to the views it looks up.
        initViews(view);
        cal.setTime(new Date());
        loadCurrentDate();
        // loadCurrentDate already requested data, and this call requests it again through
        // updatePrevNext and updateWeek for the same month.
        setWeekRange(currentWeek);
        return view;
    }

    /**
     * Adds nothing beyond the base class; all setup lives in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Looks up every view and wires both arrows to onClick; the six week rows start hidden until
     * updateWeek decides how many to show.
     */
    private void initViews(View view) {
        nextWeekIV = view.findViewById(R.id.nextIV);
        prevWeekIV = view.findViewById(R.id.prevIV);
        weekRangeTV = view.findViewById(R.id.week_range);
        nextWeekIV.setOnClickListener(this);
        prevWeekIV.setOnClickListener(this);
        candleStickChart = view.findViewById(R.id.heart_rate_graph);
        avg_steps = view.findViewById(R.id.avg_steps);
        day_calory = view.findViewById(R.id.day_calory);
        day_distance = view.findViewById(R.id.day_distance);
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
     * For a date string shaped yyyy/MM/dd, substring(5, 7) is the two-digit month, and subtracting
     * 1 gives the zero-based index, so month digits 03 give 2; a shorter or non-numeric string
     * throws here.
     */
    private void loadCurrentDate() {

        String date = SN88Constant.getStringDate(getContext());
        presentMonth = SN88Constant.getMonthMM(Integer.parseInt(date.substring(5, 7)) - 1);
        weekRangeTV.setText(presentMonth);

        // Stored once here and not moved by the arrows, so the next arrow stays hidden on this
        // month however far back the user goes.
        presentIntMonth = Integer.parseInt(date.substring(5, 7)) - 1;
        // updateWeek already finishes by calling getHRdataFromDB with the same month, so the next
        // line repeats that request.
        updateWeek(Integer.parseInt(date.substring(5, 7)) - 1);
        getHRdataFromDB(Integer.parseInt(date.substring(5, 7)) - 1);
    }

    /**
     * getFirstLastDate returns the month's first date at index 0 and last date at index 1; both
     * are kept in fields because prepareWeeklyBasicsData later builds the week ranges from them.
     */
    private void getHRdataFromDB(int month) {
        String[] dateFromFilter = SN88Constant.getFirstLastDate(month, getContext());
        monthFirstDate = dateFromFilter[0];
        monthLastDate = dateFromFilter[1];
        Date date1 = new Date();
        Date date2 = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

        // A parse failure is only logged; the raw range strings are still handed to the activity
        // unchanged.
        try {
            date1 = dateFormat.parse(dateFromFilter[0]);
            date2 = dateFormat.parse(dateFromFilter[1]);
        } catch (Exception e) {
            Log.d(TAG, "exception" + e);
        }
        ((StepsStreaksActivity) getActivity()).getAllSteps_month(monthFirstDate, monthLastDate);
    }

    /**
     * Public entry for a month of daily step records; initHeartCandle copes with null or empty by
     * drawing a blank chart, but the size log afterwards dereferences the list, so callers pass a
     * non-null list.
     */
    public void updateWeeMonth(List<CRPStepsInfo> everyDaystepRates) {
        initHeartCandle(everyDaystepRates);
        Log.d(TAG, "step month size : " + everyDaystepRates.size());
    }

    /**
     * Hides every week row, then reveals as many as SN88Constant reports for the month and
     * requests that month's data.
     */
    private void updateWeek(int month) {
        Log.d(TAG, "intMonth" + month);


        relWeek1.setVisibility(View.GONE);
        relWeek2.setVisibility(View.GONE);
        relWeek3.setVisibility(View.GONE);
        relWeek4.setVisibility(View.GONE);
        relWeek5.setVisibility(View.GONE);
        relWeek6.setVisibility(View.GONE);
        // Only the values 4, 5 and 6 are handled; any other count leaves all rows hidden and
        // numberOfweek at its previous value, which is 0 before the first handled month.
        int n = SN88Constant.getWeeksforCurrentMonths(month, getContext());
        // Four weeks shows rows one to four; the checks below are independent ifs, but only one
        // can match a given n.
        if (n == 4) {

            numberOfweek = 4;
            relWeek1.setVisibility(View.VISIBLE);
            relWeek2.setVisibility(View.VISIBLE);
            relWeek3.setVisibility(View.VISIBLE);
            relWeek4.setVisibility(View.VISIBLE);


        }
        if (n == 5) {
            numberOfweek = 5;
            relWeek1.setVisibility(View.VISIBLE);
            relWeek2.setVisibility(View.VISIBLE);
            relWeek3.setVisibility(View.VISIBLE);
            relWeek4.setVisibility(View.VISIBLE);
            relWeek5.setVisibility(View.VISIBLE);

        }
        // Six weeks shows every row, and prepareWeeklyBasicsData then adds a sixth bar.
        if (n == 6) {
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
        // Every month change therefore ends in a data request for the new month's first and last
        // dates.
        getHRdataFromDB(month);
    }

    /**
     * Reads the month index back from the label with getMonthrange and calls updatePrevNext for
     * it; for -1 or 1 it calls updatePrevNext again with the shifted index and rewrites the label.
     * Example: label index 4 and a next click run updatePrevNext(4), then updatePrevNext(5), and
     * set the label to getMonthMM(5), so one click requests data twice.
     */
    private void setWeekRange(int currentWeek) {
        // Depends on weekRangeTV holding text produced by getMonthMM, which loadCurrentDate and
        // the branches below are the only writers of.
        int result = SN88Constant.getMonthrange(weekRangeTV.getText().toString().trim());
        updatePrevNext(result);
        // The arrow visibility set by updatePrevNext is what keeps the shifted index within 0 to
        // 11, since an INVISIBLE view receives no clicks.
        if (currentWeek == -1) {
            result = result - 1;
            updatePrevNext(result);
            String date = SN88Constant.getMonthMM(result);
            weekRangeTV.setText(date);
        } else if (currentWeek == 1) {
            result = result + 1;
            updatePrevNext(result);
            String date = SN88Constant.getMonthMM(result);
            weekRangeTV.setText(date);
        }
    }

    /**
     * Month is a zero-based index. At 0 the previous arrow is hidden, at 11 only the next
     * arrow, and no year change is ever made. Below 11, next is hidden when month equals
     * presentIntMonth, so the user cannot move past the current month. Every call ends in
     * updateWeek, which in turn requests that month's data.
     */
    private void updatePrevNext(int month) {
        Log.d(TAG, "month:" + month);
        if (month == 0) {
            prevWeekIV.setVisibility(View.INVISIBLE);
            // In the first month the next arrow still follows presentIntMonth, so it hides only if
            // the current month is also the first.
            nextWeekIV.setVisibility(month == presentIntMonth ? View.INVISIBLE : View.VISIBLE);
        } else if (month == 11) {
            nextWeekIV.setVisibility(View.INVISIBLE);
        } else {
            if (month == presentIntMonth) {

                nextWeekIV.setVisibility(View.INVISIBLE);
            } else {
                nextWeekIV.setVisibility(View.VISIBLE);
            }
            prevWeekIV.setVisibility(View.VISIBLE);
        }
        updateWeek(month);
    }

    private void resetChart() {
        // The chart values are cleared before clear(), and the per-week, distance and calorie texts
        // are put back to "--" so a month with no data does not show stale totals.
        avgHRMonth = 0;
        // getData() is null before the first setData, so clearValues runs only once a data set
        // exists; clear() then drops the data and invalidate() redraws the empty chart.
        if (candleStickChart != null) {
            if (candleStickChart.getData() != null) {
                ((BarData) candleStickChart.getData()).clearValues();
            }
            candleStickChart.notifyDataSetChanged();
            candleStickChart.clear();
            candleStickChart.invalidate();
        }
        // Placeholders written here are overwritten by prepareWeeklyBasicsData whenever the month
        // has records.
        setSummary();
    }

    /**
     * Every week text and the distance and calorie texts become "--", while the step total shows
     * "0 steps".
     */
    private void setSummary() {
        weekOneTV.setText("--");
        weekTwoTV.setText("--");
        weekThreeTV.setText("--");
        weekFourTV.setText("--");
        weekFiveTV.setText("--");
        weekSixTV.setText("--");
        avg_steps.setText("0 steps");
        day_distance.setText("--");
        day_calory.setText("--");
    }

    /**
     * The next arrow shifts the month by +1 and the previous arrow by -1 through setWeekRange;
     * other views are ignored.
     */
    @Override
    public void onClick(View v) {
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
     * Resets the chart and the summary texts, reapplies all chart styling on every call, then
     * either builds bars from the list or redraws an empty chart.
     */
    private void initHeartCandle(List<CRPStepsInfo> everyDayHeartRates) {
        resetChart();
        candleStickChart.setDrawBorders(false);
        // Colors are read through the activity, so when the fragment is detached they are skipped
        // and the chart keeps its previous colors.
        if (getActivity() != null) {
            candleStickChart.setBorderColor(getActivity().getResources().getColor(R.color.color_transparent));
        }
        candleStickChart.getLegend().setEnabled(false);
        candleStickChart.setDoubleTapToZoomEnabled(false);
        // no pinch-zoom
        candleStickChart.setPinchZoom(false);
        // disable scaling entirely
        candleStickChart.setScaleEnabled(false);
        XAxis xAxis = candleStickChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        if (getActivity() != null) {
            xAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        }

        YAxis leftAxis = candleStickChart.getAxisLeft();
        leftAxis.setEnabled(true);
        if (getActivity() != null) {
            leftAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        }
        leftAxis.setDrawAxisLine(false);
        // The left axis starts at zero so each bar's height is read from a zero baseline.
        leftAxis.setAxisMinimum(0f);


        YAxis rightAxis = candleStickChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);

        candleStickChart.getAxisLeft().setDrawGridLines(true);
        candleStickChart.getAxisLeft().setAxisLineColor(Color.GRAY);
        // Asks ancestor views not to intercept touch events, so a scrolling parent does not take
        // gestures meant for the chart.
        candleStickChart.requestDisallowInterceptTouchEvent(true);
        xAxis.setGranularity(1f); // one label per week
        xAxis.setGranularityEnabled(true);
        // IndexAxisValueFormatter maps x 0 to the first label, which lines up with the bars added
        // at x = 0, 1, 2 and so on; the label count follows numberOfweek at this moment.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(getWeeksLabels(currentMonth - 1, currentYear)));

        Legend legend = candleStickChart.getLegend();
        legend.setEnabled(false);
        legend.setTextColor(Color.TRANSPARENT);

        // A null or empty list leaves the chart blank with the "--" placeholders from resetChart.
        if (everyDayHeartRates != null && everyDayHeartRates.size() > 0) {
            prepareWeeklyBasicsData(everyDayHeartRates);
        } else {
            candleStickChart.notifyDataSetChanged();
            candleStickChart.invalidate();
        }
    }

    /**
     * Works in three passes: build the date list of each week, copy each record into the week
     * whose date it matches, then keep one record per day, sum each week and draw one bar per
     * week.
     */
    private void prepareWeeklyBasicsData(List<CRPStepsInfo> everyDayHeartRates) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String lastdate = null;
        // Week one covers monthFirstDate through addDays(monthFirstDate, 7 - day); with day equal
        // to 3 its end is four days after the first date.
        int day = SN88Constant.dayFromDate(monthFirstDate);
        List<Date> mondayToSundayWEEK1 = new ArrayList<Date>();
        List<Date> mondayToSundayWeek2 = new ArrayList<Date>();
        List<Date> mondayToSundayWeek3 = new ArrayList<Date>();
        List<Date> mondayToSundayWeek4 = new ArrayList<Date>();
        List<Date> mondayToSundayWeek5 = new ArrayList<Date>();
        // Lists for weeks at or beyond numberOfweek are never filled, so those weeks later sum to
        // zero.
        List<Date> mondayToSundayWeek6 = new ArrayList<Date>();

        // Split the month into weeks; the last week ends on the month's last date
        for (int i = 0; i < numberOfweek; i++) {
            List<Date> dates = new ArrayList<Date>();


            if (i == 0) {

                lastdate = SN88Constant.addDays(monthFirstDate, 7 - day);


                dates = SN88Constant.getDates(monthFirstDate, lastdate, "yyyy/MM/dd");
                mondayToSundayWEEK1 = dates;


            }
            // Weeks two and three always span seven dates starting the day after lastdate, and
            // each moves lastdate to its own end so the next week continues from there.
            if (i == 1) {

                dates = SN88Constant.getDates(SN88Constant.getNextDay(lastdate), SN88Constant.addDays(SN88Constant.getNextDay(lastdate), 6), "yyyy/MM/dd");
                mondayToSundayWeek2 = dates;

                lastdate = SN88Constant.addDays(SN88Constant.getNextDay(lastdate), 6);


            }
            if (i == 2) {

                dates = SN88Constant.getDates(SN88Constant.getNextDay(lastdate), SN88Constant.addDays(SN88Constant.getNextDay(lastdate), 6), "yyyy/MM/dd");
                mondayToSundayWeek3 = dates;

                lastdate = SN88Constant.addDays(SN88Constant.getNextDay(lastdate), 6);


            }
            // The i != numberOfweek - 1 test makes week four a full seven-day span only when more
            // weeks follow; otherwise the last-week branch below builds it.
            if (i == 3 && i != (numberOfweek - 1)) {

                dates = SN88Constant.getDates(SN88Constant.getNextDay(lastdate), SN88Constant.addDays(SN88Constant.getNextDay(lastdate), 6), "yyyy/MM/dd");
                mondayToSundayWeek4 = dates;

                lastdate = SN88Constant.addDays(SN88Constant.getNextDay(lastdate), 6);


            }
            if (i == 4 && i != (numberOfweek - 1)) {

                dates = SN88Constant.getDates(SN88Constant.getNextDay(lastdate), SN88Constant.addDays(SN88Constant.getNextDay(lastdate), 6), "yyyy/MM/dd");
                mondayToSundayWeek5 = dates;

                lastdate = SN88Constant.addDays(SN88Constant.getNextDay(lastdate), 6);


            }
            if (i == 5 && i != (numberOfweek - 1)) {

                dates = SN88Constant.getDates(SN88Constant.getNextDay(lastdate), SN88Constant.addDays(SN88Constant.getNextDay(lastdate), 6), "yyyy/MM/dd");
                mondayToSundayWeek6 = dates;

                lastdate = SN88Constant.addDays(SN88Constant.getNextDay(lastdate), 6);


            }
            // The final week runs from the day after lastdate to monthLastDate, so a short last
            // week is clipped to the month's end; with numberOfweek 4 this branch builds week
            // four.
            if (i == (numberOfweek - 1)) {

                if (i == 3) {
                    dates = SN88Constant.getDates(SN88Constant.getNextDay(lastdate), monthLastDate, "yyyy/MM/dd");
                    mondayToSundayWeek4 = dates;

                } else if (i == 4) {
                    dates = SN88Constant.getDates(SN88Constant.getNextDay(lastdate), monthLastDate, "yyyy/MM/dd");
                    mondayToSundayWeek5 = dates;

                } else if (i == 5) {
                    dates = SN88Constant.getDates(SN88Constant.getNextDay(lastdate), monthLastDate, "yyyy/MM/dd");
                    mondayToSundayWeek6 = dates;

                }

            }


        }
        if (everyDayHeartRates != null) {
            allHearRate = new ArrayList<>();
            List<CRPStepsInfo> w1 = new ArrayList<CRPStepsInfo>();
            List<CRPStepsInfo> w2 = new ArrayList<CRPStepsInfo>();
            List<CRPStepsInfo> w3 = new ArrayList<CRPStepsInfo>();
            List<CRPStepsInfo> w4 = new ArrayList<CRPStepsInfo>();
            List<CRPStepsInfo> w5 = new ArrayList<CRPStepsInfo>();
            List<CRPStepsInfo> w6 = new ArrayList<CRPStepsInfo>();

            yValsCandleStick = new ArrayList<BarEntry>();


            // Each record is tested against every date of every week; a record is copied into a
            // week only when its activity date string equals a week date formatted by
            // changeDateFormatHr, so records outside the month's ranges or in another date format
            // are dropped.
            for (int i = 0; i < everyDayHeartRates.size(); i++) {

                if (mondayToSundayWEEK1.size() > 0) {
                    for (int k = 0; k < mondayToSundayWEEK1.size(); k++) {
                        String Date = SN88Constant.changeDateFormatHr(mondayToSundayWEEK1.get(k));
                        if (Date.equals(everyDayHeartRates.get(i).getActivityDate())) {

                            // The copy keeps the matched date string and the record's start time,
                            // steps, distance, calories and duration, with the fixed arguments 3
                            // and "".
                            w1.add(new CRPStepsInfo(Date, 3, "", everyDayHeartRates.get(i).getStarttime(), everyDayHeartRates.get(i).getSteps(), everyDayHeartRates.get(i).getDistance(), everyDayHeartRates.get(i).getCalories(), everyDayHeartRates.get(i).getDuration()));

                        }
                    }
                }
                if (mondayToSundayWeek2.size() > 0) {
                    for (int k = 0; k < mondayToSundayWeek2.size(); k++) {
                        String Date = SN88Constant.changeDateFormatHr(mondayToSundayWeek2.get(k));
                        if (Date.equals(everyDayHeartRates.get(i).getActivityDate())) {

                            w2.add(new CRPStepsInfo(Date, 3, "", everyDayHeartRates.get(i).getStarttime(), everyDayHeartRates.get(i).getSteps(), everyDayHeartRates.get(i).getDistance(), everyDayHeartRates.get(i).getCalories(), everyDayHeartRates.get(i).getDuration()));

                        }
                    }
                }
                if (mondayToSundayWeek3.size() > 0) {
                    for (int k = 0; k < mondayToSundayWeek3.size(); k++) {
                        String Date = SN88Constant.changeDateFormatHr(mondayToSundayWeek3.get(k));
                        if (Date.equals(everyDayHeartRates.get(i).getActivityDate())) {

                            w3.add(new CRPStepsInfo(Date, 3, "", everyDayHeartRates.get(i).getStarttime(), everyDayHeartRates.get(i).getSteps(), everyDayHeartRates.get(i).getDistance(), everyDayHeartRates.get(i).getCalories(), everyDayHeartRates.get(i).getDuration()));

                        }
                    }
                }
                if (mondayToSundayWeek4.size() > 0) {
                    for (int k = 0; k < mondayToSundayWeek4.size(); k++) {
                        String Date = SN88Constant.changeDateFormatHr(mondayToSundayWeek4.get(k));
                        if (Date.equals(everyDayHeartRates.get(i).getActivityDate())) {

                            w4.add(new CRPStepsInfo(Date, 3, "", everyDayHeartRates.get(i).getStarttime(), everyDayHeartRates.get(i).getSteps(), everyDayHeartRates.get(i).getDistance(), everyDayHeartRates.get(i).getCalories(), everyDayHeartRates.get(i).getDuration()));

                        }
                    }
                }
                if (mondayToSundayWeek5.size() > 0) {
                    for (int k = 0; k < mondayToSundayWeek5.size(); k++) {
                        String Date = SN88Constant.changeDateFormatHr(mondayToSundayWeek5.get(k));
                        if (Date.equals(everyDayHeartRates.get(i).getActivityDate())) {

                            w5.add(new CRPStepsInfo(Date, 3, "", everyDayHeartRates.get(i).getStarttime(), everyDayHeartRates.get(i).getSteps(), everyDayHeartRates.get(i).getDistance(), everyDayHeartRates.get(i).getCalories(), everyDayHeartRates.get(i).getDuration()));

                        }
                    }
                }
                if (mondayToSundayWeek6.size() > 0) {
                    for (int k = 0; k < mondayToSundayWeek6.size(); k++) {
                        String Date = SN88Constant.changeDateFormatHr(mondayToSundayWeek6.get(k));
                        if (Date.equals(everyDayHeartRates.get(i).getActivityDate())) {

                            w6.add(new CRPStepsInfo(Date, 3, "", everyDayHeartRates.get(i).getStarttime(), everyDayHeartRates.get(i).getSteps(), everyDayHeartRates.get(i).getDistance(), everyDayHeartRates.get(i).getCalories(), everyDayHeartRates.get(i).getDuration()));

                        }
                    }
                }
            }

            // These lists end up with exactly one entry per date of their week, real or
            // zero-filled, in week date order.
            List<CRPStepsInfo> mStepQuantityMeatures1 = new ArrayList<>();
            List<CRPStepsInfo> mStepQuantityMeatures2 = new ArrayList<>();
            List<CRPStepsInfo> mStepQuantityMeatures3 = new ArrayList<>();
            List<CRPStepsInfo> mStepQuantityMeatures4 = new ArrayList<>();
            List<CRPStepsInfo> mStepQuantityMeatures5 = new ArrayList<>();
            List<CRPStepsInfo> mStepQuantityMeatures6 = new ArrayList<>();


            // The same last-row-wins, zero-if-missing rule is repeated for weeks two to six
            // below; keep the six blocks identical when changing one.
            if (mondayToSundayWEEK1.size() > 0) {
                for (int m = 0; m < mondayToSundayWEEK1.size(); m++) {
                    String Date = SN88Constant.changeDateFormatHr(mondayToSundayWEEK1.get(m));


                    // Collects the indexes in w1 of every record for this date, in input order.
                    List<Integer> list = new ArrayList<>();

                    for (int k = 0; k < w1.size(); k++) {

                        if (w1.get(k).getActivityDate().equals(Date)) {
                            list.add(k);

                        }
                    }
                    // Example: if w1 holds 500 then 800 steps for the same date, list is [0, 1]
                    // and the day counts 800, not 1300; a date with no record adds an all-zero
                    // entry.
                    mStepQuantityMeatures1.add(list.size() != 0 ? new CRPStepsInfo(Date, 3, "", w1.get(list.get(list.size() - 1)).getStarttime(), w1.get(list.get(list.size() - 1)).getSteps(), w1.get(list.get(list.size() - 1)).getDistance(), w1.get(list.get(list.size() - 1)).getCalories(), w1.get(list.get(list.size() - 1)).getDuration()) : new CRPStepsInfo(Date, 3, "", 0, 0, 0, 0, 0));

                    Log.d(TAG, "sub_size-->" + list.size());


                }
            }
            List<Integer> allstepQuantityOfWeek1 = new ArrayList<>();
            // Totals are plain int sums; distance is kept raw here and converted only once for the
            // whole month. Example: days of 1000, 0 and 2500 steps give summarySteps_1 of 3500.
            int dietance_1 = 0, calory_1 = 0, summarySteps_1 = 0;
            for (int m = 0; m < mStepQuantityMeatures1.size(); m++) {
                allstepQuantityOfWeek1.add(mStepQuantityMeatures1.get(m).getSteps());
                dietance_1 = dietance_1 + mStepQuantityMeatures1.get(m).getDistance();
                calory_1 = calory_1 + mStepQuantityMeatures1.get(m).getCalories();
                summarySteps_1 = summarySteps_1 + mStepQuantityMeatures1.get(m).getSteps();

            }


            if (mondayToSundayWeek2.size() > 0) {
                for (int m = 0; m < mondayToSundayWeek2.size(); m++) {
                    String Date = SN88Constant.changeDateFormatHr(mondayToSundayWeek2.get(m));


                    List<Integer> list = new ArrayList<>();

                    for (int k = 0; k < w2.size(); k++) {

                        if (w2.get(k).getActivityDate().equals(Date)) {
                            list.add(k);
                            // Logs each matched date and its steps for week two only; the matching
                            // rule is the same as in week one.
                            Log.d(TAG, "valuess-->" + w2.get(k).getActivityDate() + "--" + w2.get(k).getSteps());

                        }
                    }
                    mStepQuantityMeatures2.add(list.size() != 0 ? new CRPStepsInfo(Date, 3, "", w2.get(list.get(list.size() - 1)).getStarttime(), w2.get(list.get(list.size() - 1)).getSteps(), w2.get(list.get(list.size() - 1)).getDistance(), w2.get(list.get(list.size() - 1)).getCalories(), w2.get(list.get(list.size() - 1)).getDuration()) : new CRPStepsInfo(Date, 3, "", 0, 0, 0, 0, 0));

                    Log.d(TAG, "sub_size-->" + list.size());


                }
            }
            List<Integer> allstepQuantityOfWeek2 = new ArrayList<>();
            int dietance_2 = 0, calory_2 = 0, summarySteps_2 = 0;
            for (int m = 0; m < mStepQuantityMeatures2.size(); m++) {
                allstepQuantityOfWeek2.add(mStepQuantityMeatures2.get(m).getSteps());
                dietance_2 = dietance_2 + mStepQuantityMeatures2.get(m).getDistance();
                calory_2 = calory_2 + mStepQuantityMeatures2.get(m).getCalories();
                summarySteps_2 = summarySteps_2 + mStepQuantityMeatures2.get(m).getSteps();

            }


            if (mondayToSundayWeek3.size() > 0) {
                for (int m = 0; m < mondayToSundayWeek3.size(); m++) {
                    String Date = SN88Constant.changeDateFormatHr(mondayToSundayWeek3.get(m));


                    List<Integer> list = new ArrayList<>();

                    for (int k = 0; k < w3.size(); k++) {

                        if (w3.get(k).getActivityDate().equals(Date)) {
                            list.add(k);

                        }
                    }
                    mStepQuantityMeatures3.add(list.size() != 0 ? new CRPStepsInfo(Date, 3, "", w3.get(list.get(list.size() - 1)).getStarttime(), w3.get(list.get(list.size() - 1)).getSteps(), w3.get(list.get(list.size() - 1)).getDistance(), w3.get(list.get(list.size() - 1)).getCalories(), w3.get(list.get(list.size() - 1)).getDuration()) : new CRPStepsInfo(Date, 3, "", 0, 0, 0, 0, 0));

                    Log.d(TAG, "sub_size-->" + list.size());


                }
            }
            List<Integer> allstepQuantityOfWeek3 = new ArrayList<>();
            int dietance_3 = 0, calory_3 = 0, summarySteps_3 = 0;
            for (int m = 0; m < mStepQuantityMeatures3.size(); m++) {
                allstepQuantityOfWeek3.add(mStepQuantityMeatures3.get(m).getSteps());
                dietance_3 = dietance_3 + mStepQuantityMeatures3.get(m).getDistance();
                calory_3 = calory_3 + mStepQuantityMeatures3.get(m).getCalories();
                summarySteps_3 = summarySteps_3 + mStepQuantityMeatures3.get(m).getSteps();

            }


            if (mondayToSundayWeek4.size() > 0) {
                for (int m = 0; m < mondayToSundayWeek4.size(); m++) {
                    String Date = SN88Constant.changeDateFormatHr(mondayToSundayWeek4.get(m));


                    List<Integer> list = new ArrayList<>();

                    for (int k = 0; k < w4.size(); k++) {

                        if (w4.get(k).getActivityDate().equals(Date)) {
                            list.add(k);

                        }
                    }
                    mStepQuantityMeatures4.add(list.size() != 0 ? new CRPStepsInfo(Date, 3, "", w4.get(list.get(list.size() - 1)).getStarttime(), w4.get(list.get(list.size() - 1)).getSteps(), w4.get(list.get(list.size() - 1)).getDistance(), w4.get(list.get(list.size() - 1)).getCalories(), w4.get(list.get(list.size() - 1)).getDuration()) : new CRPStepsInfo(Date, 3, "", 0, 0, 0, 0, 0));

                    Log.d(TAG, "sub_size-->" + list.size());


                }
            }
            List<Integer> allstepQuantityOfWeek4 = new ArrayList<>();
            int dietance_4 = 0, calory_4 = 0, summarySteps_4 = 0;
            for (int m = 0; m < mStepQuantityMeatures4.size(); m++) {
                allstepQuantityOfWeek4.add(mStepQuantityMeatures4.get(m).getSteps());
                dietance_4 = dietance_4 + mStepQuantityMeatures4.get(m).getDistance();
                calory_4 = calory_4 + mStepQuantityMeatures4.get(m).getCalories();
                summarySteps_4 = summarySteps_4 + mStepQuantityMeatures4.get(m).getSteps();

            }


            if (mondayToSundayWeek5.size() > 0) {
                for (int m = 0; m < mondayToSundayWeek5.size(); m++) {
                    String Date = SN88Constant.changeDateFormatHr(mondayToSundayWeek5.get(m));


                    List<Integer> list = new ArrayList<>();

                    for (int k = 0; k < w5.size(); k++) {

                        if (w5.get(k).getActivityDate().equals(Date)) {
                            list.add(k);

                        }
                    }
                    mStepQuantityMeatures5.add(list.size() != 0 ? new CRPStepsInfo(Date, 3, "", w5.get(list.get(list.size() - 1)).getStarttime(), w5.get(list.get(list.size() - 1)).getSteps(), w5.get(list.get(list.size() - 1)).getDistance(), w5.get(list.get(list.size() - 1)).getCalories(), w5.get(list.get(list.size() - 1)).getDuration()) : new CRPStepsInfo(Date, 3, "", 0, 0, 0, 0, 0));

                    Log.d(TAG, "sub_size-->" + list.size());


                }
            }
            // Same one-record-per-date rule as the earlier weeks, without logging.
            if (mondayToSundayWeek6.size() > 0) {
                for (int m = 0; m < mondayToSundayWeek6.size(); m++) {
                    String Date = SN88Constant.changeDateFormatHr(mondayToSundayWeek6.get(m));
                    List<Integer> list = new ArrayList<>();
                    for (int k = 0; k < w6.size(); k++) {
                        if (w6.get(k).getActivityDate().equals(Date)) {
                            list.add(k);
                        }
                    }
                    mStepQuantityMeatures6.add(list.size() != 0 ? new CRPStepsInfo(Date, 3, "", w6.get(list.get(list.size() - 1)).getStarttime(), w6.get(list.get(list.size() - 1)).getSteps(), w6.get(list.get(list.size() - 1)).getDistance(), w6.get(list.get(list.size() - 1)).getCalories(), w6.get(list.get(list.size() - 1)).getDuration()) : new CRPStepsInfo(Date, 3, "", 0, 0, 0, 0, 0));
                }
            }
            // Week six is summed before the device branch, while week five is summed inside each
            // branch; all six totals exist before any bar is added.
            int dietance_6 = 0, calory_6 = 0, summarySteps_6 = 0;
            for (int m = 0; m < mStepQuantityMeatures6.size(); m++) {
                dietance_6 = dietance_6 + mStepQuantityMeatures6.get(m).getDistance();
                calory_6 = calory_6 + mStepQuantityMeatures6.get(m).getCalories();
                summarySteps_6 = summarySteps_6 + mStepQuantityMeatures6.get(m).getSteps();
            }
            // Declared outside the branch so both branches can fill week five and the text and
            // total code can read its sums.
            List<Integer> allstepQuantityOfWeek5 = new ArrayList<>();
            int dietance_5 = 0, calory_5 = 0, summarySteps_5 = 0;
            // Both branches build the same one bar per week at x = 0, 1, ... and the same step texts. They
            // differ only in the calorie text: device type 3 formats it through converCalory, any
            // other shows the raw summed number.
            if (SN88Constant.getConnectedDevice(getActivity()) == 3) {
                for (int m = 0; m < mStepQuantityMeatures5.size(); m++) {
                    allstepQuantityOfWeek5.add(mStepQuantityMeatures5.get(m).getSteps());
                    dietance_5 = dietance_5 + mStepQuantityMeatures5.get(m).getDistance();
                    calory_5 = calory_5 + mStepQuantityMeatures5.get(m).getCalories();
                    summarySteps_5 = summarySteps_5 + mStepQuantityMeatures5.get(m).getSteps();

                }
                // Bars for weeks one to four are added unconditionally, so a four-week month gets
                // exactly four bars.
                yValsCandleStick.add(
                        new BarEntry(
                                0f,
                                summarySteps_1
                        )
                );
                yValsCandleStick.add(
                        new BarEntry(
                                1f,
                                summarySteps_2
                        )
                );
                yValsCandleStick.add(
                        new BarEntry(
                                2f,
                                summarySteps_3
                        )
                );
                yValsCandleStick.add(
                        new BarEntry(
                                3f,
                                summarySteps_4
                        )
                );
                // A fifth bar is added only when the month has at least five weeks, and a sixth
                // only when it has six.
                if (numberOfweek >= 5) {
                    yValsCandleStick.add(
                            new BarEntry(
                                    4f,
                                    summarySteps_5
                            )
                    );
                }
                if (numberOfweek == 6) {
                    yValsCandleStick.add(
                            new BarEntry(
                                    5f,
                                    summarySteps_6
                            )
                    );
                }

                // Texts for weeks five and six are written even when updateWeek hid their rows;
                // their empty lists then give "0 steps".
                weekOneTV.setText("" + summarySteps_1 + " steps");
                weekTwoTV.setText("" + summarySteps_2 + " steps");
                weekThreeTV.setText("" + summarySteps_3 + " steps");
                weekFourTV.setText("" + summarySteps_4 + " steps");
                weekFiveTV.setText("" + summarySteps_5 + " steps");
                weekSixTV.setText("" + summarySteps_6 + " steps");
                // The six distance totals are added first and converted once by SN88Constant.
                day_distance.setText(SN88Constant.convertMeterToKilometer(dietance_1 + dietance_2 + dietance_3 + dietance_4 + dietance_5 + dietance_6));
                day_calory.setText(SN88Constant.converCalory(calory_1 + calory_2 + calory_3 + calory_4 + calory_5 + calory_6));
                // This label shows the sum of the weekly totals for the month, not a per-day
                // or per-week mean.
                avg_steps.setText("" + (summarySteps_1 + summarySteps_2 + summarySteps_3 + summarySteps_4 + summarySteps_5 + summarySteps_6) + " steps");

                // setData wraps yValsCandleStick in a new data set and redraws the chart.
                setData();
                // Sorting happens after setData, which was handed this same list. Entries are
                // already added in ascending x (0, 1, 2, ...), so the order does not change.
                Collections.sort(yValsCandleStick, new EntryXComparator());
            } else {
                // Same bars and step texts as the branch above; only the calorie text below
                // differs.
                for (int m = 0; m < mStepQuantityMeatures5.size(); m++) {
                    allstepQuantityOfWeek5.add(mStepQuantityMeatures5.get(m).getSteps());
                    dietance_5 = dietance_5 + mStepQuantityMeatures5.get(m).getDistance();
                    calory_5 = calory_5 + mStepQuantityMeatures5.get(m).getCalories();
                    summarySteps_5 = summarySteps_5 + mStepQuantityMeatures5.get(m).getSteps();

                }
                yValsCandleStick.add(
                        new BarEntry(
                                0f,
                                summarySteps_1
                        )
                );
                yValsCandleStick.add(
                        new BarEntry(
                                1f,
                                summarySteps_2
                        )
                );
                yValsCandleStick.add(
                        new BarEntry(
                                2f,
                                summarySteps_3
                        )
                );
                yValsCandleStick.add(
                        new BarEntry(
                                3f,
                                summarySteps_4
                        )
                );
                if (numberOfweek >= 5) {
                    yValsCandleStick.add(
                            new BarEntry(
                                    4f,
                                    summarySteps_5
                            )
                    );
                }
                if (numberOfweek == 6) {
                    yValsCandleStick.add(
                            new BarEntry(
                                    5f,
                                    summarySteps_6
                            )
                    );
                }

                weekOneTV.setText("" + summarySteps_1 + " steps");
                weekTwoTV.setText("" + summarySteps_2 + " steps");
                weekThreeTV.setText("" + summarySteps_3 + " steps");
                weekFourTV.setText("" + summarySteps_4 + " steps");
                weekFiveTV.setText("" + summarySteps_5 + " steps");
                weekSixTV.setText("" + summarySteps_6 + " steps");
                day_distance.setText(SN88Constant.convertMeterToKilometer(dietance_1 + dietance_2 + dietance_3 + dietance_4 + dietance_5 + dietance_6));
                // Calories appear here as the raw summed number, with no unit or formatting.
                day_calory.setText("" + (calory_1 + calory_2 + calory_3 + calory_4 + calory_5 + calory_6));
                avg_steps.setText("" + (summarySteps_1 + summarySteps_2 + summarySteps_3 + summarySteps_4 + summarySteps_5 + summarySteps_6) + " steps");

                setData();
                Collections.sort(yValsCandleStick, new EntryXComparator());
            }
        }
    }

    /**
     * Wraps the current entries in a single data set with a fixed blue color and hidden value
     * labels, replaces the chart's data and redraws.
     */
    private void setData() {
        BarDataSet set = new BarDataSet(yValsCandleStick, "DataSet 1");
        set.setColor(Color.parseColor("#3841FF"));
        BarData data = new BarData(set);
        // Bar width is in x-axis units; with bars one unit apart, 0.18 leaves a wide gap between
        // neighbouring bars.
        data.setBarWidth(0.18f);
        set.setDrawValues(false);

        candleStickChart.setData(data);
        ((BarData) candleStickChart.getData()).setHighlightEnabled(false);
        candleStickChart.invalidate();
    }

    /**
     * Neither argument is read; the labels come only from numberOfweek, so 5 weeks give Week1 to
     * Week5 and 0 gives an empty list.
     */
    private List<String> getWeeksLabels(int monthIndex, int year) {
        List<String> mList = new ArrayList<>();
        for (int k = 0; k < numberOfweek; k++) {
            mList.add("Week" + (k + 1));
        }
        return mList;
    }

}
