/*
 * Shows one calendar month of sleep records in a fragment: a candlestick chart with one column per
 * day, an average sleep time for the month, and an average for each calendar week row. At creation
 * and on each arrow tap, the code works out which month index is shown, sets the arrows and the
 * four to six week rows, and asks the host SleepStreaksActivity for records between that month's
 * first and last dates. The record list comes in through updateData. It merges records that share
 * a date, turns each into a candle running from bedtime to wake time in minutes after noon, pads
 * the remaining days with empty candles and then fills in the weekly averages. Fields such as
 * mMonthNum, monthFirstDate, monthLastDate, numberOfweek and allSleepDataDetails carry state
 * between these steps, so updateData relies on a month having been selected first.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.talraTix.wristgear.utils.PrefUtils;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The shown month is the one whose name is in weekRangeTV, and the arrow handlers read that text
 * back to step between months.
 */
public class SleepAnalysysMonth extends Fragment implements View.OnClickListener {
    private static final String TAG = "SleepAnalysysMonth";
    /**
     * Static, so every instance shares it; each onCreateView sets it to whether the connected
     * device code is 3.
     */
    public static boolean isSn88;
    /**
     * Watch type string, used in onCreateView to choose which view event name is sent.
     */
    public String device_type;
    private static final String BWD_SleepAnalysisActivit_MonthView = "BWD_SleepAnalysisActivit_MonthView";
    private static final String BW_SleepAnalysisActivit_MonthView = "BW_SleepAnalysisActivit_MonthView";
    CandleStickChart candleStickChart;
    /**
     * Candles for the chart, one per day index x where 0 is the first date of the month; rebuilt
     * for each month and padded to the full month in setData.
     */
    ArrayList<CandleEntry> yValsCandleStick = new ArrayList<>();
    private ImageView nextWeekIV, prevWeekIV;
    private TextView weekRangeTV, weekOneTV, weekTwoTV, weekThreeTV, weekFourTV, weekFiveTV, avgHRTV, weekSixTV;
    /**
     * monthFirstDate and monthLastDate are the yyyy/MM/dd strings from getFirstLastDate, and they
     * bound the month for day matching and for splitting weeks.
     */
    private String presentMonth, monthFirstDate, monthLastDate;
    /**
     * numberOfweek is the visible week row count of 4, 5 or 6 set by updateWeek; it starts at 0,
     * and with 0 the week loop in prepareMontlyBasicsHRData does not run.
     */
    private int currentWeek = 0, numberOfweek;
    Calendar cal = GregorianCalendar.getInstance();
    List<String> lst;
    private LinearLayout yLabels;
    private RelativeLayout relWeek1, relWeek2, relWeek3, relWeek4, relWeek5, relWeek6;
    /**
     * allSleepData keeps the merged totalTime of each matched day, which feeds the month average.
     */
    private List<Integer> allHearRate, allSleepData;
    /**
     * Merged records that matched a date of the month, read later by prepareMontlyBasicsHRData for
     * the weekly averages; null until the first non-empty list is prepared.
     */
    private List<SleepDetails> allSleepDataDetails;
    private List<Date> dateAllMonth;
    private int avgHRMonth = 0, currentYear, currentMonth;
    /**
     * presentIntMonth and presentDay are today's 0-based month and day of month, used to hide the
     * next arrow and to scroll the chart.
     */
    private int presentIntMonth, presentDay, sleepDataSize;
    /**
     * 0-based month now on screen; updatePrevNext and getSleepdataFromDB set it, and chart labels,
     * day counts and scrolling read it.
     */
    private int mMonthNum;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/mm/dd");


    public SleepAnalysysMonth() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_sleep_analysys_month, container, false);

        // The static flag records whether the connected device code is 3.
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            isSn88 = true;
        } else {
            isSn88 = false;
        }
        device_type = SN80Constant.getWatchType(getContext());

        // A view event is sent only for watch types containing Flash or Delta; any other type
        // sends nothing.
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_SleepAnalysisActivit_MonthView, BW_SleepAnalysisActivit_MonthView);

        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_SleepAnalysisActivit_MonthView, BWD_SleepAnalysisActivit_MonthView);
        }
        // Views must be bound before loadCurrentDate, because it writes to weekRangeTV, the arrows
        // and the week rows.
        initViews(view);

        cal.setTime(new Date());
        loadCurrentDate();


        return view;
    }

    /**
     * Reads today's date string, treating characters 5 to 6 as the 1-based month and the last two
     * as the day, so it expects a form like yyyy/MM/dd; for a string ending in 03/09 the month
     * index is 2 and presentDay is 9.
     */
    private void loadCurrentDate() {
        String date = SN88Constant.getStringDate(getContext());

        presentMonth = SN88Constant.getMonthMM(Integer.valueOf(date.substring(5, 7)) - 1);
        mMonthNum = Integer.valueOf(date.substring(5, 7)) - 1;
        // setWeekRange later parses this label text to learn which month is shown.
        weekRangeTV.setText(presentMonth);

        // presentIntMonth has to be set before updatePrevNext runs, so the next arrow is hidden
        // for the current month.
        presentIntMonth = Integer.valueOf(date.substring(5, 7)) - 1;
        presentDay = Integer.valueOf(date.substring(date.length() - 2));


        // Sets the arrows and week rows for the month, and that call chain also requests the
        // month's records.
        updatePrevNext(Integer.valueOf(date.substring(5, 7)) - 1);
        getSleepdataFromDB(Integer.valueOf(date.substring(5, 7)) - 1);
    }

    /**
     * Steps the shown month by i, where -1 goes back, 1 goes forward and any other value does
     * nothing, starting from the index parsed from the label rather than from mMonthNum. From
     * March (index 2), i = -1 gives index 1. Clicks cannot leave the range 0 to 11, because
     * updatePrevNext makes the previous arrow invisible at 0 and the next arrow invisible at 11.
     */
    private void setWeekRange(int i) {
        int month = SN88Constant.getMonthrange(weekRangeTV.getText().toString().trim());


        if (i == -1) {
            int intMonth = month - 1;
            // updatePrevNext gets the new index directly, so calling it before the label changes
            // does not affect which month is requested.
            updatePrevNext(intMonth);
            String monthName = SN88Constant.getMonthMM(intMonth);

            weekRangeTV.setText(monthName);


        } else if (i == 1) {
            int intMonth = month + 1;
            updatePrevNext(intMonth);
            String monthName = SN88Constant.getMonthMM(intMonth);

            weekRangeTV.setText(monthName);

        }

    }

    /**
     * At month 0 the previous arrow is hidden and next is set as between, and at 11 only the next
     * arrow is hidden. Between them, next is hidden when showing the present month and shown
     * otherwise, and previous is shown.
     */
    private void updatePrevNext(int intMonth) {
        Log.d(TAG, "intMonth" + intMonth);

        // Stored so the chart labels, day counts and scrolling built later refer to this month.
        mMonthNum = intMonth;

        if (intMonth == 0) {
            prevWeekIV.setVisibility(View.INVISIBLE);
            nextWeekIV.setVisibility(intMonth == presentIntMonth ? View.INVISIBLE : View.VISIBLE);
        } else if (intMonth == 11) {
            nextWeekIV.setVisibility(View.INVISIBLE);
        } else {
            if (intMonth == presentIntMonth) {
                nextWeekIV.setVisibility(View.INVISIBLE);
            } else {
                nextWeekIV.setVisibility(View.VISIBLE);
            }
            prevWeekIV.setVisibility(View.VISIBLE);
        }

        // Every month change ends by resizing the week rows, which then requests the month's
        // records.
        updateWeek(intMonth);
    }

    /**
     * Looks up the month's first and last dates, keeps them as strings for matching and week
     * splitting, clears pending candles and asks the host activity to load records in that range.
     * The host must be a SleepStreaksActivity, or the casts below throw ClassCastException.
     */
    private void getSleepdataFromDB(int intMonth) {
        mMonthNum = intMonth;
        String[] dates = SN88Constant.getFirstLastDate(intMonth, getContext());

        monthFirstDate = dates[0];
        monthLastDate = dates[1];
        // Cleared so candles from the previous month are not drawn with the new one.
        yValsCandleStick = new ArrayList<>();

        // Both default to the current time, and a date that fails to parse keeps that default; the
        // failure is only logged.
        Date startDate = new Date();
        Date endDate = new Date();


        // Capital MM parses the month; the same yyyy/MM/dd pattern is used wherever these strings
        // are turned into Date lists.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        try {
            startDate = sdf.parse(dates[0]);
            endDate = sdf.parse(dates[1]);

        } catch (Exception e) {
            Log.d(TAG, "exception" + e);

        }

        Log.d(TAG, "statrt date" + startDate + "," + "end date" + endDate);
        ((SleepStreaksActivity) getActivity()).initSleepDetailsMonth(startDate, endDate);
        ((SleepStreaksActivity) getActivity()).getSleepDetailsMonthly();

    }

    /**
     * Shows four, five or six week rows based on the week count SN88Constant gives for the month,
     * then requests its records. Any other count leaves every row hidden and numberOfweek at its
     * previous value.
     */
    private void updateWeek(int intMonth) {

        Log.d(TAG, "intMonth" + intMonth);

        // All rows are hidden first, so a month with fewer weeks does not keep rows left over from
        // a longer one.
        relWeek1.setVisibility(View.GONE);
        relWeek2.setVisibility(View.GONE);
        relWeek3.setVisibility(View.GONE);
        relWeek4.setVisibility(View.GONE);
        relWeek5.setVisibility(View.GONE);
        relWeek6.setVisibility(View.GONE);

        if (SN88Constant.getWeeksforCurrentMonths(intMonth, getContext()) == 4) {
            numberOfweek = 4;
            relWeek1.setVisibility(View.VISIBLE);
            relWeek2.setVisibility(View.VISIBLE);
            relWeek3.setVisibility(View.VISIBLE);
            relWeek4.setVisibility(View.VISIBLE);
            relWeek4.setVisibility(View.VISIBLE);
        }
        if (SN88Constant.getWeeksforCurrentMonths(intMonth, getContext()) == 5) {
            numberOfweek = 5;
            relWeek1.setVisibility(View.VISIBLE);
            relWeek2.setVisibility(View.VISIBLE);
            relWeek3.setVisibility(View.VISIBLE);
            relWeek4.setVisibility(View.VISIBLE);
            relWeek5.setVisibility(View.VISIBLE);
        }
        if (SN88Constant.getWeeksforCurrentMonths(intMonth, getContext()) == 6) {
            numberOfweek = 6;
            Log.d(TAG, "reassigned numberOfweek" + numberOfweek);
            relWeek1.setVisibility(View.VISIBLE);
            relWeek2.setVisibility(View.VISIBLE);
            relWeek3.setVisibility(View.VISIBLE);
            relWeek4.setVisibility(View.VISIBLE);
            relWeek5.setVisibility(View.VISIBLE);
            relWeek6.setVisibility(View.VISIBLE);
        }

        getSleepdataFromDB(intMonth);
    }

    /**
     * Empties the chart data, redraws the chart blank and then puts every summary label back to
     * its placeholder. It works before any data has been set, because both the chart and its data
     * are null-checked.
     */
    private void resetChart() {
        if (candleStickChart != null) {
            if (candleStickChart.getData() != null)
                ((CandleData) candleStickChart.getData()).clearValues();
            candleStickChart.notifyDataSetChanged();
            candleStickChart.clear();
            candleStickChart.invalidate();
        }
        setSummary();
    }

    /**
     * These placeholders remain for any week with no matching record, because
     * prepareMontlyBasicsHRData only overwrites the labels of weeks that have data.
     */
    private void setSummary() {


        weekOneTV.setText("--");
        weekTwoTV.setText("--");
        weekThreeTV.setText("--");
        weekFourTV.setText("--");
        weekFiveTV.setText("--");
        weekSixTV.setText("--");
        avgHRTV.setText("- :  hrs");
    }

    /**
     * Clears and restyles the chart for the given records, builds candles through
     * prepareMontlyBasicsData and draws the left-hand time labels as separate TextViews in
     * yLabels.
     */
    private void initSleepCandle(List<SleepDetails> sleepDetails) {
        resetChart();

        candleStickChart.setDrawBorders(false);
        candleStickChart.setBorderColor(getResources().getColor(R.color.color_transparent));
        candleStickChart.getLegend().setEnabled(false);
        candleStickChart.setDoubleTapToZoomEnabled(false);
        candleStickChart.setPinchZoom(false);
        candleStickChart.setScaleEnabled(false);
        // For the current month past day 6, scrolls so the view starts five days before today; on
        // day 20 it moves to x = 15, and with the 10-day visible range set below, today's x of 19
        // stays in view.
        if (presentDay > 6 && mMonthNum == presentIntMonth) {
            int day = 5;


            candleStickChart.moveViewToX(presentDay - day);
        }

        XAxis xAxis = candleStickChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.color_gray2));
        // Labels are indexed by x, so the candle at x = 0 is labelled day 1.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(getMonthLabels(mMonthNum)));


        YAxis yAxis = candleStickChart.getAxisLeft();
        // Asks for ten x labels, the same as the widest visible range of days set further down.
        xAxis.setLabelCount(10);

        List<Integer> sleepValeus = Collections.singletonList(sleepDetails.size());
        Log.d(TAG, "sleep value:" + sleepValeus.size());

        if (sleepValeus.size() == 0)
            return;

        yAxis.setEnabled(true);
        // The chart's own left labels are drawn transparent; the readable times come from the
        // yLabels column built below, which uses this axis's label count.
        yAxis.setTextColor(Color.TRANSPARENT);
        yAxis.setDrawAxisLine(false);
        yAxis.setAxisMinLabels(4);


        YAxis rightYAxis = candleStickChart.getAxisRight();
        rightYAxis.setDrawAxisLine(false);
        rightYAxis.setDrawGridLines(false);
        rightYAxis.setEnabled(false);

        candleStickChart.getAxisLeft().setDrawGridLines(false);
        candleStickChart.getAxisLeft().setAxisLineColor(Color.WHITE);
        candleStickChart.requestDisallowInterceptTouchEvent(true);

        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);


        Legend legend = candleStickChart.getLegend();
        legend.setEnabled(false);
        legend.setTextColor(Color.TRANSPARENT);

        // Only a non-empty list is prepared; an empty one just redraws the chart that was reset
        // above.
        if (sleepDetails != null && sleepDetails.size() > 0) {
            Log.d(TAG, "send data for prepare");
            prepareMontlyBasicsData(sleepDetails);
            // yLabels gets one weight unit per axis label, and each TextView below takes weight 1,
            // so the labels spread evenly over the column height.
            yLabels.setWeightSum(yAxis.getLabelCount());
            List<String> timeSet = Utils.getTimeSetForYAxis(true, yAxis.getLabelCount());
            candleStickChart.setVisibleXRangeMaximum(10f);
            candleStickChart.animateY(200);
            yLabels.removeAllViews();
            // Walks timeSet from its last element to its first, so the last time string sits at
            // the top of the vertical column.
            for (int i = timeSet.size() - 1; i >= 0; i--) {
                TextView tv = new TextView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                tv.setLayoutParams(lp);
                tv.setText(timeSet.get(i));
                tv.setTextColor(getResources().getColor(R.color.color_gray2));
                tv.setTextSize(10);
                yLabels.addView(tv);
            }
        } else {
            candleStickChart.notifyDataSetChanged();
            candleStickChart.invalidate();
        }


    }


    /**
     * Merges records that share a date, places each on the day index of its date within the month,
     * builds candles and the month average, and only then hands the candles to the chart. The
     * merge changes the caller's list in place.
     */
    private void prepareMontlyBasicsData(List<SleepDetails> everyDaySleepData) {
        Log.d(TAG, "preparing data" + everyDaySleepData.size());
        allSleepData = new ArrayList<>();
        allSleepDataDetails = new ArrayList<>();
        dateAllMonth = new ArrayList<>();

        // Every date from the first to the last of the month; the position j of a matching date is
        // the candle x, so a record matching the first element lands at x = 0.
        dateAllMonth = SN88Constant.getDates(monthFirstDate, monthLastDate, "yyyy/MM/dd");
        if (everyDaySleepData.size() > 0) {

            // Merge entries that share the same sleep date
            for (int i = 0; i < everyDaySleepData.size(); i++) {
                // For each record, later records with the same SleepDate have their total, sober,
                // light and restful times added in and are then removed. j steps back so the
                // element that slides into position j is still checked. For dates A, B, A, the
                // first A gains the second A's times and the list becomes A, B.
                for (int j = i + 1; j < everyDaySleepData.size(); j++) {
                    if (everyDaySleepData.get(i).SleepDate.equals(everyDaySleepData.get(j).SleepDate)) {
                        everyDaySleepData.get(i).totalTime = everyDaySleepData.get(i).totalTime + everyDaySleepData.get(j).totalTime;
                        everyDaySleepData.get(i).soberTime = everyDaySleepData.get(i).soberTime + everyDaySleepData.get(j).soberTime;
                        everyDaySleepData.get(i).lightTime = everyDaySleepData.get(i).lightTime + everyDaySleepData.get(j).lightTime;
                        everyDaySleepData.get(i).restfulTime = everyDaySleepData.get(i).restfulTime + everyDaySleepData.get(j).restfulTime;

                        everyDaySleepData.remove(j);
                        j--;

                    }
                }
            }

            yValsCandleStick = new ArrayList<>();
            // This reset also clears every summary label before the month average and weekly
            // values are written again.
            resetChart();
            yLabels.setVisibility(View.VISIBLE);

            for (int i = 0; i < everyDaySleepData.size(); i++) {
                for (int j = 0; j < dateAllMonth.size(); j++) {
                    Log.d(TAG, "dates dates" + dateAllMonth.get(j));
                    Log.d(TAG, "sleep dates" + everyDaySleepData.get(i).SleepDate);

                    // Date.equals compares exact milliseconds, so a record matches only when its
                    // SleepDate is identical to the generated date, time of day included.
                    if (dateAllMonth.get(j).equals((everyDaySleepData.get(i).SleepDate))) {

                        allSleepData.add(everyDaySleepData.get(i).totalTime);
                        allSleepDataDetails.add(everyDaySleepData.get(i));

                        // The host activity does the conversion; the result supplies the sleep
                        // stage minutes and, for device type 2, the first detail's start time.
                        CRPSleepInfo crpSleepInfo = ((SleepStreaksActivity) getActivity()).getConvertedSleepInfoFromDB(everyDaySleepData.get(i));

                        int bedtimeActual = everyDaySleepData.get(i).actualBedTime;
                        // j becomes the candle x; the record's actualBedTime is the bedtime source
                        // on the device code 3 path.
                        setFormatedValues(crpSleepInfo, j, bedtimeActual);

                    }
                }

            }


            if (allSleepData.size() > 0) {
                calculateAverage(allSleepData);
            }

            Log.d(TAG, "sleepdata size" + sleepDataSize + "," + "candle size" + yValsCandleStick.size());

            // The chart is drawn only when every merged record produced a candle. If a record had
            // no matching date, or its bedtime held neither AM nor PM, the counts differ and the
            // chart stays empty after the reset above.
            if (yValsCandleStick.size() != 0 && everyDaySleepData.size() == yValsCandleStick.size()) {
                setData();
            }
        } else {
            yLabels.setVisibility(View.GONE);
            yValsCandleStick = new ArrayList<>();
            resetChart();
        }
    }

    /**
     * Adds a candle for day j whose body runs from bedtime to wake time, both in minutes after
     * noon, with a shadow covering the full 0 to 1440 range. The two device checks are separate
     * ifs, and each one adds its own candle when its test passes.
     */
    private void setFormatedValues(CRPSleepInfo crpSleepInfo, int j, int bedtimeActual) {

        if (SN88Constant.getConnectedDevice(App.mContext) == 3) {
            // Bedtime is actualBedTime converted to a 12-hour clock string with an AM/PM marker,
            // which is then split on whitespace.
            String actualBedTime = SN88Constant.getISTFromUnix(bedtimeActual);

            Log.d(TAG, "coming to graphset" + actualBedTime);


            if (actualBedTime.contains("PM") || actualBedTime.contains("pm")) {

                String[] startTime = actualBedTime.split("\\s+");

                // PM hours map to minutes after noon: 10:30 PM gives 10*60+30 = 630, and 12:xx PM
                // gives 0 to 59 through the % 12.
                int startTimeinMin = (Integer.parseInt(startTime[0].split(":")[0]) % 12) * 60 + Integer.parseInt(startTime[0].split(":")[1]);
                int sleepTime = crpSleepInfo.getRestfulTime() + crpSleepInfo.getSoberTime() + crpSleepInfo.getLightTime();
                // The string from getActualTime(sleepTime) is read as two-digit hours at positions
                // 0 to 1 and minutes at 3 to 4, and that length in minutes is added to the start.
                int endSleep = Integer.valueOf(SN88Constant.getActualTime(sleepTime).substring(0, 2)) * 60 + Integer.valueOf(SN88Constant.getActualTime(sleepTime).substring(3, 5)) + startTimeinMin;


                // CandleEntry takes x, shadow high, shadow low, open and close: the shadow spans
                // the whole day scale and the body spans start to end, so a close above the open
                // makes it an increasing candle.
                yValsCandleStick.add(new CandleEntry(j, 60 * 24, 0, startTimeinMin, endSleep));

                Log.d(TAG, "caldlestick size_PM" + yValsCandleStick.size());
                Log.d(TAG, "sleepVal" + startTimeinMin + "endSleep" + endSleep);

            } else if (actualBedTime.contains("AM") || actualBedTime.contains("am")) {
                String[] startTime = actualBedTime.split("\\s+");

                // AM start times other than 12 are shifted by 12 hours
                int startTimeinMin = 0;
                // 12 AM keeps hour 12, giving 720 to 779, which is midnight in minutes after noon;
                // other AM hours add 12, so 2:00 AM gives 14*60 = 840 and AM times sit after PM
                // times on the same scale.
                if (Integer.parseInt(startTime[0].split(":")[0]) == 12) {
                    startTimeinMin = Integer.parseInt(startTime[0].split(":")[0]) * 60 + Integer.parseInt(startTime[0].split(":")[1]);
                } else {

                    startTimeinMin = (Integer.parseInt(startTime[0].split(":")[0]) + 12) * 60 + Integer.parseInt(startTime[0].split(":")[1]);
                }
                int sleepTime = crpSleepInfo.getRestfulTime() + crpSleepInfo.getSoberTime() + crpSleepInfo.getLightTime();
                int endSleep = Integer.valueOf(SN88Constant.getActualTime(sleepTime).substring(0, 2)) * 60 + Integer.valueOf(SN88Constant.getActualTime(sleepTime).substring(3, 5)) + startTimeinMin;

                yValsCandleStick.add(new CandleEntry(j, 60 * 24, 0, startTimeinMin, endSleep));

                Log.d(TAG, "caldlestick size_AM" + yValsCandleStick.size());
                Log.d(TAG, "sleepVal" + startTimeinMin + "endSleep" + endSleep);


            }
            Log.d(TAG, "caldlestick size" + yValsCandleStick.size());
        }

        // Bedtime here is the start time of the first sleep detail; an empty detail list makes
        // get(0) throw IndexOutOfBoundsException.
        if (SN80Constant.getDevice(getContext()) == 2) {

            // The start time is split into hours and minutes, reformatted from hh:mm into a
            // 12-hour string with an AM/PM marker, and then parsed with the same rules as the
            // branch above.
            String actualBedTime = Utils.getFormatedDateTime(Utils.getMinutesToHours(crpSleepInfo.getDetails().get(0).getStartTime()) + ":" + Utils.getMinutesToMins(crpSleepInfo.getDetails().get(0).getStartTime()), "hh:mm", "hh:mm aa");

            Log.d(TAG, "coming to graphset" + actualBedTime + "actualBedTime :" + actualBedTime);


            if (actualBedTime.contains("PM") || actualBedTime.contains("pm")) {

                String[] startTime = actualBedTime.split("\\s+");

                int startTimeinMin = (Integer.parseInt(startTime[0].split(":")[0]) % 12) * 60 + Integer.parseInt(startTime[0].split(":")[1]);
                int sleepTime = crpSleepInfo.getRestfulTime() + crpSleepInfo.getSoberTime() + crpSleepInfo.getLightTime();

                // The sleep length, already in minutes, is added to the start minute in this
                // branch.
                int endSleep = sleepTime;
                endSleep = startTimeinMin + endSleep;


                yValsCandleStick.add(new CandleEntry(j, 60 * 24, 0, startTimeinMin, endSleep));

                Log.d(TAG, "caldlestick size_PM" + yValsCandleStick.size());
                Log.d(TAG, "sleepVal" + startTimeinMin + "endSleep" + endSleep);

            } else if (actualBedTime.contains("AM") || actualBedTime.contains("am")) {
                String[] startTime = actualBedTime.split("\\s+");

                int startTimeinMin = 0;
                if (Integer.parseInt(startTime[0].split(":")[0]) == 12) {
                    startTimeinMin = Integer.parseInt(startTime[0].split(":")[0]) * 60 + Integer.parseInt(startTime[0].split(":")[1]);
                } else {

                    startTimeinMin = (Integer.parseInt(startTime[0].split(":")[0]) + 12) * 60 + Integer.parseInt(startTime[0].split(":")[1]);
                }
                int endSleep;
                int sleepTime = crpSleepInfo.getRestfulTime() + crpSleepInfo.getSoberTime() + crpSleepInfo.getLightTime();
                // End is start plus the stage minutes, so a 2:00 AM bedtime with 420 minutes of
                // sleep gives 840 + 420 = 1260.
                endSleep = startTimeinMin + sleepTime;

                yValsCandleStick.add(new CandleEntry(j, 60 * 24, 0, startTimeinMin, endSleep));

                Log.d(TAG, "caldlestick size_AM" + yValsCandleStick.size());
                Log.d(TAG, "sleepVal" + startTimeinMin + "endSleep" + endSleep);


            }
            Log.d(TAG, "caldlestick size" + yValsCandleStick.size());

        }

    }

    /**
     * Entry point for a month's records: it keeps the count, rebuilds the chart and month average,
     * then works out the weekly averages. The weekly step reads allSleepDataDetails, numberOfweek
     * and monthFirstDate from the earlier steps, so this order is required. A null list throws on
     * the first line.
     */
    public void updateData(List<SleepDetails> sleepDetails) {
        Log.d(TAG, "sleepDetails" + sleepDetails.size());

        sleepDataSize = sleepDetails.size();
        initSleepCandle(sleepDetails);
        prepareMontlyBasicsHRData();
    }


    /**
     * Completes the candle list so every day of the month has an entry, sorts it by x and sets it
     * as the chart's only data set.
     */
    private void setData() {
        candleStickChart.clear();
        ArrayList<Integer> sleepinfodaysx = new ArrayList<>();

        ArrayList<Integer> alldays = new ArrayList<>();


        for (CandleEntry entry : yValsCandleStick) {
            sleepinfodaysx.add((int) entry.getX());

        }


        Log.d(TAG, "yValsCandleStick size" + yValsCandleStick.size());
        // Adding empty entries for the days without sleep data

        int numberofdays = SN88Constant.getNumOfDays(mMonthNum + 1, getContext());
        // Builds indexes 0 to N-1 for the month's N days; getNumOfDays is passed the month
        // 1-based, hence mMonthNum + 1.
        for (int i = 0; i < numberofdays; i++) {
            alldays.add(i);
        }

        for (Integer day : sleepinfodaysx) {
            // Boxing to Integer makes this List.remove(Object), which removes the value day; a
            // plain int would remove by position instead.
            alldays.remove(new Integer(day));
        }

        for (Integer newday : alldays) {
            // Empty days get open and close both 0, so they are neutral candles drawn transparent
            // while the full-height shadow still shows a background column. With 30 days and data
            // at x 2 and 5, 28 such entries are added.
            yValsCandleStick.add(new CandleEntry(newday, 60 * 24, 0, 0, 0));
        }

        // Sorting by x is needed because the record candles were added in record order and the
        // padding was appended after them.
        Collections.sort(yValsCandleStick, new EntryXComparator());


        CandleDataSet set1 = new CandleDataSet(yValsCandleStick, "DataSet 1");
        set1.setColor(Color.rgb(80, 80, 80));
        set1.setShadowColor(getResources().getColor(R.color.sleep_details_background_color));
        set1.setShadowWidth(8);
        set1.setBarSpace(.35f);

        // Increasing and decreasing bodies share one color, so the direction of a candle never
        // changes how it looks.
        set1.setDecreasingColor(getResources().getColor(R.color.new_bargraph_bar_color));
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingColor(getResources().getColor(R.color.new_bargraph_bar_color));
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        set1.setNeutralColor(Color.TRANSPARENT);
        set1.setDrawValues(false);

        CandleData data = new CandleData(set1);
        candleStickChart.setData(data);

        ((CandleData) candleStickChart.getData()).setHighlightEnabled(false);

        candleStickChart.invalidate();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * initViews registers this listener only on the two arrow images.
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

    private List<String> getMonthLabels(int month, int year) {

        List<String> list = new ArrayList<>();
        int nOfDays = 20;


        for (int i = 0; i < nOfDays; i++) {
            list.add(" " + (i + 1));

        }
        return list;
    }

    /**
     * Builds labels "1" to "N" for the month's N days, one per x index starting at 0.
     */
    private List<String> getMonthLabels(int mmonth) {

        List<String> list = new ArrayList<>();
        int nOfDays = SN88Constant.getNumOfDays(mmonth + 1, getContext());
        for (int i = 0; i < nOfDays; i++) {
            list.add("" + (i + 1));

        }
        return list;
    }

    /**
     * Binds views and registers the arrow click handler; the week rows start hidden until
     * updateWeek shows the right number.
     */
    private void initViews(View view) {
        nextWeekIV = (ImageView) view.findViewById(R.id.nextIV);
        prevWeekIV = (ImageView) view.findViewById(R.id.prevIV);
        weekRangeTV = (TextView) view.findViewById(R.id.week_range);


        nextWeekIV.setOnClickListener(this);
        prevWeekIV.setOnClickListener(this);
        candleStickChart = (CandleStickChart) view.findViewById(R.id.sleep_rate_graph);
        avgHRTV = (TextView) view.findViewById(R.id.avg_HR);
        yLabels = (LinearLayout) view.findViewById(R.id.ylabels);
        weekFiveTV = (TextView) view.findViewById(R.id.week_five);
        weekSixTV = (TextView) view.findViewById(R.id.week_six);
        weekFourTV = (TextView) view.findViewById(R.id.week_four);
        weekThreeTV = (TextView) view.findViewById(R.id.week_three);
        weekTwoTV = (TextView) view.findViewById(R.id.week_two);
        weekOneTV = (TextView) view.findViewById(R.id.week_one);
        relWeek1 = (RelativeLayout) view.findViewById(R.id.relweek1);
        relWeek2 = (RelativeLayout) view.findViewById(R.id.relweek2);
        relWeek3 = (RelativeLayout) view.findViewById(R.id.relweek3);
        relWeek4 = (RelativeLayout) view.findViewById(R.id.relweek4);
        relWeek5 = (RelativeLayout) view.findViewById(R.id.relweek5);
        relWeek6 = view.findViewById(R.id.relWeek6);

        relWeek1.setVisibility(View.GONE);
        relWeek2.setVisibility(View.GONE);
        relWeek3.setVisibility(View.GONE);
        relWeek4.setVisibility(View.GONE);
        relWeek5.setVisibility(View.GONE);
        relWeek6.setVisibility(View.GONE);
    }

    private void setEmptyGraph() {
        int nmuberOfDays = SN88Constant.getNumOfDays(mMonthNum + 1, getContext());
        for (int i = 0; i < nmuberOfDays; i++) {
            yValsCandleStick.add(new CandleEntry(i, 60 * 24, 50, 0, 0));
        }

    }

    /**
     * Writes the month average of the per-day totals. Device code 3 shows the getActualSleepTime
     * string cut at positions 0 to 1 and 3 to 5, while a stored CONNECTED_DEVICE of 2 shows whole
     * hours and minutes, so 455 gives "7h 35m". Any other device leaves the placeholder set by
     * resetChart.
     */
    private void calculateAverage(List<Integer> hr) {
        Log.d(TAG, "allSleepData" + hr);


        if (SN88Constant.getConnectedDevice(App.mContext) == 3) {
            int avg = (int) SN88Constant.calCulateAverage(hr);
            avgHRTV.setText(String.valueOf(SN88Constant.getActualSleepTime(avg)).substring(0, 2) + " : " + String.valueOf(SN88Constant.getActualSleepTime(avg)).substring(3, 6) + " hrs");
        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
            int avg = (int) SN88Constant.calCulateAverage(hr);
            avgHRTV.setText((avg / 60) + "h " + (avg % 60) + "m");
        }
    }


    /**
     * Splits the month into numberOfweek calendar weeks, gathers each matched record's total into
     * the week that contains its date, and writes the truncated average of each non-empty week to
     * its label.
     */
    private void prepareMontlyBasicsHRData() {
        // The result is used as an offset: week one runs from the first date to 7 minus this value
        // days later, so a value of 3 makes week one end 4 days after the first date.
        int totalmulyDays = SN88Constant.dayFromDate(monthFirstDate);
        List<Date> dateWeekOne = new ArrayList<>();
        List<Date> dateWeekTwo = new ArrayList<>();
        List<Date> dateWeekThree = new ArrayList<>();
        List<Date> dateWeekFour = new ArrayList<>();
        List<Date> dateWeekFive = new ArrayList<>();
        List<Date> dateWeekSix = new ArrayList<>();


        // week1EndDate tracks the end of the most recent full week; each later week starts the day
        // after it and ends 6 days after its own start.
        String week1EndDate = null;
        for (int i = 0; i < numberOfweek; i++) {
            if (i == 0) {
                week1EndDate = SN88Constant.addDays(monthFirstDate, 7 - totalmulyDays);
                dateWeekOne = SN88Constant.getDates(monthFirstDate, week1EndDate, "yyyy/MM/dd");

            }

            if (i == 1) {
                String week2StartDate = SN88Constant.getNextDay(week1EndDate);
                week2StartDate = SN88Constant.getNextDay(week1EndDate);
                String week2EndDate = SN88Constant.addDays(week2StartDate, 6);


                dateWeekTwo = SN88Constant.getDates(week2StartDate, week2EndDate, "yyyy/MM/dd");
                week1EndDate = SN88Constant.addDays(SN88Constant.getNextDay(week1EndDate), 6);
            }
            if (i == 2) {
                String week2StartDate = SN88Constant.getNextDay(week1EndDate);
                week2StartDate = SN88Constant.getNextDay(week1EndDate);
                String week2EndDate = SN88Constant.addDays(week2StartDate, 6);

                dateWeekThree = SN88Constant.getDates(week2StartDate, week2EndDate, "yyyy/MM/dd");
                week1EndDate = SN88Constant.addDays(SN88Constant.getNextDay(week1EndDate), 6);
            }
            // Weeks four to six are full seven-day weeks only when they are not the last one; the
            // last week instead runs to monthLastDate below.
            if (i == 3 && i != numberOfweek - 1) {
                String week2StartDate = SN88Constant.getNextDay(week1EndDate);
                week2StartDate = SN88Constant.getNextDay(week1EndDate);
                String week2EndDate = SN88Constant.addDays(week2StartDate, 6);

                dateWeekFour = SN88Constant.getDates(week2StartDate, week2EndDate, "yyyy/MM/dd");
                week1EndDate = SN88Constant.addDays(SN88Constant.getNextDay(week1EndDate), 6);
            }
            if (i == 4 && i != numberOfweek - 1) {
                String week2StartDate = SN88Constant.getNextDay(week1EndDate);
                week2StartDate = SN88Constant.getNextDay(week1EndDate);
                String week2EndDate = SN88Constant.addDays(week2StartDate, 6);

                dateWeekFive = SN88Constant.getDates(week2StartDate, week2EndDate, "yyyy/MM/dd");
                week1EndDate = SN88Constant.addDays(SN88Constant.getNextDay(week1EndDate), 6);
            }
            if (i == 5 && i != numberOfweek - 1) {
                String week2StartDate = SN88Constant.getNextDay(week1EndDate);
                week2StartDate = SN88Constant.getNextDay(week1EndDate);
                String week2EndDate = SN88Constant.addDays(week2StartDate, 6);

                dateWeekSix = SN88Constant.getDates(week2StartDate, week2EndDate, "yyyy/MM/dd");
                week1EndDate = SN88Constant.addDays(SN88Constant.getNextDay(week1EndDate), 6);
            }
            // The final week is cut to end on the month's last date; when i is below 3 nothing is
            // done here.
            if (i == numberOfweek - 1) {
                if (i == 3) {
                    String week2StartDate = SN88Constant.getNextDay(week1EndDate);
                    String week2EndDate = monthLastDate;
                    dateWeekFour = SN88Constant.getDates(week2StartDate, week2EndDate, "yyyy/MM/dd");
                } else if (i == 4) {
                    String week2StartDate = SN88Constant.getNextDay(week1EndDate);
                    String week2EndDate = monthLastDate;
                    dateWeekFive = SN88Constant.getDates(week2StartDate, week2EndDate, "yyyy/MM/dd");
                } else if (i == 5) {
                    String week2StartDate = SN88Constant.getNextDay(week1EndDate);
                    String week2EndDate = monthLastDate;
                    dateWeekSix = SN88Constant.getDates(week2StartDate, week2EndDate, "yyyy/MM/dd");
                }

            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // allSleepDataDetails stays null until prepareMontlyBasicsData has run for a non-empty
        // list, and while it is null every week label keeps its placeholder.
        if (allSleepDataDetails != null) {
            List<Integer> week1Sleep = new ArrayList<>();
            List<Integer> week2Sleep = new ArrayList<>();
            List<Integer> week3Sleep = new ArrayList<>();
            List<Integer> week4Sleep = new ArrayList<>();
            List<Integer> week5Sleep = new ArrayList<>();
            List<Integer> week6Sleep = new ArrayList<>();

            if (dateWeekOne.size() > 0) {
                Log.d(TAG, "dateWeekOne :" + dateWeekOne.size());
                for (int i = 0; i < dateWeekOne.size(); i++) {
                    Log.d(TAG, "dateWeekOne_week dates :" + dateWeekOne.size());

                    for (int j = 0; j < allSleepDataDetails.size(); j++) {
                        Log.d(TAG, "sleeps :" + allSleepDataDetails.size());

                        // This uses the same exact-millisecond Date match as the candles, so each
                        // record's total counts toward the week list that holds its date.
                        if (dateWeekOne.get(i).equals((allSleepDataDetails.get(j).SleepDate))) {
                            week1Sleep.add(allSleepDataDetails.get(j).totalTime);
                            Log.d(TAG, "allSleepDataDetails_1 :" + allSleepDataDetails.get(j).totalTime);

                        }

                    }
                }
            }

            if (dateWeekTwo.size() > 0) {
                Log.d(TAG, "dateWeekTwo :" + dateWeekTwo.size());
                for (int i = 0; i < dateWeekTwo.size(); i++) {
                    for (int j = 0; j < allSleepDataDetails.size(); j++) {
                        if (dateWeekTwo.get(i).equals((allSleepDataDetails.get(j).SleepDate))) {
                            week2Sleep.add(allSleepDataDetails.get(j).totalTime);
                            Log.d(TAG, "allSleepDataDetails_2 :" + allSleepDataDetails.get(j).totalTime);

                        }

                    }

                }
            }

            if (dateWeekThree.size() > 0) {
                Log.d(TAG, "dateWeekThree :" + dateWeekThree.size());

                for (int i = 0; i < dateWeekThree.size(); i++) {
                    for (int j = 0; j < allSleepDataDetails.size(); j++) {
                        if (dateWeekThree.get(i).equals((allSleepDataDetails.get(j).SleepDate))) {
                            week3Sleep.add(allSleepDataDetails.get(j).totalTime);
                            Log.d(TAG, "allSleepDataDetails_3 :" + allSleepDataDetails.get(j).totalTime);

                        }

                    }

                }
            }
            if (dateWeekFour.size() > 0) {
                Log.d(TAG, "dateWeekFour :" + dateWeekFour.size());

                for (int i = 0; i < dateWeekFour.size(); i++) {
                    for (int j = 0; j < allSleepDataDetails.size(); j++) {
                        if (dateWeekFour.get(i).equals((allSleepDataDetails.get(j).SleepDate))) {
                            week4Sleep.add(allSleepDataDetails.get(j).totalTime);
                            Log.d(TAG, "allSleepDataDetails_4 :" + allSleepDataDetails.get(j).totalTime);

                        }

                    }

                }
            }
            if (dateWeekFive.size() > 0) {

                for (int i = 0; i < dateWeekFive.size(); i++) {
                    for (int j = 0; j < allSleepDataDetails.size(); j++) {
                        if (dateWeekFive.get(i).equals((allSleepDataDetails.get(j).SleepDate))) {
                            week5Sleep.add(allSleepDataDetails.get(j).totalTime);
                            Log.d(TAG, "allSleepDataDetails_5 :" + allSleepDataDetails.get(j).totalTime);

                        }

                    }

                }
            }
            if (dateWeekSix.size() > 0) {

                for (int i = 0; i < dateWeekSix.size(); i++) {
                    for (int j = 0; j < allSleepDataDetails.size(); j++) {
                        if (dateWeekSix.get(i).equals((allSleepDataDetails.get(j).SleepDate))) {
                            week6Sleep.add(allSleepDataDetails.get(j).totalTime);
                            Log.d(TAG, "allSleepDataDetails_6 :" + allSleepDataDetails.get(j).totalTime);

                        }

                    }

                }
            }
            int avgMinutes = 0;
            int hours = 0;
            int remaingmin = 0;

            // Weeks without records skip this block and keep "--". Device type 2 shows hours and
            // minutes computed from the average, so 455 gives "7H : 35 MINS"; other devices cut
            // two-digit hours and minutes out of the getActualTime string.
            if (week1Sleep.size() > 0) {
                Log.d(TAG, "average week 1 sleep" + SN88Constant.getActualTime((int) SN88Constant.calCulateAverage(week1Sleep)));

                avgMinutes = (int) SN88Constant.calCulateAverage(week1Sleep);
                hours = avgMinutes / 60;
                remaingmin = avgMinutes % 60;
                if (SN80Constant.getDevice(App.mContext) == 2) {

                    weekOneTV.setText(String.valueOf(hours + "H : " + String.valueOf(remaingmin + " MINS")));
                } else {
                    weekOneTV.setText(String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(0, 2) + "H : " + String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(3, 5) + " MINS");
                }

            }
            // The second week uses the same averaging and formatting as the first, over the dates
            // that follow week one.
            if (week2Sleep.size() > 0) {
                Log.d(TAG, "average week 2 sleep" + SN88Constant.getActualTime((int) SN88Constant.calCulateAverage(week2Sleep)));

                avgMinutes = (int) SN88Constant.calCulateAverage(week2Sleep);
                hours = avgMinutes / 60;
                remaingmin = avgMinutes % 60;
                if (SN80Constant.getDevice(App.mContext) == 2) {

                    weekTwoTV.setText(String.valueOf(hours + "H : " + String.valueOf(remaingmin + " MINS")));
                } else {
                    weekTwoTV.setText(String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(0, 2) + "H : " + String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(3, 5) + " MINS");
                }
            }
            if (week3Sleep.size() > 0) {
                Log.d(TAG, "average week 3 sleep" + SN88Constant.getActualTime((int) SN88Constant.calCulateAverage(week3Sleep)));

                avgMinutes = (int) SN88Constant.calCulateAverage(week3Sleep);
                hours = avgMinutes / 60;
                remaingmin = avgMinutes % 60;
                if (SN80Constant.getDevice(App.mContext) == 2) {

                    weekThreeTV.setText(String.valueOf(hours + "H : " + String.valueOf(remaingmin + " MINS")));
                } else {
                    weekThreeTV.setText(String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(0, 2) + "H : " + String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(3, 5) + " MINS");
                }
            }
            if (week4Sleep.size() > 0) {
                Log.d(TAG, "average week 4 sleep" + SN88Constant.getActualTime((int) SN88Constant.calCulateAverage(week4Sleep)));
                avgMinutes = (int) SN88Constant.calCulateAverage(week4Sleep);
                hours = avgMinutes / 60;
                remaingmin = avgMinutes % 60;
                if (SN80Constant.getDevice(App.mContext) == 2) {

                    weekFourTV.setText(String.valueOf(hours + "H : " + String.valueOf(remaingmin + " MINS")));
                } else {
                    weekFourTV.setText(String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(0, 2) + "H : " + String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(3, 5) + " MINS");
                }
            }
            // Week five has data only when updateWeek set five or six weeks; when it is the last
            // week, it ends on monthLastDate.
            if (week5Sleep.size() > 0) {
                Log.d(TAG, "average week 5 sleep" + SN88Constant.getActualTime((int) SN88Constant.calCulateAverage(week5Sleep)));
                avgMinutes = (int) SN88Constant.calCulateAverage(week5Sleep);
                hours = avgMinutes / 60;
                remaingmin = avgMinutes % 60;
                if (SN80Constant.getDevice(App.mContext) == 2) {

                    weekFiveTV.setText(String.valueOf(hours + "H : " + String.valueOf(remaingmin + " MINS")));
                } else {
                    weekFiveTV.setText(String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(0, 2) + "H : " + String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(3, 5) + " MINS");
                }
            }
            // The sixth row has data only in months where updateWeek set six weeks, and that week
            // always ends on monthLastDate.
            if (week6Sleep.size() > 0) {
                Log.d(TAG, "average week 6 sleep" + SN88Constant.getActualTime((int) SN88Constant.calCulateAverage(week6Sleep)));
                avgMinutes = (int) SN88Constant.calCulateAverage(week6Sleep);
                hours = avgMinutes / 60;
                remaingmin = avgMinutes % 60;
                if (SN80Constant.getDevice(App.mContext) == 2) {

                    weekSixTV.setText(String.valueOf(hours + "H : " + String.valueOf(remaingmin + " MINS")));
                } else {
                    weekSixTV.setText(String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(0, 2) + "H : " + String.valueOf(SN88Constant.getActualTime(avgMinutes)).substring(3, 5) + " MINS");
                }
            }
        }


    }
}
