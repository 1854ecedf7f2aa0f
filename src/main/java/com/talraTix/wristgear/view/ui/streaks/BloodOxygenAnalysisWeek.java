/*
 * Shows one week of blood-oxygen readings as a seven-bar chart, with a min-max label under each
 * day and a latest value in the header, and lets the user step back and forward by week. A single
 * Calendar field is the week cursor. getWeekDate moves it and fills the start and end day, month
 * and year fields, and setSummary and initSpo2Candle turn those fields into the week's dates and
 * axis labels. Readings are requested from the host BloodOxygenStreaksActivity once the view
 * exists and again on every week change. updateSPO2WeekData takes a list of readings, styles the
 * chart, and hands off to initSpo2Graph to bucket them by day and to setData to draw the bars.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.core.Constants;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.BloodOxygenStreaksActivity;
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
 * The fragment handles clicks on both week arrows itself, so onClick branches on the view id.
 */
public class BloodOxygenAnalysisWeek extends Fragment implements View.OnClickListener{
    private static final String TAG = "HeartRateAnalysysWeek";
    public String device_type;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/mm/dd");
    ArrayList<BarEntry> yValsCandleStick = new ArrayList<>();
    private TextView Spo2TV,weekRangeTV, dayOneTV,dayOneDayTV, dayTwoTV,dayTwoDayTV, dayThreeTV,dayThreeDayTV, dayFourTV,dayFourDayTV,
            dayFiveTV,dayFiveDayTV, daySixTV,daySixDayTV,daySevenTV,daySevenDayTV;;
    private BarChart candleStickChart;
    private ImageView nextWeekIV,prevWeekIV;
    /**
     * Always zero here; it is the offset used on first display, which also records the label of
     * the present week.
     */
    private int currentWeek= 0;
    /**
     * Week cursor shared by every call to getWeekDate. Each call moves it relative to where the
     * previous call left it, which is the last day of the shown week, so offsets are relative
     * rather than absolute.
     */
    private Calendar cal = GregorianCalendar.getInstance();
    /**
     * Abbreviated month names (MMM) of the first and last day of the shown week.
     */
    private String startDayMonth, endDayMonth;
    /**
     * Numeric parts of the shown week's first and last day, with month 1 to 12. setSummary and
     * initSpo2Candle join them unpadded, so a week starting on the 5th of March gives a start
     * string of year-3-5.
     */
    private int startDay, endDay,startMonth, endMonth,startYear,endYear;;
    /**
     * First and last day of the shown week at midnight, because they are parsed back from a
     * date-only format.
     */
    private Date weekStartDate;
    private Date weekEndDate;
    /**
     * Header text; it is only read after an initSpo2Graph call in which at least one day with a
     * nonzero reading has set it.
     */
    private String spo2Value;
    /**
     * Label of the week at offset zero; setWeekRange compares the shown label against it to decide
     * whether to show the next arrow.
     */
    private String currentWeekString;
    private List<Integer> totalAverage;
    /**
     * The seven per-day min-max TextViews, with index 0 for the first day of the week, matching
     * the bar x index.
     */
    private List<TextView> summaries = new ArrayList<>();
    /**
     * Dates of the shown week, rebuilt by setSummary and matched by index against summaries in
     * initSpo2Graph.
     */
    private List<Date> allweekDates;
    /**
     * Event names reported once per view creation, chosen by watch type.
     */
    private static final String BW_BloodOxygenActivit_WeekView = "BW_BloodOxygenActivit_WeekView";
    private static final String BWD_BloodOxygenActivit_WeekView = "BWD_BloodOxygenActivit_WeekView";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysis_spo2_week, container, false);
        Calendar calendar = Calendar.getInstance();
        int yearnow = calendar.get(Calendar.YEAR);
        int monthnow = calendar.get(Calendar.YEAR);
        // Getting Instance of Calendar
        Calendar calendar2 = Calendar.getInstance();

        // Logs only: for month indexes 0 to 10 of a fixed year, how many weeks each month spans.
        // Nothing here affects the view.
        for(int i = 0 ; i < 11; i ++) {

            // Setting the Calendar date and time to the given date and time
            calendar2.set(Calendar.YEAR, 2021);
            calendar2.set(Calendar.DATE, 1);
            calendar2.set(Calendar.MONTH, i);
            Log.d("LOG", "For Month :: " + i + " Num Week :: " + calendar2.getActualMaximum(Calendar.WEEK_OF_MONTH));

        }
        // Watch types containing Flash or Delta report their own event name; any other type
        // reports nothing.
        device_type = SN80Constant.getWatchType(getContext());
        if (device_type.contains("Flash"))
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_BloodOxygenActivit_WeekView, BW_BloodOxygenActivit_WeekView);
        else if (device_type.contains("Delta"))
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_BloodOxygenActivit_WeekView, BWD_BloodOxygenActivit_WeekView);
        // Views must be bound first, because setWeekRange writes to the range label, the day
        // labels and the next arrow.
        initViews(view);
        setWeekRange(currentWeek);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is requested only after the view exists, so the chart and labels it fills are
        // already bound.
        getDataFromDb();
    }

    public BloodOxygenAnalysisWeek() {
    }

    private void initViews(View view) {
        candleStickChart = view.findViewById(R.id.heart_rate_graph);
        Spo2TV = view.findViewById(R.id.latest_spo2);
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
     * Moves the cursor by week (0 stays, 1 forward, -1 back), then refreshes the range label, the
     * next arrow and the day labels. On offset zero getWeekDate runs twice. The second call
     * rebuilds the same week because it snaps the cursor back from the last day to the first day
     * of that week. Hiding the next arrow whenever the shown label equals the present week keeps
     * forward steps from passing it.
     */
    private void setWeekRange(int week){
        weekRangeTV.setText(getWeekDate(week));
        if (week == 0){
            currentWeekString = getWeekDate(week);
            nextWeekIV.setVisibility(View.INVISIBLE);
        } else{
            // A nonzero offset relies on currentWeekString having been set by an earlier zero
            // call, as onCreateView does.
            if (currentWeekString.equalsIgnoreCase(weekRangeTV.getText().toString())){
                nextWeekIV.setVisibility(View.INVISIBLE);
            } else{
                nextWeekIV.setVisibility(View.VISIBLE);
            }
        }
        // Must follow getWeekDate, which supplies the start and end fields it reads.
        setSummary();
    }

    /**
     * Casts the host to BloodOxygenStreaksActivity, so a fragment hosted by any other activity
     * gets a ClassCastException here.
     */
    private void getDataFromDb() {
        ((BloodOxygenStreaksActivity) getActivity()).getAllSPO2_data();
    }


    /**
     * Takes one week's readings. An empty list leaves the chart, labels and header as they were,
     * and a null list throws at the size check.
     */
    public void updateSPO2WeekData(List<BloodOxygendata> everyDayspo2Rates) {
        Log.d(TAG, "spo2 details size-> : " +everyDayspo2Rates.size());

        if (everyDayspo2Rates.size()!=0) {
            initSpo2Candle(everyDayspo2Rates);

            {
                // Logging only: each reading's time, date string and value.
                for (int i=0; i< everyDayspo2Rates.size(); i++) {
                    Log.e("week_timess", "->" + SN88Constant.getISTFromUnix24(everyDayspo2Rates.get(i).getB_oxygen_time()) + "->" + everyDayspo2Rates.get(i).getActivityDate()+"->"+everyDayspo2Rates.get(i).getB_oxygen_value());
                }

            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.nextIV:{
                // After the cursor moves, readings are requested again so the chart can be redrawn
                // for the new range.
                setWeekRange(1);
                getDataFromDb();
                break;
            }
            case R.id.prevIV:{
                setWeekRange(-1);
                getDataFromDb();
                break;
            }
        }
    }

    /**
     * Snaps the cursor to the first day of its current week, using the default locale's first day,
     * then moves it by week weeks and records that day's parts. It then moves six days ahead and
     * records the last day's parts. It returns text in the form dd MMM yyyy-dd MMM yyyy and leaves
     * the cursor on the last day, which the next call depends on.
     */
    private String getWeekDate(int week){
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        cal.add(Calendar.WEEK_OF_MONTH, week);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        SimpleDateFormat monthopttFormat = new SimpleDateFormat("MM", Locale.getDefault());
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        try {
            // Formatting and then parsing drops the time of day.
            weekStartDate = sdf.parse(sdf.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // These local strings shadow the int fields of the same name; the fields receive the
        // parsed numbers through this.
        String startDay = dayFormat.format(cal.getTime());

        this.startDay = Integer.parseInt(startDay);
        String startMonth = monthFormat.format(cal.getTime());
        // The numeric month comes from a separate MM format, since the MMM name can't be parsed as
        // an int.
        this.startMonth = Integer.parseInt(monthopttFormat.format(cal.getTime()));
        String startYear = yearFormat.format(cal.getTime());
        this.startYear = Integer.parseInt(startYear);

        startDayMonth = startMonth;


        // Six days after the start is the last day of a seven-day week, even across a month or
        // year end, because Calendar.add rolls the larger fields.
        cal.add(Calendar.DATE, 6);
        try {
            weekEndDate = sdf.parse(sdf.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String endDay = dayFormat.format(cal.getTime());
        this.endDay = Integer.parseInt(endDay);
        String endMonth = monthFormat.format(cal.getTime());
        this.endMonth = Integer.parseInt(monthopttFormat.format(cal.getTime()));
        String endYear = yearFormat.format(cal.getTime());
        this.endYear = Integer.parseInt(endYear);

        endDayMonth = endMonth;
        return startDay+ " " + startMonth+" "+startYear+ "-" + endDay + " " + endMonth+" "+endYear;
    }


    /**
     * Builds the week's date list from the start and end fields, stores it in allweekDates, and
     * writes a label under each of the seven day slots. It reads labels 0 to 6 by index, so
     * Utils.getDaysWithMonth must return at least seven entries. When a label is empty, the slot
     * shows a fixed weekday name instead, in Sunday-first order.
     */
    private void setSummary(){
        allweekDates = new ArrayList<>();
        List<java.util.Date> date= new ArrayList<>();

        date = Utils.getDates(startYear+ "-" + startMonth+"-"+startDay,endYear+ "-" + endMonth+"-"+endDay);


        List<String> days = Utils.getDaysWithMonth(date);


        // Kept so that initSpo2Graph matches readings against these same days.
        allweekDates = date;


        if (days.get(0).equalsIgnoreCase("")){
            dayOneDayTV.setText(days.get(0)+" "+"Sun");
        } else{
            dayOneDayTV.setText(""+days.get(0));
        }

        if (days.get(1).equalsIgnoreCase("")){
            dayTwoDayTV.setText(days.get(1)+" "+"Mon");
        } else{
            dayTwoDayTV.setText(""+days.get(1));
        }

        if (days.get(2).equalsIgnoreCase("")){
            dayThreeDayTV.setText(days.get(2)+" "+"Tue");
        } else{
            dayThreeDayTV.setText(""+days.get(2));
        }

        if (days.get(3).equalsIgnoreCase("")){
            dayFourDayTV.setText(days.get(3)+" "+"Wed");
        } else{
            dayFourDayTV.setText(""+days.get(3));
        }


        if (days.get(4).equalsIgnoreCase("")){
            dayFiveDayTV.setText(days.get(4)+" "+"Thu");
        } else{
            dayFiveDayTV.setText(""+days.get(4));
        }


        if (days.get(5).equalsIgnoreCase("")){
            daySixDayTV.setText(days.get(5)+" "+"Fri");
        } else{
            daySixDayTV.setText(""+days.get(5));
        }




        if (days.get(6).equalsIgnoreCase("")){
            daySevenDayTV.setText(days.get(6)+" "+"Sat");
        } else{
            daySevenDayTV.setText(""+days.get(6));
        }
    }

    /**
     * Styles the chart and points the x-axis labels at this week's days. It then fills the chart
     * from the readings, or shows a dash in the header when the list is empty.
     */
    private void initSpo2Candle(List<BloodOxygendata> everyDayspo2Rates){
        if (candleStickChart!=null)
            candleStickChart.setDrawBorders(false);

        if (getActivity() != null)
            candleStickChart.setBorderColor(getResources().getColor(R.color.color_transparent));

        candleStickChart.getLegend().setEnabled(false);
        candleStickChart.setDoubleTapToZoomEnabled(false);
        candleStickChart.setPinchZoom(false);
        candleStickChart.setScaleEnabled(false);
        final XAxis xAxis = candleStickChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        if (getActivity() != null)
            xAxis.setTextColor(getResources().getColor(R.color.color_gray2));
        final YAxis leftAxis = candleStickChart.getAxisLeft();
        leftAxis.setEnabled(true);
        if (getActivity() != null)
            leftAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        leftAxis.setDrawAxisLine(false);
        // The y range is fixed at 70 to 100 whatever the data holds.
        leftAxis.setAxisMinimum(70);
        leftAxis.setAxisMaximum(100);
        leftAxis.setLabelCount(6);


        YAxis rightAxis = candleStickChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return super.getFormattedValue(value, axis);
            }


        });

        List<java.util.Date> date= new ArrayList<>();

        date = Utils.getDates(startYear+ "-" + startMonth+"-"+startDay,endYear+ "-" + endMonth+"-"+endDay);


        List<String> days = Utils.getDays(date);

        // Bar i is labelled with days.get(i), so this label order must match the day order used
        // for bars in initSpo2Graph.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(days));

        candleStickChart.getAxisLeft().setDrawGridLines(true);
        candleStickChart.getAxisLeft().setAxisLineColor(Color.GRAY);
        candleStickChart.requestDisallowInterceptTouchEvent(true);

        // Granularity 1 keeps the axis from placing labels between the whole-number bar positions.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);

        Legend legend = candleStickChart.getLegend();
        legend.setEnabled(false);
        legend.setTextColor(Color.TRANSPARENT);

        Utils.getDatebetwewenTwoDates(startYear+ "/" + startMonth+"/"+startDay,endYear+ "/" + endMonth+"/"+endDay);

        // setData runs after initSpo2Graph whichever branch that method takes, so the chart is
        // rebuilt here from yValsCandleStick.
        if (everyDayspo2Rates != null && everyDayspo2Rates.size() > 0) {
            initSpo2Graph(everyDayspo2Rates);
            setData();
        } else {
            candleStickChart.notifyDataSetChanged();
            candleStickChart.invalidate();
            Spo2TV.setText("--");
        }
    }

    /**
     * Rebuilds the bar data from yValsCandleStick: one teal bar per entry, no value text drawn,
     * and no highlight on tap.
     */
    private void setData() {
        candleStickChart.clear();
        Log.e("Bar list week ", "size " + yValsCandleStick.size());

        BarDataSet set1 = new BarDataSet(yValsCandleStick, "DataSet 1");
        set1.setColor(Color.parseColor("#20c6ad"));

        set1.setDrawValues(false);

        BarData data = new BarData(set1);
        // Width is in x units and bars sit at whole-number x, so 0.25 fills a quarter of each day
        // slot.
        data.setBarWidth(0.25f);
        candleStickChart.setData(data);

        ((BarData) candleStickChart.getData()).setHighlightEnabled(false);

        candleStickChart.invalidate();
    }

    @SuppressLint("SetTextI18n")
    private void initSpo2Graph(List<BloodOxygendata> everyDayspo2Rates){



        totalAverage = new ArrayList<>();

        // Reset on each call so bars from the previous week don't carry over.
        yValsCandleStick = new ArrayList<>();

        // one entry per day of the week, holding that day's latest reading
        List<BloodOxygendata> real_data=new ArrayList<>();
        if (everyDayspo2Rates != null) {
            Log.d(TAG, "size-->" + everyDayspo2Rates.size());
            // allweekDates must hold no more than seven dates, since index i also picks
            // summaries.get(i).
            for (int i = 0; i < allweekDates.size(); i++) {
                List<Integer> min_max=new ArrayList<>();

                String date_comp1 = SN88Constant.changeDateFormatHr(allweekDates.get(i));
                Log.d(TAG, "date_comp_show-->" + date_comp1);

                List<Integer> sub_list = new ArrayList<>();
                int last_valid = -1;
                for (int j = 0; j < everyDayspo2Rates.size(); j++) {
                    Log.d(TAG, "valuess-->" + everyDayspo2Rates.get(j).getActivityDate());
                    // Matching is an exact string compare, so changeDateFormatHr must produce the
                    // same format as the stored activity date.
                    if (everyDayspo2Rates.get(j).getActivityDate().equals(date_comp1)) {
                        // A zero value counts as a match for the day but is left out of min and
                        // max, so a day of only zeros shows a dash.
                        if (everyDayspo2Rates.get(j).getB_oxygen_value() != 0) {
                            min_max.add(everyDayspo2Rates.get(j).getB_oxygen_value());
                            last_valid = j;
                        }


                        sub_list.add(j);

                        Log.d(TAG, "valuess-->" + everyDayspo2Rates.get(j).getActivityDate() + "--" + everyDayspo2Rates.get(j).getB_oxygen_value());
                    }

                }

                if (sub_list.size() != 0) {
                    int last = last_valid != -1 ? last_valid : sub_list.get(sub_list.size() - 1);
                    if (min_max.size()>0) {


                        int max = Collections.max(min_max);
                        int min = Collections.min(min_max);


                        // For readings 95, 98 and 0 the label reads 95 - 98%.
                        summaries.get(i).setText(min + " - " + max + "%");


                        // Overwritten on each day that has a nonzero reading, so after the loop it
                        // holds the last-listed nonzero reading of the last such day in the week.
                        spo2Value = String.valueOf(everyDayspo2Rates.get(last).getB_oxygen_value()) + " %";
                    } else {
                        summaries.get(i).setText(""+ "--");
                    }
                    // The bar uses the last nonzero matching reading in list order, or zero when the
                    // day has only zero readings. For readings 95, 98, 97 the summary reads "95 - 98%" and the bar
                    // height is 97.
                    BloodOxygendata spo2Model = new BloodOxygendata(date_comp1,everyDayspo2Rates.get(last).getB_oxygen_time(),everyDayspo2Rates.get(last).getB_oxygen_value());
                    real_data.add(spo2Model);
                } else {
                    summaries.get(i).setText(""+ "--");
                    BloodOxygendata spo2Model = new BloodOxygendata(date_comp1,0,0);
                    real_data.add(spo2Model);
                }
                Log.d(TAG, "sub_size-->" + sub_list.size());

            }

            // Only nonzero day values go into sum_good, and its size alone decides whether the
            // header is updated.
            List<Integer> sum_good = new ArrayList<>();
            List<Integer> sun_unga = new ArrayList<>();
            for (int i = 0; i < real_data.size(); i++) {

                sun_unga.add(real_data.get(i).getB_oxygen_value());
                if (real_data.get(i).getB_oxygen_value() != 0){
                    sum_good.add(real_data.get(i).getB_oxygen_value());
                }

                // x is the day index, which lines up with the axis labels.
                yValsCandleStick.add(new BarEntry(i, real_data.get(i).getB_oxygen_value()));

                Log.d(TAG, "real_data-->" + real_data.get(i).getActivityDate() + "--" + real_data.get(i).getB_oxygen_value());
            }

            if (sum_good.size()>0) {
                // The header value is also stored in the static Constants.SPO2_VALUE.
                Constants.SPO2_VALUE = spo2Value;
                Spo2TV.setText(spo2Value);


                setData();

                Collections.sort(yValsCandleStick, new EntryXComparator());
            } else {

                // The chart is cleared here, but initSpo2Candle calls setData right afterwards,
                // which redraws it from the all-zero entries.
                candleStickChart.clear();
                candleStickChart.notifyDataSetChanged();
                candleStickChart.invalidate();

                Spo2TV.setText("--");
            }
        }
    }

}
