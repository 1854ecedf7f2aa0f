/*
 * Shows one week of calorie totals as a seven-bar chart plus per-day labels and a weekly figure,
 * with arrows to step between weeks. A shared Calendar cursor is moved by getWeekDate, which
 * records the week's start and end day, month and year in fields. setSummary and the chart code
 * then rebuild the week's dates from those fields. Calorie records come in through
 * updateCalorieWeekData and are reduced to one value per day in initCalorieRateGraph. Two device
 * kinds are handled; only one of them passes calories through SN88Constant.convertCalorie.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.database.sqlite.SQLiteBlobTooBigException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.CalorieStreaksActivity;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Fragment that draws the weekly calorie chart and handles its own previous and next week arrows
 * through onClick.
 */
public class CalorieAnalysisWeek extends Fragment implements View.OnClickListener {
    private static final String TAG = "CaloriesAnalysysWeek";
    private static final String BW_CaloriesAnalysisActivit_WeekView = "BW_CaloriesAnalysisActivit_WeekView";
    private static final String BWD_CaloriesAnalysisActivit_WeekView = "BWD_CaloriesAnalysisActivit_WeekView";

    /**
     * Watch type read in onCreateView; only a value containing "Flash" or "Delta" logs a view
     * event.
     */
    public String device_type;
    /**
     * Per-day calorie labels in week order, so index m here matches index m in allweekDates and
     * the bar at x = m.
     */
    private List<TextView> summaries;
    /**
     * Despite its name this is a BarChart, with one bar per day of the shown week.
     */
    private BarChart candleStickChart;

    private TextView dayOneTV,
            dayOneDayTV,
            dayTwoTV,
            dayThreeTV,
            dayFourTV,
            dayFiveTV,
            daySixTV,
            daySevenTV,
            avgCalorieTV,
            weekRangeTV,
            dayTwoDayTV,
            dayThreeDayTV,
            dayFourDayTV,
            dayFiveDayTV,
            daySixDayTV,
            daySevenDayTV;


    private ImageView nextWeekIV, prevWeekIV;

    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/mm/dd");
    /**
     * Bar entries for the shown week, rebuilt from empty on each call to initCalorieRateGraph
     * before setData draws them.
     */
    ArrayList<BarEntry> yValsCandleStick = new ArrayList<>();
    /**
     * Dates of the shown week, replaced by setSummary each time the week changes;
     * initCalorieRateGraph walks it day by day.
     */
    private List<Date> allweekDates;
    private Date weekStartDate, weekEndDate;
    /**
     * Day of month of the week's first and last day, written by getWeekDate and read back to
     * rebuild the date range.
     */
    private int startDay, endDay;


    /**
     * Offset handed to setWeekRange at creation; it stays 0, so the first week shown is the one
     * holding today.
     */
    private int currentWeek = 0;

    /**
     * Range text of the starting week, kept so the next arrow can be hidden once the user returns
     * to it.
     */
    private String currentWeekString, startDayMonth, endDayMonth;

    /**
     * Cursor shared by every getWeekDate call: it is left on the last day of the shown week, and
     * each call moves it from there.
     */
    private Calendar cal = GregorianCalendar.getInstance();
    private int calorieData1, calorieData2, calorieData;
    private List<Integer> totalAverage;

    /**
     * Month (1 to 12) and year of the week's first and last day, set by getWeekDate; a week can
     * span two months or two years.
     */
    int startMonth, endMonth, startYear, endYear;

    public CalorieAnalysisWeek() {
        summaries = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews has to run before setWeekRange, because setWeekRange writes to the range label
        // and arrows that initViews looks up.
        View view = inflater.inflate(R.layout.fragment_analysis_calorie_week, container, false);
        Calendar c2 = Calendar.getInstance();
        c2.get(Calendar.YEAR);
        c2.get(Calendar.YEAR);
        Calendar cal1 = Calendar.getInstance();
        for (int i = 0; i < 11; i++) {
            cal1.set(Calendar.YEAR, 2021);
            cal1.set(Calendar.DAY_OF_MONTH, 1);
            // Month is indexed at 0, NOT 1
            cal1.set(Calendar.MONTH, i);
            Log.d("LOG", "For Month :: " + i + " Num Week :: " + cal1.getActualMaximum(Calendar.WEEK_OF_MONTH));
        }
        // Logs a view event keyed by watch family; other watch types log nothing.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_CaloriesAnalysisActivit_WeekView, BW_CaloriesAnalysisActivit_WeekView);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_CaloriesAnalysisActivit_WeekView, BWD_CaloriesAnalysisActivit_WeekView);
        }
        initViews(view);
        setWeekRange(currentWeek);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is requested only after the view exists, so the week fields and labels are ready
        // when records arrive.
        getDataFromDb();

    }


    /**
     * Binds the chart, range label, arrows and the fourteen day text views, and attaches this
     * fragment as the arrows' click listener.
     */
    private void initViews(View view) {

        candleStickChart = view.findViewById(R.id.heart_rate_graph);
        avgCalorieTV = view.findViewById(R.id.average_calorie);

        nextWeekIV = view.findViewById(R.id.nextIV);
        prevWeekIV = view.findViewById(R.id.prevIV);
        weekRangeTV = view.findViewById(R.id.week_range);

        dayOneTV = view.findViewById(R.id.day_one);
        dayOneDayTV = view.findViewById(R.id.day_one_day);
        dayTwoTV = view.findViewById(R.id.day_two);
        dayTwoDayTV = view.findViewById(R.id.day_two_day);
        dayThreeTV = view.findViewById(R.id.day_three);
        dayThreeDayTV = view.findViewById(R.id.day_three_day);
        dayFourTV = view.findViewById(R.id.day_four);
        dayFourDayTV = view.findViewById(R.id.day_four_day);
        dayFiveTV = view.findViewById(R.id.day_five);
        dayFiveDayTV = view.findViewById(R.id.day_five_day);
        daySixTV = view.findViewById(R.id.day_six);
        daySixDayTV = view.findViewById(R.id.day_six_day);
        daySevenTV = view.findViewById(R.id.day_seven);
        daySevenDayTV = view.findViewById(R.id.day_seven_day);
        // Only the calorie views go in summaries, in day order one to seven; the weekday-name
        // views are set directly by setSummary.
        summaries = new ArrayList<>();

        summaries.add(dayOneTV);
        summaries.add(dayTwoTV);
        summaries.add(dayThreeTV);
        summaries.add(dayFourTV);
        summaries.add(dayFiveTV);
        summaries.add(daySixTV);
        summaries.add(daySevenTV);

        nextWeekIV.setOnClickListener(this);
        prevWeekIV.setOnClickListener(this);


        allweekDates = new ArrayList<>();

    }

    /**
     * Moves the week by the given offset, shows its range, decides whether the next arrow may
     * show, then relabels the day columns.
     */
    private void setWeekRange(int week) {
        weekRangeTV.setText(getWeekDate(week));
        // Offset 0 calls getWeekDate a second time; this does not move the week, because snapping
        // to the first day of the week and adding zero weeks lands on the same week again.
        if (week == 0) {
            currentWeekString = getWeekDate(week);
            nextWeekIV.setVisibility(View.INVISIBLE);
        } else if (currentWeekString.equalsIgnoreCase(weekRangeTV.getText().toString())) {
            nextWeekIV.setVisibility(View.INVISIBLE);
        } else {
            nextWeekIV.setVisibility(View.VISIBLE);
        }

        // Must follow getWeekDate, since setSummary builds its dates from the start and end fields
        // that call just set.
        setSummary();
    }


    /**
     * Asks the host activity to load calorie data; the host must be a CalorieStreaksActivity, and
     * requireNonNull throws if the fragment is detached.
     */
    private void getDataFromDb() {
        try {
            ((CalorieStreaksActivity) Objects.requireNonNull(getActivity())).getAllCalories_data();
        } catch (SQLiteBlobTooBigException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Entry point for a list of calorie records. An empty list leaves the chart and labels as they
     * were, and a null list throws at size().
     */
    public void updateCalorieWeekData(List<CRPStepsInfo> everyDayCalorieRates) {
        Log.d(TAG, "step details size-> : " + everyDayCalorieRates.size());
        if (everyDayCalorieRates.size() != 0) {
            initCalorieCandle(everyDayCalorieRates);
        }
    }

    @Override
    public void onClick(View view) {
        // Each arrow first moves the week and then reloads data, so the records are matched
        // against the new week's dates.
        switch (view.getId()) {
            case R.id.nextIV:
                // The offset is relative to the week now shown: getWeekDate moves the shared
                // cursor from that week, not from today.
                setWeekRange(1);
                getDataFromDb();
                break;
            case R.id.prevIV:
                setWeekRange(-1);
                getDataFromDb();
                break;

        }
    }

    /**
     * Rebuilds allweekDates for the shown week and sets the seven weekday labels from
     * Utils.getDaysWithMonth.
     */
    private void setSummary() {
        allweekDates = new ArrayList<>();
        // Dates are built as year-month-day with no zero padding, for example Y-3-5, from the
        // fields getWeekDate just set.
        List<Date> list = Utils.getDates(startYear + "-" + startMonth + "-" + startDay, endYear + "-" + endMonth + "-" + endDay);
        List<String> dayList = Utils.getDaysWithMonth(list);
        List<Date> dates = list;
        allweekDates = dates;

        // When the label for a day is empty, a fixed weekday name is used instead; the fixed names
        // assume the week starts on Sunday.
        if (dayList.get(0).equalsIgnoreCase("")) {
            dayOneDayTV.setText(dayList.get(0) + " Sun");
        } else {
            dayOneDayTV.setText("" + dayList.get(0));
        }
        if (dayList.get(1).equalsIgnoreCase("")) {
            dayTwoDayTV.setText(dayList.get(1) + " Mon");
        } else {
            dayTwoDayTV.setText("" + dayList.get(1));
        }

        if (dayList.get(2).equalsIgnoreCase("")) {
            dayThreeDayTV.setText(dayList.get(2) + " Tue");
        } else {
            dayThreeDayTV.setText("" + dayList.get(2));
        }

        if (dayList.get(3).equalsIgnoreCase("")) {
            dayFourDayTV.setText(dayList.get(3) + " Wed");
        } else {
            dayFourDayTV.setText("" + dayList.get(3));
        }

        if (dayList.get(4).equalsIgnoreCase("")) {
            dayFiveDayTV.setText(dayList.get(4) + " Thu");
        } else {
            dayFiveDayTV.setText("" + dayList.get(4));
        }

        if (dayList.get(5).equalsIgnoreCase("")) {
            daySixDayTV.setText(dayList.get(5) + " Fri");
        } else {
            daySixDayTV.setText("" + dayList.get(5));
        }

        if (dayList.get(6).equalsIgnoreCase("")) {
            daySevenDayTV.setText(dayList.get(6) + " Sat");
        } else {
            daySevenDayTV.setText("" + dayList.get(6));
        }


    }

    /**
     * Moves the cursor by i weeks, records the week's first and last day in the start and end
     * fields, and returns the range text.
     */
    private String getWeekDate(int i) {
        // Snapping to the locale's first day of the week comes before the offset is added. Example
        // with Sunday first: a cursor on Wednesday goes to that week's Sunday, i = -1 moves it to
        // the Sunday before, and adding 6 days gives Saturday.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        // Adding to WEEK_OF_MONTH moves the date by whole weeks and rolls into the next or
        // previous month as needed.
        cal.add(Calendar.WEEK_OF_MONTH, i);
        DateFormat fullDate = new SimpleDateFormat("yyyy/MM/dd");
        DateFormat fullDateDay = new SimpleDateFormat("dd", Locale.getDefault());
        DateFormat fullDateMonth = new SimpleDateFormat("MMM", Locale.getDefault());
        DateFormat fullDateMonthNum = new SimpleDateFormat("MM", Locale.getDefault());
        DateFormat fullDateYear = new SimpleDateFormat("yyyy", Locale.getDefault());
        try {
            // The date is formatted and parsed back, so weekStartDate has its time of day cut to
            // midnight.
            weekStartDate = fullDate.parse(fullDate.format(cal.getTime()));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        String startDate = fullDateDay.format(cal.getTime());
        // Parsing the two-digit "dd" text gives a plain int, so a leading zero is dropped, for
        // example 05 becomes 5.
        startDay = Integer.parseInt(startDate);
        String startDateMonth = fullDateMonth.format(cal.getTime());

        startMonth = Integer.parseInt(fullDateMonthNum.format(cal.getTime()));

        startYear = Integer.parseInt(fullDateYear.format(cal.getTime()));

        startDayMonth = startDateMonth;

        // Leaves the cursor on the week's last day; the next call snaps it back to this week's
        // first day before moving.
        cal.add(Calendar.DATE, 6);
        try {
            weekEndDate = fullDate.parse(fullDate.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String endDate = fullDateDay.format(cal.getTime());
        endDay = Integer.parseInt(endDate);
        String endDateMonth = fullDateMonth.format(cal.getTime());

        endMonth = Integer.parseInt(fullDateMonthNum.format(cal.getTime()));

        endYear = Integer.parseInt(fullDateYear.format(cal.getTime()));

        endDayMonth = endDateMonth;


        // Produces text such as 05 Mar Y-11 Mar Y; setWeekRange compares this exact text to spot
        // the current week.
        return startDate + " " + startDateMonth + " " + startYear + "-" + endDate + " " + endDateMonth + " " + endYear;

    }


    /**
     * Sets up the axes and labels of the bar chart, then builds and draws the bars only when the
     * list has records.
     */
    private void initCalorieCandle(List<CRPStepsInfo> every_4hr_CalorieRate) {

        candleStickChart.setDrawBorders(false);
        if (getActivity() != null)
            candleStickChart.setBorderColor(getResources().getColor(R.color.color_transparent));

        Legend legend = candleStickChart.getLegend();
        legend.setEnabled(false);
        candleStickChart.setDoubleTapToZoomEnabled(false);
        candleStickChart.setPinchZoom(false);
        candleStickChart.setScaleEnabled(false);
        XAxis xAxis = candleStickChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(getResources().getColor(R.color.color_gray2));
        YAxis leftAxis = candleStickChart.getAxisLeft();
        leftAxis.setEnabled(true);

        if (getActivity() != null)
            leftAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        leftAxis.setDrawAxisLine(false);
        // The left axis starts at zero, so a day with no record shows no bar rather than a
        // negative offset.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setLabelCount(4);

        YAxis rightAxis = candleStickChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);

        // This formatter is set but then replaced by the index formatter a few lines below, so it
        // never labels the axis.
        xAxis.setValueFormatter(new ValueFormatter() {


            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return getFormattedValue(value, axis);
            }
        });


        // The same week dates setSummary built are rebuilt here, so that bar index m and x label m
        // refer to the same day.
        List<Date> list = Utils.getDates(startYear + "-" + startMonth + "-" + startDay, endYear + "-" + endMonth + "-" + endDay);
        List<String> days = Utils.getDays(list);

        // IndexAxisValueFormatter labels an x value by its index in days, which matches the
        // BarEntry x values 0 to 6.
        IndexAxisValueFormatter indexAxisValueFormatter = new IndexAxisValueFormatter(days);
        xAxis.setValueFormatter(indexAxisValueFormatter);
        candleStickChart.getAxisLeft().setDrawGridLines(true);
        candleStickChart.getAxisLeft().setAxisLineColor(Color.GRAY);
        candleStickChart.requestDisallowInterceptTouchEvent(true);

        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);


        legend.setEnabled(false);
        legend.setTextColor(Color.TRANSPARENT);
        Utils.getDatebetwewenTwoDates(startYear + "/" + startMonth + "/" + startDay, endYear + "/" + endMonth + "/" + endDay);

        // With no records the chart is only redrawn and the weekly figure shows "--".
        if (every_4hr_CalorieRate != null && every_4hr_CalorieRate.size() > 0) {
            initCalorieRateGraph(every_4hr_CalorieRate);
            setData();
        } else {
            candleStickChart.notifyDataSetChanged();
            candleStickChart.invalidate();
            avgCalorieTV.setText("--");
        }

    }

    /**
     * Replaces the chart's data with one orange bar set built from yValsCandleStick, hiding value
     * text and tap highlight.
     */
    private void setData() {
        candleStickChart.clear();
        Log.e("Bar list week ", "size " + yValsCandleStick.size());
        Log.e("Bar list week ", "size " + yValsCandleStick.size());

        BarDataSet set1;
        set1 = new BarDataSet(yValsCandleStick, "DataSet 1");
        set1.setColor(Color.parseColor("#f08765"));
        set1.setDrawValues(false);

        BarData data = new BarData(set1);
        // With x steps of 1, a width of 0.25 leaves wide gaps between the seven bars.
        data.setBarWidth(.25f);
        candleStickChart.setData(data);
        candleStickChart.getData().setHighlightEnabled(false);
        candleStickChart.invalidate();
    }


    /**
     * Reduces the records to one calorie value per day of allweekDates, fills the day labels, the
     * weekly figure and the bar entries, and draws them.
     */
    private void initCalorieRateGraph(List<CRPStepsInfo> every_4hr_CalorieRate) {
        totalAverage = new ArrayList<Integer>();
        // Cleared first, so when neither device branch matches, the caller's setData draws an
        // empty set.
        yValsCandleStick = new ArrayList<BarEntry>();
        List<CRPStepsInfo> calorieRateInfos = new ArrayList<>();
        if (every_4hr_CalorieRate != null) {
            // Device kind 3 comes from SN88Constant; this branch passes calories through
            // convertCalorie both for the labels and for the bars.
            if (SN88Constant.getConnectedDevice(App.mContext) == 3) {
                Log.d(TAG, "size-->" + every_4hr_CalorieRate.size());
                for (int m = 0; m < allweekDates.size(); m++) {

                    // Each week date is turned into the same text form as getActivityDate, so the
                    // two can be compared as strings.
                    String date_comp_show = SN88Constant.changeDateFormatHr(allweekDates.get(m));
                    Log.d(TAG, "date_comp_show-->" + date_comp_show);
                    List<Integer> dayOfNumArray = new ArrayList<Integer>();
                    for (int n = 0; n < every_4hr_CalorieRate.size(); n++) {
                        // Collects the index of every record for this day; records with a null
                        // date are skipped.
                        if ((every_4hr_CalorieRate.get(n).getActivityDate() != null) && (every_4hr_CalorieRate.get(n).getActivityDate().equals(date_comp_show))) {
                            dayOfNumArray.add(n);
                            Log.d(TAG, "valuess-->" + every_4hr_CalorieRate.get(n).getActivityDate() + "--" + every_4hr_CalorieRate.get(n).getCalories());
                        }
                    }
                    if (dayOfNumArray.size() != 0) {
                        // Only the last matching record in list order counts for the day, for
                        // example records of 120, 340 and 410 give 410.
                        calorieData = SN88Constant.convertCalorie(every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getCalories());
                        summaries.get(m).setText(String.valueOf(calorieData) + " KCal");
                        calorieRateInfos.add(new CRPStepsInfo(date_comp_show, 3, "", every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getStarttime(), every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getSteps(), every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getDistance(), every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getCalories(), every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getDuration()));
                    } else {
                        summaries.get(m).setText("--");
                        // A day with no record adds a zero placeholder, so calorieRateInfos always
                        // holds one entry per week date and bar x values stay aligned.
                        calorieRateInfos.add(new CRPStepsInfo(date_comp_show, 3, "", 0, 0, 0, 0, 0));
                    }
                    Log.d(TAG, "sub_size-->" + dayOfNumArray.size());
                }
                // Calories are converted a second time here, from the stored raw value, so label
                // and bar use the same figure.
                List<Integer> averageTotal = new ArrayList<Integer>();
                for (int m = 0; m < calorieRateInfos.size(); m++) {
                    calorieData1 = SN88Constant.convertCalorie(calorieRateInfos.get(m).getCalories());
                    averageTotal.add(calorieData1);

                    calorieData2 = SN88Constant.convertCalorie(calorieRateInfos.get(m).getCalories());
                    // The bar x is the day index m, so days with no data still take a slot, as a
                    // zero-height bar.
                    yValsCandleStick.add(new BarEntry(m, calorieData2));
                    Log.d(TAG, "real_data-->" + calorieRateInfos.get(m).getActivityDate() + "--" + calorieRateInfos.get(m).getCalories());
                }

                // The weekly figure is whatever SN88Constant.calculateTotal returns for the seven
                // daily values, cut to an int.
                int avgTotalMonth = (int) SN88Constant.calculateTotal(averageTotal);
                avgCalorieTV.setText(avgTotalMonth + " KCal");
                setData();
                Collections.sort(yValsCandleStick, new EntryXComparator());
            } else if (PrefUtils.getSharedPreference(App.mContext).getInt("CONNECTED_DEVICE", 0) == 2) {
                Log.d(TAG, "size-->" + every_4hr_CalorieRate.size());
                for (int m = 0; m < allweekDates.size(); m++) {

                    String date_comp_show = SN88Constant.changeDateFormatHr(allweekDates.get(m));
                    Log.d(TAG, "date_comp_show-->" + date_comp_show);
                    List<Integer> dayOfNumArray = new ArrayList<Integer>();
                    for (int n = 0; n < every_4hr_CalorieRate.size(); n++) {
                        if ((every_4hr_CalorieRate.get(n).getActivityDate() != null) && (every_4hr_CalorieRate.get(n).getActivityDate().equals(date_comp_show))) {
                            dayOfNumArray.add(n);
                            Log.d(TAG, "valuess-->" + every_4hr_CalorieRate.get(n).getActivityDate() + "--" + every_4hr_CalorieRate.get(n).getCalories());
                        }
                    }
                    if (dayOfNumArray.size() != 0) {
                        // The same rule applies as for kind 3: the last matching record wins, but
                        // its raw calorie value is used as it is.
                        calorieData = (every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getCalories());
                        summaries.get(m).setText(String.valueOf(calorieData) + " KCal");
                        calorieRateInfos.add(new CRPStepsInfo(date_comp_show, 3, "", every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getStarttime(), every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getSteps(), every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getDistance(), every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getCalories(), every_4hr_CalorieRate.get(dayOfNumArray.get(dayOfNumArray.size() - 1)).getDuration()));
                    } else {
                        summaries.get(m).setText("--");
                        calorieRateInfos.add(new CRPStepsInfo(date_comp_show, 3, "", 0, 0, 0, 0, 0));
                    }
                    Log.d(TAG, "sub_size-->" + dayOfNumArray.size());
                }
                List<Integer> averageTotal = new ArrayList<Integer>();
                for (int m = 0; m < calorieRateInfos.size(); m++) {
                    calorieData1 = calorieRateInfos.get(m).getCalories();
                    averageTotal.add(calorieData1);

                    calorieData2 = (calorieRateInfos.get(m).getCalories());
                    yValsCandleStick.add(new BarEntry(m, calorieData2));
                    Log.d(TAG, "real_data-->" + calorieRateInfos.get(m).getActivityDate() + "--" + calorieRateInfos.get(m).getCalories());
                }

                // Computed just like the kind 3 branch, but from the unconverted daily values.
                int avgTotalMonth = (int) SN88Constant.calculateTotal(averageTotal);
                avgCalorieTV.setText(avgTotalMonth + " KCal");
                setData();
                Collections.sort(yValsCandleStick, new EntryXComparator());
            }
        }
    }


}
