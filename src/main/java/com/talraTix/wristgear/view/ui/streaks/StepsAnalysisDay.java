/*
 * Shows one day of step records as a bar chart and summary figures inside a StepsStreaksActivity
 * host, which it asks to load data for a date through getAllSteps_date_wise. Setup logs an
 * analytics event chosen by watch type, binds the views and, in initViews, sets isSN88 from the
 * connected device. That flag then picks the text view for the step total, the calorie formatting
 * and the chart style. Records passed to updatestepData are turned into per-record step
 * increments, filtered and plotted by showHeartRateGraph, setGraphData and setData in that order.
 * The arrows and the calendar change the chosen day and request that day again.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.view.ui.StepsStreaksActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexFormaterStepsCal;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Keeps the chosen day in selected_date, and the bars currently plotted in yValsCandleStick.
 */
public class StepsAnalysisDay extends Fragment implements View.OnClickListener {
    private static final String TAG = "stepdayanalysis";
    private TextView average_steps_new, average_steps;
    private static final String BW_StepAnalysisActivit_DayView = "BW_StepAnalysisActivit_DayView";
    private static final String BWD_StepAnalysisActivit_DayView = "BWD_StepAnalysisActivit_DayView";
    private View mView;
    private TextView averageCalorieTV, avg_step_value, min_step_value, max_step_value;
    ImageView prevIV, nextIV;
    private TextView select_date;
    private TextView tv_last_synctime, tv_steps_count;
    private BarChart heartRateChart;
    public String device_type;
    ImageView iv_graphbg;


    /**
     * Bar entries behind the chart: setGraphData replaces this list and setData wraps it in a data
     * set; the empty-data branch of showHeartRateGraph clears it.
     */
    ArrayList<BarEntry> yValsCandleStick = new ArrayList<>();
    /**
     * Starts in yyyy/MM/dd form, but day clicks and arrow steps store dd-MMM-yyyy, the form
     * fetch_next_prev_day parses.
     */
    String selected_date = "";
    private TextView day_calory;
    private TextView day_distance;
    /**
     * Static, so one value is shared by every instance of this fragment; timeCheck1 toggles it.
     */
    public static boolean timeCheck = true;
    /**
     * Set once in initViews; every later method branches on it, so it must be set before any data
     * is shown.
     */
    private boolean isSN88;
    /**
     * Static and reassigned on each initViews, so it always refers to the calendar of the most
     * recently created view.
     */
    public static com.applandeo.materialcalendarview.CalendarView calendarView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        mView = inflater.inflate(R.layout.fragment_analysis_steps_day, container, false);
        device_type = SN80Constant.getWatchType(getContext());
        // The "Flash" check is an exact match, while the Delta check matches the substring
        // anywhere in the type name.
        if ("Flash".equals(device_type)) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_StepAnalysisActivit_DayView, BW_StepAnalysisActivit_DayView);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_StepAnalysisActivit_DayView, BWD_StepAnalysisActivit_DayView);
        }
        initViews(mView);
        return mView;
    }

    private void initViews(View mView) {
        averageCalorieTV = (TextView) mView.findViewById(R.id.average_calorie);
        average_steps = (TextView) mView.findViewById(R.id.average_steps);
        average_steps_new = (TextView) mView.findViewById(R.id.average_steps_new);
        tv_last_synctime = (TextView) mView.findViewById(R.id.tv_last_synctime);
        tv_steps_count = (TextView) mView.findViewById(R.id.tv_steps_count);
        day_calory = (TextView) mView.findViewById(R.id.day_calory);
        day_distance = (TextView) mView.findViewById(R.id.day_distance);
        heartRateChart = (BarChart) mView.findViewById(R.id.heart_rate_graph_day);
        select_date = (TextView) mView.findViewById(R.id.select_date);
        prevIV = (ImageView) mView.findViewById(R.id.prevIV);
        nextIV = (ImageView) mView.findViewById(R.id.nextIV);
        // Hidden at first because the screen opens on today and later days are not offered.
        nextIV.setVisibility(View.GONE);
        iv_graphbg = (ImageView) mView.findViewById(R.id.iv_graphbg);
        prevIV.setOnClickListener(this);
        nextIV.setOnClickListener(this);
        avg_step_value = (TextView) mView.findViewById(R.id.avg_step_value);
        min_step_value = (TextView) mView.findViewById(R.id.min_step_value);
        max_step_value = (TextView) mView.findViewById(R.id.max_step_value);
        calendarView = (CalendarView) mView.findViewById(R.id.material_calendar_view);

        calendarView.setHeaderColor(R.color.home_screen_background_color);
        calendarView.setHeaderLabelColor(R.color.home_screen_background_color);
        calendarView.setAbbreviationsBarVisibility(View.GONE);
        calendarView.setHeaderVisibility(View.GONE);
        Calendar minCalendar = Calendar.getInstance();
        Calendar maxCalendar = Calendar.getInstance();
        // Capping the calendar at the current moment keeps future days from being picked.
        calendarView.setMaximumDate(maxCalendar);
        // A connected-device code of 3 selects the SN88 layout: average_steps shows the total and
        // tv_steps_count is visible; otherwise average_steps_new shows it.
        if (SN88Constant.getConnectedDevice(getActivity()) == 3) {
            isSN88 = true;
            tv_steps_count.setVisibility(View.VISIBLE);
            average_steps_new.setVisibility(View.GONE);
            tv_last_synctime.setVisibility(View.GONE);

            if (getActivity() != null) {
                average_steps.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.color_white));
            }
        } else {
            isSN88 = false;
            tv_steps_count.setVisibility(View.GONE);
            tv_last_synctime.setVisibility(View.GONE);
            average_steps_new.setVisibility(View.VISIBLE);
        }
        // Today in yyyy/MM/dd, the form passed to the activity query at startup.
        selected_date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        ((StepsStreaksActivity) Objects.requireNonNull(getActivity())).getAllSteps_date_wise(selected_date, getActivity());
         calendarView.setOnDayClickListener(new OnDayClickListener() {
             @Override
             public void onDayClick(@NonNull EventDay eventDay) {
                 Calendar clickedDayCalendar = eventDay.getCalendar();

                 Toast.makeText(getActivity(), SN88Constant.changeDateFormatHr(clickedDayCalendar.getTime()), Toast.LENGTH_SHORT).show();
                 // Stored in dd-MMM-yyyy so a later arrow press can parse it in
                 // fetch_next_prev_day.
                 selected_date = new SimpleDateFormat("dd-MMM-yyyy").format(clickedDayCalendar.getTime());
                 ((StepsStreaksActivity) getActivity()).getAllSteps_date_wise(SN88Constant.changeDateFormatHr(clickedDayCalendar.getTime()), getActivity());
                 select_date.setText(SN88Constant.fromDateToString(getActivity(),clickedDayCalendar.getTime(),"dd-MMM-yyyy"));
             }
         });
        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the date label moves the calendar back to the current month page.
                calendarView.showCurrentMonthPage();

            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // The arrows map to a day offset of +1 for next and -1 for previous.
        if (view.getId() == R.id.nextIV) {
            fetch_next_prev_day(selected_date, 1);
        } else if (view.getId() == R.id.prevIV) {
            fetch_next_prev_day(selected_date, -1);

        }
    }

    /**
     * Precondition: the list is non-empty, because distance and calories are read from its last
     * record. Each non-zero record adds its steps minus the previous record's steps, so 120, 300,
     * 450 give bars of 120, 180 and 150. A zero-step record is skipped, but the record after it
     * still subtracts that zero.
     */
    private void setStepData(List<CRPStepsInfo> everyDaystepRates) {

        if (isSN88) {
            // The last record's distance and calories are used as the day's figures; only SN88
            // calories go through converCalory.
            day_distance.setText(SN88Constant.convertMeterToKilometer(everyDaystepRates.get(everyDaystepRates.size() - 1).getDistance()));
            day_calory.setText(SN88Constant.converCalory(everyDaystepRates.get(everyDaystepRates.size() - 1).getCalories()));
            List<Integer> everyDayHeartRate = new ArrayList<>();
            List<String> everyDayHearTime = new ArrayList<>();


            // The increment list and the label list grow together, so index i of one matches index
            // i of the other.
            for (int i = 0; i < everyDaystepRates.size(); i++) {
                if (everyDaystepRates.get(i).getSteps() != 0) {
                    if (i == 0) {
                        everyDayHeartRate.add(everyDaystepRates.get(i).getSteps());
                    } else {
                        everyDayHeartRate.add(everyDaystepRates.get(i).getSteps() - everyDaystepRates.get(i - 1).getSteps());
                    }
                    everyDayHearTime.add(SN88Constant.getISTFromUnix24_12(everyDaystepRates.get(i).getStarttime()));
                }
            }
            showHeartRateGraph(everyDayHeartRate, everyDayHearTime);

        } else {
            // Same steps as the SN88 branch except calories are shown as the raw number.
            day_distance.setText(SN88Constant.convertMeterToKilometer(everyDaystepRates.get(everyDaystepRates.size() - 1).getDistance()));
            day_calory.setText(String.valueOf(everyDaystepRates.get(everyDaystepRates.size() - 1).getCalories()));
            List<Integer> everyDayHeartRate = new ArrayList<>();
            List<String> everyDayHearTime = new ArrayList<>();

            for (int i = 0; i < everyDaystepRates.size(); i++) {
                if (everyDaystepRates.get(i).getSteps() != 0) {
                    if (i == 0) {
                        everyDayHeartRate.add(everyDaystepRates.get(i).getSteps());
                    } else {
                        everyDayHeartRate.add(everyDaystepRates.get(i).getSteps() - everyDaystepRates.get(i - 1).getSteps());
                    }
                    everyDayHearTime.add(SN88Constant.getISTFromUnix24_12(everyDaystepRates.get(i).getStarttime()));
                }
            }
            showHeartRateGraph(everyDayHeartRate, everyDayHearTime);
        }
    }

    /**
     * Entry point for a day's records. A non-empty list shows the last record's step count at
     * once; showHeartRateGraph then overwrites it with the sum of the increments. An empty list
     * draws an empty chart and shows zero distance and calories.
     */
    public void updatestepData(List<CRPStepsInfo> everyDaystepRates) {
        Log.d(TAG, "step details size : " + everyDaystepRates.size());
        if (everyDaystepRates.size() != 0) {
            if (isSN88) {
                average_steps.setText(String.valueOf(everyDaystepRates.get(everyDaystepRates.size() - 1).getSteps()) + " steps");
            } else {
                average_steps_new.setText(String.valueOf(everyDaystepRates.get(everyDaystepRates.size() - 1).getSteps()) + " steps");
            }
            setStepData(everyDaystepRates);
        } else {

            // Empty lists send showHeartRateGraph down its "--" branch.
            List<Integer> everyDayHeartRate = new ArrayList<>();
            List<String> everyDayHeartTime = new ArrayList<>();
            iv_graphbg.setVisibility(View.GONE);
            showHeartRateGraph(everyDayHeartRate, everyDayHeartTime);
            day_distance.setText(SN88Constant.convertMeterToKilometer(0));
            day_calory.setText(SN88Constant.converCalory(0));

        }
    }

    /**
     * Takes parallel lists of step increments and time labels. Zero increments and their labels
     * are dropped, and both lists are reversed together so the formatter's labels stay aligned by
     * index. Min, max, total and average are then computed from what remains. Example: 40, 0, 60
     * gives min 40, max 60, total 100.
     */
    void showHeartRateGraph(List<Integer> everyDayHeartRate, List<String> everyDayHeartTime) {
        Log.d(TAG, "times1 :" + everyDayHeartTime);
        List<Integer> valuesTemp = new ArrayList<Integer>();
        List<String> timesTemp = new ArrayList<>();
        for (int i = 0; i < everyDayHeartRate.size(); i++) {
            if (everyDayHeartRate.get(i) != 0) {
                valuesTemp.add(everyDayHeartRate.get(i));
                timesTemp.add(everyDayHeartTime.get(i));
            }

        }
        Collections.reverse(valuesTemp);
        Collections.reverse(timesTemp);

        Description description = new Description();
        description.setText("");
        heartRateChart.setDescription(description);
        heartRateChart.getLegend().setEnabled(false);
        heartRateChart.setPinchZoom(false);
        heartRateChart.setDoubleTapToZoomEnabled(false);
        heartRateChart.setScaleEnabled(false);
        heartRateChart.setFitBars(true);

        XAxis xAxis = heartRateChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        if (getActivity() != null) {
            xAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        }
        YAxis leftAxis = heartRateChart.getAxisLeft();
        // Bars start at zero so heights compare against a common base.
        leftAxis.setAxisMinimum(0);
        leftAxis.setEnabled(true);
        if (getActivity() != null) {
            leftAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        }
        leftAxis.setDrawAxisLine(false);
        xAxis.setAxisLineWidth(.2f);
        xAxis.setLabelCount(6);
        // The formatter gets the reversed labels, matching the x positions setGraphData assigns
        // from the reversed values.
        xAxis.setValueFormatter(new IndexFormaterStepsCal(timesTemp));
        YAxis rightAxis = heartRateChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);
        heartRateChart.getAxisLeft().setDrawGridLines(true);
        heartRateChart.getAxisLeft().setAxisLineColor(Color.GRAY);
        heartRateChart.enableScroll();
        if (valuesTemp.size() > 0) {
            if (isSN88) {
                setGraphData(valuesTemp);
            } else {
                iv_graphbg.setVisibility(View.VISIBLE);

                // Other devices show the day's total as a single bar
                xAxis.setEnabled(false);
                List<Integer> tempList = new ArrayList<>();
                int steps = (int) SN88Constant.calCulateTotal(valuesTemp);
                // Four forced, evenly spaced labels are set only when the total is above 3,
                // leaving the axis to choose for very small totals.
                if (steps > 3) {
                    leftAxis.setLabelCount(4, true);
                }
                // The axis top equals the total, so the single bar reaches the full chart height.
                leftAxis.setAxisMaximum(steps);
                tempList.add(steps);
                setGraphData(tempList);
            }

            // Valid here because valuesTemp is non-empty in this branch; Collections.max and min
            // throw on an empty list.
            int max = Collections.max(valuesTemp);
            int min = Collections.min(valuesTemp);
            int total = (int) SN88Constant.calCulateTotal(valuesTemp);
            int avg = (int) SN88Constant.calCulateAverage(valuesTemp);
            min_step_value.setText(String.valueOf(min));
            max_step_value.setText(String.valueOf(max));
            if (isSN88) {
                average_steps.setText(String.valueOf(total) + " steps");
            } else {
                average_steps_new.setText(String.valueOf(total) + " steps");
            }
            avg_step_value.setText(String.valueOf(avg));

        } else {
            iv_graphbg.setVisibility(View.GONE);

            // The list is cleared and the chart redrawn, so no bars are shown for an empty day.
            yValsCandleStick.clear();
            heartRateChart.notifyDataSetChanged();
            heartRateChart.invalidate();
            min_step_value.setText("--");
            max_step_value.setText("--");
            if (isSN88) {
                average_steps.setText("--");
            } else {
                average_steps_new.setText("--");
            }
            avg_step_value.setText("--");

        }
        // Equal minimum and maximum fix the view at six x units; more bars are reached by
        // scrolling.
        heartRateChart.setVisibleXRangeMaximum(6f);
        heartRateChart.setVisibleXRangeMinimum(6f);
        heartRateChart.animateY(200);

    }


    /**
     * Precondition: non-empty input, since Collections.max throws on an empty list. Non-zero
     * values become bars at their list index, and slots up to x = 5 are then filled with zero
     * bars. Example: two values give bars at x 0 and 1 and empty bars at x 2 to 5.
     */
    private void setGraphData(List<Integer> everyDayHeartRate) {
        int maxIndex = everyDayHeartRate.indexOf(Collections.max(everyDayHeartRate));
        yValsCandleStick = new ArrayList<>();
        if (everyDayHeartRate.size() > 0) {
            for (int i = 0; i < everyDayHeartRate.size(); i++) {
                if (everyDayHeartRate.get(i) != 0) {
                    yValsCandleStick.add(new BarEntry(i, everyDayHeartRate.get(i)));
                }
            }
        } else {
            iv_graphbg.setVisibility(View.GONE);
        }
        // The chart library expects entries ordered by x.
        Collections.sort(yValsCandleStick, new EntryXComparator());
        // Pad with empty bars so at least six slots are shown
        if (yValsCandleStick.size() < 6) {
            for (int i = yValsCandleStick.size(); i < 6; i++) {
                yValsCandleStick.add(new BarEntry(i, 0f));
            }
        }
        setData();

    }

    private void setData() {
        // Clearing first drops the old data before the new set is attached.
        heartRateChart.clear();

        BarDataSet set1 = new BarDataSet(yValsCandleStick, "DataSet 1");

        if (isSN88) {
            // Only SN88 bars get a visible colour; other devices draw a transparent bar, with
            // iv_graphbg made visible by showHeartRateGraph.
            set1.setColor(Color.parseColor("#3841FF"));
        } else {
            set1.setColor(Color.TRANSPARENT);
        }
        set1.setDrawValues(false);

        BarData data = new BarData(set1);
        // Width is in x units, so each bar fills a fifth of its slot.
        data.setBarWidth(0.2f);
        heartRateChart.setData(data);
        ((BarData) heartRateChart.getData()).setHighlightEnabled(false);
        heartRateChart.invalidate();

    }

    // Keeps timeCheck false for six seconds after the first call
    public void timeCheck1() {

        // Calls made while the flag is false do nothing, so only one timer runs at a time. Each
        // one-second tick sets it false again, and onFinish restores true after 6000 ms.
        if (this.timeCheck == true) {
            this.timeCheck = false;
            new CountDownTimer(6000, 1000) {
                public void onTick(long millisUntilFinished) {
                    timeCheck = false;
                }

                public void onFinish() {
                    timeCheck = true;
                }
            }.start();
        }

    }


    /**
     * Parses currentdate as dd-MMM-yyyy and moves it one day forward or back. It updates the label
     * and arrow, then requests that day's data. Example: "05-Mar-2021" with -1 gives
     * "04-Mar-2021".
     */
    void fetch_next_prev_day(String currentdate, int nextorprev) {
        iv_graphbg.setVisibility(View.GONE);
        // Clears the chart and shows "--" before the new day's data is requested.
        Resetall();
        Date mDate = new Date();
        SimpleDateFormat simple = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            // If parsing throws, mDate keeps the current time, so the step is counted from now.
            mDate = simple.parse(currentdate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String nextday = null;
        if (nextorprev == -1) {
            Calendar c = Calendar.getInstance();
            c.setTime(mDate);
            c.add(Calendar.DATE, -1);
            mDate = c.getTime();
            nextday = simple.format(mDate);
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(mDate);
            c.add(Calendar.DATE, 1);
            mDate = c.getTime();
            nextday = simple.format(mDate);
        }


        // Reaching today shows "Today" and hides the next arrow, so the user cannot step past
        // today.
        if (nextday.equals(SN88Constant.getTodaysDatesString("dd-MMM-yyyy"))) {
            select_date.setText("Today");
            nextIV.setVisibility(View.GONE);
        } else {
            select_date.setText(nextday);
            nextIV.setVisibility(View.VISIBLE);
        }
        selected_date = nextday;

        // Format the date
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        // selected_date is in dd-MMM-yyyy form for display. The activity query expects yyyy/MM/dd,
        // so the stepped date is formatted again through its epoch milliseconds.
        long millisecondsSinceEpoch = mDate.getTime();
        String formatted_date = f.format(millisecondsSinceEpoch);
        ((StepsStreaksActivity) getActivity()).getAllSteps_date_wise(formatted_date, getActivity());
    }


    /**
     * Puts placeholders in the figures that a new day's data overwrites, choosing the total view
     * by device type as elsewhere.
     */
    private void Resetall() {
        heartRateChart.clear();
        day_calory.setText("--");
        day_distance.setText("--");
        if (isSN88) {
            average_steps.setText("--");
        } else {
            average_steps_new.setText("--");
        }
    }

}
