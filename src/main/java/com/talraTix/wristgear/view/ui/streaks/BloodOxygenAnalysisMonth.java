/*
 * Shows a month of blood-oxygen readings as one bar per calendar week, with a min-max range label
 * for each week. On creation it reads today's month from SN88Constant, writes the month name into
 * weekRangeTV and asks the host BloodOxygenStreaksActivity for readings between the month's first
 * and last dates. The only record of which month is shown is the text of weekRangeTV: the arrows
 * read that text, step the 0-based month by one and call updatePrevNext, which sets arrow
 * visibility and, through updateWeek, sets numberOfweek and requests data again. A list passed to
 * updateWeeMonth is split into weeks by prepareWeeklyBasicsData, which needs numberOfweek,
 * monthFirstDate and monthLastDate from that request to already be set.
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
import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.view.ui.BloodOxygenStreaksActivity;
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
import java.util.List;

/**
 * Handles both arrow images itself through onClick. The host activity must be a
 * BloodOxygenStreaksActivity, because getSpo2DataFromDB casts getActivity() to that type.
 */
public class BloodOxygenAnalysisMonth extends Fragment implements View.OnClickListener {


    private static final String TAG = "Spo2AnalysisMonth";
    private RelativeLayout relWeek5;
    private RelativeLayout relWeek6;



    private ImageView prevWeekIV;
    private ImageView nextWeekIV;
    private TextView weekRangeTV;

    BarChart candleStickChart;

    private TextView weekOneTV,weekTwoTV,weekThreeTV,weekFourTV,weekFiveTV,weekSixTV;
    /**
     * Bar entries for the chart, one per shown week at x = 0..numberOfweek-1. The list is replaced
     * on each call to prepareWeeklyBasicsData and handed to setData.
     */
    ArrayList<BarEntry> yValsCandleStick = new ArrayList<BarEntry>();
    /**
     * Stays 0, so onClick always passes 1 or -1 to setWeekRange, and the step is taken from the
     * month currently named in weekRangeTV.
     */
    private int currentWeek=0;
    Calendar cal = Calendar.getInstance();
    private int avgHRMonth=0;
    /**
     * Both bounds are strings in the form returned by SN88Constant.getFirstLastDate. They are set
     * on every data request and read later by prepareWeeklyBasicsData to bound the first and last
     * weeks.
     */
    private String monthFirstDate;

    private String monthLastDate;

    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/mm/dd");
    private TextView SPO2TV;
    private String spo2Value;
    private List<Integer> allspo2Rate;
    private int highHrMonth;
    private int currentYear;
    private int currentMonth;
    private RelativeLayout relWeek1;
    private RelativeLayout relWeek3;
    private RelativeLayout relWeek2;
    private RelativeLayout relWeek4;
    /**
     * Week count of the shown month, only ever set to 4, 5 or 6 by updateWeek. It drives the week
     * partition, the x-axis labels and how many bars are added. If the helper returns any other
     * count, the previous value is kept (0 before the first assignment).
     */
    private int numberOfweek;
    public String  device_type;
    private static final String BW_BloodOxygenAnalysisActivit_MonthView = "BW_BloodOxygenAnalysisActivit_MonthView";
    private static final String BWD_BloodOxygenAnalysisActivit_MonthView = "BWD_BloodOxygenAnalysisActivit_MonthView";
    /**
     * 0-based index of today's month. updatePrevNext hides the next arrow when the shown month
     * equals it, so navigation cannot go past the current month.
     */
    private int presentIntMonth;


    public BloodOxygenAnalysisMonth() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View v= inflater.inflate(R.layout.fragment_analysis_spo2_month, container, false);
        // Records a view event named for the watch family, chosen by a substring of the watch
        // type. A type matching neither substring records nothing.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_BloodOxygenAnalysisActivit_MonthView, BW_BloodOxygenAnalysisActivit_MonthView);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_BloodOxygenAnalysisActivit_MonthView, BWD_BloodOxygenAnalysisActivit_MonthView);
        }

        // Views must be bound before loadCurrentDate, which writes into weekRangeTV and toggles
        // the week rows.
        initViews(v);

        cal.setTime(new Date());

        // loadCurrentDate must run before setWeekRange, because setWeekRange parses the month back
        // out of the label text that loadCurrentDate writes. setWeekRange(0) then only sets the
        // arrows for the current month and reloads it, without stepping.
        loadCurrentDate();

        setWeekRange(currentWeek);

        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    private void initViews(View v) {
        nextWeekIV = (ImageView)v.findViewById(R.id.nextIV);
        prevWeekIV = (ImageView)v.findViewById(R.id.prevIV);
        weekRangeTV = (TextView) v.findViewById(R.id.week_range);
        nextWeekIV.setOnClickListener(this);
        prevWeekIV.setOnClickListener(this);

        candleStickChart = (BarChart) v.findViewById(R.id.spo2_rate_graph);
        SPO2TV = (TextView) v.findViewById(R.id.latest_spo2);


        weekFiveTV= (TextView) v.findViewById(R.id.week_five);
        weekSixTV= (TextView) v.findViewById(R.id.week_six);
        weekFourTV= (TextView) v.findViewById(R.id.week_four);
        weekThreeTV= (TextView) v.findViewById(R.id.week_three);
        weekTwoTV= (TextView) v.findViewById(R.id.week_two);
        weekOneTV= (TextView) v.findViewById(R.id.week_one);

        relWeek1 = (RelativeLayout)v.findViewById(R.id.relweek1);
        relWeek2 = (RelativeLayout)v.findViewById(R.id.relweek2);
        relWeek3 = (RelativeLayout)v.findViewById(R.id.relweek3);
        relWeek4 = (RelativeLayout)v.findViewById(R.id.relweek4);
        relWeek5 = (RelativeLayout)v.findViewById(R.id.relweek5);
        relWeek6 = (RelativeLayout)v.findViewById(R.id.relWeek6);


        // All six week rows start hidden; updateWeek shows only as many as the month has weeks.
        relWeek1.setVisibility(View.GONE);
        relWeek2.setVisibility(View.GONE);
        relWeek3.setVisibility(View.GONE);
        relWeek4.setVisibility(View.GONE);
        relWeek5.setVisibility(View.GONE);
        relWeek6.setVisibility(View.GONE);
    }

    private void loadCurrentDate() {


        String  currentString = SN88Constant.getStringDate(getContext());
        // Characters 5-6 of the date string are read as the two-digit month, so the string must
        // put the month there, as in a yyyy/MM/dd layout. A month field of 03 becomes index 2,
        // which getMonthMM turns into the month name shown.
        String month = SN88Constant.getMonthMM(Integer.parseInt(currentString.substring(5,7))-1);



        weekRangeTV.setText(month);

        // The same 0-based index is stored for the next-arrow limit, used to size the week rows,
        // and used to request data.
        presentIntMonth = Integer.parseInt(currentString.substring(5,7))-1;
        updateWeek(Integer.parseInt(currentString.substring(5,7))-1);
        getSpo2DataFromDB(Integer.parseInt(currentString.substring(5,7))-1);
    }

    private void getSpo2DataFromDB(int intMonth) {

        // The helper returns the month's first and last dates as a two-element array. They are
        // kept in fields because the readings are split into weeks later, when a list reaches
        // updateWeeMonth.
        String[] monthRangeArr = SN88Constant.getFirstLastDate(intMonth,getContext());

        monthFirstDate = monthRangeArr[0];
        monthLastDate = monthRangeArr[1];

        Date firstDate = new Date();
        Date lastDate = new Date();


        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        // A parse failure is only logged; the request below uses the string fields, not these Date
        // values.
        try {
            firstDate = formatter.parse(monthRangeArr[0]);
            lastDate = formatter.parse(monthRangeArr[1]);
        }catch (Exception e){
            Log.d(TAG, "exception"+e);
        }


        ((BloodOxygenStreaksActivity)getActivity()).getAllSpo2_month(monthFirstDate,monthLastDate);

    }


    /**
     * Public entry that redraws the chart and summary from a list of readings for the shown month.
     * It reads everyDayspo2Rates.size() for the log line, so the list must not be null.
     */
    public void updateWeeMonth(List<BloodOxygendata> everyDayspo2Rates) {
        initSpo2Candle(everyDayspo2Rates);
        Log.d(TAG, "spo2 month size : "+everyDayspo2Rates.size());
    }



    /**
     * Sets numberOfweek and the visible week rows for a 0-based month, then requests that month's
     * readings. Rows are hidden first, so switching from a 6-week month to a 4-week month leaves
     * rows 5 and 6 hidden.
     */
    private void updateWeek(int intMonth) {

        Log.d(TAG, "intMonth"+intMonth);

        relWeek1.setVisibility(View.GONE);
        relWeek2.setVisibility(View.GONE);
        relWeek3.setVisibility(View.GONE);
        relWeek4.setVisibility(View.GONE);
        relWeek5.setVisibility(View.GONE);
        relWeek6.setVisibility(View.GONE);
       // With any count other than 4, 5 or 6, no branch below runs: every row stays hidden and
       // numberOfweek keeps its previous value.
       int weekAtMonth =  SN88Constant.getWeeksforCurrentMonths(intMonth, getContext());

        if (weekAtMonth == 4){

                numberOfweek = 4;

                relWeek1.setVisibility(View.VISIBLE);
                relWeek2.setVisibility(View.VISIBLE);
                relWeek3.setVisibility(View.VISIBLE);
                relWeek4.setVisibility(View.VISIBLE);

        }

        if (weekAtMonth == 5){
                numberOfweek = 5;

                relWeek1.setVisibility(View.VISIBLE);
                relWeek2.setVisibility(View.VISIBLE);
                relWeek3.setVisibility(View.VISIBLE);
                relWeek4.setVisibility(View.VISIBLE);
                relWeek5.setVisibility(View.VISIBLE);



        }

        if (weekAtMonth == 6){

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
        // Every call, including those made through updatePrevNext, ends with a fresh data request
        // for the month.
        getSpo2DataFromDB(intMonth);

    }

    /**
     * Steps the shown month by i, where only -1 and 1 move it. The current month is parsed from
     * the label text, the arrows are refreshed for that month, and then for the new month the
     * arrows are refreshed, its data is requested and the label is rewritten. Each step therefore
     * calls updatePrevNext twice, and each call reloads data.
     */
    private void setWeekRange(int i) {

        int month = SN88Constant.getMonthrange(weekRangeTV.getText().toString().trim());
        updatePrevNext(month);

        // Month 0 hides the prev arrow and the next arrow is hidden at month 11 or at
        // presentIntMonth, so a click cannot move the index outside 0..11. The year is never
        // changed here.
        if(i==-1){
            month = month-1;
            updatePrevNext(month);
            String monthString  = SN88Constant.getMonthMM(month);

            // The label is rewritten after updatePrevNext, so the next click parses this new month
            // as its starting point.
            weekRangeTV.setText(monthString);
        }else if(i==1){
            month = month+1;
            updatePrevNext(month);
            String monthString  = SN88Constant.getMonthMM(month);
            weekRangeTV.setText(monthString);
        }

    }
    /**
     * Sets the arrows for a 0-based month and reloads that month. At 0 prev is hidden and next is
     * set as in between; at 11 only next is hidden and prev keeps its earlier state. In between, next is hidden at
     * presentIntMonth so the user cannot step past the current month.
     */
    private void updatePrevNext(int month) {
        Log.d(TAG, "month:"+month);
        if(month==0){
            prevWeekIV.setVisibility(View.INVISIBLE);
            nextWeekIV.setVisibility(month==presentIntMonth ? View.INVISIBLE : View.VISIBLE);
        }else if(month==11){
            nextWeekIV.setVisibility(View.INVISIBLE);
        }else {

            if(month==presentIntMonth){
                nextWeekIV.setVisibility(View.INVISIBLE);
            }else{
                nextWeekIV.setVisibility(View.VISIBLE);
            }

            prevWeekIV.setVisibility(View.VISIBLE);
        }

        updateWeek(month);

    }



    /**
     * Empties the chart's current data before it is cleared and redrawn, then blanks every summary
     * label. A month with no readings therefore shows an empty chart and "--" everywhere.
     */
    private void resetChart() {
        avgHRMonth =0;
        if (candleStickChart != null) {
            if (candleStickChart.getData() != null) {
                (candleStickChart.getData()).clearValues();
            }
            candleStickChart.notifyDataSetChanged();
            candleStickChart.clear();
            candleStickChart.invalidate();
        }

     //  Setting Summary Data

      setSummary();
    }


    /**
     * "--" is the placeholder that stays on any week with no readings, and on rows 5 and 6 in
     * shorter months.
     */
    private void setSummary() {
        weekOneTV.setText("--");
        weekTwoTV.setText("--");
        weekThreeTV.setText("--");
        weekFourTV.setText("--");
        weekFiveTV.setText("--");
        weekSixTV.setText("--");
        SPO2TV.setText("--");
    }

    /**
     * currentWeek is 0, so next passes 1 and prev passes -1 to setWeekRange.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.nextIV:
                setWeekRange(currentWeek + 1);
                break;

            case R.id.prevIV:
                setWeekRange(currentWeek-1);
                break;
        }
    }

    /**
     * Resets the chart and summary, sets a fixed look (no zoom, no legend, left axis only, one x
     * label per week), and then fills in data only when the list is non-empty. Otherwise the chart
     * is just redrawn with nothing in it.
     */
    private void initSpo2Candle(List<BloodOxygendata> everyDayspo2Rates) {

        resetChart();

        candleStickChart.setDrawBorders(false);
        // Colour lookups go through getResources(), which needs the fragment to be attached, so
        // each lookup is guarded by getActivity() != null.
        if(getActivity()!=null)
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
        if(getActivity()!=null)
            xAxis.setTextColor(getResources().getColor(R.color.color_gray2));

        YAxis leftAxis = candleStickChart.getAxisLeft();
        leftAxis.setEnabled(true);
        if(getActivity()!=null)
            leftAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        leftAxis.setDrawAxisLine(false);
        // The left axis is fixed to 70..100 percent, so the 50 written for weeks without readings
        // in prepareWeeklyBasicsData lies below the visible range.
        leftAxis.setAxisMinimum(70);
        leftAxis.setAxisMaximum(100);
        leftAxis.setLabelCount(6);

        YAxis rightAxis = candleStickChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);


        candleStickChart.getAxisLeft().setDrawGridLines(true);
        candleStickChart.getAxisLeft().setAxisLineColor(Color.GRAY);
        candleStickChart.requestDisallowInterceptTouchEvent(true);

        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setGranularityEnabled(true);
        // The labels come from numberOfweek alone: with 5 weeks they are Week1 to Week5 at x =
        // 0..4, matching the bar indexes. Granularity 1 keeps one label per whole x step.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(getWeeksLabels(currentMonth - 1, currentYear)));


        Legend l = candleStickChart.getLegend();
        l.setEnabled(false);
        l.setTextColor(Color.TRANSPARENT);


        if (everyDayspo2Rates != null && everyDayspo2Rates.size() > 0) {
            prepareWeeklyBasicsData(everyDayspo2Rates);
        }else{
            candleStickChart.notifyDataSetChanged();
            candleStickChart.invalidate();
        }

    }

    /**
     * Splits the month into numberOfweek date ranges, buckets each reading into the week whose
     * dates contain its activity date, writes a min-max label per week and builds one bar per week
     * from the week's maximum. Readings whose date matches none of the weeks are dropped.
     */
    private void prepareWeeklyBasicsData(List<BloodOxygendata> everyDayspo2Rate) {
        SimpleDateFormat inputDf = new SimpleDateFormat("yyyy/MM/dd");
            String presentDate =monthFirstDate;

                // The weekday number of the month's first day decides how long the first, partial
                // week is.
                int dayOfWeek =  SN88Constant.dayFromDate(presentDate);


         List<Date> week1 = new ArrayList<Date>();
        List<Date> week2 = new ArrayList<Date>();
        List<Date> week3 = new ArrayList<Date>();
        List<Date> week4 = new ArrayList<Date>();
        List<Date> week5 = new ArrayList<Date>();
        List<Date> week6 = new ArrayList<Date>();

        String firstgweek="";
        // firstgweek always holds the last date of the week built so far; each middle week starts
        // the day after it and ends six days later. Example: if the first is day 1 and dayOfWeek
        // is 3, week1 ends on day 5, week2 covers days 6-12 and week3 covers days 13-19.
        for (int j = 0; j < numberOfweek; j++) {

            if (j == 0) {
                // The first week runs from the month's first date to 7 - dayOfWeek days after it.
                firstgweek = SN88Constant.addDays(presentDate, 7 - dayOfWeek);

               week1 = SN88Constant.getDates(monthFirstDate, firstgweek, "yyyy/MM/dd");
            }

            if (j == 1) {
                week2 = SN88Constant.getDates(SN88Constant.getNextDay(firstgweek), SN88Constant.addDays(SN88Constant.getNextDay(firstgweek), 6), "yyyy/MM/dd");
                firstgweek = SN88Constant.addDays(SN88Constant.getNextDay(firstgweek), 6);
                Log.d(TAG, "month_comp_show2-->" + week2.size());
            }
            if (j == 2) {
                week3 = SN88Constant.getDates(SN88Constant.getNextDay(firstgweek), SN88Constant.addDays(SN88Constant.getNextDay(firstgweek), 6), "yyyy/MM/dd");
                firstgweek = SN88Constant.addDays(SN88Constant.getNextDay(firstgweek), 6);
                Log.d(TAG, "month_comp_show3-->" + week3.size());
            }

            if (j == 3) {

                // When week 4 is the last week (numberOfweek 4), this block is skipped and the
                // final-week branch below builds week4 up to monthLastDate instead. The same holds
                // for weeks 5 and 6.
                if (j != numberOfweek - 1){
                    week4 = SN88Constant.getDates(SN88Constant.getNextDay(firstgweek), SN88Constant.addDays(SN88Constant.getNextDay(firstgweek), 6), "yyyy/MM/dd");
                    firstgweek = SN88Constant.addDays(SN88Constant.getNextDay(firstgweek), 6);
                    Log.d(TAG, "month_comp_show4-->" + week4.size());
                }

            }


            if (j == 4) {
                if (j != numberOfweek - 1) {
                    week5 = SN88Constant.getDates(SN88Constant.getNextDay(firstgweek), SN88Constant.addDays(SN88Constant.getNextDay(firstgweek), 6), "yyyy/MM/dd");
                    firstgweek = SN88Constant.addDays(SN88Constant.getNextDay(firstgweek), 6);
                    Log.d(TAG, "month_comp_show5-->" + week5.size());
                }

            }

            if (j == 5) {

                if (j != numberOfweek - 1){
                    week6 = SN88Constant.getDates(SN88Constant.getNextDay(firstgweek), SN88Constant.addDays(SN88Constant.getNextDay(firstgweek), 6), "yyyy/MM/dd");
                    firstgweek = SN88Constant.addDays(SN88Constant.getNextDay(firstgweek), 6);
                    Log.d(TAG, "month_comp_show6-->" + week6.size());
                }


            }



            // the last week runs up to the last day of the month
            if (j == (numberOfweek - 1)) {

                // Only the list matching numberOfweek is built here, from the day after firstgweek
                // to monthLastDate. Continuing the example with 5 weeks, week4 covers days 20-26
                // and week5 covers day 27 to the last day.
                if (numberOfweek == 5) {


                    week5 = SN88Constant.getDates(SN88Constant.getNextDay(firstgweek), monthLastDate, "yyyy/MM/dd");

                    Log.d(TAG, "month_comp_show44-->" + week5.size());
                }

                if (numberOfweek == 6) {
                    week6 = SN88Constant.getDates(SN88Constant.getNextDay(firstgweek),monthLastDate, "yyyy/MM/dd");
                    Log.d(TAG, "month_comp_show55-->" + week6.size());

                }

                if (numberOfweek == 4) {
                    week4 = SN88Constant.getDates(SN88Constant.getNextDay(firstgweek), monthLastDate, "yyyy/MM/dd");
                    Log.d(TAG, "month_comp_show33-->" + week4.size());

                }
            }



        }

        if(everyDayspo2Rate !=null){

            // allspo2Rate gathers every bucketed value in week order and is rebuilt on each call.
            allspo2Rate  = new ArrayList<>();

            List<BloodOxygendata> spo2Week1 = new ArrayList<>();
            List<BloodOxygendata> spo2Week2 = new ArrayList<>();
            List<BloodOxygendata> spo2Week3 = new ArrayList<>();
            List<BloodOxygendata> spo2Week4 = new ArrayList<>();
            List<BloodOxygendata> spo2Week5 = new ArrayList<>();
            List<BloodOxygendata> spo2Week6 = new ArrayList<>();



            yValsCandleStick = new ArrayList<BarEntry>();
            // Each reading is compared with every date of every week, so the work grows with
            // readings times days in the month. A reading is added once per matching date, and
            // duplicate readings for the same day all count.
            for (int j = 0; j < everyDayspo2Rate.size(); j++) {
               if (week1.size() > 0) {
                    for (int i = 0; i < week1.size(); i++) {
                        String dateInString = SN88Constant.changeDateFormatHr(week1.get(i));
                       // Each week date is turned into a string by changeDateFormatHr and compared
                       // for exact string equality with the reading's activity date, so both must
                       // use the same text format.
                       if(dateInString.equals(everyDayspo2Rate.get(j).getActivityDate())){
                            spo2Week1.add(new BloodOxygendata(dateInString, everyDayspo2Rate.get(j).getB_oxygen_time(), everyDayspo2Rate.get(j).getB_oxygen_value()));
                        }
                    }
                }

               if (week2.size() > 0) {
                    for (int i = 0; i < week2.size(); i++) {
                        String dateInString = SN88Constant.changeDateFormatHr(week2.get(i));

                      if(dateInString.equals(everyDayspo2Rate.get(j).getActivityDate())){
                            spo2Week2.add(new BloodOxygendata(dateInString, everyDayspo2Rate.get(j).getB_oxygen_time(), everyDayspo2Rate.get(j).getB_oxygen_value()));
                        }
                    }
                }

               if (week3.size() > 0) {
                    for (int i = 0; i < week3.size(); i++) {
                        String dateInString = SN88Constant.changeDateFormatHr(week3.get(i));
                       if(dateInString.equals(everyDayspo2Rate.get(j).getActivityDate())){
                            spo2Week3.add(new BloodOxygendata(dateInString, everyDayspo2Rate.get(j).getB_oxygen_time(), everyDayspo2Rate.get(j).getB_oxygen_value()));
                        }
                    }
                }
                if (week4.size() > 0) {

                    for (int i = 0; i < week4.size(); i++) {
                        String dateInString = SN88Constant.changeDateFormatHr(week4.get(i));
                       if(dateInString.equals(everyDayspo2Rate.get(j).getActivityDate())){
                            spo2Week4.add(new BloodOxygendata(dateInString, everyDayspo2Rate.get(j).getB_oxygen_time(), everyDayspo2Rate.get(j).getB_oxygen_value()));
                        }
                    }
                }

                if (week5.size() > 0) {

                    for (int i = 0; i < week5.size(); i++) {
                        String dateInString = SN88Constant.changeDateFormatHr(week5.get(i));
                       if(dateInString.equals(everyDayspo2Rate.get(j).getActivityDate())){
                            spo2Week5.add(new BloodOxygendata(dateInString, everyDayspo2Rate.get(j).getB_oxygen_time(), everyDayspo2Rate.get(j).getB_oxygen_value()));
                        }
                    }
                }

                if (week6.size() > 0) {

                    for (int i = 0; i < week6.size(); i++) {
                        String dateInString = SN88Constant.changeDateFormatHr(week6.get(i));
                       if(dateInString.equals(everyDayspo2Rate.get(j).getActivityDate())){
                            spo2Week6.add(new BloodOxygendata(dateInString, everyDayspo2Rate.get(j).getB_oxygen_time(), everyDayspo2Rate.get(j).getB_oxygen_value()));
                        }
                    }
                }

                }




              List<Integer> week1Values = new ArrayList<>();
              List<Integer> week2Values = new ArrayList<>();
              List<Integer> week3Values = new ArrayList<>();
              List<Integer> week4Values = new ArrayList<>();
              List<Integer> week5Values = new ArrayList<>();
              List<Integer> week6Values = new ArrayList<>();



                // Values are copied out week by week. week1Values to week6Values feed the labels
                // and bars, and allspo2Rate receives the same values in the same order.
                for (int i = 0; i < spo2Week1.size(); i++) {
                    week1Values.add(spo2Week1.get(i).getB_oxygen_value());
                    allspo2Rate.add(spo2Week1.get(i).getB_oxygen_value());
                }

                for (int i = 0; i < spo2Week2.size(); i++) {
                    week2Values.add(spo2Week2.get(i).getB_oxygen_value());
                    allspo2Rate.add(spo2Week2.get(i).getB_oxygen_value());
                }
                for (int i = 0; i < spo2Week3.size(); i++) {
                    week3Values.add(spo2Week3.get(i).getB_oxygen_value());
                    allspo2Rate.add(spo2Week3.get(i).getB_oxygen_value());
                }
                for (int i = 0; i < spo2Week4.size(); i++) {
                    week4Values.add(spo2Week4.get(i).getB_oxygen_value());
                    allspo2Rate.add(spo2Week4.get(i).getB_oxygen_value());
                }
                for (int i = 0; i < spo2Week5.size(); i++) {

                    week5Values.add(spo2Week5.get(i).getB_oxygen_value());
                    allspo2Rate.add(spo2Week5.get(i).getB_oxygen_value());
                }
                for (int i = 0; i < spo2Week6.size(); i++) {
                week6Values.add(spo2Week6.get(i).getB_oxygen_value());

                    allspo2Rate.add(spo2Week6.get(i).getB_oxygen_value());

                }

                // Holds one maximum per non-empty week, so its size can be anywhere from 0 to
                // numberOfweek.
                List<Integer> maxWeekValuesMonth = new ArrayList<>();

                if (week1Values.size() > 0) {
                    // The label shows the week's lowest and highest readings. For values 95, 97
                    // and 92 the text is "92-97 %". Empty weeks keep the "--" set by resetChart.
                    weekOneTV.setText(String.valueOf(Collections.min(week1Values)) + "-" + String.valueOf(Collections.max(week1Values)) + " %");
                    maxWeekValuesMonth.add(Collections.max(week1Values));
                }

                if (week2Values.size() > 0) {
                    weekTwoTV.setText(String.valueOf(Collections.min(week2Values)) + "-" + String.valueOf(Collections.max(week2Values)) + " %");
                    maxWeekValuesMonth.add(Collections.max(week2Values));
                }

                if (week3Values.size() > 0) {
                    weekThreeTV.setText(String.valueOf(Collections.min(week3Values)) + "-" + String.valueOf(Collections.max(week3Values)) + " %");
                    maxWeekValuesMonth.add(Collections.max(week3Values));
                }

                if (week4Values.size() > 0) {
                    weekFourTV.setText(String.valueOf(Collections.min(week4Values)) + "-" + String.valueOf(Collections.max(week4Values)) + " %");
                    maxWeekValuesMonth.add(Collections.max(week4Values));
                }

                if (week5Values.size() > 0) {
                    weekFiveTV.setText(String.valueOf(Collections.min(week5Values)) + "-" + String.valueOf(Collections.max(week5Values)) + " %");
                    maxWeekValuesMonth.add(Collections.max(week5Values));
                }

                if (week6Values.size() > 0) {
                    weekSixTV.setText(String.valueOf(Collections.min(week6Values)) + "-" + String.valueOf(Collections.max(week6Values)) + " %");
                    maxWeekValuesMonth.add(Collections.max(week6Values));
                }
                // The headline text is the fixed value from Constants, not a value worked out from
                // these readings.
                SPO2TV.setText(Constants.SPO2_VALUE);

                if (maxWeekValuesMonth.size() > 0) {
                    // highHrMonth becomes the highest weekly maximum, and is left unchanged when
                    // no week had readings.
                    highHrMonth = Collections.max(maxWeekValuesMonth);
                }


                // Bar height is the week's maximum reading. A week without readings gets 50, which
                // falls below the 70 axis floor.
                if (week1Values.size() > 0) {

                    int min = Collections.min(week1Values);
                    int  max = Collections.max(week1Values);

                    yValsCandleStick.add(new BarEntry(0,max));

                } else {
                    yValsCandleStick.add(new BarEntry(0,50));
                }



               if (week2Values.size() > 0) {
                    int min = Collections.min(week2Values);
                   int  max = Collections.max(week2Values);

                    yValsCandleStick.add(new BarEntry( 1,max));

                } else {
                    yValsCandleStick.add(new BarEntry(1, 50));
                }

                if (week3Values.size() > 0) {

                    int min = Collections.min(week3Values);
                    int  max = Collections.max(week3Values);


                    yValsCandleStick.add(new BarEntry(2,max));
                } else {
                    yValsCandleStick.add(new BarEntry(2, 50));
                }

                if (week4Values.size() > 0) {

                    int min = Collections.min(week4Values);
                    int  max = Collections.max(week4Values);

                    yValsCandleStick.add(new BarEntry(3,max));

                } else {
                    yValsCandleStick.add(new BarEntry(3,50));
                }
                // Bars 4 and 5 are added only when the month has that many weeks, so the bar count
                // always equals numberOfweek for 4, 5 or 6 weeks and lines up with the x labels.
                if(numberOfweek>4) {
                    if (week5Values.size() > 0) {

                        int min = Collections.min(week5Values);
                        int  max = Collections.max(week5Values);

                        yValsCandleStick.add(new BarEntry(4,max));

                    } else {
                        yValsCandleStick.add(new BarEntry(4,50));
                    }
                }

                if(numberOfweek>5) {
                    if (week6Values.size() > 0) {


                        int min = Collections.min(week6Values);
                        int  max = Collections.max(week6Values);

                        yValsCandleStick.add(new BarEntry(5,max));

                    } else {
                        yValsCandleStick.add(new BarEntry(5,50));
                    }
                }

            // The chart library expects entries ordered by x; they are added in order 0..5
            // already, and sorting keeps that true if the order of additions changes.
            Collections.sort(yValsCandleStick,new EntryXComparator());
            setData();

            }

        }



    /**
     * Replaces whatever the chart holds with a single bar data set built from yValsCandleStick,
     * with value text and tap highlighting turned off.
     */
    private void setData() {

        candleStickChart.clear();

        BarDataSet set = new BarDataSet(yValsCandleStick, "DataSet 1");
        set.setColor(Color.parseColor("#20c6ad"));
        BarData data = new BarData(set);
        // Width is in x-axis units, so with one week per unit each bar fills a fifth of its week
        // slot.
        data.setBarWidth(0.2f); // set custom bar width
        set.setDrawValues(false);
        candleStickChart.setData(data);
        ((BarData)candleStickChart.getData()).setHighlightEnabled(false);
        candleStickChart.invalidate();

    }

    /**
     * Returns "Week1" to "WeekN" for N = numberOfweek; with numberOfweek 0 the list is empty.
     */
    private List<String> getWeeksLabels(int i, int currentYear) {

        List<String> weeks = new ArrayList<>();
        for(int k=0;k<numberOfweek;k++){
            weeks.add("Week"+(k+1));
        }
        return weeks;

    }

}
