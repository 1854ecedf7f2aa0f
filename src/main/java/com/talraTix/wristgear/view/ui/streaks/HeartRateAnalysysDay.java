/*
 * Shows one day of heart-rate readings as a bar chart, together with the current, minimum, maximum
 * and average values, inside a fragment whose host must be StreaksActivity. The fragment asks the
 * activity for data through getAllHeartRate with a midnight Date. getAllHR takes a list of records
 * and the requested day, keeps only that day's readings, and passes the values and time labels to
 * showHeartRateGraph, which fills the chart and the text views. The previous and next arrows move
 * selected_date by one day and request data again. The value and time lists, the summary ints and
 * the bar entries are fields, so each new day overwrites them.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.data.HeartRateIntegers;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.talraTix.wristgear.view.ui.StreaksActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatterHrAnalysis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class HeartRateAnalysysDay extends Fragment implements View.OnClickListener {

    private static final String TAG = "HeartRateAnalysisDay";
    private TextView averageHRTV, avgHeartRateCardTV, heartRateTV, minHeartRateTV, maxHeartRateTV;
    private BarChart heartRateChart;

    private List < String > timeList;

    ImageView nextIV , prevIV;
    private List <Integer > valueList;
    ArrayList< BarEntry > yValsCandleStick = new ArrayList<>();
    /**
     * These summary values are displayed by setUpUI and keep the last day's numbers. When a day
     * has no readings, setUpUI is not reached, and the dashes written by fetch_next_prev_day stay
     * on screen.
     */
    int avgHeartRate = 0;
    int maxHeartRate = 0;
    int minHeartRate = 0;
    int hearetRate = 0;
    /**
     * Holds the shown day in dd-MMM-yyyy form as written by fetch_next_prev_day, and is parsed
     * back in that same pattern when an arrow is tapped.
     */
    private String selected_date = "";
    private TextView select_date;
    /**
     * Analytics keys that are sent each time the view is created, chosen by the watch type.
     */
    private static final String BWD_HeartAnalysisActivit_DayView  = "BWD_HeartAnalysisActivit_DayView";
    private static final String BW_HeartAnalysisActivit_DayView = "BW_HeartAnalysisActivit_DayView";
    public String device_type;
  private View mView ;
    public HeartRateAnalysysDay() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_analysys_day, container, false);

        device_type = SN80Constant.getWatchType(getContext());
        // "Flash" is tested before "Delta", so a type string containing both sends only the Flash
        // event, and a type containing neither sends nothing.
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext() , BW_HeartAnalysisActivit_DayView , BW_HeartAnalysisActivit_DayView);
        }else if (device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext() , BWD_HeartAnalysisActivit_DayView , BWD_HeartAnalysisActivit_DayView);
        }

       initViews(mView);
        // Formatting now and parsing it back drops the time of day, giving local midnight.
        // getAllHR compares each reading against this midnight Date with equals.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        String strDate = sdfDate.format(now);
        Date date = null;
        try {
            date = sdfDate.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ((StreaksActivity)getActivity()).getAllHeartRate(date);
        return mView;
    }



    /**
     * Looks up the views and registers this fragment for both arrow clicks. The next arrow starts
     * hidden because the first day shown is today.
     */
    private void initViews(View view) {
        averageHRTV = view.findViewById(R.id.average_hr);
        heartRateTV = view.findViewById(R.id.heart_rate);
        minHeartRateTV = view.findViewById(R.id.min_heart_rate);
        maxHeartRateTV = view.findViewById(R.id.max_heart_rate);
        avgHeartRateCardTV = view.findViewById(R.id.average_heart_rate);
        // Uses mView rather than the parameter; both are the same view here because onCreateView
        // assigns mView before calling this method.
        heartRateChart = mView.findViewById(R.id.heart_rate_graph_day);
        select_date = view.findViewById(R.id.select_date);
        prevIV = view.findViewById(R.id.prevIV);
        nextIV = view.findViewById(R.id.nextIV);

        prevIV.setOnClickListener(this);
        nextIV.setOnClickListener(this);

        nextIV.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both calls cast the host to StreaksActivity, so any other host activity throws
        // ClassCastException here.
        super.onViewCreated(view, savedInstanceState);
        ((StreaksActivity) getActivity()).initHRDetailsDay();
        ((StreaksActivity) getActivity()).getDailyHR();
    }

    /**
     * Writes the current value, the average (once with a bpm suffix and once bare), the minimum
     * and the maximum from the fields into their text views.
     */
    private void setUpUI() {
        heartRateTV.setText(hearetRate + "");
        averageHRTV.setText(avgHeartRate + " bpm");
        minHeartRateTV.setText("" + minHeartRate);
        maxHeartRateTV.setText("" + maxHeartRate);
        avgHeartRateCardTV.setText("" + avgHeartRate);
    }


    /**
     * Flattens the heartRateIntegers of every record into one list, keeps the readings whose date
     * at midnight equals hrDate, and builds parallel value and time-label lists from them. It then
     * computes the summary and draws the chart. The everyDayHeartRates.size() call in the first
     * log line runs before the null check below.
     */
    public void getAllHR(List<EveryDayHeartRate> everyDayHeartRates, Date hrDate) {

        Log.d(TAG, "size of all heart rate data" + everyDayHeartRates.size());
        new EveryDayHeartRate();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        List < HeartRateIntegers > heartRateIntegers = new ArrayList<>();
        List<HeartRateIntegers> dayBasedHeartRates = new ArrayList<>();
        // A null or empty list leaves the chart, the text views and the fields unchanged.
        if (everyDayHeartRates != null && everyDayHeartRates.size() > 0) {
            for (int i = 0; i < everyDayHeartRates.size(); i++) {
                for (int j = 0; j < everyDayHeartRates.get(i).heartRateIntegers.size(); j++) {
                    heartRateIntegers.add(everyDayHeartRates.get(i).heartRateIntegers.get(j));
                }
            }
            // Each reading's timestamp is turned into a yyyy/MM/dd date and parsed back to
            // midnight. For connected-device type 3 the stored value is passed on as milliseconds;
            // for other types it is divided by 1000 first. If conversion throws, actualDate keeps
            // the current moment.
            for (int i = 0; i < heartRateIntegers.size(); i++) {
                Date actualDate = new Date();
                if (SN88Constant.getConnectedDevice(getContext()) == 3) {
                    try {
                        actualDate = formatter.parse(SN88Constant.getDate(heartRateIntegers.get(i).getTimeInMillis(), "yyyy/MM/dd"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        String todaydate = SN88Constant.getISTFromUnixwithDate(heartRateIntegers.get(i).getTimeInMillis()/1000);
                        Log.d(TAG, "actual date : "+todaydate);
                        actualDate = formatter.parse(todaydate);
                        Log.d(TAG, "actualDate :" + actualDate+"hrDate :"+hrDate);
                    }catch (Exception e){
                        Log.d(TAG,""+e);
                    }
                }

                //fetching data of particular day
                if (hrDate.equals(actualDate)) {
                    dayBasedHeartRates.add(heartRateIntegers.get(i));
                }
            }

            // Fresh lists are built on each call so that index i of both lists describes the same
            // reading.
            valueList = new ArrayList<>();
            timeList = new ArrayList<>();
            for (int i = 0; i < dayBasedHeartRates.size(); i++) {
                if (SN88Constant.getConnectedDevice(getContext()) == 3) {
                    Log.d(TAG, "all heart rate time" + dayBasedHeartRates.get(i).getTimeInMillis() + "actualtime:" + SN88Constant.getDate(dayBasedHeartRates.get(i).getTimeInMillis(), " yyyy/MM/dd hh:mm a"));
                    valueList.add(dayBasedHeartRates.get(i).getHeartRate());
                    timeList.add(SN88Constant.getDate(dayBasedHeartRates.get(i).getTimeInMillis(), "hh:mm a"));
                }
                else {
                    Log.d(TAG, "time : " + SN88Constant.getISTFromUnix(dayBasedHeartRates.get(i).getTimeInMillis()));
                    valueList.add(dayBasedHeartRates.get(i).getHeartRate());
                    timeList.add(SN88Constant.getISTFromUnix(dayBasedHeartRates.get(i).getTimeInMillis()/1000));
                }
            }
            // Both lists are reversed together to keep them index-aligned, so index 0 holds the
            // last reading collected for the day.
            Collections.reverse(timeList);
            Collections.reverse(valueList);
            // The minimum, maximum and average are taken before showHeartRateGraph pads with
            // zeros, so padding never becomes the minimum. For example, [70, 90, 80] gives min 70
            // and max 90, and the average comes from calCulateAverage.
            if(valueList != null && valueList.size() > 0) {
                Log.d(TAG, "valueList inside" + valueList.size());
                minHeartRate = Collections.min(valueList);
                maxHeartRate = Collections.max(valueList);
                avgHeartRate = (int) SN88Constant.calCulateAverage(valueList);
                setUpUI();
            }else {
                // With no readings for the day, the chart is only refreshed here.
                // showHeartRateGraph then clears it and stops early.
                heartRateChart.notifyDataSetChanged();
                heartRateChart.invalidate();
            }
            showHeartRateGraph(valueList, timeList);

        }

    }



    public void updateData(EveryDayHeartRate everyDayHeartRate) {
        if (everyDayHeartRate != null) {
            int size = everyDayHeartRate.heartRateIntegers.size();
        }
    }

    /**
     * Clears the chart, styles the axes, and for a non-empty label list pads the values, builds
     * the bars, updates the text views and limits the visible window. The valueList passed in is
     * the same object as the field, so the padding also changes the field.
     */
    void showHeartRateGraph(List < Integer > valueList, List < String > heartRateValue) {
        resetChart();

        Description description = new Description();
        description.setText("");
        heartRateChart.setDescription(description);
        heartRateChart.getLegend().setEnabled(false);

        heartRateChart.setPinchZoom(false);
        heartRateChart.setDoubleTapToZoomEnabled(false);
        heartRateChart.setScaleEnabled(false);

        XAxis xAxis = heartRateChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(StreaksActivity.sContext.getResources().getColor(R.color.color_gray2));

        YAxis yAxis = heartRateChart.getAxisLeft();
        Log.d(TAG, "heartratevalue:" + heartRateValue.size());
        // An empty label list stops the method after the x axis is styled, leaving a cleared chart
        // and the text views unchanged.
        if (heartRateValue.size() == 0) {
            return;
        }
        // The left axis starts at 40 bpm. Zero-height padding bars therefore sit below the visible
        // range.
        yAxis.setAxisMinimum(40f);
        yAxis.setEnabled(true);
        yAxis.setTextColor(StreaksActivity.sContext.getResources().getColor(R.color.color_gray2));
        yAxis.setDrawAxisLine(false);

        xAxis.setLabelCount(6);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return super.getFormattedValue(value, axis);
            }
        });

        // This formatter maps each bar's x index to the time label at the same index in
        // heartRateValue.
        xAxis.setValueFormatter(new IndexAxisValueFormatterHrAnalysis(heartRateValue));

        YAxis yAxisRight = heartRateChart.getAxisRight();
        yAxisRight.setDrawAxisLine(true);
        yAxisRight.setDrawGridLines(true) ;
        yAxisRight.setEnabled(false);

        heartRateChart.getAxisLeft().setDrawGridLines(true);
        heartRateChart.getAxisLeft().setAxisLineColor(Color.GRAY);

        heartRateChart.enableScroll();
        // Stops the parent view from intercepting touches so that horizontal chart scrolling is
        // not taken over by it. Returning false lets the chart still handle the event.
        heartRateChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // After the reversal, index 0 is the reading shown as the current heart rate.
        hearetRate = valueList.get(0);
        // The loop starts at size − 1, so a list of 2 values gets zeros for i = 1..5, that is 5
        // zeros, reaching a size of 7. Any list shorter than 6 ends with at least 6 entries.
        if (valueList.size() < 6) {
            for (int i = valueList.size() - 1; i < 6; i++) {
                valueList.add(0);
            }
        }
        if (valueList.size() > 0) {
            setGraphData(valueList);
        }
        setUpUI();
        // Setting both the maximum and the minimum to 6 fixes the window to six x units; longer
        // days scroll.
        heartRateChart.setVisibleXRangeMaximum(6f);
        heartRateChart.setVisibleXRangeMinimum(6f);
        heartRateChart.animateY(200);
    }

    /**
     * Empties any existing BarData and clears the chart, so old bars do not remain when the new
     * data is shorter or empty.
     */
    private void resetChart() {
        if (heartRateChart != null) {
            if (heartRateChart.getData() != null) {
                BarData data = (BarData) heartRateChart.getData();
                data.clearValues();
            }
            heartRateChart.notifyDataSetChanged();
            heartRateChart.clear();
            heartRateChart.invalidate();
        }
    }



    /**
     * Each non-zero value becomes a bar at its list index, so the x positions line up with the
     * time labels. For example, [72, 0, 0, 80, 0, 0, 0] first gives bars at x = 0 and 3.
     */
    private void setGraphData(List < Integer > valueList) {
        yValsCandleStick = new ArrayList<>();
        if (valueList != null && valueList.size() > 0) {
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i) != 0) {
                    yValsCandleStick.add(new BarEntry(i, valueList.get(i)));
                }
            }
        }

        // Ensures at least six entries by adding zero-height bars at the x of zero values in the
        // list, which no other entry uses.
        if (yValsCandleStick.size() < 6 && valueList != null) {
            for (int i = 0; i < valueList.size() && yValsCandleStick.size() < 6; i++) {
                if (valueList.get(i) == 0) {
                    yValsCandleStick.add(new BarEntry(i, 0f));
                }
            }
        }
        // The zero-height entries are appended after the real ones, so sorting by x is needed
        // before the data set is built.
        Collections.sort(yValsCandleStick, new EntryXComparator());
        setData();
    }

    /**
     * Wraps the current bar entries in a single red data set with value labels turned off, sets a
     * bar width of 0.2, turns off highlighting and redraws.
     */
    private void setData() {
        heartRateChart.clear();
        BarDataSet set1;
        set1 = new BarDataSet(yValsCandleStick, "DataSet 1");
        set1.setColor(Color.parseColor("#ED1C24"));
        set1.setDrawValues(false);
        BarData data = new BarData(set1);
        data.setBarWidth(0.2f); // set custom bar width
        heartRateChart.setData(data);
        ((BarData) heartRateChart.getData()).setHighlightEnabled(false);
        heartRateChart.invalidate();

    }


    @Override
    public void onClick(View v) {
        // The next arrow moves forward one day and the previous arrow moves back one day, both
        // counted from selected_date.
        if (v.getId() == R.id.nextIV) {
            fetch_next_prev_day(selected_date, 1);

        }
        else if (v.getId() == R.id.prevIV) {
            fetch_next_prev_day(selected_date, -1);
        }
    }

    /**
     * Blanks the summary views, shifts the parsed day by one in the requested direction, updates
     * the date label and the next arrow, and asks the activity for that day's data at midnight.
     */
    private void fetch_next_prev_day(String dateSelect, int i) {
        heartRateTV.setText("-");
        averageHRTV.setText("- bpm");
        minHeartRateTV.setText("-");
        maxHeartRateTV.setText("-");
        avgHeartRateCardTV.setText("-");

        Date date = new Date();
        String inputDateStr = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            // If dateSelect does not parse as dd-MMM-yyyy, the exception is printed and date keeps
            // the current moment, so the step is counted from now.
            date = sdf.parse(dateSelect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only i == -1 moves backward; any other value moves forward one day.
        if (i == -1) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, i);
            inputDateStr = sdf.format(c.getTime());
            date = c.getTime();

        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, 1);
            inputDateStr = sdf.format(c.getTime());
            date = c.getTime();
        }

        String today_date = SN88Constant.getTodaysDatesString("dd-MMM-yyyy");
        // A result equal to today's date string shows "Today" and removes the next arrow, so the
        // user cannot step past today. Any other day shows the date and the next arrow.
        if (inputDateStr.equals(today_date)) {
            select_date.setText("Today");
            nextIV.setVisibility(View.GONE);
        } else {
            select_date.setText(inputDateStr);
            nextIV.setVisibility(View.VISIBLE);
        }
        selected_date = inputDateStr;

        // Formatting and parsing in yyyy/MM/dd strips the time, giving the same midnight form that
        // getAllHR compares with equals.
        SimpleDateFormat compareDate = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date newDate = compareDate.parse(compareDate.format(date));
            Log.d("New Date", newDate.toString());
            FragmentActivity activity = getActivity();
            // Throws if the fragment is no longer attached to an activity, before the cast is
            // attempted.
            Objects.requireNonNull(activity);
            ((StreaksActivity) activity).getAllHeartRate(newDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

}
