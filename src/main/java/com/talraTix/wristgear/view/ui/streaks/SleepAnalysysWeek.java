/*
 * Shows one week of sleep as a candlestick chart plus seven per-day summary labels, with previous
 * and next buttons that move one week at a time. setWeekRange works out the week's bounds through
 * getWeekDate and stores them in shared fields. getDataFromDb then asks the hosting
 * SleepStreaksActivity to load that range, and updateData receives the records. initSleepCandle,
 * prepareData and setFormatedValues turn the records into candles and summary texts indexed 0 to
 * 6, and setData fills the empty days and hands the entries to the chart. The Calendar field cal
 * keeps the shown week between calls, so each week move is relative to the last one. Candle values
 * are minutes counted from noon; the shadow spans 0 to 1440 as a full-day track and the body runs
 * from bedtime to wake.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.talraTix.wristgear.utils.TimeUtils;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.SleepStreaksActivity;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The host must be a SleepStreaksActivity, because getDataFromDb and setFormatedValues cast
 * getActivity() to it.
 */
public class SleepAnalysysWeek extends Fragment implements View.OnClickListener {

    private static final String TAG = "SleepAnalysisWeek";
    private LinearLayout sleepWeeklyDataLayout;
    private TextView avgHeartRateTV, sleepTimeLabel, dayOneTV, dayTwoTV, dayThreeTV, dayFourTV,
            dayFiveTV, daySixTV, daySevenTV, dayOneDayTV, dayTwoDayTV, dayThreeDayTV, dayFourDayTV,
            dayFiveDayTV, daySixDayTV, daySevenDayTV, weekRangeTV;
    /**
     * startDay through endYear and weekStartDate/weekEndDate are written only by getWeekDate.
     * setSummary, initSleepCandle and prepareData rebuild the week's date strings from them, so
     * getWeekDate must run before any of those.
     */
    private int startDay, endDay;
    private String startDayMonth, endDayMonth, currentWeekString;
    /**
     * Passed only once, from onCreateView, so the fragment opens on the week that contains today.
     */
    private int currentWeek = 0;
    private ImageView nextWeekIV, prevWeekIV;
    /**
     * Holds the seven per-day summary TextViews; list index 0..6 is the same index used as the
     * candle x value and as the day argument of setFormatedValues.
     */
    private List<TextView> summaries = new ArrayList<>();
    private SleepDetails sleepDetailsGlobal;
    private LinearLayout yLabels;
    private CandleStickChart candleStickChart;
    int startMonth;
    int endMonth;
    int startYear;
    int endYear;
    /**
     * Shared calendar that keeps its position between getWeekDate calls; after each call it sits
     * on the last day of the shown week.
     */
    private Calendar cal = GregorianCalendar.getInstance();
    /**
     * Candle entries for the week being built; replaced with a new list before each rebuild so
     * earlier weeks' entries are not carried over.
     */
    ArrayList<CandleEntry> yValsCandleStick = new ArrayList<>();
    private List<SleepDetails> allSleeData;
    private Date weekStartDate, weekEndDate;
    /**
     * Recreated by updateData; setFormatedValues appends each record's total sleep to it.
     */
    List<Integer> integerList;

    private boolean isSn88;
    /**
     * Set by prepareData from the first date of the week; it selects which summary text layout
     * setFormatedValues writes and parses.
     */
    private boolean mondayFirst;
    public String device_type;

    /**
     * Record count of the last delivery; reset to 0 when a new request is made.
     */
    private int sleepDataSize;

    private static final String BW_SleepActivit_WeekView = "BW_SleepActivit_WeekView";
    private static final String BWD_SleepActivit_WeekView = "BWD_SleepActivit_WeekView";


    public SleepAnalysysWeek() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_analysys_week, container, false);

        // Caches whether getConnectedDevice reports 3, the same check that setFormatedValues makes
        // before reading this flag.
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {

            isSn88 = true;

        } else {

            isSn88 = false;

        }

        // One analytics event is sent per view creation, named after the watch type; types other
        // than these two send none.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type.equals("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_SleepActivit_WeekView, BW_SleepActivit_WeekView);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_SleepActivit_WeekView, BWD_SleepActivit_WeekView);
        }
        // initViews must come first, because setWeekRange writes to weekRangeTV, nextWeekIV and
        // the day labels.
        initViews(view);
        setWeekRange(currentWeek);
        Log.d(TAG, "oncreateview called");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading happens here, after onCreateView has run setWeekRange, so weekStartDate and
        // weekEndDate are already set for the request.
        getDataFromDb();
        Log.d(TAG, "onViewCreated called");
    }

    private void initViews(View view) {

        Log.d(TAG, "initViews_CALLED");

        candleStickChart = view.findViewById(R.id.heart_rate_graph);
        avgHeartRateTV = view.findViewById(R.id.avg_HR);
        nextWeekIV = view.findViewById(R.id.nextIV);
        prevWeekIV = view.findViewById(R.id.prevIV);
        weekRangeTV = view.findViewById(R.id.week_range);
        sleepWeeklyDataLayout = view.findViewById(R.id.sleep_weekly_data_layout);

        sleepTimeLabel = view.findViewById(R.id.label_sleep_time);
        yLabels = view.findViewById(R.id.ylabels);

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

        // Rebuilt in day order so that summaries.get(i) matches chart index i.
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

    }

    /**
     * Passes the current week bounds to the activity and asks it to load that week; the records
     * come back through updateData.
     */
    private void getDataFromDb() {

        sleepDataSize = 0;

        ((SleepStreaksActivity) getActivity()).initSleepDetailsWeek(weekStartDate, weekEndDate);
        ((SleepStreaksActivity) getActivity()).getSleepDetailsWeek();
        Log.d(TAG, "getDataFromDb");
    }

    /**
     * Public entry point for a week's records; it resets the per-week total list and then rebuilds
     * the chart and summaries from the list.
     */
    public void updateData(List<SleepDetails> sleepDetailsList) {

        sleepDataSize = sleepDetailsList.size();
        integerList = new ArrayList<>();
        initSleepCandle(sleepDetailsList);
        Log.d(TAG, "updateData_called");
    }

    /**
     * val is a relative step in weeks: 0 keeps the calendar's week, 1 moves forward and -1 moves
     * back.
     */
    private void setWeekRange(int val) {

        weekRangeTV.setText(getWeekDate(val));

        if (val == 0) {

            // Only the val 0 call records the current week's text, so a later call can tell when
            // navigation has returned to it. For example, pressing previous and then next gives
            // the same text again and hides the next button.
            currentWeekString = getWeekDate(val);
            nextWeekIV.setVisibility(View.INVISIBLE);

        } else {

            if (currentWeekString.equalsIgnoreCase(weekRangeTV.getText().toString())) {

                nextWeekIV.setVisibility(View.INVISIBLE);

            } else {

                nextWeekIV.setVisibility(View.VISIBLE);

            }

        }

        // Relabels the seven day headers from the bounds that getWeekDate has just updated.
        setSummary();

    }

    private void setSummary() {

        // Dates are built as year-month-day with no zero padding, taken from the fields set by
        // getWeekDate.
        List<Date> datelist = Utils.getDates(startYear + "-" + startMonth + "-" + startDay, endYear + "-" + endMonth + "-" + endDay);
        List<String> list = Utils.getDaysWithMonth(datelist);

        // Utils.getDaysWithMonth must return at least seven entries. Any entry that is an empty
        // string gets a fixed weekday name by position, Sun for slot 0 through Sat for slot 6.
        if (list.get(0).equalsIgnoreCase("")) {

            dayOneDayTV.setText(list.get(0) + " Sun");

        } else {

            dayOneDayTV.setText(list.get(0) + "");

        }
        if (list.get(1).equalsIgnoreCase("")) {

            dayTwoDayTV.setText(list.get(1) + " Mon");

        } else {

            dayTwoDayTV.setText(list.get(1) + "");

        }

        if (list.get(2).equalsIgnoreCase("")) {

            dayThreeDayTV.setText(list.get(2) + " Tue");

        } else {

            dayThreeDayTV.setText(list.get(2) + "");

        }

        if (list.get(3).equalsIgnoreCase("")) {

            dayFourDayTV.setText(list.get(3) + " Wed");

        } else {

            dayFourDayTV.setText(list.get(3) + "");

        }

        if (list.get(4).equalsIgnoreCase("")) {

            dayFiveDayTV.setText(list.get(4) + " Thu");

        } else {

            dayFiveDayTV.setText(list.get(4) + "");

        }

        if (list.get(5).equalsIgnoreCase("")) {

            daySixDayTV.setText(list.get(5) + " Fri");

        } else {

            daySixDayTV.setText(list.get(5) + "");

        }

        if (list.get(6).equalsIgnoreCase("")) {

            daySevenDayTV.setText(list.get(6) + " Sat");

        } else {

            daySevenDayTV.setText(list.get(6) + "");

        }
    }

    /**
     * Writing "--" matters because setFormatedValues adds to a slot only when its text already
     * contains "MINS"; this restarts every day's sum from zero.
     */
    private void resetChart() {

        for (int i = 0; i < 7; i++) {

            summaries.get(i).setText("--");

        }

        if (candleStickChart != null) {

            // clearValues is called only when the chart already holds data.
            if (candleStickChart.getData() != null) {

                ((CandleData) candleStickChart.getData()).clearValues();

            }

            candleStickChart.notifyDataSetChanged();
            candleStickChart.clear();
            candleStickChart.invalidate();

        }

    }

    /**
     * Each arrow moves the calendar one week and then requests that week's records again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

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

    /**
     * Sets up the chart's look on every delivery, then either plots the records or leaves the
     * chart and summaries empty.
     */
    private void initSleepCandle(List<SleepDetails> sleepDetailsLit) {

        Log.d(TAG, "initSleepCandle_called");

        if (candleStickChart != null) {

            candleStickChart.setDrawBorders(false);

        }
        candleStickChart.setBorderColor(getResources().getColor(R.color.color_transparent));
        Legend leg = candleStickChart.getLegend();
        leg.setEnabled(false);
        candleStickChart.setDoubleTapToZoomEnabled(false);
        candleStickChart.setPinchZoom(false);
        candleStickChart.setScaleEnabled(false);

        XAxis xAxis = candleStickChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.color_gray2));

        List<Date> dates = Utils.getDates(startYear + "-" + startMonth + "-" + startDay, endYear + "-" + endMonth + "-" + endDay);
        List<String> days = Utils.getDays(dates);

        // IndexAxisValueFormatter maps x index 0..6 to the week's day names, matching the day
        // index used for candles.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(days));

        YAxis yaxis = candleStickChart.getAxisLeft();
        yaxis.setEnabled(true);
        // The left axis keeps its scale but its text is transparent; readable time labels are
        // drawn instead in the yLabels column.
        yaxis.setTextColor(Color.TRANSPARENT);
        yaxis.setDrawAxisLine(false);
        yaxis.setAxisMinLabels(4);

        YAxis yAxis = candleStickChart.getAxisRight();
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setEnabled(false);

        candleStickChart.getAxisLeft().setDrawGridLines(false);
        candleStickChart.getAxisLeft().setAxisLineColor(Color.WHITE);

        // Keeps parent views from taking touch events while the chart is touched.
        candleStickChart.requestDisallowInterceptTouchEvent(true);


        // A granularity of 1 gives one x label per day index and no fractional positions.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);

        Legend l = candleStickChart.getLegend();
        l.setEnabled(false);
        l.setTextColor(Color.TRANSPARENT);

        if (sleepDetailsLit != null && sleepDetailsLit.size() > 0) {

            // Clears the previous week's candles and summaries before prepareData adds new ones.
            resetChart();
            yValsCandleStick = new ArrayList<>();
            prepareData(sleepDetailsLit);

            sleepTimeLabel.setVisibility(View.VISIBLE);
            avgHeartRateTV.setVisibility(View.VISIBLE);
            sleepWeeklyDataLayout.setVisibility(View.VISIBLE);

            // weightSum equals the label count and each label has weight 1, so the labels share
            // the column height equally.
            yLabels.setWeightSum(yaxis.getLabelCount());
            List<String> yAxisLabels = Utils.getTimeSetForYAxis(true, yaxis.getLabelCount());
            yLabels.removeAllViews();
            // Labels are added from the last to the first, so the list's last label comes first in
            // the column.
            for (int i = yAxisLabels.size() - 1; i >= 0; i--) {
                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                textView.setText(yAxisLabels.get(i));
                textView.setTextColor(getResources().getColor(R.color.color_gray2));
                textView.setTextSize(10);
                yLabels.addView(textView);
            }

        } else {

            // With no records, the chart is emptied and every summary shows "--".
            resetChart();
            yValsCandleStick = new ArrayList<>();
            candleStickChart.notifyDataSetChanged();
            candleStickChart.invalidate();
        }
    }

    /**
     * Matches each merged record to a day of the week, turns it into a candle and summary through
     * setFormatedValues, and plots the week if every record produced exactly one candle.
     */
    private void prepareData(List<SleepDetails> sleepDetailsList) {
        Log.d(TAG, "sleepDetails size" + sleepDetailsList.size());
        Log.d(TAG, "prepareData_called" + sleepDetailsList.size());
        List<Date> dateList = Utils.getDatebetwewenTwoDates(startYear + "/" + startMonth + "/" + startDay, endYear + "/" + endMonth + "/" + endDay);
        Log.d(TAG, "date list : " + dateList.size());
        allSleeData = new ArrayList<>();
        // This merges records in the caller's list itself, summing the four time fields into the
        // first record for each SleepDate. After a removal, l is decremented because the next
        // record has shifted into index l. For example, with A, B, C where A and B share a date, B
        // is removed, C moves to index 1 and is still checked.
        if (sleepDetailsList.size() > 0) {
            // merge entries recorded for the same date into the first one
            for (int k = 0; k < sleepDetailsList.size(); k++) {
                for (int l = k + 1; l < sleepDetailsList.size(); l++) {
                    if ((sleepDetailsList.get(k).SleepDate).equals(sleepDetailsList.get(l).SleepDate)) {
                        sleepDetailsList.get(k).totalTime = sleepDetailsList.get(k).totalTime + sleepDetailsList.get(l).totalTime;
                        sleepDetailsList.get(k).soberTime = sleepDetailsList.get(k).soberTime + sleepDetailsList.get(l).soberTime;
                        sleepDetailsList.get(k).lightTime = sleepDetailsList.get(k).lightTime + sleepDetailsList.get(l).lightTime;
                        sleepDetailsList.get(k).restfulTime = sleepDetailsList.get(k).restfulTime + sleepDetailsList.get(l).restfulTime;
                        sleepDetailsList.remove(l);
                        l--;
                    }
                }
            }
        }
        // The position i in dateList becomes both the candle x value and the summary slot for that
        // date.
        for (int i = 0; i < dateList.size(); i++) {

            Log.d(TAG, "Week start from " + String.valueOf(dateList.get(0)).substring(0, 3));

            // Date.toString begins with a three-letter English weekday, so this tests whether the
            // week starts on Monday. It reads index 0, so every pass gives the same result.
            if (String.valueOf(dateList.get(0)).substring(0, 3).contentEquals("Mon")) {

                mondayFirst = true;

            } else {

                mondayFirst = false;
            }

            for (int j = 0; j < sleepDetailsList.size(); j++) {

                Log.d(TAG, "sleedetails dates" + sleepDetailsList.get(j).SleepDate);

                // compareTo returns 0 only for the exact same instant, so a record's SleepDate
                // must carry the same time of day as the dateList entry to match.
                if (dateList.get(i).compareTo(sleepDetailsList.get(j).SleepDate) == 0) {
                    allSleeData.add(sleepDetailsList.get(j));
                    setFormatedValues(((SleepStreaksActivity) getActivity()).getConvertedSleepInfoFromDB(sleepDetailsList.get(j)), i, sleepDetailsList.get(j));
                }
            }
        }

        // The chart is filled only when there is at least one candle and the candle count equals
        // the merged record count.
        if (yValsCandleStick.size() != 0) {
            if (sleepDetailsList.size() == yValsCandleStick.size()) {

                setData();

            }
        }
    }

    /**
     * Adds an empty candle for each day index 0..6 that has none, then builds the styled data set
     * and shows it.
     */
    private void setData() {

        Log.d(TAG, "yValsCandleStick" + yValsCandleStick.size());
        List<Integer> dates = new ArrayList<>();
        List<Integer> noDates = new ArrayList<>();

        for (CandleEntry val : yValsCandleStick) {

            dates.add(((int) val.getX()));

        }

        for (int i = 0; i < 7; i++) {

            noDates.add(i);

        }

        for (Integer i : dates) {

            // Wrapping the value in an Integer makes this List.remove(Object), which removes that
            // day number; a plain int would call remove(int) and remove by position instead.
            noDates.remove((new Integer(i)));

        }

        // days without data get an empty candle
        for (Integer i : noDates) {

            // Placeholder with shadow 0..1440 and open = close = 0: it draws only the full-day
            // track, because an equal open and close is drawn in the neutral color.
            yValsCandleStick.add(new CandleEntry(i, 24 * 60, 0, 0, 0));

        }

        // MPAndroidChart expects entries sorted by x, and the placeholders were appended after the
        // real days.
        Collections.sort(yValsCandleStick, new EntryXComparator());

        final CandleDataSet set1 = new CandleDataSet(yValsCandleStick, "DataSet 1");
        set1.setColor(Color.rgb(80, 80, 80));
        // The shadow draws the 0..1440 track behind every day; the body color below marks the
        // sleep span.
        set1.setShadowColor(getResources().getColor(R.color.sleep_details_background_color));
        set1.setShadowWidth(8f);
        set1.setBarSpace(.4f);
        set1.setDecreasingColor(getResources().getColor(R.color.new_bargraph_bar_color));
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingColor(getResources().getColor(R.color.new_bargraph_bar_color));
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        // Neutral color 0 is fully transparent ARGB, so candles with equal open and close show no
        // body.
        set1.setNeutralColor(0);
        set1.setDrawValues(false);

        CandleData data = new CandleData(set1);

        candleStickChart.setData(data);
        ((CandleData) candleStickChart.getData()).setHighlightEnabled(false);
        candleStickChart.invalidate();

    }

    /**
     * Turns one record into a candle at x = day and a summary text in slot day. The two device
     * checks are separate ifs, so when both are true two candles are added and prepareData's count
     * check then skips setData.
     */
    private void setFormatedValues(CRPSleepInfo sleepInfo, int day, SleepDetails sleepDetails) {
        Log.d(TAG, "sleepDetails :" + sleepDetails);
        if (SN88Constant.getConnectedDevice(App.mContext) == 3) {
            // sleepInfo.getDetails() must be non-empty, since its first and last segments are read
            // here. Minute counts are turned into h:mm text and then re-formatted to 12-hour text
            // with an AM/PM marker.
            String startTime = Utils.getFormatedDateTime(Utils.getMinutesToHours(sleepInfo.getDetails().get(0).getStartTime()) + ":" + Utils.getMinutesToMins(sleepInfo.getDetails().get(0).getStartTime()), "hh:mm", "hh:mm aa");
            String endTime = Utils.getFormatedDateTime(Utils.getMinutesToHours(sleepInfo.getDetails().get(0).getEndTime()) + ":" + Utils.getMinutesToMins(sleepInfo.getDetails().get(0).getEndTime()), "hh:mm", "hh:mm aa");
            String endSleep = Utils.getFormatedDateTime(Utils.getMinutesToHours(sleepInfo.getDetails().get(sleepInfo.getDetails().size() - 1).getStartTime()) + ":" + Utils.getMinutesToMins(sleepInfo.getDetails().get(sleepInfo.getDetails().size() - 1).getStartTime()), "hh:mm", "hh:mm aa");
            String endSleep2 = Utils.getFormatedDateTime(Utils.getMinutesToHours(sleepInfo.getDetails().get(sleepInfo.getDetails().size() - 1).getEndTime()) + ":" + Utils.getMinutesToMins(sleepInfo.getDetails().get(sleepInfo.getDetails().size() - 1).getEndTime()), "hh:mm", "hh:mm aa");

            // minutes since 12pm for each hour label
            final int[] values = new int[]{0, 60, 60 * 2, 60 * 3, 60 * 4, 60 * 5, 60 * 6, 60 * 7, 60 * 8, 60 * 9, 60 * 10, 60 * 11, 60 * 12, 60 * 13, 60 * 14, 60 * 15, 60 * 16, 60 * 17, 60 * 18, 60 * 19, 60 * 20, 60 * 21, 60 * 22, 60 * 23, 60 * 24};
            final String[] times = new String[]{"12pm", "01pm", "02pm", "03pm", "04pm", "05pm", "06pm", "07pm", "08pm", "09pm", "10pm", "11pm", "12am", "01am", "02am", "03am", "04am", "05am", "06am", "07am", "08am", "09am", "10am", "11am"};
            int startActiveMin = 0;
            int endSleepLast_min = 0;
            // The two-digit hour plus am/pm is looked up in times, and the matching values entry
            // is added to the minutes. For example, "11:30 PM" gives "11pm" at index 11, so 660 +
            // 30 = 690; "01:15 AM" gives "01am" at index 13, so 780 + 15 = 795.
            if (startTime.contains("AM")) {
                startActiveMin = values[Arrays.asList(times).indexOf(startTime.substring(0, 2) + "am")] + Integer.parseInt(startTime.substring(3, 5));
            } else {
                startActiveMin = values[Arrays.asList(times).indexOf(startTime.substring(0, 2) + "pm")] + Integer.parseInt(startTime.substring(3, 5));
            }

            if (endSleep2.contains("AM")) {
                endSleepLast_min = values[Arrays.asList(times).indexOf(endSleep2.substring(0, 2) + "am")] + Integer.parseInt(endSleep2.substring(3, 5));
            } else {
                endSleepLast_min = values[Arrays.asList(times).indexOf(endSleep2.substring(0, 2) + "pm")] + Integer.parseInt(endSleep2.substring(3, 5));
            }
            if (!startTime.equals("") && !endTime.equals("")) {
                String time = TimeUtils.compareTwoTimeAMPM(startTime, endTime);
                long activeTime = Math.round(ParseDouble(time));

                String time2 = TimeUtils.compareTwoTimeAMPM("11:01 PM", "06:50 AM");
                long activeTime2 = Math.round(ParseDouble(time2));
            }
            if (!isSn88) {

                String hrs = Utils.getTotalSleepHrs(sleepInfo.getRestfulTime(), sleepInfo.getLightTime(), sleepInfo.getSoberTime()) + "H:";
                String mins = Utils.getTotalSleepMins(sleepInfo.getRestfulTime(), sleepInfo.getLightTime(), sleepInfo.getSoberTime()) + " MINS";
                summaries.get(day).setText(hrs + mins);
            } else {

                int startTimeInt = 0;
                int endTimeInt = 0;

                // The parsing below expects hours:minutes, then whitespace, then an AM or PM
                // marker.
                String startTime1 = SN88Constant.getISTFromUnix(sleepDetails.actualBedTime);



                if (startTime1.contains("PM") || startTime1.contains("pm")) {

                    String s[] = startTime1.split("\\s+");
                    // PM hours map to minutes after noon, with 12 PM taken as 0. For example,
                    // "10:45 PM" gives 10 * 60 + 45 = 645.
                    startTimeInt = ((Integer.parseInt(s[0].split(":")[0]) % 12) * 60) + Integer.parseInt(s[0].split(":")[1]);
                    // getActualTime's text is read with hours at positions 0-1 and minutes at 3-4;
                    // for example, "07:30" gives a duration of 450 minutes.
                    endTimeInt = (Integer.valueOf(SN88Constant.getActualTime(sleepDetails.totalTime).substring(0, 2)) * 60) + Integer.valueOf(SN88Constant.getActualTime(sleepDetails.totalTime).substring(3, 5));

                    // For a 645 start and 450 duration, the body runs from 645 to 1095, which is
                    // 6:15 AM on the noon-based scale.
                    yValsCandleStick.add(new CandleEntry(day, 24 * 60, 0, startTimeInt, startTimeInt + endTimeInt));

                } else if (startTime1.contains("AM") || startTime1.contains("am")) {

                    String s[] = startTime1.split("\\s+");

                    // 12 AM is midnight, which is 720 minutes after noon; for example, "12:20"
                    // gives 740.
                    if (Integer.parseInt(s[0].split(":")[0]) == 12) {

                        startTimeInt = (Integer.parseInt(s[0].split(":")[0]) * 60) + Integer.parseInt(s[0].split(":")[1]);

                    } else {

                        // Other AM hours are moved past midnight; for example, "02:10 AM" gives (2
                        // + 12) * 60 + 10 = 850.
                        startTimeInt = ((Integer.parseInt(s[0].split(":")[0]) + 12) * 60) + Integer.parseInt(s[0].split(":")[1]);

                    }

                    endTimeInt = (Integer.valueOf(SN88Constant.getActualTime(sleepDetails.totalTime).substring(0, 2)) * 60) + Integer.valueOf(SN88Constant.getActualTime(sleepDetails.totalTime).substring(3, 5));

                    yValsCandleStick.add(new CandleEntry(day, 24 * 60, 0, startTimeInt, startTimeInt + endTimeInt));

                }

                // A day's total sleep is the sum of its three stage durations.
                int totalTime = sleepDetails.restfulTime + sleepDetails.soberTime + sleepDetails.lightTime;

                integerList.add(totalTime);


                if (!mondayFirst) {
                    Log.d(TAG, "NOT mondayFirst");
                    // The slot already holding "MINS" means another record for this day was
                    // written in this pass, so the new total is added to the one shown.
                    if (summaries.get(day).getText().toString().contains("MINS")) {

                        Log.d(TAG, "NOT mondayFirst :" + summaries.get(day).getText().toString());
                        String s = summaries.get(day).getText().toString();

                        Log.d(TAG, "set time : " + s.substring(0, 2) + "," + s.substring(6, 8));

                        // add this entry's sleep to the time already shown for the day
                        int temp_main = (Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(6, 8))) * 60;
                        int temp = ((Integer.valueOf(SN88Constant.getActualTime(totalTime).substring(0, 2)) * 60) + Integer.valueOf(SN88Constant.getActualTime(totalTime).substring(3, 5))) * 60;

                        int total = temp_main + temp;

                        summaries.get(day).setText(String.valueOf(SN88Constant.getActualTime(total)).substring(0, 2) + "H : " + String.valueOf(SN88Constant.getActualTime(total)).substring(3, 5) + " MINS");

                    } else {
                        Log.d(TAG, "NOT mondayFirst _ else");
                        summaries.get(day).setText(String.valueOf(SN88Constant.getActualTime(totalTime)).substring(0, 2) + "H : " + String.valueOf(SN88Constant.getActualTime(totalTime)).substring(3, 5) + " MINS");

                    }
                } else {

                    // Summary slots follow the week's dates, so a Monday-based index also writes
                    // to slot day. All seven indexes write a summary.
                    if (day < 7) {

                        Log.d(TAG, "Index <6");
                        if (summaries.get(day).getText().toString().contains("MINS")) {

                            String s = summaries.get(day).getText().toString();

                            Log.d(TAG, "set time : " + s.substring(0, 2) + "," + s.substring(5, 7));

                            // This branch writes "07H :30 MINS" with no space after the colon, so
                            // minutes are read at 5-6 rather than at 6-7 as in the other layout.
                            int temp_main = (Integer.parseInt(s.substring(0, 2)) * 60 + Integer.parseInt(s.substring(5, 7))) * 60;
                            int temp = ((Integer.valueOf(SN88Constant.getActualTime(totalTime).substring(0, 2)) * 60) + Integer.valueOf(SN88Constant.getActualTime(totalTime).substring(3, 5))) * 60;

                            int total = temp_main + temp;

                            summaries.get(day).setText(String.valueOf(SN88Constant.getActualTime(total)).substring(0, 2) + "H :" + String.valueOf(SN88Constant.getActualTime(total)).substring(3, 5) + " MINS");

                        } else {
                            summaries.get(day).setText(String.valueOf(SN88Constant.getActualTime(totalTime)).substring(0, 2) + "H :" + String.valueOf(SN88Constant.getActualTime(totalTime)).substring(3, 5) + " MINS");
                        }

                    }
                }

                SN88Constant.calCulateAverage(integerList);
            }
        }

        // A separate check from the one above: it uses the first segment's start time from
        // sleepInfo and its stage sum, not the record's bedtime.
        if (SN80Constant.getDevice(getContext()) == 2) {
            String startTime = Utils.getFormatedDateTime(Utils.getMinutesToHours(sleepInfo.getDetails().get(0).getStartTime()) + ":" + Utils.getMinutesToMins(sleepInfo.getDetails().get(0).getStartTime()), "hh:mm", "hh:mm aa");

            Log.d(TAG, "coming to graphset" + startTime + "actualBedTime :" + startTime);

            int sleepVal = 0;
            int endSleep = 0;
            int totalTime = 0;

            if (startTime.contains("PM") || startTime.contains("pm")) {

                String s[] = startTime.split("\\s+");
                // The same noon-based conversion as the branch above; for example, "11:10 PM"
                // gives 670.
                sleepVal = ((Integer.parseInt(s[0].split(":")[0]) % 12) * 60) + Integer.parseInt(s[0].split(":")[1]);

                totalTime = sleepInfo.getRestfulTime() + sleepInfo.getSoberTime() + sleepInfo.getLightTime();
                endSleep = totalTime + sleepVal;

                yValsCandleStick.add(new CandleEntry(day, 24 * 60, 0, sleepVal, endSleep));

                Log.d(TAG, "caldlestick size_PM" + yValsCandleStick.size());
                Log.d(TAG, "sleepVal" + sleepVal + "endSleep" + endSleep);

            } else if (startTime.contains("AM") || startTime.contains("am")) {

                String s[] = startTime.split("\\s+");

                if (Integer.parseInt(s[0].split(":")[0]) == 12) {

                    sleepVal = (Integer.parseInt(s[0].split(":")[0]) * 60) + Integer.parseInt(s[0].split(":")[1]);

                } else {

                    sleepVal = ((Integer.parseInt(s[0].split(":")[0]) + 12) * 60) + Integer.parseInt(s[0].split(":")[1]);
                    endSleep = ((sleepDetails.totalTime / 60) + (sleepDetails.totalTime % 60)) * 60 + sleepVal;
                }
                totalTime = sleepInfo.getRestfulTime() + sleepInfo.getSoberTime() + sleepInfo.getLightTime();
                // The candle end is always the start plus the stage sum from sleepInfo, whichever
                // AM case was taken.
                endSleep = totalTime + sleepVal;

                yValsCandleStick.add(new CandleEntry(day, 24 * 60, 0, sleepVal, endSleep));

                Log.d(TAG, "caldlestick size_AM" + yValsCandleStick.size());
                Log.d(TAG, "sleepVal" + sleepVal + "endSleep" + endSleep);
            }
            Log.d(TAG, "caldlestick size" + yValsCandleStick.size());

            Log.d(TAG, "totalTime :" + totalTime);

            // The summary uses sleepDetails.totalTime, not the stage sum used for the candle, and
            // replaces the slot text without adding to it. For example, 455 gives "7H : 35 MINS"
            // with no zero padding.
            int hrs = sleepDetails.totalTime / 60;
            int mins = sleepDetails.totalTime % 60;

            integerList.add(totalTime);

            summaries.get(day).setText(String.valueOf(hrs + "H : " + mins + " MINS"));
        }
    }

    /**
     * Moves cal by val weeks from the shown week, stores that week's bounds in the fields, and
     * returns text of the form "dd MMM yyyy-dd MMM yyyy".
     */
    private String getWeekDate(int val) {

        // The previous call left cal on the week's last day, so setting DAY_OF_WEEK to the
        // calendar's first weekday returns to that week's start before stepping.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        cal.add(Calendar.WEEK_OF_MONTH, val);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat date = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat month = new SimpleDateFormat("MMM", Locale.getDefault());
        SimpleDateFormat startMon = new SimpleDateFormat("MM", Locale.getDefault());
        SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.getDefault());

        try {
            // The format and parse round trip drops the time of day, so weekStartDate is at
            // midnight.
            weekStartDate = simpleDateFormat.parse(simpleDateFormat.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String startDate = date.format(cal.getTime());
        startDay = Integer.parseInt(startDate);
        String startDE = month.format(cal.getTime());
        // Months are numeric 1 to 12 from the "MM" pattern, used later to rebuild date strings.
        startMonth = Integer.parseInt(startMon.format(cal.getTime()));
        startYear = Integer.parseInt(year.format(cal.getTime()));

        startDayMonth = startDE;

        // Six days after the first day is the week's last day; cal is left here for the next call.
        cal.add(Calendar.DAY_OF_MONTH, 6);

        try {
            weekEndDate = simpleDateFormat.parse(simpleDateFormat.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String endDate = date.format(cal.getTime());
        endDay = Integer.parseInt(endDate);
        String endDE = month.format(cal.getTime());
        endMonth = Integer.parseInt(startMon.format(cal.getTime()));
        endYear = Integer.parseInt(year.format(cal.getTime()));

        endDayMonth = endDE;


        String setDate = startDate + " " + startDE + " " + startYear + "-" + endDate + " " + endDE + " " + endYear;

        return setDate;
    }

    /**
     * Parses numeric text; it returns 0 for null or empty input and -1 for text that does not
     * parse.
     */
    double ParseDouble(String strNumber) {
        if (strNumber != null && strNumber.length() > 0) {
            try {
                return Double.parseDouble(strNumber);
            } catch (Exception e) {
                return -1;
            }
        } else return 0;
    }

}
