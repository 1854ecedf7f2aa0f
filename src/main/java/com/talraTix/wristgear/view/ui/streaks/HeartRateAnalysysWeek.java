/*
 * Shows one week of heart-rate readings from the watch as a bar chart, with one bar per day at
 * that day's highest reading, a min-max range under each day and a weekly average. getWeekDate
 * moves a shared Calendar cursor and fills the start/end day, month and year fields, and
 * setSummary turns those into the week's seven dates and day labels. Readings are requested from
 * the host StreaksActivity through getWeeklyHR and come back through updateData. initHeartCandle
 * then resets and styles the chart, initHeartRateGraph sorts the readings into days, and setData
 * draws the bars. The week must be set before data is charted, because the per-day bucketing reads
 * allweekDates and the date fields that setWeekRange leaves behind.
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
import com.talraTix.wristgear.model.data.HeartRateIntegers;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.StreaksActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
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
 * The hosting activity has to be a StreaksActivity: getDataFromDb casts getActivity() to it, and
 * the axis colours read its static sContext.
 */
public class HeartRateAnalysysWeek extends Fragment implements View.OnClickListener {

    private static final String TAG = "HeartRateAnalysysWeek";
    /**
     * Analytics event names for the week view. onCreateView sends the first when the watch type
     * contains "Flash" and the second when it contains "Delta", passing the same string as both
     * arguments.
     */
    private static final String BW_HeartAnalysisActivit_WeekView = "BW_HeartAnalysisActivit_WeekView";
    private static final String BWD_HeartAnalysisActivit_WeekView = "BWD_HeartAnalysisActivit_WeekView";

    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/mm/dd");
    /**
     * Bar entries for the displayed week, with x equal to the day position 0-6 and y equal to that
     * day's maximum bpm. initHeartRateGraph rebuilds the list on each load, and setData wraps
     * whatever the list holds at the time it is called.
     */
    ArrayList<BarEntry> yValsCandleStick = new ArrayList<>();
    private Date weekStartDate,weekEndDate;
    private TextView weekRangeTV;
    private TextView dayOneTV, dayOneDayTV, dayTwoTV, dayTwoDayTV, dayThreeTV, dayThreeDayTV, dayFourTV,
            dayFourDayTV, dayFiveTV, dayFiveDayTV, daySixTV, daySixDayTV, daySevenTV, daySevenDayTV;
    private CombinedChart combinedChart;
    private TextView avgHeartRateTV;
    private BarChart candleStickChart;
    /**
     * Offset passed to setWeekRange on creation; 0 keeps the cursor on the week that contains
     * today.
     */
    private int currentWeek=0;
    private ImageView nextWeekIV, prevWeekIV;
    /**
     * Cursor for the displayed week, shared by every getWeekDate call. After each call it rests on
     * the week's last day, so the next call's jump to the first day of the week lands back on the
     * start of that same week before any offset is applied.
     */
    private Calendar cal = GregorianCalendar.getInstance();
    /**
     * Range TextViews in day order, so index j matches allweekDates.get(j) and bar x = j. The
     * reset loops and initHeartRateGraph index it directly, so it must hold seven views.
     */
    private List<TextView> summaries = new ArrayList<>();
    /**
     * Label of the week containing today, captured the first time setWeekRange runs with offset 0.
     * It is compared against later labels to decide whether the next arrow is shown.
     */
    private String currentWeekString;
    private String endDayMonth;
    private String startDayMonth;
    private int endDay;
    private int startDay;
    /**
     * Numeric parts of the displayed week's first and last day. The months are 1-based because
     * they come from "MM" formatting, not from Calendar.MONTH, and they are joined unpadded into
     * "y-m-d" strings for Utils.getDates.
     */
    int startYear,startMonth,endMonth,endYear;
    /**
     * Days of the displayed week, as returned by Utils.getDates in setSummary. initHeartRateGraph
     * uses them to bucket readings per day.
     */
    private List<Date> allweekDates;
    /**
     * Per-day averages, keeping only days whose average is above zero, so days without readings do
     * not lower the weekly average.
     */
    private List<Integer> totalAverage ;
    public String device_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysys_week, container, false);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        year = c.get(Calendar.YEAR);

        Calendar mCalendar = Calendar.getInstance();
        for (int i = 0; i < 11; i++) {
            mCalendar.set(Calendar.YEAR, 2021);
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.MONTH, i);
            int numWeeks = mCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
            Log.d("LOG", "For Month :: " + i + " Num Week :: " + numWeeks);
        }
        // The watch type string decides which analytics event, if any, is sent. A type containing
        // neither "Flash" nor "Delta" sends nothing.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_HeartAnalysisActivit_WeekView, BW_HeartAnalysisActivit_WeekView);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_HeartAnalysisActivit_WeekView, BWD_HeartAnalysisActivit_WeekView);
        }

        // initViews must run first because setWeekRange writes to the label and arrow views, and
        // its setSummary call fills the day labels and allweekDates.
        initViews(view);
        setWeekRange(currentWeek);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fetch waits until the view exists, because the reply reaches updateData, which draws
        // into the chart and TextViews.
        getDataFromDb();
    }

    /**
     * Entry point for a week's records. Each call fully resets and redraws the bar chart for the
     * week currently held in the date fields.
     */
    public void updateData(List<EveryDayHeartRate> everyDayHeartRates) {

        initHeartCandle(everyDayHeartRates);

    }


    /**
     * Only asks the host activity for the weekly readings. No data is returned here; the chart
     * updates when updateData is called.
     */
    private void getDataFromDb() {
        ((StreaksActivity) getActivity()).getWeeklyHR();
    }

    private void setUiData(List<EveryDayHeartRate> everyDayHeartRates) {
        int heart_rate_avg;
        int sum=0;
        int count=0;
        int avg_heartrate;

        for (int i = 0; i < everyDayHeartRates.size(); i++) {

            if (everyDayHeartRates.get(i).heartRateIntegers.size() != 0) {

                heart_rate_avg = Utils.getMinMax(everyDayHeartRates.get(i).heartRateIntegers)[2];
                sum += heart_rate_avg;
                count += Utils.getListSize(everyDayHeartRates.get(i).heartRateIntegers);

            }

        }

        avg_heartrate = count > 0?(sum/count): 0;
        avgHeartRateTV.setText(avg_heartrate + " bpm");
    }


    private void initViews(View view) {
        candleStickChart = view.findViewById(R.id.heart_rate_graph);
        combinedChart = view.findViewById(R.id.combinedChart);
        avgHeartRateTV = view.findViewById(R.id.average_heart_rate);
        nextWeekIV = view.findViewById(R.id.nextIV);
        prevWeekIV = view.findViewById(R.id.prevIV);
        weekRangeTV = view.findViewById(R.id.week_range);
        dayOneTV = view.findViewById(R.id.day_one);
        dayOneDayTV=view.findViewById(R.id.day_one_day);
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

        // Only the range views go into summaries. The day-name views are filled separately in
        // setSummary.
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

        allweekDates=new ArrayList<>();

    }

    /**
     * current is an offset relative to the cursor's week, not an absolute week number: 0 redraws
     * the same week, 1 moves one week forward and -1 one week back. It updates the label, the
     * next-arrow visibility and the day labels.
     */
    private void setWeekRange(int current) {

        weekRangeTV.setText(getWeekDate(current));

        // With offset 0 the cursor does not move, so calling getWeekDate again returns the same
        // label; that label becomes the reference for the current week and the next arrow is
        // hidden.
        if (current == 0) {
            currentWeekString = getWeekDate(current);
            nextWeekIV.setVisibility(View.INVISIBLE);
        } else {
            // Once navigation returns to the week captured in currentWeekString, the next arrow is
            // hidden again, so the user cannot page past the current week.
            if (currentWeekString.equalsIgnoreCase(weekRangeTV.getText().toString())) {
                nextWeekIV.setVisibility(View.INVISIBLE);
            } else {
                nextWeekIV.setVisibility(View.VISIBLE);
            }
        }
        setSummary();
    }

    //set week summery data over bar chart
    private void setSummary() {
        allweekDates=new ArrayList<>();
        // Rebuilds the week's date list from the fields getWeekDate just set; for example, start
        // parts 2024, 3, 5 become the string "2024-3-5". At least seven labels must come back,
        // since indexes 0-6 are read below.
        List<Date> startTOEndDate = Utils.getDates(startYear+"-"+startMonth+"-"+startDay,endYear+"-"+endMonth+"-"+endDay);
        List<String> dayNameList= Utils.getDaysWithMonth(startTOEndDate);
        allweekDates=startTOEndDate;
        // When a label comes back empty, a fixed weekday name is shown instead. The fallback names
        // assume the week starts on Sunday.
        if (dayNameList.get(0).equalsIgnoreCase("")) {
            dayOneDayTV.setText(dayNameList.get(0)+" Sun");
        } else {
            dayOneDayTV.setText(dayNameList.get(0)+"");
        }
        if (dayNameList.get(1).equalsIgnoreCase("")) {
            dayTwoDayTV.setText(dayNameList.get(1)+" Mon");
        } else {
            dayTwoDayTV.setText(dayNameList.get(1)+"");
        }
        if (dayNameList.get(2).equalsIgnoreCase("")) {
            dayThreeDayTV.setText(dayNameList.get(2)+" Tue");
        } else {
            dayThreeDayTV.setText(dayNameList.get(2)+"");
        }
        if (dayNameList.get(3).equalsIgnoreCase("")) {
            dayFourDayTV.setText(dayNameList.get(3)+" Wed");
        } else {
            dayFourDayTV.setText(dayNameList.get(3)+"");
        }
        if (dayNameList.get(4).equalsIgnoreCase("")) {
            dayFiveDayTV.setText(dayNameList.get(4)+" Thu");
        } else {
            dayFiveDayTV.setText(dayNameList.get(4)+"");
        }
        if (dayNameList.get(5).equalsIgnoreCase("")) {
            daySixDayTV.setText(dayNameList.get(5)+" Fri");
        } else {
            daySixDayTV.setText(dayNameList.get(5)+"");
        }
        if (dayNameList.get(6).equalsIgnoreCase("")) {
            daySevenDayTV.setText(dayNameList.get(6)+" Sat");
        } else {
            daySevenDayTV.setText(dayNameList.get(6)+"");
        }
    }

    //reset the combined chart
    private void resetChart1() {
        if (summaries.size() != 0) {
            for (int i = 0; i < 7; i++) {
                summaries.get(i).setText("0-0 bpm");
            }

        }
        if (combinedChart != null) {
            if (combinedChart.getData() != null) {
                combinedChart.getData().clearValues();
            }
            combinedChart.notifyDataSetChanged();
            combinedChart.clear();
            combinedChart.invalidate();
        }
    }

    //reset the Bar chart

    private void resetChart() {
        // Clears every day's range text before a new load, so a day that gets no data in the next
        // pass does not keep a stale range.
        if (summaries.size() != 0) {
            for (int i = 0; i < 7; i++) {
                summaries.get(i).setText("0-0 bpm");
            }

        }
        // Empties the old data set, then tells the chart its data changed, clears it and
        // invalidates it, so no bars from the previous week are drawn.
        if (candleStickChart != null) {
            if (candleStickChart.getData() != null) {
                candleStickChart.getData().clearValues();
            }
            candleStickChart.notifyDataSetChanged();
            candleStickChart.clear();
            candleStickChart.invalidate();
        }
    }

    //set Line graph average data  on Bar chart
    private LineData generateLineData() {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int i = 0; i < 7; i++) {
            entries.add(new Entry(i, SN88Constant.calCulateAverageInt(totalAverage)));
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(Color.RED);
        set.setLineWidth(1f);
        set.setCircleColor(Color.GRAY);
        set.setCircleRadius(2f);
        set.setFillColor(Color.GRAY);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setDrawValues(true);
        set.setValueTextSize(5f);
        set.setValueTextColor(Color.WHITE);

        d.addDataSet(set);

        return d;
    }

    private void initHeartCandle1(List<EveryDayHeartRate> everyDayHeartRates) {
        resetChart1();

        combinedChart.setDrawBorders(false);
        combinedChart.setBorderColor(getResources().getColor(R.color.color_transparent));
        combinedChart.getLegend().setEnabled(false);
        combinedChart.setDoubleTapToZoomEnabled(false);
        combinedChart.setPinchZoom(false);
        combinedChart.setScaleEnabled(false);


        XAxis xl = combinedChart.getXAxis();
        xl.setDrawGridLines(false);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setEnabled(true);
        xl.setDrawAxisLine(true);
        xl.setTextColor(getResources().getColor(R.color.color_gray2));
        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setTextColor(StreaksActivity.sContext.getResources().getColor(R.color.color_gray2));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMinimum(50f);

        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);

        // adding day over x-axis
        xl.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return super.getFormattedValue(value, axis);
            }
        });
        List<Date> startTOEndDate = Utils.getDates(startYear+"-"+startMonth+"-"+startDay,endYear+"-"+endMonth+"-"+endDay);
        xl.setValueFormatter(new IndexAxisValueFormatter(Utils.getDays(startTOEndDate)));

        combinedChart.getAxisLeft().setDrawGridLines(true);
        combinedChart.getAxisLeft().setAxisLineColor(Color.GRAY);

        combinedChart.requestDisallowInterceptTouchEvent(true);

        xl.setGranularity(1f); // minimum axis-step (interval) is 1
        xl.setGranularityEnabled(true);

        Legend l = combinedChart.getLegend();
        l.setEnabled(false);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setTextColor(getResources().getColor(android.R.color.holo_red_dark));

        Utils.getDatebetwewenTwoDates(startYear+"/"+startMonth+"/"+startDay,endYear+"/"+endMonth+"/"+endDay);
        if (everyDayHeartRates != null&& everyDayHeartRates.size()>0 ) {
            initHeartRateGraph(everyDayHeartRates);
            setData();
        }else {
            combinedChart.notifyDataSetChanged();
            combinedChart.invalidate();
            avgHeartRateTV.setText("Average"+" "+"-"+ " "+"bpm");
        }
    }

    //create bar chart
    private void initHeartCandle(List<EveryDayHeartRate> everyDayHeartRates) {
        // Every load starts from an empty chart, and the styling below is applied again each time.
        resetChart();

        candleStickChart.setDrawBorders(false);
        candleStickChart.setBorderColor(getResources().getColor(R.color.color_transparent));
        candleStickChart.getLegend().setEnabled(false);
        candleStickChart.setDoubleTapToZoomEnabled(false);
        candleStickChart.setPinchZoom(false);
        candleStickChart.setScaleEnabled(false);


        XAxis xl = candleStickChart.getXAxis();
        xl.setDrawGridLines(false);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setEnabled(true);
        xl.setDrawAxisLine(true);
        xl.setTextColor(getResources().getColor(R.color.color_gray2));
        YAxis leftAxis = candleStickChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setTextColor(StreaksActivity.sContext.getResources().getColor(R.color.color_gray2));
        leftAxis.setDrawAxisLine(false);
        // The bpm axis starts at 50 instead of 0.
        leftAxis.setAxisMinimum(50f);

        YAxis rightAxis = candleStickChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);

        // adding day over x-axis
        xl.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return super.getFormattedValue(value, axis);
            }
        });
        // Labels the x axis with the week's day names. The index formatter maps bar x positions
        // 0-6 to the list from Utils.getDays, replacing the pass-through formatter set just above.
        List<Date> startTOEndDate = Utils.getDates(startYear+"-"+startMonth+"-"+startDay,endYear+"-"+endMonth+"-"+endDay);
        xl.setValueFormatter(new IndexAxisValueFormatter(Utils.getDays(startTOEndDate)));

        candleStickChart.getAxisLeft().setDrawGridLines(true);
        candleStickChart.getAxisLeft().setAxisLineColor(Color.GRAY);

        // Asks parent views not to take over touch events while the chart handles them.
        candleStickChart.requestDisallowInterceptTouchEvent(true);

        xl.setGranularity(1f); // minimum axis-step (interval) is 1
        xl.setGranularityEnabled(true);

        Legend l = candleStickChart.getLegend();
        l.setEnabled(false);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setTextColor(getResources().getColor(android.R.color.holo_red_dark));

        Utils.getDatebetwewenTwoDates(startYear+"/"+startMonth+"/"+startDay,endYear+"/"+endMonth+"/"+endDay);
        // With no records the chart is only redrawn empty and the average shows "-". Otherwise,
        // bars are built and setData runs again on the list that initHeartRateGraph sorted.
        if (everyDayHeartRates != null&& everyDayHeartRates.size()>0 ) {
            initHeartRateGraph(everyDayHeartRates);
            setData();
        }else {
            candleStickChart.notifyDataSetChanged();
            candleStickChart.invalidate();
            avgHeartRateTV.setText("Average"+" "+"-"+ " "+"bpm");
        }

    }

    //getting the highest heart rate out of the week
    private int gethighestrate(List<EveryDayHeartRate> everyDayHeartRates) {
        // Returns the largest per-day maximum, taken from index 1 of Utils.getMinMax. Days without
        // readings count as 0, so an empty list or a week without readings gives 0.
        int heart_rate_max=0;
        int maxvalue=0;
        for (int i = 0; i < everyDayHeartRates.size(); i++) {
            if (everyDayHeartRates.get(i).heartRateIntegers.size() != 0) {
                heart_rate_max = Utils.getMinMax(everyDayHeartRates.get(i).heartRateIntegers)[1];
            }else {
                heart_rate_max=0;
            }

            if(heart_rate_max>maxvalue) {
                maxvalue= heart_rate_max;
            }
        }
        return  maxvalue;


    }

    // builds a fresh bar data set from yValsCandleStick and shows it
    private void setData() {
        Log.e("Bar list week ", "size "+yValsCandleStick.size());
        // A new data set is built on each call, so the bars reflect the current contents of
        // yValsCandleStick. The bars are red and show no value labels.
        BarDataSet set1 = new BarDataSet(yValsCandleStick, "DataSet 1");
        set1.setColor(Color.parseColor("#ED1C24"));
        set1.setDrawValues(false);

        BarData dataSets = new BarData(set1);
        // Bars take a quarter of each one-day x step, leaving gaps between days.
        dataSets.setBarWidth(0.25f);

        candleStickChart.setData(dataSets);
        ((BarData) candleStickChart.getData()).setHighlightEnabled(false);
        // Tapping does not highlight bars, and invalidate redraws the new data.
        candleStickChart.invalidate();
    }


    @Override
    public void onClick(View view) {

        // Each arrow shifts the cursor by one week, redraws the labels and then requests that
        // week's readings. The chart itself only changes when updateData is called.
        int id = view.getId();
        switch (id) {
            case R.id.nextIV:
                setWeekRange(1);
                getDataFromDb();
                break;
            case R.id.prevIV:
                setWeekRange(-1);
                getDataFromDb();
                break;


        }

    }

    private String getWeekDate(int weekNo) {
        // Builds the label for the week that is weekNo weeks away from the cursor, in the form "dd
        // MMM yyyy-dd MMM yyyy". As side effects it sets the start/end number fields and
        // weekStartDate/weekEndDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd",Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM",Locale.getDefault());
        SimpleDateFormat sdf3 = new SimpleDateFormat("MM",Locale.getDefault());
        SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy",Locale.getDefault());
        // Moves to the first day of the cursor's week. Which day that is comes from the Calendar's
        // locale, for example Sunday in some locales and Monday in others.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        // Adding to WEEK_OF_MONTH moves the date by whole weeks and rolls over month and year
        // boundaries, so -1 from a week that starts early in a month lands in the previous month.
        cal.add(Calendar.WEEK_OF_MONTH, weekNo);
        try {
            // Formatting to "yyyy/MM/dd" and parsing it back gives the start day with its time of
            // day set to midnight.
            String startdate = sdf.format(cal.getTime());
            weekStartDate=sdf.parse(startdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String startingDate = sdf1.format(cal.getTime());
        startDay=Integer.parseInt(startingDate);
        String startMonthName = sdf2.format(cal.getTime());
        // Months are read as numbers from "MM" (1-12), and the same instant is also kept as a
        // short month name for the label.
        startMonth=Integer.parseInt(sdf3.format(cal.getTime()));
        startYear=Integer.parseInt(sdf4.format(cal.getTime()));
        startDayMonth=startMonthName;

        // The last day is six days after the first. The cursor stays here, which keeps the
        // same-week behaviour described on the cal field.
        cal.add(Calendar.DAY_OF_MONTH, 6);
        try {
            String startdate = sdf.format(cal.getTime());
            weekEndDate= sdf.parse(startdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String endingDate = sdf1.format(cal.getTime());
        endDay=Integer.parseInt(endingDate);
        String endMonthName = sdf2.format(cal.getTime());
        endMonth=Integer.parseInt(sdf3.format(cal.getTime()));
        endYear=Integer.parseInt(sdf4.format(cal.getTime()));
        endDayMonth=endMonthName;


        // The label joins the start and end parts, so a week that crosses a month or year shows
        // both months or years.
        String WeekDate =  startingDate +  " " + startMonthName  + " " +startYear + "-" + endingDate   + " " + endMonthName + " " +endYear;

        return WeekDate;
    }

    //create and set graph data
    private void initHeartRateGraph(List<EveryDayHeartRate> everyDayHeartRates) {
        // Both lists are replaced rather than cleared, so the previous week's bars and averages
        // never carry over.
        totalAverage=new ArrayList<>();
        yValsCandleStick=new ArrayList<>();
        if (everyDayHeartRates!= null ) {
            gethighestrate(everyDayHeartRates);

            Log.e(TAG,"all date size"+allweekDates.size());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            // One pass per day of the displayed week. j is both the bar x position and the
            // summaries index, so allweekDates must not have more than seven entries.
            for(int j=0;j<allweekDates.size();j++) {
                List<HeartRateIntegers> heartRateList = new ArrayList<>();
                List<HeartRateIntegers> heartRateDate = new ArrayList<>();
                List<Integer> heartRate = new ArrayList<>();

                // The day to match, normalized by SN88Constant.changeDateFormat and compared below
                // with each reading's day.
                Date weekDayString = SN88Constant.changeDateFormat(allweekDates.get(j));

                if (everyDayHeartRates != null) {

                    // Every record's readings are flattened into one list for each day j, whatever
                    // date the record has; the per-day filter further down decides which readings
                    // belong to day j.
                    for (int k = 0; k < everyDayHeartRates.size(); k++) {

                        Log.d(TAG,"date match");

                        for (int l = 0; l < everyDayHeartRates.get(k).heartRateIntegers.size(); l++) {

                            heartRateList.add((HeartRateIntegers) everyDayHeartRates.get(k).heartRateIntegers.get(l));

                        }

                    }
                    // Each reading's timestamp is formatted to "yyyy/MM/dd" and parsed back, which
                    // removes its time of day. If parsing fails, date keeps the current instant.
                    for (int i = 0; i < heartRateList.size(); i++) {
                        Date date = new Date();
                        try {
                            date = sdf.parse(SN88Constant.getDate(heartRateList.get(i).getTimeInMillis(),"yyyy/MM/dd"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (weekDayString.equals(date)) {//add only data of respictive date

                            heartRateDate.add(heartRateList.get(i));

                        }


                    }

                    for (int i = 0; i < heartRateDate.size(); i++) {
                        heartRate.add(heartRateDate.get(i).getHeartRate());
                    }

                    Log.d(TAG, "all heartrate average " + SN88Constant.calCulateAverage(heartRate));
                    // The day's average goes into totalAverage only when it is above zero, so an
                    // empty day is skipped instead of being averaged in as 0.
                    int averageval = (int) SN88Constant.calCulateAverage(heartRate);
                    if (averageval > 0) {
                        totalAverage.add((int) SN88Constant.calCulateAverage(heartRate));
                    }
                    // A day with readings gets its range text and a bar at its maximum. For
                    // example, readings 62, 75 and 91 show "62-91 bpm" and a bar of height 91.
                    if (heartRate.size() > 0) {

                        int min = Collections.min(heartRate);
                        int max = Collections.max(heartRate);
                        summaries.get(j).setText(min + "-" + max + " bpm");
                        yValsCandleStick.add(new BarEntry(j, Float.valueOf(max)));

                    } else {
                        // An empty day still gets an entry at its x position, with height 0, so
                        // the bars stay aligned with the day labels, and its range text is set to
                        // "0-0 ".
                        yValsCandleStick.add(new BarEntry(j, 0f));
                        summaries.get(j).setText("0-0 ");
                    }

                }
            }
            // Draws the bars now. initHeartCandle calls setData again after this method returns,
            // so the sorted list below is drawn too.
            setData();

            // Entries are added in day order, and sorting by x keeps them in the ascending x order
            // the chart library expects.
            Collections.sort(yValsCandleStick, new EntryXComparator());

            // The weekly figure is calCulateAverage applied to the per-day averages of days with
            // readings, not to all of the week's individual readings.
            avgHeartRateTV.setText("Average"+" "+"-"+" "+(int)SN88Constant.calCulateAverage(totalAverage)+" "+"bpm");

        }

    }
}
