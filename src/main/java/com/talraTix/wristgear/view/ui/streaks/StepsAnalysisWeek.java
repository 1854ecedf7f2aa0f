/*
 * Shows one week of step records as a bar chart, with seven per-day step labels, weekly distance,
 * calories and a steps total, and lets the user move back and forward one week at a time. A shared
 * Calendar holds the position: getWeekDate moves it by a relative number of weeks and stores the
 * start and end day, month and year in fields. setSummary and initStepsCandle then turn those
 * fields back into the week's list of dates. Navigation only updates the range and labels and asks
 * the hosting StepsStreaksActivity for steps. Records arrive through updateWeekData, which matches
 * them to the week's dates by formatted date string and redraws the chart. initViews must run
 * before any data arrives, since it creates the views, the summaries list and the first week's
 * dates.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.StepsStreaksActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for its own next and previous week arrows.
 */
public class StepsAnalysisWeek extends Fragment implements View.OnClickListener {

    /**
     * Event keys sent through EventUpdate when the watch type name contains Delta or Flash
     * respectively; each key is passed as both arguments.
     */
    private static final String BWD_StepAnalysisActivit_WeekView = "BWD_StepAnalysisActivit_WeekView";
    private static final String BW_StepAnalysisActivit_WeekView = "BW_StepAnalysisActivit_WeekView";
    private static final String TAG = "HeartRateAnalysysWeek";
    private BarChart candleStickChart;
    private TextView avgHeartRateTV;
    private TextView weekRangeTV;
    private TextView dayOneTV, dayOneDayTV, dayTwoTV, dayTwoDayTV, dayThreeTV, dayThreeDayTV;
    private TextView dayFourTV, dayFourDayTV, dayFiveTV, dayFiveDayTV, daySixTV, daySixDayTV, daySevenTV, daySevenDayTV;
    private ImageView nextWeekIV, prevWeekIV;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/mm/dd");
    /**
     * Day, month (1 to 12) and year of the shown week's first and last day, written by getWeekDate
     * and read back to rebuild the week's date list.
     */
    private int startDay, endDay;
    int startMonth;
    int endMonth;
    private String startDayMonth, endDayMonth;
    int startYear, endYear;
    /**
     * Bar entries for the chart, with x being the day index 0 to 6 within the week; initStepsGraph
     * replaces the list and setData draws it.
     */
    ArrayList<BarEntry> yValsCandleStick = new ArrayList<>();
    /**
     * Range text of the week shown at start-up, compared against later ranges to decide whether
     * the next-week arrow may show.
     */
    private String currentWeekString;
    /**
     * Never changed in the shown code, so the first setWeekRange call picks the week containing
     * today.
     */
    private int currentWeek = 0;

    /**
     * Single calendar carrying the navigation position between calls; getWeekDate leaves it on the
     * last day of the week it computed, and the next call works from there.
     */
    private Calendar cal = GregorianCalendar.getInstance();
    /**
     * Start and end of the shown week, with the time cut to midnight by a format-then-parse round
     * trip.
     */
    private Date weekStartDate, weekEndDate;
    /**
     * Dates of the shown week in order, set by setSummary; initStepsGraph makes one bar per entry.
     */
    private List<Date> allweekDates;
    private List<Integer> totalAverage;
    /**
     * Per-day step labels in the same order as allweekDates, so index i in one refers to the same
     * day in the other.
     */
    private List<TextView> summaries = new ArrayList<>();
    TextView day_distance, day_calory;

    public String device_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_analysis_steps_week, container, false);
        Calendar today_cd = Calendar.getInstance();
        int selectedMonth = today_cd.get(Calendar.YEAR);
        int selectedYear =  today_cd.get(Calendar.YEAR);
        Calendar calendar = Calendar.getInstance();
        for (int month = 0; month < 11  ; month++) {
            calendar.set(Calendar.YEAR, 2021);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month);
            int numWeeks = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
            Log.d("LOG","For Month :: "+month+" Num Week :: "+numWeeks);
        }

        // The watch type name selects which analytics event is sent; a name containing neither
        // Flash nor Delta sends none.
        device_type = SN80Constant.getWatchType(getContext());

        if (device_type.contains("Flash")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(),
                    BW_StepAnalysisActivit_WeekView,
                    BW_StepAnalysisActivit_WeekView);

        }else if (device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(),
                    BWD_StepAnalysisActivit_WeekView,
                    BWD_StepAnalysisActivit_WeekView);

        }

        // Views, the summaries list and the first week's dates are set up here, before
        // onViewCreated requests the steps.
        initViews(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the steps only after initViews has run in onCreateView, so the labels and date
        // list exist.
        getDataFromDb();
    }

    private void initViews(View root) {
        candleStickChart = root.findViewById(R.id.heart_rate_graph);
        avgHeartRateTV = root.findViewById(R.id.average_calorie);
        nextWeekIV =root.findViewById(R.id.nextIV);
        prevWeekIV =root.findViewById(R.id.prevIV);
        weekRangeTV = root.findViewById(R.id.week_range);
        // 7 days data
        dayOneTV =  root.findViewById(R.id.day_one);
        dayOneDayTV =  root.findViewById(R.id.day_one_day);
        dayTwoTV =  root.findViewById(R.id.day_two);
        dayTwoDayTV =  root.findViewById(R.id.day_two_day);
        dayThreeTV =  root.findViewById(R.id.day_three);
        dayThreeDayTV =  root.findViewById(R.id.day_three_day);
        dayFourTV =  root.findViewById(R.id.day_four);
        dayFourDayTV =  root.findViewById(R.id.day_four_day);
        dayFiveTV =  root.findViewById(R.id.day_five);
        dayFiveDayTV =  root.findViewById(R.id.day_five_day);
        daySixTV =  root.findViewById(R.id.day_six);
        daySixDayTV =  root.findViewById(R.id.day_six_day);
        daySevenTV =  root.findViewById(R.id.day_seven);
        daySevenDayTV =  root.findViewById(R.id.day_seven_day);
        day_distance =  root.findViewById(R.id.day_distance);
        day_calory =  root.findViewById(R.id.day_calory);

        //Summary initialising
        summaries = new ArrayList<>();
        // Order matters: initStepsGraph writes day i's step count into summaries.get(i), so this
        // list must run from the week's first date to its seventh.
        summaries.add(dayOneTV);
        summaries.add(dayTwoTV);
        summaries.add(dayThreeTV);
        summaries.add(dayFourTV);
        summaries.add(dayFiveTV);
        summaries.add(daySixTV);
        summaries.add(daySevenTV);

        // Both arrows share this fragment's onClick, which tells them apart by view id.
        nextWeekIV.setOnClickListener(this);
        prevWeekIV.setOnClickListener(this);


        allweekDates = new ArrayList<>();
        // Offset 0 keeps the calendar in the current week and records that range as the newest one
        // allowed.
        setWeekRange(currentWeek);
    }

    /**
     * Moves the shown week by a relative offset (+1, -1 or 0), not to an absolute week, updates
     * the range text and the next arrow, then rebuilds the day labels.
     */
    private void setWeekRange(int week) {

        weekRangeTV.setText(getWeekDate(week));
        if (week==0){
            // A second getWeekDate(0) returns the same range as the call above, because the
            // calendar was left on that week's last day. Resetting it to the first day of its week
            // lands on the same start; with Sunday as first day, 13 Mar 2021 resets to 07 Mar 2021
            // again.
            currentWeekString = getWeekDate(week);
            nextWeekIV.setVisibility(View.INVISIBLE);
        }else{
            // Needs currentWeekString from the week 0 call made in initViews. Hiding the arrow
            // when the range equals the start-up week stops navigation past the current week,
            // while earlier weeks keep it visible.
            if (currentWeekString.equalsIgnoreCase(weekRangeTV.getText().toString())){
                nextWeekIV.setVisibility(View.INVISIBLE);
            }else{
                nextWeekIV.setVisibility(View.VISIBLE);
            }
        }

        // Uses the start and end fields that getWeekDate just wrote, so it must follow that call.
        setSummary();
    }

    /**
     * The cast requires the host activity to be StepsStreaksActivity; any other host throws
     * ClassCastException.
     */
    private void getDataFromDb() {
        ((StepsStreaksActivity) getActivity()).getAllSteps_data();
    }

    /**
     * Entry point for step records. An empty list leaves the chart and labels as they were, and a
     * null list throws at size().
     */
    public void updateWeekData(List<CRPStepsInfo> current_steps_list) {

        Log.d(TAG, "step details size-> : " + current_steps_list.size());
        if (current_steps_list.size() != 0) {
              initStepsCandle(current_steps_list);
        }
    }


    @Override
    public void onClick(View v) {
        // Each arrow shifts the calendar one week from wherever it is, then asks the activity for
        // steps again so the new week can be filled.
        switch (v.getId()) {
            case R.id.nextIV:
                setWeekRange(+1);
                getDataFromDb();
                break;

            case R.id.prevIV:
                setWeekRange(-1);
                getDataFromDb();
                break;
        }
    }

    /**
     * Moves the shared calendar to the first day of its current week and adds weekCount weeks,
     * crossing month and year boundaries. It then records that day and the day six later in the
     * start and end fields. Example with Sunday as first day, today Wednesday 10 Mar 2021 and
     * weekCount 0: start 07 Mar 2021, end 13 Mar 2021, returning 07 Mar 2021-13 Mar 2021 in an
     * English locale.
     */
    private String getWeekDate(int weekCount) {
        String dateRange = "";
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        cal.add(Calendar.WEEK_OF_MONTH, weekCount);
        //Start A Week Date
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat start_date_formatter = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat start_month_formatter = new SimpleDateFormat("MMM", Locale.getDefault());
        SimpleDateFormat start_number_month_formatter = new SimpleDateFormat("MM", Locale.getDefault());
        SimpleDateFormat start_year_formatter = new SimpleDateFormat("yyyy", Locale.getDefault());

        try {
            // Format then parse drops the time of day; on a ParseException the previous
            // weekStartDate is kept.
            weekStartDate = df.parse(df.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String start_date = start_date_formatter.format(cal.getTime());
        startDay = Integer.parseInt(start_date);
        String month_name = start_month_formatter.format(cal.getTime());
        String start_number_month = start_number_month_formatter.format(cal.getTime());
        // MM yields 01 to 12, so startMonth is 1-based, unlike Calendar.MONTH.
        startMonth = Integer.parseInt(start_number_month);
        String start_year = start_year_formatter.format(cal.getTime());
        startYear = Integer.parseInt(start_year);

        startDayMonth = month_name;

        //End of week date
        cal.add(Calendar.DAY_OF_MONTH, 6);


        // The calendar has just moved six days to the week's last day and stays there for the next
        // call.
        try {
            weekEndDate = df.parse(df.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String end_date = start_date_formatter.format(cal.getTime());
        endDay = Integer.parseInt(end_date);
        String month_name1 = start_month_formatter.format(cal.getTime());
        String end_number_month = start_number_month_formatter.format(cal.getTime());
        endMonth = Integer.parseInt(end_number_month);
        String end_year = start_year_formatter.format(cal.getTime());
        endYear = Integer.parseInt(end_year);

        endDayMonth = month_name1;
        // Each end carries its own year, so a week spanning New Year reads 27 Dec 2020-02 Jan
        // 2021.
        dateRange = start_date + " " + month_name + " " + startYear + "-" +
                end_date + " " + month_name1 + " " + endYear;

        return dateRange;
    }

    /**
     * Rebuilds the week's date list from the start and end fields and writes the seven day-name
     * labels.
     */
    private void setSummary() {
        allweekDates = new ArrayList<>();
        // The strings carry no zero padding, giving 2021-3-7 and 2021-3-13 for the example week.
        List<Date> dates = Utils.getDates(startYear + "-" + startMonth + "-" + startDay,
                endYear + "-" + endMonth + "-" + endDay);

        List<String> stringList = Utils.getDaysWithMonth(dates);
        // allweekDates is replaced here, so initStepsGraph matches records against the week last
        // shown.
        allweekDates = dates;
        // Reads positions 0 to 6, so Utils.getDaysWithMonth must return at least seven labels. An
        // empty label falls back to a fixed weekday name by position, from Sun for the first to
        // Sat for the seventh.
        if (stringList.get(0).equalsIgnoreCase("")) {
            dayOneDayTV.setText(stringList.get(0) + " Sun");
        } else {
            dayOneDayTV.setText("" + stringList.get(0));
        }
        if (stringList.get(1).equalsIgnoreCase("")) {
            dayTwoDayTV.setText(stringList.get(1) + " Mon");
        } else {
            dayTwoDayTV.setText("" + stringList.get(1));
        }
        if (stringList.get(2).equalsIgnoreCase("")) {
            dayThreeDayTV.setText(stringList.get(2) + " Tue");
        } else {
            dayThreeDayTV.setText("" + stringList.get(2));
        }
        if (stringList.get(3).equalsIgnoreCase("")) {
            dayFourDayTV.setText(stringList.get(3) + " Wed");
        } else {
            dayFourDayTV.setText("" + stringList.get(3));
        }
        if (stringList.get(4).equalsIgnoreCase("")) {
            dayFiveDayTV.setText(stringList.get(4) + " Thu");
        } else {
            dayFiveDayTV.setText("" + stringList.get(4));
        }
        if (stringList.get(5).equalsIgnoreCase("")) {
            daySixDayTV.setText(stringList.get(5) + " Fri");
        } else {
            daySixDayTV.setText("" + stringList.get(5));
        }
        if (stringList.get(6).equalsIgnoreCase("")) {
            daySevenDayTV.setText(stringList.get(6) + " Sat");
        } else {
            daySevenDayTV.setText("" + stringList.get(6));
        }
    }



    /**
     * Styles the chart and labels the x axis with the week's day names. It then fills the chart
     * from the records or, with none, redraws it empty and shows placeholder text.
     */
    private void initStepsCandle(List<CRPStepsInfo> allstepsDetails) {
        candleStickChart.setDrawBorders(false);
        candleStickChart.setBorderColor(getResources().getColor(R.color.color_transparent));
        Legend l = candleStickChart.getLegend();
        l.setEnabled(false);
        candleStickChart.setDoubleTapToZoomEnabled(false);
        candleStickChart.setPinchZoom(false);

        XAxis xAxis = candleStickChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(getResources().getColor(R.color.color_gray2));


        YAxis yAxis = candleStickChart.getAxisLeft();
        yAxis.setEnabled(true);
        yAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        yAxis.setDrawAxisLine(false);
        yAxis.setAxisMinimum(0);

        final YAxis rightYAxis = candleStickChart.getAxisRight();
        rightYAxis.setDrawAxisLine(true);
        rightYAxis.setDrawGridLines(true);
        rightYAxis.setEnabled(false);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return super.getFormattedValue(value, axis);
            }
        });

        List<Date> dates = Utils.getDates(startYear + "-" + startMonth + "-" + startDay,
                endYear + "-" + endMonth + "-" + endDay);

        List<String> stringList = Utils.getDays(dates);
        // IndexAxisValueFormatter maps x value i to stringList.get(i), matching the bar x values 0
        // to 6 set in initStepsGraph.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(stringList));
        candleStickChart.getAxisLeft().setDrawGridLines(true);
        candleStickChart.getAxisLeft().setAxisLineColor(Color.GRAY);
        candleStickChart.requestDisallowInterceptTouchEvent(true);
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        // With granularity enabled, zooming cannot produce fractional x positions that would
        // repeat a day name.
        xAxis.setGranularityEnabled(true);




        Legend legend = candleStickChart.getLegend();
        legend.setEnabled(false);
        legend.setTextColor(Color.TRANSPARENT);
        Utils.getDatebetwewenTwoDates(startYear + "/" + startMonth + "/" + startDay,
                endYear + "/" + endMonth + "/" + endDay);
        // setData runs after initStepsGraph, so the chart shows the freshly rebuilt, x-sorted
        // entries.
        if (allstepsDetails != null && allstepsDetails.size() > 0) {
            initStepsGraph(allstepsDetails);
            setData();
        } else {
            candleStickChart.notifyDataSetChanged();
            candleStickChart.invalidate();
            avgHeartRateTV.setText("- :  bpm");
        }
    }

    /**
     * Draws yValsCandleStick as a single blue bar set; clearing first drops the previous week's
     * bars so two weeks never mix.
     */
    private void setData() {
        candleStickChart.clear();
        Log.e("Bar list week ", "size " + yValsCandleStick.size());
        BarDataSet set = new BarDataSet(yValsCandleStick, "DataSet 1");
        set.setColor(Color.parseColor("#3841FF"));
        set.setDrawValues(false);
        set.setFormSize(2f);
        BarData data = new BarData(set);
        data.setBarWidth(0.25f); // set custom bar width
        candleStickChart.setData(data);
        ((BarData) candleStickChart.getData()).setHighlightEnabled(false);
        candleStickChart.invalidate();
    }


    /**
     * Reduces the records to one per day of the shown week, then builds the bars, the seven step
     * labels and the weekly totals. For each date it collects every record whose activity date
     * equals that date as formatted by SN88Constant.changeDateFormatHr. It keeps only the last of
     * those records in list order, or a zero record when none match, so grpwhData has one entry
     * per date.
     */
    private void initStepsGraph(List<CRPStepsInfo> mheartInfoList) {
        totalAverage = new ArrayList<>();
        yValsCandleStick = new ArrayList<>();
        List<CRPStepsInfo> grpwhData = new ArrayList<>();
        String date_compare_string = "";
        if (mheartInfoList != null){
            // device type 3 also logs the per-day values
            if (SN88Constant.getConnectedDevice(getActivity()) == 3){
                Log.d(TAG, "size-->" + mheartInfoList.size());
                int distance = 0, calory = 0;
                for (int i = 0; i < allweekDates.size(); i++) {
                    date_compare_string = SN88Constant.changeDateFormatHr(allweekDates.get(i));
                    Log.d(TAG, "date_comp_show-->" + date_compare_string);
                    List<Integer> indexData_Steps = new ArrayList();
                    for (int j = 0; j < mheartInfoList.size(); j++) {
                        if (mheartInfoList.get(j).getActivityDate() != null) {
                            String date_compar_string_data = mheartInfoList.get(j).getActivityDate();
                            if (date_compar_string_data.equals(date_compare_string)) {
                                indexData_Steps.add(j);
                            }
                        }
                    }
                    if (indexData_Steps.size() != 0) {
                        // Only the last matching record counts, not a sum: two records for one day
                        // with 1200 and then 3400 steps show 3400.
                        grpwhData.add(new CRPStepsInfo(date_compare_string, 3, "", mheartInfoList.get(indexData_Steps.get(indexData_Steps.size() - 1)).getStarttime(),
                                mheartInfoList.get(indexData_Steps.get(indexData_Steps.size() - 1)).getSteps(),
                                mheartInfoList.get(indexData_Steps.get(indexData_Steps.size() - 1)).getDistance(),
                                mheartInfoList.get(indexData_Steps.get(indexData_Steps.size() - 1)).getCalories(),
                                mheartInfoList.get(indexData_Steps.get(indexData_Steps.size() - 1)).getDuration()));
                    } else {
                        // The zero placeholder keeps bar positions and label indexes aligned with
                        // the dates, so a day without records shows 0 steps.
                        grpwhData.add(new CRPStepsInfo(date_compare_string, 3, "", 0, 0, 0, 0, 0));

                    }
                    Log.d(TAG, "sub_size-->" + indexData_Steps.size());
                }

                List<Integer> userData_list_Steps = new ArrayList<>();

                for (int i = 0; i < grpwhData.size(); i++) {
                    userData_list_Steps.add(grpwhData.get(i).getSteps());
                    // Distance and calories are summed over the chosen daily records, so distances
                    // of 2000 and 3500 give 5500 before convertMeterToKilometer formats it.
                    distance += grpwhData.get(i).getDistance();
                    calory += grpwhData.get(i).getCalories();
                    yValsCandleStick.add(new BarEntry(i, grpwhData.get(i).getSteps()));
                    // summaries holds seven views, so this relies on the week having at most seven
                    // dates; an eighth would throw IndexOutOfBoundsException.
                    summaries.get(i).setText(String.valueOf(grpwhData.get(i).getSteps()) + " steps");
                    Log.d(TAG, "real_data-->" + grpwhData.get(i).getActivityDate() + "--" + grpwhData.get(i).getSteps());

                }
                day_distance.setText(SN88Constant.convertMeterToKilometer(distance));
                day_calory.setText(SN88Constant.converCalory(calory));
                // The result of calCulateTotal over the daily step counts is cast to int and shown
                // with a steps suffix.
                avgHeartRateTV.setText((int) SN88Constant.calCulateTotal(userData_list_Steps) + " steps");


                setData();

                // Entries were added with x rising from 0, so sorting keeps that order, which
                // MPAndroidChart expects for entries.
                Collections.sort(yValsCandleStick, new EntryXComparator());

            }else{
                // Groups the records exactly as the type 3 branch does; the only other difference
                // is that calories are shown as a plain number rather than through
                // SN88Constant.converCalory.
                Log.d(TAG, "size-->" + mheartInfoList.size());
                for (int i = 0; i < allweekDates.size(); i++) {
                    date_compare_string = SN88Constant.changeDateFormatHr(allweekDates.get(i));
                    Log.d(TAG, "date_comp_show-->" + date_compare_string);
                    List<Integer> indexData_Steps = new ArrayList();
                    for (int j = 0; j < mheartInfoList.size(); j++) {
                        if (mheartInfoList.get(j).getActivityDate() != null) {
                            String date_compar_string_data = mheartInfoList.get(j).getActivityDate();
                            if (date_compar_string_data.equals(date_compare_string)) {
                                indexData_Steps.add(j);
                            }
                        }
                    }
                    if (indexData_Steps.size() != 0) {
                        grpwhData.add(new CRPStepsInfo(date_compare_string, 3, "", mheartInfoList.get(indexData_Steps.get(indexData_Steps.size() - 1)).getStarttime(),
                                mheartInfoList.get(indexData_Steps.get(indexData_Steps.size() - 1)).getSteps(),
                                mheartInfoList.get(indexData_Steps.get(indexData_Steps.size() - 1)).getDistance(),
                                mheartInfoList.get(indexData_Steps.get(indexData_Steps.size() - 1)).getCalories(),
                                mheartInfoList.get(indexData_Steps.get(indexData_Steps.size() - 1)).getDuration()));
                    } else {
                        grpwhData.add(new CRPStepsInfo(date_compare_string, 3, "", 0, 0, 0, 0, 0));

                    }
                    Log.d(TAG, "sub_size-->" + indexData_Steps.size());
                }

                List<Integer> userData_list_Steps = new ArrayList<>();
                int distance = 0, calory = 0;
                for (int i = 0; i < grpwhData.size(); i++) {
                    userData_list_Steps.add(grpwhData.get(i).getSteps());
                    distance += grpwhData.get(i).getDistance();
                    calory += grpwhData.get(i).getCalories();
                    yValsCandleStick.add(new BarEntry(i, grpwhData.get(i).getSteps()));
                    summaries.get(i).setText(String.valueOf(grpwhData.get(i).getSteps()) + " steps");

                }
                day_distance.setText(SN88Constant.convertMeterToKilometer(distance));
                day_calory.setText(String.valueOf(calory));
                avgHeartRateTV.setText((int) SN88Constant.calCulateTotal(userData_list_Steps) + " steps");


                setData();

                // Leaves the entries x-sorted for the setData call that initStepsCandle makes
                // next.
                Collections.sort(yValsCandleStick, new EntryXComparator());
            }



        }
    }

}
