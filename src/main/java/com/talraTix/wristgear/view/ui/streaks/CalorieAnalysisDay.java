/*
 * Shows one day's calorie burn as a bar chart, a total and progress toward a stored goal.
 * initViews binds the views, picks the chart style from the connected device and asks the host
 * activity for today's readings. The public updateCaloriesData takes a day's readings. It sets the
 * total and the progress bar, then passes the readings through setCaloriesData,
 * showCalorieRateGraph, setGraphData and setData to draw bars. The arrows and the calendar request
 * another day, and selected_date carries the current day between these steps. isSN88, set once in
 * initViews, decides how later steps display data.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.content.Context;
import android.content.SharedPreferences;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.view.ui.CalorieStreaksActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexFormaterStepsCal;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.mackhartley.roundedprogressbar.RoundedProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Must be hosted by CalorieStreaksActivity. initViews, the calendar listener and
 * fetch_next_prev_day all cast getActivity() to it, so any other host fails with a
 * ClassCastException when data is requested.
 */
public class CalorieAnalysisDay extends Fragment implements View.OnClickListener {

    /**
     * Day last requested. It holds yyyy/MM/dd text after initViews, whatever changeDateFormatHr
     * returns after a calendar tap, and dd-MMM-yyyy text after an arrow step; fetch_next_prev_day
     * parses the first and last of these.
     */
    String selected_date = "";
    private TextView tv_calories, average_calories_new, select_date;
    private BarChart calorieRateChart;
    /**
     * True when getConnectedDevice returns 3. It makes showCalorieRateGraph plot one coloured bar
     * per interval instead of a single transparent total bar.
     */
    private boolean isSN88;
    private TextView currentCalBurned, txtCalTarget;
    private RoundedProgressBar targetProgressBar;
    /**
     * Read once in initViews with an empty default. An empty value makes Double.valueOf in
     * setProgress throw NumberFormatException, which the try blocks in updateCaloriesData catch,
     * so the progress bar is left unchanged.
     */
    private String goalCalories;
    private TextView averageCalorieTV;
    /**
     * Day total as text. updateCaloriesData sets it before calling setProgress, which reads this
     * field, not its argument, for the percentage.
     */
    public String currentCalories;
    /**
     * Scratch values that only setCaloriesData's loops write.
     */
    private int calorieData;
    private int calorieData1;
    private int calorieData2;
    private View mView;
    private CalendarView calendarView;
    ImageView nextIV, prevIV;
    ImageView iv_graphbg;

    /**
     * Bar entries that setGraphData builds and setData hands to the chart; cleared when
     * showCalorieRateGraph has nothing to plot.
     */
    ArrayList<BarEntry> yValsCandleStick = new ArrayList<>();
    private static final String TAG = "caloriesdayanalysis";
    public String device_type;
    /**
     * Analytics event names sent from onCreateView, one for each watch family it checks.
     */
    private static final String BW_CaloriesAnalysisActivit_DayView="BW_CaloriesAnalysisActivit_DayView";
    private static final String BWD_CaloriesAnalysisActivit_DayView="BWD_CaloriesAnalysisActivit_DayView";
    private TextView avgCalValue;
    /**
     * Static, so all instances share it. While false, timeCheck1 starts no new countdown.
     */
    public static boolean timeCheck=true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_analysis_calorie_day, container, false);
        device_type = SN80Constant.getWatchType(getContext());
        // An event is logged only when the watch type text contains "Flash" or "Delta"; any other
        // type logs nothing.
        if(device_type.contains("Flash")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_CaloriesAnalysisActivit_DayView, BW_CaloriesAnalysisActivit_DayView);
        }else if (device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_CaloriesAnalysisActivit_DayView, BWD_CaloriesAnalysisActivit_DayView);
        }
        // initViews looks every view up in the inflated layout, so it has to run after inflation.
        initViews(mView);
        return mView;
    }

    private void initViews(View view_) {

        tv_calories = (TextView) view_.findViewById(R.id.tv_calories);
        averageCalorieTV = (TextView) view_.findViewById(R.id.average_calorie);
        average_calories_new = (TextView) view_.findViewById(R.id.average_calories_new);
        select_date = (TextView) view_.findViewById(R.id.select_date);
        calorieRateChart = (BarChart) view_.findViewById(R.id.calorie_rate_graph_day);
        txtCalTarget = (TextView) view_.findViewById(R.id.txt_target_cal);
        currentCalBurned = (TextView) view_.findViewById(R.id.current_cal_burned);
        targetProgressBar = (RoundedProgressBar) view_.findViewById(R.id.target_progress_bar);
        prevIV = (ImageView) view_.findViewById(R.id.prevIV);
        nextIV = (ImageView) view_.findViewById(R.id.nextIV);
        iv_graphbg = (ImageView) view_.findViewById(R.id.iv_graphbg);
        calendarView = (CalendarView) view_.findViewById(R.id.material_calendar_view);
        calendarView.setHeaderColor(R.color.home_screen_background_color);
        calendarView.setHeaderLabelColor(R.color.home_screen_background_color);
        calendarView.setAbbreviationsBarVisibility(View.GONE);
        calendarView.setHeaderVisibility(View.GONE);
        // The screen opens on today, so there is no later day. fetch_next_prev_day shows the arrow
        // again once the user has stepped back from today.
        nextIV.setVisibility(View.GONE);
        prevIV.setOnClickListener(this);
        nextIV.setOnClickListener(this);

        // The device check also picks which total label is visible: tv_calories for device 3,
        // average_calories_new otherwise.
        if (SN88Constant.getConnectedDevice(getActivity()) == 3) {
            isSN88 = true;
            tv_calories.setVisibility(View.VISIBLE);
            average_calories_new.setVisibility(View.GONE);
            if(getActivity()!=null)
                averageCalorieTV.setTextColor(((FragmentActivity) getActivity()).getResources().getColor(R.color.color_white));
        } else {
            isSN88 = false;
            tv_calories.setVisibility(View.GONE);
            average_calories_new.setVisibility(View.VISIBLE);
        }

        // Today is requested as yyyy/MM/dd, the same form fetch_next_prev_day sends, and
        // fetch_next_prev_day can also parse it back from selected_date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        selected_date = formatter.format(date);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(SN88Constant.GOAL_CALORIES, Context.MODE_PRIVATE);
        // Key "GOAL_CALORIES" in the preferences file of the same name; when nothing is stored,
        // the label reads "/  KCal".
        goalCalories = sharedPreferences.getString("GOAL_CALORIES", "");
        txtCalTarget.setText("/ " + goalCalories + " KCal");
        ((CalorieStreaksActivity) getActivity()).getAllCaloriesdata_datewise(selected_date);

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                Calendar clickedDayCalendar = eventDay.getCalendar();
                Toast.makeText(getActivity(), SN88Constant.changeDateFormatHr(clickedDayCalendar.getTime()), Toast.LENGTH_SHORT).show();
                // The tapped day replaces selected_date before the request, so a later arrow step
                // starts from it, provided the text parses in one of fetch_next_prev_day's two
                // formats.
                selected_date = SN88Constant.changeDateFormatHr(clickedDayCalendar.getTime());
                ((CalorieStreaksActivity) getActivity()).getAllCaloriesdata_datewise(selected_date);
                select_date.setText(SN88Constant.fromDateToString(getActivity(), clickedDayCalendar.getTime(), "dd-MMM-yyyy"));

            }
        });

        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar header is hidden, so tapping the date label is how the calendar
                // returns to the current month.
                calendarView.showCurrentMonthPage();
            }
        });


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onClick(View v) {
        // Both arrows reset timeCheck first. That way the timeCheck1 call made while the new day's
        // data loads can start a fresh countdown even if one is running.
        if (v.getId() == R.id.nextIV) {
            timeCheck=true;
            fetch_next_prev_day(selected_date, 1);

        } else if (v.getId() == R.id.prevIV) {
            timeCheck=true;
            fetch_next_prev_day(selected_date, -1);
        }

    }

    /**
     * Turns running totals into per-interval amounts: each kept reading minus the one before it in
     * the list, with index 0 kept as is. Example: totals 10, 25, 40 give 10, 15, 15. Readings with
     * a start time of 0 are dropped, but the next reading still subtracts its list neighbour.
     * Called only after updateCaloriesData has checked that the list is non-empty, which get(size
     * - 1) requires.
     */
    private void setCaloriesData(List<CRPStepsInfo> everyDayCaloriesRate) {
        if (SN88Constant.getConnectedDevice(getContext()) == 3) {
            averageCalorieTV.setText(SN88Constant.converCalory(everyDayCaloriesRate.get(everyDayCaloriesRate.size() - 1).getCalories()));
            List<Integer> values = new ArrayList<>();
            List<String> times = new ArrayList<>();
            for (int i = 0; i < everyDayCaloriesRate.size(); i++) {
                if (everyDayCaloriesRate.get(i).getStarttime() != 0) {
                    if (i == 0) {
                        // Device 3 readings pass through SN88Constant.convertCalorie before
                        // subtracting; the device 2 branch uses stored values directly.
                        calorieData = SN88Constant.convertCalorie(everyDayCaloriesRate.get(i).getCalories());
                        values.add(calorieData);
                    } else {
                        calorieData1 = SN88Constant.convertCalorie(everyDayCaloriesRate.get(i).getCalories());
                        calorieData2 = SN88Constant.convertCalorie(everyDayCaloriesRate.get(i - 1).getCalories());
                        values.add(calorieData1 - calorieData2);
                    }
                    // times grows only alongside values, so index i in both lists describes the
                    // same reading, which showCalorieRateGraph relies on.
                    times.add(SN88Constant.getISTFromUnix24_12(everyDayCaloriesRate.get(i).getStarttime()));
                }
            }
            Log.d(TAG, "values :" + values + "times :" + times);
            showCalorieRateGraph(values, times);

        } else if (SN80Constant.getDevice(getContext()) == 2) {
            Log.d(TAG, "average_calories_new :" + everyDayCaloriesRate.get(everyDayCaloriesRate.size() - 1).getCalories());
            average_calories_new.setText(String.valueOf(everyDayCaloriesRate.get(everyDayCaloriesRate.size() - 1).getCalories()) + " KCal");
            List<Integer> values = new ArrayList<>();
            List<String> times = new ArrayList<>();
            for (int i = 0; i < everyDayCaloriesRate.size(); i++) {
                if (everyDayCaloriesRate.get(i).getStarttime() != 0) {
                    if (i == 0) {
                        calorieData = everyDayCaloriesRate.get(i).getCalories();
                        values.add(calorieData);
                    } else {
                        calorieData1 = everyDayCaloriesRate.get(i).getCalories();
                        calorieData2 = everyDayCaloriesRate.get(i - 1).getCalories();
                        values.add(calorieData1 - calorieData2);
                    }
                    times.add(SN88Constant.getISTFromUnix24_12(everyDayCaloriesRate.get(i).getStarttime()));
                }
            }
            Log.d(TAG, "values :" + values + "times :" + times);
            showCalorieRateGraph(values, times);
        }

    }


    /**
     * With readings, the last one is shown as the day's total, matching setCaloriesData's view of
     * readings as running totals. The progress bar and the timer are updated before the chart. An
     * empty list goes straight to an empty graph.
     */
    public void updateCaloriesData(List<CRPStepsInfo> everyDayCaloriesRate) {
        Log.d(TAG, "calorie details size : " + everyDayCaloriesRate.size());
        if (everyDayCaloriesRate.size() != 0) {
            if (SN88Constant.getConnectedDevice(getContext()) == 3) {
                averageCalorieTV.setText(SN88Constant.converCalory(everyDayCaloriesRate.get(everyDayCaloriesRate.size() - 1).getCalories()));
                // The field must be assigned before setProgress runs, because setProgress computes
                // the percentage from it.
                currentCalories = String.valueOf(SN88Constant.convertCalorie(everyDayCaloriesRate.get(everyDayCaloriesRate.size() - 1).getCalories()));
                try {
                    setProgress(currentCalories);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timeCheck1();
                setCaloriesData(everyDayCaloriesRate);
            } else if (SN80Constant.getDevice(getContext()) == 2) {
                average_calories_new.setText(String.valueOf(everyDayCaloriesRate.get(everyDayCaloriesRate.size() - 1).getCalories()) + " KCal");
                currentCalories = String.valueOf(everyDayCaloriesRate.get(everyDayCaloriesRate.size() - 1).getCalories());
                try {
                    // setProgress(currentCalories) & setCaloriesData(everyDayCaloriesRate) for graph plotting and setting goal data
                    setProgress(currentCalories);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timeCheck1();
                setCaloriesData(everyDayCaloriesRate);
            }

        } else {
            iv_graphbg.setVisibility(View.GONE);
            // Empty lists reach the branch of showCalorieRateGraph that clears the bars and shows
            // "--".
            showCalorieRateGraph(new ArrayList<>(), new ArrayList<>());
        }
    }

    /**
     * The percentage passed is the current value as a share of the target.
     * With a goal of 2000 and 500 burned, the bar receives 25.
     */
    public void setProgress(String current_Cal) {
        // The argument only fills the label; the percentage comes from the currentCalories and
        // goalCalories fields.
        currentCalBurned.setText(current_Cal);
        targetProgressBar.setProgressDrawableColor(ContextCompat.getColor(getContext(), R.color.calorie_pg_background));
        targetProgressBar.setBackgroundDrawableColor(ContextCompat.getColor(getContext(), R.color.grey));
        Double current_Forprogress = null;
        Double target_Forprogress = 100.0;
        Double remaining_Forprogress = null;

        if (goalCalories != null) {
            current_Forprogress = Double.valueOf(currentCalories);
            target_Forprogress = Double.valueOf(goalCalories);
            remaining_Forprogress = target_Forprogress - current_Forprogress;
        }
        targetProgressBar.setProgressPercentage((target_Forprogress - remaining_Forprogress) / target_Forprogress * 100, true);
    }

    /**
     * Drops zero intervals together with their time labels, then reverses both lists, so the last
     * reading comes first. Example: values 10, 0, 15 with times a, b, c become 15, 10 with c, a.
     * times must be at least as long as values.
     */
    void showCalorieRateGraph(List<Integer> values, List<String> times) {

        List<Integer> values1 = new ArrayList<>();
        List<String> times1 = new ArrayList<>();
        for (int i1 = 0; i1 < values.size(); i1++) {
            int vdata = values.get(i1);
            if (vdata != 0) {
                values1.add(values.get(i1));
                times1.add(times.get(i1));
            }
        }
        Collections.reverse(values1);
        Collections.reverse(times1);
        Description description = new Description();
        description.setText("");

        calorieRateChart.setDescription(description);
        calorieRateChart.getLegend().setEnabled(false);
        calorieRateChart.setPinchZoom(false);

        calorieRateChart.setDoubleTapToZoomEnabled(false);
        calorieRateChart.setScaleEnabled(false);


        XAxis xAxis = calorieRateChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        if(getActivity()!=null)
            xAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));

        YAxis leftAxis = calorieRateChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMinimum(0.0f);
        leftAxis.setGranularity(1.0f);
        leftAxis.setGranularityEnabled(true);
        if(getActivity()!=null)
            leftAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        leftAxis.setDrawAxisLine(false);
        xAxis.setAxisLineWidth(.2f);
        xAxis.setLabelCount(6);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return getFormattedValue(value, axis);
            }
        });
        // This formatter, built from times1, replaces the one set just above; only this one labels
        // the x axis.
        xAxis.setValueFormatter(new IndexFormaterStepsCal(times1));

        YAxis rightAxis = calorieRateChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);
        rightAxis.setGranularity(1.0f);

        rightAxis.setGranularityEnabled(true);


        calorieRateChart.getAxisLeft().setDrawGridLines(true);
        calorieRateChart.getAxisLeft().setAxisLineColor(Color.GRAY);
        calorieRateChart.enableScroll();

        if (values1.size() > 0) {
            if (isSN88) {
                setGraphData(values1);
            }
            else {
                // Devices other than SN88 get one bar equal to the day's total. setData draws it
                // transparent over the iv_graphbg image, and the axis maximum equals the total, so
                // the bar fills the height. Example: intervals 15 and 10 give one bar of 25 on a 0
                // to 25 axis.
                xAxis.setEnabled(false);
                iv_graphbg.setVisibility(View.VISIBLE);
                List<Integer> values_for_sn80 = new ArrayList<>();
                int total_sn80 = (int) SN88Constant.calculateTotal(values1);
                leftAxis.setAxisMaximum(total_sn80);
                // Above 3, exactly four labels are forced across the axis; at 3 or below, the
                // default labelling with granularity 1 applies.
                if (total_sn80 > 3) {
                    leftAxis.setLabelCount(4, true);
                }


                values_for_sn80.add(total_sn80);
                Log.d(TAG, "total_sn80 :" + total_sn80);
                setGraphData(values_for_sn80);
            }
            // The sum of the non-zero intervals replaces the total that updateCaloriesData wrote.
            // The label is chosen by getConnectedDevice here, not by isSN88.
            int total_cal = (int) SN88Constant.calculateTotal(values1);
            if (SN88Constant.getConnectedDevice(getContext()) == 3) {
                averageCalorieTV.setText(total_cal + " KCal");
            } else {
                average_calories_new.setText(String.valueOf(total_cal) + " KCal");
            }
        } else {
            iv_graphbg.setVisibility(View.GONE);
            // With nothing to plot, the shared entry list is emptied and the chart redrawn, and
            // the total label shows "--".
            yValsCandleStick.clear();
            calorieRateChart.notifyDataSetChanged();
            calorieRateChart.invalidate();
            if (isSN88) averageCalorieTV.setText("--");
            else average_calories_new.setText("--");
        }

        // Setting both the minimum and the maximum to 6 fixes the window at six x slots. More bars
        // scroll, and setGraphData pads to six so the window is filled.
        calorieRateChart.setVisibleXRangeMaximum(6);
        calorieRateChart.setVisibleXRangeMinimum(6);

        calorieRateChart.animateY(200);
    }

    /**
     * The list must be non-empty, because Collections.max throws NoSuchElementException on an
     * empty one; both callers in showCalorieRateGraph pass at least one value.
     */
    private void setGraphData(List<Integer> everyDayCaloriesRate) {
        Log.d(TAG, "everyDayCaloriesRate :" + everyDayCaloriesRate);
        everyDayCaloriesRate.indexOf(Collections.max(everyDayCaloriesRate));


        yValsCandleStick = new ArrayList<BarEntry>();
        if (everyDayCaloriesRate.size() > 0) {
            for (int x1 = 0; x1 < everyDayCaloriesRate.size(); x1++) {
                int d = (everyDayCaloriesRate.get(x1));
                // Zero values get no bar, yet a value's x position stays its list index, so gaps
                // keep their slot.
                if (d != 0) {
                    yValsCandleStick.add(new BarEntry(x1, everyDayCaloriesRate.get(x1)));
                }
            }
        }
        Collections.sort(yValsCandleStick, new EntryXComparator());

        // pad with empty bars so at least six slots are shown
        if (yValsCandleStick.size() < 6) {
            // Example: two bars at x 0 and 1 gain zero-height bars at x 2 to 5, so the six-slot
            // window is always filled.
            for (int index = yValsCandleStick.size(); index < 6; index++) {
                yValsCandleStick.add(new BarEntry(index, 0));
            }
        }
        setData();
    }

    private void setData() {
        // Clearing first drops the previous data object so that only the new set is drawn.
        calorieRateChart.clear();
        BarDataSet set = new BarDataSet(yValsCandleStick, "DataSet 1");
        if (isSN88) {
            set.setColor(Color.parseColor("#f08765"));
        } else {
            // Bars for devices other than SN88 are invisible, so only the background image shows,
            // and the axis is still scaled to the total.
            set.setColor(Color.TRANSPARENT);
        }
        set.setDrawValues(false);
        BarData data = new BarData(set);

        data.setBarWidth(.2f);
        calorieRateChart.setData(data);
        ((BarData) calorieRateChart.getData()).setHighlightEnabled(false);
        calorieRateChart.invalidate();
    }

    /**
     * When timeCheck is true, sets it false and runs a 6000 ms countdown ticking each second,
     * which sets it back to true at the end. Calls during the countdown start nothing. Each tick
     * writes false again, so a true set elsewhere mid-countdown lasts under a second unless
     * timeCheck1 runs before the next tick.
     */
    public void timeCheck1() {
        if (timeCheck){
            timeCheck=false;
            new CountDownTimer(6000, 1000) {

                public void onTick(long millisUntilFinished) {
                    timeCheck=false;
                }

                public void onFinish() {
                    timeCheck=true;

                }
            }.start();
        }
    }

    /**
     * Moves one day from the given dd-MMM-yyyy text. A value of -1 goes back, and any other value
     * goes forward. Text in yyyy/MM/dd form is also read. If neither parses, the step starts from
     * the current moment.
     */
    void fetch_next_prev_day(String last_selected_date, int what) {
        // The background image is hidden while the new day loads; showCalorieRateGraph shows it
        // again only for non-SN88 data.
        iv_graphbg.setVisibility(View.GONE);
        // Kept as the starting point when neither format parses.
        Date parsed_date_goBack = new Date();
        SimpleDateFormat inFormat = new SimpleDateFormat("dd-MMM-yyyy");

        try {
            parsed_date_goBack = inFormat.parse(last_selected_date);

        } catch (Exception e) {
            try {
                // The yyyy/MM/dd fallback covers the form initViews stores in selected_date before
                // any arrow step.
                parsed_date_goBack = new SimpleDateFormat("yyyy/MM/dd").parse(last_selected_date);
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        String temp_date = "";
        //Sub one date
        if (what == -1) {
            Calendar calendarDateGoBack = Calendar.getInstance();
            calendarDateGoBack.setTime(parsed_date_goBack);
            // Calendar.add rolls across month and year ends: a step back from the first of a month
            // gives the last day of the month before.
            calendarDateGoBack.add(Calendar.DATE, -1);
            parsed_date_goBack = calendarDateGoBack.getTime();
            temp_date = inFormat.format(parsed_date_goBack);
        }
        //Add one date
        else {
            Calendar calendarDateGoBack = Calendar.getInstance();
            calendarDateGoBack.setTime(parsed_date_goBack);
            calendarDateGoBack.add(Calendar.DATE, +1);
            parsed_date_goBack = calendarDateGoBack.getTime();
            temp_date = inFormat.format(parsed_date_goBack);
        }

        // Landing on today shows "Today" and hides the forward arrow, so forward steps stop at
        // today; any other day shows its text and the arrow.
        if (temp_date.equals(SN88Constant.getTodaysDatesString("dd-MMM-yyyy"))) {
            select_date.setText("Today");
            nextIV.setVisibility(View.GONE);
        } else {
            select_date.setText(temp_date);
            nextIV.setVisibility(View.VISIBLE);
        }

        last_selected_date = temp_date;
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyy/MM/dd");

        // selected_date keeps the dd-MMM-yyyy text, which the first parse in the next step reads.
        selected_date = last_selected_date;
        // The host is asked for the new day as yyyy/MM/dd, the same form initViews uses.
        String refresh_date = outFormat.format(parsed_date_goBack);

        ((CalorieStreaksActivity) getActivity()).getAllCaloriesdata_datewise(refresh_date);

    }

}
