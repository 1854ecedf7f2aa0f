/*
 * Shows one day's blood-oxygen (SpO2) readings as a bar chart, and on some watches offers a button
 * that starts a live measurement. onCreateView logs a view event, builds the views and asks the
 * host BloodOxygenStreaksActivity for today's readings. Readings come back through updateSPO2Data,
 * then go through setSPO2Data, showSpo2RateGraph, setGraphData and setData in that order.
 * spoValueTV, yValsCandleStick and selected_date are the state shared between these steps. The
 * calendar, the prev/next arrows and connection changes each re-query the host activity or toggle
 * the measure row.
 */
package com.talraTix.wristgear.view.ui.streaks;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Models.BloodOxygendata;
import com.talraTix.wristgear.SN88Universal.Utils.EventUpdate;
import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.SN88Universal.interfaces.AllInterface;
import com.talraTix.wristgear.utils.ToastUtils;
import com.talraTix.wristgear.view.ui.BloodOxygenStreaksActivity;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BloodOxygenAnalysisDay extends Fragment implements View.OnClickListener, AllInterface.ConnectionStatus {
    private String getTime;
    int avgSPO2 = 0;
    private BarChart spo2Chart;
    ImageView prevIV, nextIV;
    private TextView select_date;
    private View mView;
    /**
     * The day the arrows step from; fetch_next_prev_day parses it with the dd-MMM-yyyy pattern,
     * which is the form calendar clicks and the arrows write back.
     */
    private String selected_date = "";
    private static String TAG = "BloodOxygenAnalysisDay";
    private TextView Spo2TV;
    private String spoValueTV, spo2Date, spo2Time, currentTime;
    /**
     * Bar entries built by setGraphData and wrapped into a data set by setData; they are cleared
     * when a day has no readings.
     */
    ArrayList<BarEntry> yValsCandleStick = new ArrayList<>();
    /**
     * Static handle to the instance whose view was created most recently, assigned in
     * onCreateView.
     */
    public static BloodOxygenAnalysisDay mListener;
    LinearLayout linear_spo2;
    private TextView measure_spo2tv;
    private static final String BW_BloodOxygenAnalysisActivit_DayView = "BW_BloodOxygenAnalysisActivit_DayView";
    private static final String BWD_BloodOxygenAnalysisActivit_DayView = "BWD_BloodOxygenAnalysisActivit_DayView";
    public String device_type;
    private String spo2_date = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_analysis_spo2_day, container, false);
        device_type = SN80Constant.getWatchType(getContext());

        // Picks the event key by watch type: one key for types containing "Flash", another for
        // "Delta", and none for any other type.
        if (device_type.contains("Flash")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BW_BloodOxygenAnalysisActivit_DayView, BW_BloodOxygenAnalysisActivit_DayView);
        } else if (device_type.contains("Delta")) {
            EventUpdate.getInstance().updateToFirebaseString(getContext(), BWD_BloodOxygenAnalysisActivit_DayView, BWD_BloodOxygenAnalysisActivit_DayView);
        }
        initViews(mView);
        mListener=this;
        return mView;

    }

    private void initViews(View view) {
        Spo2TV = (TextView) view.findViewById(R.id.latest_spo2);
        select_date = (TextView) view.findViewById(R.id.select_date);
        spo2Chart = (BarChart) view.findViewById(R.id.spo2_rate_graph_day);
        prevIV = (ImageView) view.findViewById(R.id.prevIV);
        nextIV = (ImageView) view.findViewById(R.id.nextIV);
        linear_spo2 = (LinearLayout) view.findViewById(R.id.linear_spo2);
        measure_spo2tv = (TextView) view.findViewById(R.id.measure_spo2tv);
        CalendarView calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        calendarView.setHeaderColor(R.color.home_screen_background_color);
        calendarView.setHeaderLabelColor(R.color.home_screen_background_color);
        calendarView.setAbbreviationsBarVisibility(View.GONE);
        calendarView.setHeaderVisibility(View.GONE);
       nextIV.setVisibility(View.GONE);
        prevIV.setOnClickListener(this);
        nextIV.setOnClickListener(this);
        linear_spo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeasureBloodOxygen();
            }
        });

        // The screen starts on today, so the next arrow is hidden; INVISIBLE keeps its layout
        // space and overrides the GONE set above.
        nextIV.setVisibility(View.INVISIBLE);
        Date dt = new Date();
        SimpleDateFormat fd = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        long currenttime = date.getTime();
        getTime = String.valueOf(currenttime);

        selected_date = fd.format(dt);
       // The measure row is shown only when the device code is 2 and a Delta watch is connected;
       // for other device codes its visibility is left as in the layout.
       if( SN80Constant.getDevice(getContext())==2)
       {
           if (SN80Constant.isConnectedDelta())
           {
               linear_spo2.setVisibility(View.VISIBLE);

               updateUI(SN80Constant.isConnectedDelta());

           } else {
               updateUI(false);
               linear_spo2.setVisibility(View.GONE);
           }}

        ((BloodOxygenStreaksActivity) getActivity()).getAllSPO2data_datewise(selected_date);
        calendarView.setOnDayClickListener (new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                Calendar clickedDayCalendar = eventDay.getCalendar ();
                Toast.makeText(getActivity(), SN88Constant.changeDateFormatHr(clickedDayCalendar.getTime()), Toast.LENGTH_SHORT).show();
                // selected_date is stored as dd-MMM-yyyy so the arrows can parse it, while the
                // activity is queried with the string from changeDateFormatHr.
                selected_date  = new SimpleDateFormat("dd-MMM-yyyy").format(clickedDayCalendar.getTime());
                ((BloodOxygenStreaksActivity) getActivity()).getAllSPO2data_datewise(SN88Constant.changeDateFormatHr(clickedDayCalendar.getTime()));
                select_date.setText(SN88Constant.fromDateToString(getActivity(), clickedDayCalendar.getTime(), "dd-MMM-yyyy"));
            }

        });

        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the date label jumps the calendar back to the current month.
                calendarView.showCurrentMonthPage();
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Arrows shift selected_date by one day, +1 for next and -1 for previous, and reload that
        // day.
        if (view.getId() == R.id.nextIV) {
            fetch_next_prev_day(selected_date, 1);
        } else if (view.getId() == R.id.prevIV) {
            fetch_next_prev_day(selected_date, -1);
        }
    }

//--------------------------------------------SPO2 For Delta

    private void MeasureBloodOxygen() {
        Log.d(TAG, "MeasureBloodOxygen Clicked1 :");

        // Starts a watch-side measurement over the service's shared BLE connection; the label is
        // reset to "Measure Now" in setSPO2Data when readings next arrive.
        if (SN80Constant.isConnectedDelta()) {
            measure_spo2tv.setText("Measuring...");
            Log.d(TAG, "MeasureBloodOxygen Clicked2 :");

            Log.d(TAG, "MeasureBloodOxygen Clicked :");
            measure_spo2tv.setText("Measuring...");
            Log.d(TAG, "mEASURE SPO2");
            SyncWearableDataService.crpBleConnection.startMeasureBloodOxygen();
        } else {
            Log.d(TAG, "MeasureBloodOxygen Clicked1_else :");

            // When not connected, only a toast asking to connect the watch is shown; no
            // measurement is started.
            if (getActivity() != null)
                ToastUtils.showBottomToast(getActivity(), 150, getView().getContext().getString(R.string.pleaseconnectwatch));
        }

    }

//----------------------------------------------------------SPO2 For Delta END

    //-----------------------------------------------SPO2

    private void setSPO2Data(List<BloodOxygendata> everyDaySPO2Rate) {
        List<Integer> values1 = new ArrayList<>();
        List<String> times1 = new ArrayList<>();

        for (int hr_analysis_obj = 0; hr_analysis_obj < everyDaySPO2Rate.size(); hr_analysis_obj++) {
            try {
                // Zero readings are skipped; values1 and times1 grow together, so index i in both
                // always refers to the same reading.
                if (everyDaySPO2Rate.get(hr_analysis_obj).getB_oxygen_value() != 0) {
                    Log.e("timess", "->" + SN88Constant.getISTFromUnix24(everyDaySPO2Rate.get(hr_analysis_obj).getB_oxygen_time())
                            + "->" + everyDaySPO2Rate.get(hr_analysis_obj).getB_oxygen_time() + "->" + everyDaySPO2Rate.get(hr_analysis_obj).getB_oxygen_value());
                    values1.add(everyDaySPO2Rate.get(hr_analysis_obj).getB_oxygen_value());
                    times1.add(SN88Constant.getTMFromUnix24_12(everyDaySPO2Rate.get(hr_analysis_obj).getB_oxygen_time()));
                }
            } catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }

        }

        try {
            for (int n = 0; n < values1.size(); n++) {
                Log.e("bar_data", "->" + values1.get(n).toString() + "->" + times1.get(n).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        measure_spo2tv.setText("Measure Now");
        // The headline comes from the last non-zero reading. This method is only reached
        // with a non-empty list (see updateSPO2Data).
        spoValueTV = values1.isEmpty() ? "--" : values1.get(values1.size() - 1) + " %";
        // spoValueTV must be set before this call, because showSpo2RateGraph writes it to the
        // headline.
        showSpo2RateGraph(values1, times1);

    }



    public void updateSPO2Data(List<BloodOxygendata> everyDaySPO2Rate) {
        Log.d(TAG, "SPO2 details size : " + everyDaySPO2Rate.size());
        // An empty day goes straight to the chart with empty lists, which clears the bars and
        // shows "--".
        if (everyDaySPO2Rate.size() != 0) {
            setSPO2Data(everyDaySPO2Rate);
        } else {
            showSpo2RateGraph(new ArrayList<>(), new ArrayList<>());
        }

    }

    void showSpo2RateGraph(List<Integer> values1, List<String> times1) {
        List<Integer> values = new ArrayList<>();
        List<String> times = new ArrayList<>();

        for (int i = 0; i < values1.size(); i++) {
            try {
                // Filters zeros again and builds new lists, leaving the caller's lists untouched;
                // times is copied only alongside its value, so the two stay aligned.
                if (values1.get(i) != 0) {
                    values.add(values1.get(i));
                    times.add(times1.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reverses both lists together. For example, readings 95 then 97 become bars 97, 95, with
        // their time labels swapped in the same way.
        Collections.reverse(values);
        Collections.reverse(times);
        Description description = new Description();
        description.setText("");
        spo2Chart.setDescription(description);
        spo2Chart.getLegend().setEnabled(false);    // disables the default legend
        spo2Chart.setPinchZoom(false);
        spo2Chart.setDoubleTapToZoomEnabled(false);
        spo2Chart.setScaleEnabled(false);

        XAxis xAxis = spo2Chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        if (getActivity() != null)
            xAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));

        YAxis leftAxis = spo2Chart.getAxisLeft();


        // Fixed 70 to 100 percent range with six labels gives steps of 6: 70, 76, 82, 88, 94, 100.
        leftAxis.setAxisMinimum(70.0f);
        leftAxis.setAxisMaximum(100.0f);
        leftAxis.setLabelCount(6);
        leftAxis.setEnabled(true);
        if (getActivity() != null)
            leftAxis.setTextColor(getActivity().getResources().getColor(R.color.color_gray2));
        leftAxis.setDrawAxisLine(false);


        int length_of_xvalues = 6;
        xAxis.setLabelCount(length_of_xvalues);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return getFormattedValue(value, axis);
            }
        });
        // The times list is in the same reversed order as values, so each label matches its bar by
        // position.
        xAxis.setValueFormatter(new IndexAxisValueFormatterHrAnalysis(times));
        YAxis rightAxis = spo2Chart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);
        spo2Chart.getAxisLeft().setDrawGridLines(true);
        spo2Chart.getAxisLeft().setAxisLineColor(Color.GRAY);

        spo2Chart.enableScroll();

        // With readings, the last non-zero value becomes the headline; with none, old entries are
        // cleared and "--" is shown.
        if (values.size() > 0) {
            setGraphData(values);
            Spo2TV.setText(spoValueTV);
        } else {
            yValsCandleStick.clear();
            spo2Chart.notifyDataSetChanged();
            spo2Chart.invalidate();
            Spo2TV.setText("--");
        }


        // At most six bars are visible at once; with more readings the chart scrolls horizontally.
        spo2Chart.setVisibleXRangeMaximum(6);
        spo2Chart.animateY(200);
    }

    private void setGraphData(List<Integer> everyDaySPO2Rate) {
        int maxElm = Collections.max(everyDaySPO2Rate);
        int maxElmIndex = everyDaySPO2Rate.indexOf(maxElm);

        yValsCandleStick = new ArrayList<>();
        // Each non-zero value becomes an entry whose x is its list index, so x runs 0, 1, 2 and so
        // on in display order.
        if (everyDaySPO2Rate != null && everyDaySPO2Rate.size() > 0) {
            for (int i = 0; i < everyDaySPO2Rate.size(); i++) {
                if (everyDaySPO2Rate.get(i) != 0) {
                    {
                        yValsCandleStick.add(new BarEntry(i, everyDaySPO2Rate.get(i)));

                    }

                }

            }
        }

        // Keeps entries ordered by x, which the chart library expects for its data sets.
        Collections.sort(yValsCandleStick, new EntryXComparator());
        // pad the chart to at least six bars
        if (yValsCandleStick.size() < 6) {
            // Padding entries take the next x values with a value of 0. For example, two readings
            // at x=0 and x=1 get empty bars at x=2 through x=5.
            for (int i = yValsCandleStick.size(); i < 6; i++) {
                yValsCandleStick.add(new BarEntry(i, 0));

            }
        }

        setData();
    }

    private void setData() {
        // Clears the previous day's data before the new set is attached.
        spo2Chart.clear();
        BarDataSet set;
        set = new BarDataSet(yValsCandleStick, "DataSet 1");
        set.setColor(Color.parseColor("#20c6ad"));
        set.setDrawValues(false);
        BarData data = new BarData(set);
        // Narrow 0.2 bar width leaves wide gaps between the padded six-bar slots.
        data.setBarWidth(0.2f); // set custom bar width
        spo2Chart.setData(data);
        ((BarData) spo2Chart.getData()).setHighlightEnabled(false);
        spo2Chart.invalidate();

    }


    //------------------------------SPO2

    void fetch_next_prev_day(String date, int val) {
        String next = "";
        Date d = new Date();
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("dd-MMM-yyyy");

        try {
            // If parsing fails, d keeps the current time, so the step is taken from now rather
            // than from selected_date.
            d = sdf.parse(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (val == -1) {
            final Calendar c = Calendar.getInstance();
            c.setTime(d);
            // Calendar.add handles month and year rollover, so stepping back from the first of a
            // month lands on the last day of the previous month.
            c.add(Calendar.DATE, -1);
            next = sdf.format(c.getTime());
            d = c.getTime();
        } else {
            final Calendar c = Calendar.getInstance();
            c.setTime(d);
            c.add(Calendar.DATE, 1);
            next = sdf.format(c.getTime());
            d = c.getTime();
        }

        // When the new day is today, the label reads "Today" and the next arrow is hidden, so the
        // user cannot step into future days.
        if (next.equals(SN88Constant.getTodaysDatesString("dd-MMM-yyyy"))) {
           select_date.setText("Today");
            nextIV.setVisibility(View.GONE);
        } else {
          select_date.setText(next);
            nextIV.setVisibility(View.VISIBLE);
        }
        selected_date = next;


        // The host activity is queried with a yyyy/MM/dd string built from the same shifted date
        // d.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
        long metwo = d.getTime();
        String met = sdf1.format(metwo);
        ((BloodOxygenStreaksActivity) getActivity()).getAllSPO2data_datewise(met);

    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // Connection changes only toggle the measure row; no data is reloaded.
        updateUI(isConnected);
    }

    private void updateUI(boolean isConnected) {
        Log.d(TAG,"isConnected : "+isConnected);
        if( SN80Constant.getDevice(getContext())==2) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isConnected)
                            linear_spo2.setVisibility(View.VISIBLE);
                        else
                            linear_spo2.setVisibility(View.GONE);
                    }
                });
        }
    }
}
