/*
 * Shows one month of calorie data as weekly bar totals, with arrows to move between months. The
 * shown month is kept as the text of weekRangeTV. setWeekRange parses that text back to a
 * zero-based month, and updatePrevNext sets the arrows. updateWeek then picks four to six week
 * rows and asks the host CalorieStreaksActivity for that month's records through
 * getCaloriedataFromDB. A record list handed to updateWeeMonth is drawn by initCalorieCandle,
 * which resets and styles the chart and lets prepareWeeklyBasicsData split the month into weeks,
 * sum each week and fill the bars and labels. numberOfweek, monthFirstDate and monthLastDate are
 * shared state, so a month must be loaded before its records are drawn.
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

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.view.ui.CalorieStreaksActivity;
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
 * The fragment is also the click listener for its own prev and next arrows, and onClick dispatches
 * between them by view id.
 */
public class CalorieAnalysisMonth extends Fragment implements View.OnClickListener {

    /**
     * Event keys sent to EventUpdate when the view is created: the first for watch types
     * containing "Flash", the second for types containing "Delta".
     */
    private static final String BW_CaloriesAnalysisActivit_MonthView = "BW_CaloriesAnalysisActivit_MonthView";
    private static final String BWD_CaloriesAnalysisActivit_MonthView = "BWD_CaloriesAnalysisActivit_MonthView";
    private static final String TAG = "CalorieAnalysisMonth";
    /**
     * Watch type read once in onCreateView; the code only checks whether it contains "Flash" or
     * "Delta".
     */
    public String device_type;
    BarChart candleStickChart;
    /**
     * Bar entries for the current chart. prepareWeeklyBasicsData replaces this list on each draw
     * and setData wraps it in the data set, with x values 0 to 5 standing for weeks one to six.
     */
    ArrayList<BarEntry> yValsCandleStick = new ArrayList<>();
    private TextView weekRangeTV;
    private TextView weekOneTV;
    private TextView weekTwoTV;
    private TextView weekThreeTV;
    private TextView weekFourTV;
    private TextView weekFiveTV;
    private TextView weekSixTV;
    private int highHrMonth;
    private TextView avgCalorieTV;
    private ImageView nextWeekIV;
    private ImageView prevWeekIV;
    /**
     * Week count of the shown month. updateWeek sets it only to 4, 5 or 6. It controls how many
     * week ranges are built, how many bars are added and how many x labels exist, and any other
     * count leaves the previous value in place.
     */
    private int numberOfweek;
    /**
     * Rows for the six weekly summaries; updateWeek hides all of them and then shows the first
     * numberOfweek.
     */
    private RelativeLayout relWeek1;
    private RelativeLayout relWeek2;
    private RelativeLayout relWeek3;
    private RelativeLayout relWeek4;
    private RelativeLayout relWeek5;
    private RelativeLayout relWeek6;
    /**
     * Passed to setWeekRange on creation; 0 is neither -1 nor 1, so that call only refreshes the
     * shown month.
     */
    private int currentWeek = 0;
    /**
     * Set to the current time in onCreateView.
     */
    Calendar cal = GregorianCalendar.getInstance();
    private int calorieData, calorieData1, calorieData2;
    private int currentMonth;
    private int currentYear;
    private List<Integer> allCalRate;
    /**
     * First and last date of the loaded month, written by getCaloriedataFromDB, which parses them
     * as "yyyy/MM/dd". prepareWeeklyBasicsData reads them to bound the first and last week.
     */
    private String monthFirstDate;
    private String monthLastDate;
    private int avgHRMonth = 0;
    /**
     * Zero-based month taken from the stored date in loadCurrentDate. updatePrevNext hides the
     * next arrow at this month, so the user cannot move past it.
     */
    private int presentIntMonth;

    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/mm/dd");
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysis_calorie_month,
                container, false);
        device_type = SN80Constant.getWatchType(getContext());
        // Only watch types containing "Flash" or "Delta" log a view event, each using its key as
        // both name and value; any other type logs nothing.
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_CaloriesAnalysisActivit_MonthView, BW_CaloriesAnalysisActivit_MonthView);
        }
        else if (device_type.contains("Delta")){
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_CaloriesAnalysisActivit_MonthView, BWD_CaloriesAnalysisActivit_MonthView);
        }
        // Views must be bound before loadCurrentDate and setWeekRange, because both write to
        // weekRangeTV, the arrows and the week rows.
        initViews(view);
        cal.setTime(new Date());
        loadCurrentDate();
        // Called with 0, so it re-reads the month name just set by loadCurrentDate and runs
        // updatePrevNext for it, which sets the arrows for the present month.
        setWeekRange(currentWeek);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds the arrows, month label, chart, weekly labels and week rows. All six rows start hidden
     * until updateWeek decides how many the month needs.
     */
    private void initViews(View view) {

        nextWeekIV = (ImageView) view.findViewById(R.id.nextIV);
        prevWeekIV = (ImageView) view.findViewById(R.id.prevIV);
        weekRangeTV = (TextView) view.findViewById(R.id.week_range);

        nextWeekIV.setOnClickListener(this);
        prevWeekIV.setOnClickListener(this);

        candleStickChart = (BarChart) view.findViewById(R.id.heart_rate_graph);

        avgCalorieTV = (TextView) view.findViewById(R.id.avg_calorie);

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
        relWeek6 = (RelativeLayout) view.findViewById(R.id.relWeek6);


        relWeek1.setVisibility(View.GONE);
        relWeek2.setVisibility(View.GONE);
        relWeek3.setVisibility(View.GONE);
        relWeek4.setVisibility(View.GONE);
        relWeek5.setVisibility(View.GONE);
        relWeek6.setVisibility(View.GONE);
    }

    private void loadCurrentDate() {
        String dateAdded = SN88Constant.getStringDate(getContext());

        // Characters 5 and 6 of a "yyyy/MM/dd" string hold the two-digit month. For example, "03"
        // parses to 3 and becomes zero-based index 2, which is the form getMonthMM, updateWeek and
        // getCaloriedataFromDB take.
        String date = SN88Constant.getMonthMM(Integer.parseInt(dateAdded.substring(5, 7)) - 1);

        weekRangeTV.setText(date);
        // presentIntMonth is set here and nowhere else, so it stays the month of the stored date
        // while the user browses other months.
        presentIntMonth = Integer.parseInt(dateAdded.substring(5, 7)) - 1;

        // updateWeek already requests the month's records at its end, so this line and the next
        // one both ask the host for the same range.
        updateWeek(Integer.parseInt(dateAdded.substring(5, 7)) - 1);

        getCaloriedataFromDB(Integer.parseInt(dateAdded.substring(5, 7)) - 1);

    }

    private void getCaloriedataFromDB(int month) {
        // getFirstLastDate returns the first and last date of the zero-based month. They are
        // stored in fields because prepareWeeklyBasicsData later builds its week ranges from them.
        String[] monthFirstLastDate = SN88Constant.getFirstLastDate(month, getContext());

        monthFirstDate = monthFirstLastDate[0];
        monthLastDate = monthFirstLastDate[1];

        Date firstDate = new Date();
        Date SecondDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // The parsed Date values stay local. If parsing fails, the failure is logged and both keep
        // the current time; the string fields above are what gets passed to the host.
        try {
            firstDate = sdf.parse(monthFirstLastDate[0]);
            SecondDate = sdf.parse(monthFirstLastDate[1]);
        } catch (Exception e) {
            Log.d(TAG, "exception" + e);
        }
        ((CalorieStreaksActivity) this.getActivity()).getAllCalorie_month_data(monthFirstDate,monthLastDate);

    }

    /**
     * Public entry for drawing a month's day records: the chart is reset and rebuilt from the
     * list. The list must be non-null, because its size is logged after drawing.
     */
    public void updateWeeMonth(List<CRPStepsInfo> everyDaycalorieRates) {
        initCalorieCandle(everyDaycalorieRates);
        Log.d(TAG,"calorie month size : "+everyDaycalorieRates.size());
    }

    /**
     * Recomputes how many week rows the zero-based month needs, then requests that month's
     * records.
     */
    private void updateWeek(int intMonth) {

        Log.d(TAG,"intMonth"+intMonth);
        // Hiding every row first means that switching from a six-week month to a four-week month
        // leaves rows five and six hidden.
        relWeek1.setVisibility(View.GONE);
        relWeek2.setVisibility(View.GONE);
        relWeek3.setVisibility(View.GONE);
        relWeek4.setVisibility(View.GONE);
        relWeek5.setVisibility(View.GONE);
        relWeek6.setVisibility(View.GONE);
            // Counts other than 4, 5 or 6 match no branch below. In that case all rows stay hidden
            // and numberOfweek keeps its last value.
            int month_comp = SN88Constant.getWeeksforCurrentMonths(intMonth, getContext());

            if (month_comp == 4) {
                numberOfweek = 4;
                relWeek1.setVisibility(View.VISIBLE);
                relWeek2.setVisibility(View.VISIBLE);
                relWeek3.setVisibility(View.VISIBLE);
                relWeek4.setVisibility(View.VISIBLE);
            }
            if (month_comp == 5) {
                numberOfweek = 5;
                relWeek1.setVisibility(View.VISIBLE);
                relWeek2.setVisibility(View.VISIBLE);
                relWeek3.setVisibility(View.VISIBLE);
                relWeek4.setVisibility(View.VISIBLE);
                relWeek5.setVisibility(View.VISIBLE);
            }
            if (month_comp == 6) {
                numberOfweek = 6;
                Log.d(TAG,"reassigned numberOfweek"+numberOfweek);

                relWeek1.setVisibility(View.VISIBLE);
                relWeek2.setVisibility(View.VISIBLE);
                relWeek3.setVisibility(View.VISIBLE);
                relWeek4.setVisibility(View.VISIBLE);
                relWeek5.setVisibility(View.VISIBLE);
                relWeek6.setVisibility(View.VISIBLE);
            }
            Log.d(TAG,"reassigned numberOfweek"+numberOfweek);
            // Every change of month ends here, so the week count is set before that month's
            // records are drawn.
            getCaloriedataFromDB(intMonth);


    }
    /**
     * Moves the shown month by direction: -1 goes back, 1 goes forward, and any other value just
     * refreshes the current month.
     */
    private void setWeekRange(int direction) {
        // The month is recovered from the label text through getMonthrange, so the label decides
        // which month is shown and must hold a name getMonthrange recognises.
        int currentMonth = SN88Constant.getMonthrange(weekRangeTV.getText().toString().trim());

        // The current month is refreshed first. When stepping, updatePrevNext runs again for the
        // neighbour, so the arrows and week rows end up matching the neighbour, and each call
        // sends its own record request.
        updatePrevNext(currentMonth);

        // Indices do not wrap. Going back from 0 would give -1, but the prev arrow is invisible at
        // 0 and cannot be clicked. For example, index 4 with direction -1 passes 3 to
        // updatePrevNext and shows getMonthMM(3).
        if (direction == -1) {
            int prevMonth = currentMonth - 1;
            updatePrevNext(prevMonth);
            String prevWeek = SN88Constant.getMonthMM(prevMonth);
            weekRangeTV.setText(prevWeek);
        } else if (direction == 1) {
            int nextMonth = currentMonth + 1;
            updatePrevNext(nextMonth);
            String nextWeek = SN88Constant.getMonthMM(nextMonth);
            weekRangeTV.setText(nextWeek);
        }
    }
    /**
     * Sets the arrow visibility for a zero-based month and reloads that month's weeks. At 0 the
     * prev arrow is hidden and next follows presentIntMonth, and at 11 only the next arrow is
     * changed, so prev keeps its earlier state. In between, next is hidden exactly when month equals presentIntMonth, so the
     * user cannot step forward past the current month.
     */
    private void updatePrevNext(int month) {
        Log.d(TAG, "month:" + month);
        if (month == 0) {
            prevWeekIV.setVisibility(View.INVISIBLE);
            nextWeekIV.setVisibility(month == presentIntMonth ? View.INVISIBLE : View.VISIBLE);
        } else if (month == 11) {
            nextWeekIV.setVisibility(View.INVISIBLE);
        } else {
            if (month == presentIntMonth) {
                nextWeekIV.setVisibility(View.INVISIBLE);
            } else
                nextWeekIV.setVisibility(View.VISIBLE);
            prevWeekIV.setVisibility(View.VISIBLE);
        }
        // The week layout and record request for the month come after the arrows, so every arrow
        // change also reloads data.
        updateWeek(month);
    }

    /**
     * Clears any plotted values and redraws an empty chart, then puts "--" in every weekly label
     * and the total. A month with no records therefore shows placeholders instead of the previous
     * month's numbers.
     */
    private void resetChart() {
        avgHRMonth = 0;
        if (candleStickChart != null) {
            // getData() is null before the first setData, so clearing values is skipped then;
            // notifyDataSetChanged, clear and invalidate still run.
            if (candleStickChart.getData() != null)
                candleStickChart.getData().clearValues();
            candleStickChart.notifyDataSetChanged();
            candleStickChart.clear();
            candleStickChart.invalidate();
        }
        setSummary();
    }
    private void setSummary() {
        weekOneTV.setText("--");
        weekTwoTV.setText("--");
        weekThreeTV.setText("--");
        weekFourTV.setText("--");
        weekFiveTV.setText("--");
        weekSixTV.setText("--");
        avgCalorieTV.setText("--");
    }


    @Override
    public void onClick(View v) {
        // initViews registers only the two arrows with this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.prevIV:
                setWeekRange(-1);
                break;
            case R.id.nextIV:
                setWeekRange(1);
                break;
            default:
                break;
        }
    }
    /**
     * Styles the chart on each draw and fills it only when records exist. A null or empty list
     * leaves the reset chart and the "--" labels.
     */
    private void initCalorieCandle(List<CRPStepsInfo> everyDaycalorieRates) {
        resetChart();
        candleStickChart.setDrawBorders(false);
        // The getActivity() checks guard resource lookups, which need an attached fragment; when
        // detached, the colours are left unset.
        if (getActivity() != null)
            candleStickChart.setBorderColor(getResources().getColor(R.color.color_transparent));
        Legend l = candleStickChart.getLegend();
        l.setEnabled(false);
        // Double-tap zoom, pinch zoom and scaling are off, so the bars keep a fixed width and
        // position.
        candleStickChart.setDoubleTapToZoomEnabled(false);
        candleStickChart.setPinchZoom(false);
        candleStickChart.setScaleEnabled(false);

        XAxis xAxis1 = candleStickChart.getXAxis();
        xAxis1.setDrawGridLines(false);
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis1.setEnabled(true);
        xAxis1.setDrawAxisLine(false);
        if (getActivity() != null)
            xAxis1.setTextColor(getResources().getColor(R.color.color_gray2));


        YAxis leftAxis = candleStickChart.getAxisLeft();
        leftAxis.setEnabled(true);
        if (getActivity() != null)
            leftAxis.setTextColor(CalorieStreaksActivity.sContext.getResources().getColor(R.color.color_gray2));
        leftAxis.setDrawAxisLine(false);
        // The left axis starts at 0 and steps in whole units, so labels never show fractional
        // calories; about four labels are requested.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setLabelCount(4);

        YAxis rightAxis = candleStickChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        // The right axis is disabled, so only the left axis draws values and grid lines.
        rightAxis.setEnabled(false);

        candleStickChart.getAxisLeft().setDrawGridLines(true);
        candleStickChart.getAxisLeft().setAxisLineColor(Color.GRAY);

        // Asks the parent views not to intercept touch events, so a scrolling container does not
        // take over touches on the chart.
        candleStickChart.requestDisallowInterceptTouchEvent(true);
        xAxis1.setGranularity(1f);
        xAxis1.setGranularityEnabled(true);
        // Labels are built from numberOfweek at drawing time, so updateWeek must set the week
        // count before the records are drawn. The month and year arguments do not change the label
        // text.
        xAxis1.setValueFormatter(new IndexAxisValueFormatter(getWeeksLabels(currentMonth - 1, currentYear)));

        Legend leg = candleStickChart.getLegend();
        leg.setEnabled(false);
        leg.setTextColor(Color.TRANSPARENT);

        // Only a non-empty list reaches prepareWeeklyBasicsData; otherwise the emptied chart is
        // simply redrawn.
        if (everyDaycalorieRates != null && everyDaycalorieRates.size() > 0) {
            prepareWeeklyBasicsData(everyDaycalorieRates);
        } else {
            candleStickChart.notifyDataSetChanged();
            candleStickChart.invalidate();
        }
    }

    /**
     * Splits the loaded month into week date ranges, matches each day record to its week, sums
     * calories per week, and fills the bars, weekly labels and total.
     */
    private void prepareWeeklyBasicsData(List<CRPStepsInfo> everyDayCalorieRates) {
        String week1Date = "";
        int monthFirstDate_current = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        // monthFirstDate must already be set by getCaloriedataFromDB; the value dayFromDate
        // returns for it decides how long week one is.
        monthFirstDate_current = SN88Constant.dayFromDate(monthFirstDate);


        // One list per week, holding copies of the records whose date falls inside that week's
        // range.
        List<CRPStepsInfo> every_day_record_week1 = new ArrayList<>();
        List<CRPStepsInfo> every_day_record_week2 = new ArrayList<>();
        List<CRPStepsInfo> every_day_record_week3 = new ArrayList<>();
        List<CRPStepsInfo> every_day_record_week4 = new ArrayList<>();
        List<CRPStepsInfo> every_day_record_week5 = new ArrayList<>();
        List<CRPStepsInfo> every_day_record_week6 = new ArrayList<>();

       List<CRPStepsInfo> every_day_record_ = new ArrayList<>();

        // Dates of each week's days. Weeks beyond numberOfweek stay empty, so they match no
        // records and sum to 0.
        List<Date> month_comp_show1 = new ArrayList<>();
        List<Date> month_comp_show2 = new ArrayList<>();
        List<Date> month_comp_show3 = new ArrayList<>();
        List<Date> month_comp_show4 = new ArrayList<>();
        List<Date> month_comp_show5 = new ArrayList<>();
        List<Date> month_comp_show6 = new ArrayList<>();

        // Split the month into week date ranges; the last week ends on the month's last date
        for (int j = 0; j < numberOfweek; j++) {

            if (j==0){
                String firstdate = monthFirstDate;
                // Week one ends 7 minus the first date's day value after the first date. For
                // example, a value of 3 gives addDays(first, 4). week1Date then carries the end of
                // the latest week, so each following week starts the day after it.
                int firstdat1 = 7-monthFirstDate_current;
                String week1_end_date = SN88Constant.addDays(firstdate, firstdat1);
                week1Date = week1_end_date;
                month_comp_show1 = SN88Constant.getDates(monthFirstDate, week1_end_date,"yyyy/MM/dd");
                Log.d(TAG,"month_comp_show1-->"+month_comp_show1.size());
            }
        // Middle weeks start the day after the previous end and cover seven dates through
        // addDays(start, 6); a start on day 6 ends on day 12. For j of 1 and 2 there is no
        // last-week check, since numberOfweek is at least 4 whenever this loop runs.
        if (j==1){
            String week_stDate = SN88Constant.getNextDay(week1Date);
            String week_enDate = SN88Constant.addDays(week_stDate,6);
            week1Date = week_enDate;
            month_comp_show2 = SN88Constant.getDates(week_stDate, week_enDate,"yyyy/MM/dd");
            Log.d(TAG,"month_comp_show2-->"+month_comp_show2.size());

        }
        if (j==2){
            String week_stDate = SN88Constant.getNextDay(week1Date);
            String week_enDate = SN88Constant.addDays(week_stDate,6);
            week1Date = week_enDate;
            month_comp_show3 = SN88Constant.getDates(week_stDate, week_enDate,"yyyy/MM/dd");
            Log.d(TAG,"month_comp_show3-->"+month_comp_show3.size());

        }
            // For j from 3 to 5, a seven-day week is built here only when it is not the last week;
            // the last week is built in the block below.
            if (j==3){
                if (j == numberOfweek - 1) {
            } else {
                String week_stDate = SN88Constant.getNextDay(week1Date);
                String week_enDate = SN88Constant.addDays(week_stDate, 6);
                week1Date = week_enDate;
                month_comp_show4 = SN88Constant.getDates(week_stDate, week_enDate,"yyyy/MM/dd");
                Log.d(TAG,"month_comp_show4-->"+month_comp_show4.size());

           }
        }
        if (j==4) {
            if (j == numberOfweek - 1) {
           } else {
                String week_stDate = SN88Constant.getNextDay(week1Date);
                String week_enDate = SN88Constant.addDays(week_stDate, 6);
                week1Date = week_enDate;
                month_comp_show5 = SN88Constant.getDates(week_stDate, week_enDate,"yyyy/MM/dd");
                Log.d(TAG,"month_comp_show5-->"+month_comp_show5.size());

          }
        }
        if (j==5) {
            if (j == numberOfweek - 1) {
           } else {
                String week_stDate = SN88Constant.getNextDay(week1Date);
                String week_enDate = SN88Constant.addDays(week_stDate, 6);
                week1Date = week_enDate;
                month_comp_show6 = SN88Constant.getDates(week_stDate, week_enDate,"yyyy/MM/dd");
                Log.d(TAG,"month_comp_show6-->"+month_comp_show6.size());

            }
        }

        // The last week runs from the day after the previous end up to monthLastDate, so its
        // length follows the month instead of seven days. With numberOfweek 5, j = 4 takes the
        // dates after week four's end up to the last date.
        if(j==numberOfweek-1){
            if (j==3){
                String firstdate = SN88Constant.getNextDay(week1Date);
                String enddate = monthLastDate;
                month_comp_show4 = SN88Constant.getDates(firstdate, enddate,"yyyy/MM/dd");
                Log.d(TAG,"month_comp_show33-->"+month_comp_show4.size());

            }
            else  if (j==4){
                String firstdate = SN88Constant.getNextDay(week1Date);
                String enddate = monthLastDate;
                month_comp_show5 = SN88Constant.getDates(firstdate, enddate,"yyyy/MM/dd");
                Log.d(TAG,"month_comp_show44-->"+month_comp_show5.size());

            }
            else  if (j==5){
                String firstdate = SN88Constant.getNextDay(week1Date);
                String enddate = monthLastDate;
                month_comp_show6 = SN88Constant.getDates(firstdate, enddate,"yyyy/MM/dd");
                Log.d(TAG,"month_comp_show55-->"+month_comp_show6.size());

            }

        }
        }

        // The list is non-null here, because initCalorieCandle calls this only with a non-empty
        // list. The bar list and allCalRate are recreated so nothing from an earlier month carries
        // over.
        if (everyDayCalorieRates != null) {
            allCalRate = new ArrayList<>();
            yValsCandleStick = new ArrayList<>();

            // Each record is compared with every date of every week and joins each week whose date
            // string equals its activity date, so the cost grows with records times days.
            for (int i = 0; i < everyDayCalorieRates.size(); i++) {

                if (month_comp_show1.size()>0) {
                    for (int ii = 0; ii < month_comp_show1.size(); ii++) {

                        Date date = month_comp_show1.get(ii);
                        // changeDateFormatHr turns the Date into a string that is compared
                        // directly with getActivityDate, so a record counts only when both strings
                        // are identical.
                        String onlyDate = SN88Constant.changeDateFormatHr(date);
                        if(onlyDate.equals(everyDayCalorieRates.get(i).getActivityDate())){
                            // The copy keeps the record's fields but takes the matched day string
                            // as its date, with 3 and "" as its second and third arguments.
                            CRPStepsInfo status = new CRPStepsInfo(onlyDate,3,"",everyDayCalorieRates.get(i).getStarttime()
                                    ,everyDayCalorieRates.get(i).getSteps(),
                                    everyDayCalorieRates.get(i).getDistance(),everyDayCalorieRates.get(i).getCalories()
                                    ,everyDayCalorieRates.get(i).getDuration());


                            every_day_record_week1.add(status);
                        }

                    }

                }

                if (month_comp_show2.size()>0) {
                    for (int ii = 0; ii < month_comp_show2.size(); ii++) {

                        Date date = month_comp_show2.get(ii);
                        String onlyDate = SN88Constant.changeDateFormatHr(date);
                        if(onlyDate.equals(everyDayCalorieRates.get(i).getActivityDate())){
                            CRPStepsInfo status2 = new CRPStepsInfo(onlyDate,3,"",everyDayCalorieRates.get(i).getStarttime()
                                    ,everyDayCalorieRates.get(i).getSteps(),
                                    everyDayCalorieRates.get(i).getDistance(),everyDayCalorieRates.get(i).getCalories()
                                    ,everyDayCalorieRates.get(i).getDuration());


                            every_day_record_week2.add(status2);
                        }

                    }

                }

                if (month_comp_show3.size()>0) {
                    for (int ii = 0; ii < month_comp_show3.size(); ii++) {

                        Date date = month_comp_show3.get(ii);
                        String onlyDate = SN88Constant.changeDateFormatHr(date);
                        if(onlyDate.equals(everyDayCalorieRates.get(i).getActivityDate())){
                            CRPStepsInfo status3 = new CRPStepsInfo(onlyDate,3,"",everyDayCalorieRates.get(i).getStarttime()
                                    ,everyDayCalorieRates.get(i).getSteps(),
                                    everyDayCalorieRates.get(i).getDistance(),everyDayCalorieRates.get(i).getCalories()
                                    ,everyDayCalorieRates.get(i).getDuration());


                            every_day_record_week3.add(status3);
                        }

                    }

                }

                if (month_comp_show4.size()>0) {
                    for (int ii = 0; ii < month_comp_show4.size(); ii++) {

                        Date date = month_comp_show4.get(ii);
                        String onlyDate = SN88Constant.changeDateFormatHr(date);
                        if(onlyDate.equals(everyDayCalorieRates.get(i).getActivityDate())){
                            CRPStepsInfo status4 = new CRPStepsInfo(onlyDate,3,"",everyDayCalorieRates.get(i).getStarttime()
                                    ,everyDayCalorieRates.get(i).getSteps(),
                                    everyDayCalorieRates.get(i).getDistance(),everyDayCalorieRates.get(i).getCalories()
                                    ,everyDayCalorieRates.get(i).getDuration());


                            every_day_record_week4.add(status4);
                        }

                    }

                }

                if (month_comp_show5.size()>0) {
                    for (int ii = 0; ii < month_comp_show5.size(); ii++) {

                        Date date = month_comp_show5.get(ii);
                        String onlyDate = SN88Constant.changeDateFormatHr(date);
                        if(onlyDate.equals(everyDayCalorieRates.get(i).getActivityDate())){
                            CRPStepsInfo status5 = new CRPStepsInfo(onlyDate,3,"",everyDayCalorieRates.get(i).getStarttime()
                                    ,everyDayCalorieRates.get(i).getSteps(),
                                    everyDayCalorieRates.get(i).getDistance(),everyDayCalorieRates.get(i).getCalories()
                                    ,everyDayCalorieRates.get(i).getDuration());


                            every_day_record_week5.add(status5);
                        }

                    }

                }
                if (month_comp_show6.size()>0) {
                    for (int ii = 0; ii < month_comp_show6.size(); ii++) {

                        Date date = month_comp_show6.get(ii);
                        String onlyDate = SN88Constant.changeDateFormatHr(date);
                        if(onlyDate.equals(everyDayCalorieRates.get(i).getActivityDate())){
                            CRPStepsInfo status6 = new CRPStepsInfo(onlyDate,3,"",everyDayCalorieRates.get(i).getStarttime()
                                    ,everyDayCalorieRates.get(i).getSteps(),
                                    everyDayCalorieRates.get(i).getDistance(),everyDayCalorieRates.get(i).getCalories()
                                    ,everyDayCalorieRates.get(i).getDuration());


                            every_day_record_week6.add(status6);
                        }

                    }

                }
            }

            // For each day keep the last matching record, or an empty one
            for (int k = 0; k < month_comp_show1.size(); k++) {

                Date date = month_comp_show1.get(k);
                String onlyDate = SN88Constant.changeDateFormatHr(date);

                List<Integer> sub_list = new ArrayList<>();
                for (int i = 0; i < every_day_record_week1.size(); i++) {
                    CRPStepsInfo hrinfo = every_day_record_week1.get(i);
                    if (hrinfo.getActivityDate().equals(onlyDate)) {
                        sub_list.add(i);

                    }

                }
                // Only the last index in sub_list is used. If one day holds records of 120 and
                // then 150 in that order, 150 counts for that day.
                if (sub_list.size() != 0) {
                    CRPStepsInfo status = new CRPStepsInfo(onlyDate,3,"",every_day_record_week1.get(sub_list.get(sub_list.size()-1)).getStarttime()
                            ,every_day_record_week1.get(sub_list.get(sub_list.size()-1)).getCalories(),
                            every_day_record_week1.get(sub_list.get(sub_list.size()-1)).getDistance(),every_day_record_week1.get(sub_list.get(sub_list.size()-1)).getCalories()
                            ,every_day_record_week1.get(sub_list.get(sub_list.size()-1)).getDuration());
                            every_day_record_.add(status);
                } else {
                    // Days without a record get an all-zero entry, so every day of the week is
                    // listed and contributes 0.
                    CRPStepsInfo status = new CRPStepsInfo(onlyDate,3,"",0,0,
                            0,0,0);
                    every_day_record_.add(status);
                }

                Log.d(TAG, "sub_size-->" + sub_list.size());


            }
            // Week one's total is the sum of these per-day calories; days of 200, 0 and 350 give
            // SumCal 550.
            List<Integer> totCalROW = new ArrayList<>();
            int SumCal = 0;
            for (int p = 0; p < every_day_record_.size(); p++) {

                totCalROW.add(every_day_record_.get(p).getCalories());

                SumCal += every_day_record_.get(p).getCalories();

                Log.d(TAG, "real_data-->" + every_day_record_.get(p).getActivityDate() + "--" + every_day_record_.get(p).getCalories());

            }
            // The shared day list is replaced between weeks, so each weekly sum counts only its
            // own days.
            every_day_record_ = new ArrayList<>();

            for (int k = 0; k < month_comp_show2.size(); k++) {

                Date date = month_comp_show2.get(k);
                String onlyDate = SN88Constant.changeDateFormatHr(date);

                List<Integer> sub_list = new ArrayList<>();
                for (int i = 0; i < every_day_record_week2.size(); i++) {
                    CRPStepsInfo hrinfo = every_day_record_week2.get(i);
                    if (hrinfo.getActivityDate().equals(onlyDate)) {
                        sub_list.add(i);
                        Log.d(TAG, "valuess-->" + every_day_record_week2.get(i).getActivityDate() + "--" + every_day_record_week2.get(i).getCalories());


                    }

                }
                if (sub_list.size() != 0) {
                    CRPStepsInfo status = new CRPStepsInfo(onlyDate,3,"",every_day_record_week2.get(sub_list.get(sub_list.size()-1)).getStarttime()
                            ,every_day_record_week2.get(sub_list.get(sub_list.size()-1)).getCalories(),
                            every_day_record_week2.get(sub_list.get(sub_list.size()-1)).getDistance(),every_day_record_week2.get(sub_list.get(sub_list.size()-1)).getCalories()
                            ,every_day_record_week2.get(sub_list.get(sub_list.size()-1)).getDuration());
                    every_day_record_.add(status);
                } else {
                    CRPStepsInfo status = new CRPStepsInfo(onlyDate,3,"",0,0,
                            0,0,0);
                    every_day_record_.add(status);
                }

                Log.d(TAG, "sub_size-->" + sub_list.size());

            }

            List<Integer> totCalROW2 = new ArrayList<>();
            int SumCal2 = 0;
            for (int p = 0; p < every_day_record_.size(); p++) {

                totCalROW2.add(every_day_record_.get(p).getCalories());

                SumCal2 += every_day_record_.get(p).getCalories();

                Log.d(TAG, "real_data-->" + every_day_record_.get(p).getActivityDate() + "--" + every_day_record_.get(p).getCalories());

            }
            every_day_record_ = new ArrayList<>();

            for (int k = 0; k < month_comp_show3.size(); k++) {

                Date date = month_comp_show3.get(k);
                String onlyDate = SN88Constant.changeDateFormatHr(date);

                List<Integer> sub_list = new ArrayList<>();
                for (int i = 0; i < every_day_record_week3.size(); i++) {
                    CRPStepsInfo hrinfo = every_day_record_week3.get(i);
                    if (hrinfo.getActivityDate().equals(onlyDate)) {
                        sub_list.add(i);
                        Log.d(TAG, "valuess-->" + every_day_record_week3.get(i).getActivityDate() + "--" + every_day_record_week3.get(i).getCalories());


                    }

                }
                if (sub_list.size() != 0) {
                    CRPStepsInfo status = new CRPStepsInfo(onlyDate,3,"",every_day_record_week3.get(sub_list.get(sub_list.size()-1)).getStarttime()
                            ,every_day_record_week3.get(sub_list.get(sub_list.size()-1)).getCalories(),
                            every_day_record_week3.get(sub_list.get(sub_list.size()-1)).getDistance(),every_day_record_week3.get(sub_list.get(sub_list.size()-1)).getCalories()
                            ,every_day_record_week3.get(sub_list.get(sub_list.size()-1)).getDuration());
                    every_day_record_.add(status);
                } else {
                    CRPStepsInfo status = new CRPStepsInfo(onlyDate,3,"",0,0,
                            0,0,0);
                    every_day_record_.add(status);
                }

                Log.d(TAG, "sub_size-->" + sub_list.size());


            }

            List<Integer> totCalROW3 = new ArrayList<>();
            int SumCal3 = 0;
            for (int p = 0; p < every_day_record_.size(); p++) {

                totCalROW3.add(every_day_record_.get(p).getCalories());

                SumCal3 += every_day_record_.get(p).getCalories();

                Log.d(TAG, "real_data-->" + every_day_record_.get(p).getActivityDate() + "--" + every_day_record_.get(p).getCalories());

            }
            every_day_record_ = new ArrayList<>();

            for (int k = 0; k < month_comp_show4.size(); k++) {

                Date date = month_comp_show4.get(k);
                String onlyDate = SN88Constant.changeDateFormatHr(date);

                List<Integer> sub_list = new ArrayList<>();
                for (int i = 0; i < every_day_record_week4.size(); i++) {
                    CRPStepsInfo hrinfo = every_day_record_week4.get(i);
                    if (hrinfo.getActivityDate().equals(onlyDate)) {
                        sub_list.add(i);
                        Log.d(TAG, "valuess-->" + every_day_record_week4.get(i).getActivityDate() + "--" + every_day_record_week4.get(i).getCalories());

                    }

                }
                if (sub_list.size() != 0) {
                    CRPStepsInfo status = new CRPStepsInfo(onlyDate,3,"",every_day_record_week4.get(sub_list.get(sub_list.size()-1)).getStarttime()
                            ,every_day_record_week4.get(sub_list.get(sub_list.size()-1)).getCalories(),
                            every_day_record_week4.get(sub_list.get(sub_list.size()-1)).getDistance(),every_day_record_week4.get(sub_list.get(sub_list.size()-1)).getCalories()
                            ,every_day_record_week4.get(sub_list.get(sub_list.size()-1)).getDuration());
                    every_day_record_.add(status);
                } else {
                    CRPStepsInfo status = new CRPStepsInfo(onlyDate,3,"",0,0,
                            0,0,0);
                    every_day_record_.add(status);
                }

                Log.d(TAG, "sub_size-->" + sub_list.size());


            }

            List<Integer> totCalROW4 = new ArrayList<>();
            int SumCal4 = 0;
            for (int p = 0; p < every_day_record_.size(); p++) {

                totCalROW4.add(every_day_record_.get(p).getCalories());

                SumCal4 += every_day_record_.get(p).getCalories();

                Log.d(TAG, "real_data-->" + every_day_record_.get(p).getActivityDate() + "--" + every_day_record_.get(p).getCalories());

            }
            every_day_record_ = new ArrayList<>();

            for (int k = 0; k < month_comp_show5.size(); k++) {

                Date date = month_comp_show5.get(k);
                String onlyDate = SN88Constant.changeDateFormatHr(date);

                List<Integer> sub_list = new ArrayList<>();
                for (int i = 0; i < every_day_record_week5.size(); i++) {
                    CRPStepsInfo hrinfo = every_day_record_week5.get(i);
                    if (hrinfo.getActivityDate().equals(onlyDate)) {
                        sub_list.add(i);
                        Log.d(TAG, "valuess-->" + every_day_record_week5.get(i).getActivityDate() + "--" + every_day_record_week5.get(i).getCalories());


                    }

                }
                if (sub_list.size() != 0) {
                    CRPStepsInfo status = new CRPStepsInfo(onlyDate,3,"",every_day_record_week5.get(sub_list.get(sub_list.size()-1)).getStarttime()
                            ,every_day_record_week5.get(sub_list.get(sub_list.size()-1)).getCalories(),
                            every_day_record_week5.get(sub_list.get(sub_list.size()-1)).getDistance(),every_day_record_week5.get(sub_list.get(sub_list.size()-1)).getCalories()
                            ,every_day_record_week5.get(sub_list.get(sub_list.size()-1)).getDuration());
                    every_day_record_.add(status);
                } else {
                    CRPStepsInfo status = new CRPStepsInfo(onlyDate,3,"",0,0,
                            0,0,0);
                    every_day_record_.add(status);
                }

                Log.d(TAG, "sub_size-->" + sub_list.size());


            }

            List<Integer> totCalROW5 = new ArrayList<>();
            int SumCal5 = 0;
            for (int p = 0; p < every_day_record_.size(); p++) {

                totCalROW5.add(every_day_record_.get(p).getCalories());

                SumCal5 += every_day_record_.get(p).getCalories();

                Log.d(TAG, "real_data-->" + every_day_record_.get(p).getActivityDate() + "--" + every_day_record_.get(p).getCalories());

            }
            every_day_record_ = new ArrayList<>();


            // Week six uses sumWeek, which gives the same last-record-per-day total without the
            // intermediate day list.
            int SumCal6 = sumWeek(month_comp_show6, every_day_record_week6);

            // The first check uses getConnectedDevice and converts sums through convertCalorie.
            // The second reads CONNECTED_DEVICE from shared preferences and shows raw sums for
            // type 2. For any other device no bars or labels are set, and the reset chart with
            // "--" remains.
            if (SN88Constant.getConnectedDevice(App.mContext) == 3) {

                // Bar x positions 0 to 5 line up with the "Week1" to "Week6" labels through
                // IndexAxisValueFormatter.
                yValsCandleStick.add(new BarEntry(0f,  SN88Constant.convertCalorie(SumCal)));
                yValsCandleStick.add(new BarEntry(1f,  SN88Constant.convertCalorie(SumCal2)));
                yValsCandleStick.add(new BarEntry(2f, SN88Constant.convertCalorie(SumCal3)));
                yValsCandleStick.add(new BarEntry(3f, SN88Constant.convertCalorie(SumCal4)));
                // Bars beyond week four are added only when the month has that many weeks, so a
                // four-week month draws four bars.
                if (numberOfweek >= 5)
                    yValsCandleStick.add(new BarEntry(4f,  SN88Constant.convertCalorie(SumCal5)));
                if (numberOfweek == 6)
                    yValsCandleStick.add(new BarEntry(5f, SN88Constant.convertCalorie(SumCal6)));

                // These texts are replaced by the setText calls below, which also fill week six.
                weekOneTV.setText(SN88Constant.convertCalorie(SumCal) + " KCal");
                weekTwoTV.setText(SN88Constant.convertCalorie(SumCal2) + " KCal");
                weekThreeTV.setText(SN88Constant.convertCalorie(SumCal3) + " KCal");
                weekFourTV.setText(SN88Constant.convertCalorie(SumCal4) + " KCal");
                weekFiveTV.setText(SN88Constant.convertCalorie(SumCal5) + " KCal");
                avgCalorieTV.setText(SN88Constant.convertCalorie((SumCal+SumCal2+SumCal3+SumCal4+SumCal5)) + " kcal");

                int calorie1 = SN88Constant.convertCalorie(SumCal);
                int calorie2 = SN88Constant.convertCalorie(SumCal2);
                int calorie3 = SN88Constant.convertCalorie(SumCal3);
                int calorie4 = SN88Constant.convertCalorie(SumCal4);
                int calorie5 = SN88Constant.convertCalorie(SumCal5);
                int calorie6 = SN88Constant.convertCalorie(SumCal6);

                    weekOneTV.setText(calorie1 + " Kcal");
                    weekTwoTV.setText(calorie2 + " Kcal");
                    weekThreeTV.setText(calorie3 + " Kcal");
                    weekFourTV.setText(calorie4 + " Kcal");
                    weekFiveTV.setText(calorie5 + " Kcal");
                    weekSixTV.setText(calorie6 + " Kcal");
                    // avgCalorieTV receives the sum of the converted weekly totals.
                    avgCalorieTV.setText((calorie1+calorie2+calorie3+calorie4+calorie5+calorie6) + " kcal");

                // setData wraps the current yValsCandleStick in a new data set and redraws. The
                // sort that follows orders entries by x, and they were already added in order 0 to
                // 5.
                setData();


                Collections.sort(yValsCandleStick, new EntryXComparator());
            } else if (PrefUtils.getSharedPreference(App.mContext).getInt("CONNECTED_DEVICE", 0) == 2) {
                yValsCandleStick.add(new BarEntry(0f, SumCal));
                yValsCandleStick.add(new BarEntry(1f, SumCal2));
                yValsCandleStick.add(new BarEntry(2f, SumCal3));
                yValsCandleStick.add(new BarEntry(3f, SumCal4));
                if (numberOfweek >= 5)
                    yValsCandleStick.add(new BarEntry(4f, SumCal5));
                if (numberOfweek == 6)
                    yValsCandleStick.add(new BarEntry(5f, SumCal6));

                // Raw weekly sums are shown, and all six labels are set, including rows that
                // updateWeek has hidden.
                weekOneTV.setText(SumCal + " Kcal");
                weekTwoTV.setText(SumCal2 + " Kcal");
                weekThreeTV.setText(SumCal3 + " Kcal");
                weekFourTV.setText(SumCal4 + " Kcal");
                weekFiveTV.setText(SumCal5 + " Kcal");
                weekSixTV.setText(SumCal6 + " Kcal");
                avgCalorieTV.setText((SumCal+SumCal2+SumCal3+SumCal4+SumCal5+SumCal6) + " kcal");

                setData();


                Collections.sort(yValsCandleStick, new EntryXComparator());
            }
        }

    }

    /**
     * Sums calories over the given days, taking the last matching record of each day.
     */
    private int sumWeek(List<Date> days, List<CRPStepsInfo> records) {
        int sum = 0;
        for (Date date : days) {
            String onlyDate = SN88Constant.changeDateFormatHr(date);
            // last stays -1 when no record matches the day, so that day adds nothing to the sum.
            int last = -1;
            for (int i = 0; i < records.size(); i++) {
                // Later matches overwrite earlier ones. Records of 100 and then 140 for one day
                // add 140, and a day with no record adds 0.
                if (records.get(i).getActivityDate().equals(onlyDate)) last = i;
            }
            if (last >= 0) sum += records.get(last).getCalories();
        }
        return sum;
    }

    /**
     * Builds one data set from yValsCandleStick in a single colour with value text hidden; the
     * "DataSet 1" label does not show because the legend is disabled.
     */
    private void setData() {
        BarDataSet set1 = new BarDataSet(yValsCandleStick, "DataSet 1");

        set1.setColor(Color.parseColor("#f08765"));
        set1.setDrawValues(false);

        BarData data = new BarData(set1);
        // Bar width is in x-axis units. With bars one unit apart, 0.18 leaves wide gaps between
        // the weeks.
        data.setBarWidth(0.18f);

        candleStickChart.setData(data);
        ((BarData) candleStickChart.getData()).setHighlightEnabled(false);
        candleStickChart.invalidate();
    }

    /**
     * Returns "Week1" up to "WeekN" for N equal to numberOfweek; 5 gives five labels and 0 gives
     * an empty list. The month and year parameters are not read.
     */
    private List<String> getWeeksLabels(int month, int year) {
        List<String> weeksLabels = new ArrayList<>();
        int i = 0;
        while (i < numberOfweek) {
            i++;
            weeksLabels.add("Week" + i);
        }
        return weeksLabels;
    }

}
