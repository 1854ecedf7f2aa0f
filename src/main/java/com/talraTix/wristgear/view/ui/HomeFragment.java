/*
 * Shows the last night's sleep summary on the home dashboard: a progress ring, a three-part
 * breakdown chart, time spent in each stage, bed and wake times, a score, and a greeting with a
 * profile picture. onCreateView reads the connected device type once, and that choice sends every
 * display method down either the SN88 branch or the default branch. After the view exists,
 * onViewCreated asks the hosting MainActivity to load sleep data and personal data. Filled-in data
 * arrives through the public updateSleepData and updateUserName methods, which need the views
 * bound by init to already exist.
 */
package com.talraTix.wristgear.view.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.utils.DeviceUtils;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.custom.CircleImageView;
import com.talraTix.wristgear.view.ui.custom.CircleProgressView;
import com.talraTix.wristgear.view.ui.custom.breakdownchat.FitChart;
import com.talraTix.wristgear.view.ui.custom.breakdownchat.FitChartValue;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.conn.bean.CRPSleepInfo;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

@SuppressWarnings("ALL")
public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";

    private View mView;

    /**
     * Ring fed with light plus deep minutes, measured against a fixed maximum set in
     * showSleepProgressView.
     */
    private CircleProgressView circleProgressView;

    private TextView wendToBedAtTV, fellAsleepAtTV, awakeAtTV, outOfBedAtTV, restFullTimeTV, lightTimeTV, awakeTimeTV, sleepHrsTV, sleepMinsTV,breakDownTotalSleepPercentage,tv_score;
    private TextView welComeTV;
    private CircleImageView img_home;

    public static SleepDetails sleepDetailsHome;
    /**
     * Set on each onCreateView and read by setSleepData, showSleepBreakDownChat and
     * setSleepDetailsinView to pick SN88 formatting or the default formatting.
     */
    private boolean isSn88Watch;


    /**
     * Static, so every instance shares one flag; this class only ever sets it to true, just before
     * the day-wise database calls in syncSleeepDataFromDB.
     */
    public static boolean isDBhomecall = false;


    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_home, container, false);
        circleProgressView = mView.findViewById(R.id.sleepProgress);
        Log.d(TAG, "home oncreateview"+SN88Constant.getConnectedDevice(getContext()));
        // A stored device value of 3 is the only case that selects the SN88 branch; any other
        // value, including an unset one, uses the default branch.
        if(SN88Constant.getConnectedDevice(getContext()) == 3)
        {
            isSn88Watch = true;
            Log.d(TAG, "Watch is sn88 at home");

        }
        else
        {
            isSn88Watch = false;

        }
        // Views must be bound before returning, because onViewCreated starts data loading right
        // away and the update callbacks write straight into these fields.
        init(mView);
        return mView;
    }

    private void checkDeviceconnection() {
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                if (!DeviceUtils.isDeviceConnected(getActivity())) {
                    ((MainActivity) getActivity()).showConnectDialog(getActivity(), "", "No device is connected connect to sync data from device.");

                } else if(!SN88Constant.getConnectionStatus(getContext())){
                    ((MainActivity) getActivity()).showConnectDialog(getActivity(), "", "No device is connected connect to sync data from device.");

                }

            }
        };

        handler.postDelayed(r, 4000);
    }

    /**
     * Uses the BLE connection held statically by SyncWearableDataService; when no connection has
     * been made yet, the call does nothing.
     */
    public void syncSleep() {
        if (SyncWearableDataService.crpBleConnection != null) {
            SyncWearableDataService.crpBleConnection.syncSleep();
        }
    }

    /**
     * If any id is missing from fragment_home, findViewById returns null and the later setText
     * calls on that field throw.
     */
    private void init(View mView) {
        restFullTimeTV = mView.findViewById(R.id.deep_sleep);
        lightTimeTV = mView.findViewById(R.id.light_sleep);
        awakeTimeTV = mView.findViewById(R.id.awake_time);
        sleepHrsTV = mView.findViewById(R.id.sleep_hrs);
        sleepMinsTV = mView.findViewById(R.id.sleep_mins);
        wendToBedAtTV = mView.findViewById(R.id.wentToBedTime);
        fellAsleepAtTV = mView.findViewById(R.id.fell_asleep_time);
        awakeAtTV = mView.findViewById(R.id.awake_at);
        outOfBedAtTV = mView.findViewById(R.id.out_of_bed_at);
        welComeTV = mView.findViewById(R.id.welcome_tv);
        breakDownTotalSleepPercentage = mView.findViewById(R.id.breakdown_total_sleep_percentage);
        tv_score = mView.findViewById(R.id.tv_score);

        img_home = mView.findViewById(R.id.img_home);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both calls cast the host to MainActivity, so this fragment only works when attached to
        // that activity; otherwise a ClassCastException is thrown.
        syncSleeepDataFromDB();
        ((MainActivity) getActivity()).getPersonalData();
    }


    /**
     * A null userDetails leaves the greeting and picture unchanged; a null or empty name falls
     * back to a fixed greeting, and any other name is shown upper-cased.
     */
    public void updateUserName(UserDetails userDetails) {
        if(userDetails != null) {
            if(userDetails.name!=null && !userDetails.name.equalsIgnoreCase("")) {
                welComeTV.setText("Hello " + userDetails.name.toUpperCase());
            }else {
                welComeTV.setText("Hello boAtHead");
            }
        }
        if (userDetails != null && userDetails.profilePic != null)
            setProfilePic(userDetails.profilePic);
    }

    /**
     * picUrl is treated as a local file path; if the file is absent the current image stays, and
     * if BitmapFactory cannot decode it, null is set as the bitmap.
     */
    private void setProfilePic(String picUrl) {
        File mFile = new File(picUrl);
        if(mFile.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
            img_home.setImageBitmap(myBitmap);
        }

    }

    /**
     * Both branches build the same chart, and only the SN88 branch logs first. The parameters
     * arrive as deep, light, awake, but the segments are added as light, awake, deep, each with
     * its own colour. The chart maximum is the total passed in by setSleepData.
     */
    private void showSleepBreakDownChat(float totalSleeptime, float deepSleepTime, float lightSleepTime, float AwakeTime) {

        if(!isSn88Watch) {
            FitChart fitChart = mView.findViewById(R.id.fitChart);
            fitChart.setMinValue(0f);
            fitChart.setMaxValue(totalSleeptime);
            Resources res = getResources();
            Collection<FitChartValue> values = new ArrayList<>();
            values.add(new FitChartValue((float) lightSleepTime, res.getColor(R.color.chart_value_1)));
            values.add(new FitChartValue((float) AwakeTime, res.getColor(R.color.chart_value_2)));
            values.add(new FitChartValue((float) deepSleepTime, res.getColor(R.color.chart_value_3)));
            fitChart.setValues(values);
            fitChart.invalidate();
        }
        else{

            Log.d(TAG, "Sleep data :"+totalSleeptime+","+deepSleepTime+","+lightSleepTime+","+AwakeTime);
            FitChart fitChart = mView.findViewById(R.id.fitChart);
            fitChart.setMinValue(0f);
            fitChart.setMaxValue(totalSleeptime);
            Resources res = getResources();
            Collection<FitChartValue> values = new ArrayList<>();
            values.add(new FitChartValue((float) lightSleepTime, res.getColor(R.color.chart_value_1)));
            values.add(new FitChartValue((float) AwakeTime, res.getColor(R.color.chart_value_2)));
            values.add(new FitChartValue((float) deepSleepTime, res.getColor(R.color.chart_value_3)));
            fitChart.setValues(values);
            fitChart.invalidate();
        }

    }


    /**
     * Progress is in minutes against a maximum of 840; for example, 300 light plus 120 deep
     * minutes gives 420 of 840.
     */
    private void showSleepProgressView(float totalHrs) {

        circleProgressView.setProgress(totalHrs);
        circleProgressView.setMaxValue(840); // 14 Hrs
        circleProgressView.setStrokeWidthDimension(24);
        circleProgressView.setBackgroundWidth(14);
        circleProgressView.setTextColor(getResources().getColor(R.color.color_black));

    }

    //Set sleep data in home screen dash board
    private void setSleepData(CRPSleepInfo info) {
        // The total depends on the CONNECTED_DEVICE preference. A value of 1 adds restful and
        // light time; 2 adds restful, sober and light; otherwise the SN88 flag also adds all
        // three; any other case leaves it at 0. Example: restful 120, light 300, sober 30 gives
        // 420 for device 1 and 450 for device 2.
        Log.d(TAG, "sleepdata :"+info);
        int totalHrs = 0;

        if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 1) {
            totalHrs = info.getRestfulTime() + info.getLightTime();
            Log.d(TAG, "Full time"+ info.getRestfulTime()+ "Light Time"+ info.getLightTime());
        } else if (PrefUtils.getSharedPreference(getActivity()).getInt("CONNECTED_DEVICE", 0) == 2) {
            totalHrs = info.getRestfulTime() + info.getSoberTime() + info.getLightTime();
            Log.d(TAG, "Sleep Fulltime"+ info.getRestfulTime()+ "Light Time"+ info.getLightTime());

        }else if(isSn88Watch){
            totalHrs = info.getRestfulTime() + info.getSoberTime() + info.getLightTime();
            Log.d(TAG, "total sleep"+totalHrs);

        }

        // The ring always uses light plus restful, whatever total was chosen above, so it can
        // differ from the chart's maximum.
        showSleepProgressView(info.getLightTime() + info.getRestfulTime());
        Log.d(TAG, "info data"+info);
        setSleepDetailsinView(info);
        showSleepBreakDownChat(totalHrs, info.getRestfulTime(), info.getLightTime(), info.getSoberTime());
        if(!isSn88Watch) {
            restFullTimeTV.setText(Utils.getMinutesToHoursMinutes(info.getRestfulTime()));
            lightTimeTV.setText(Utils.getMinutesToHoursMinutes(info.getLightTime()));
            awakeTimeTV.setText(Utils.getMinutesToHoursMinutes(info.getSoberTime()));
            tv_score.setText(Utils.getTotalSleepBreakDownPercentage(info.getRestfulTime(), info.getLightTime(), info.getSoberTime()));
            // The hour and minute labels pass 0 as the third value, so awake time is counted in
            // the score but not in the displayed sleep duration.
            sleepHrsTV.setText(Utils.getTotalSleepHrs(info.getRestfulTime(), info.getLightTime(), 0));
            sleepMinsTV.setText(Utils.getTotalSleepMins(info.getRestfulTime(), info.getLightTime() , 0));
        }
        else{

            restFullTimeTV.setText(SN88Constant.getActualTime(info.getRestfulTime()));
            lightTimeTV.setText(SN88Constant.getActualTime(info.getLightTime()));
            awakeTimeTV.setText(SN88Constant.getActualTime(info.getSoberTime()));
            Log.d(TAG, "restFullTimeTV"+SN88Constant.getActualTime(info.getRestfulTime()));
            Log.d(TAG, "tot"+totalHrs);
            // At or above 28800 the score is fixed at "100". Below it, characters 2 and 3 of
            // calculatePercentage's string are used, so that string needs at least four characters
            // and those two must parse as an integer, or substring or parseInt throws.
            String per = "100";
            if (totalHrs<28800) {
                per = SN88Constant.calculatePercentage(totalHrs, 28800).substring(2, 4);
            }
            Log.d(TAG, "per"+per);
            if(Integer.parseInt(per)<100){
                tv_score.setText(per);
            }else{
                tv_score.setText(String.valueOf(100));

            }
            // Characters 0–1 become hours and 3–4 become minutes, so getActualTime must return at
            // least five characters; a string like "07:30" shows as "07h 30m".
            sleepHrsTV.setText(String.valueOf(SN88Constant.getActualTime(totalHrs)).substring(0, 2)+"h "+ String.valueOf(SN88Constant.getActualTime(totalHrs)).substring(3, 5)+"m");
            Log.d(TAG, "sleepHrsTV"+String.valueOf(SN88Constant.getActualTime(totalHrs)).substring(0, 2)+"h "+ String.valueOf(SN88Constant.getActualTime(totalHrs)).substring(3, 5)+"m");


        }

    }

    //Set sleep timings in the home screen dash board
    private void setSleepDetailsinView(CRPSleepInfo info) {
        // The first detail entry gives the went-to-bed time (its start) and the fell-asleep time
        // (its end). The last entry gives the awake time (its start) and the out-of-bed time (its
        // end). Each minute count is split into hours and minutes, then reformatted from "hh:mm"
        // to "hh:mm aa". An empty details list throws here; a single entry supplies all four
        // times.
        if(!isSn88Watch){
            String wentToBed = Utils.getFormatedDateTime(Utils.getMinutesToHours(info.getDetails().get(0).getStartTime()) + ":" + Utils.getMinutesToMins(info.getDetails().get(0).getStartTime()), "hh:mm", "hh:mm aa");
            String fellAsleepAt = Utils.getFormatedDateTime(Utils.getMinutesToHours(info.getDetails().get(0).getEndTime()) + ":" + Utils.getMinutesToMins(info.getDetails().get(0).getEndTime()), "hh:mm", "hh:mm aa");

            String awakeAt = Utils.getFormatedDateTime(Utils.getMinutesToHours(info.getDetails().get(info.getDetails().size() - 1).getStartTime()) + ":" + Utils.getMinutesToMins(info.getDetails().get(info.getDetails().size() - 1).getStartTime()), "hh:mm", "hh:mm aa");
            String outOfBedAt = Utils.getFormatedDateTime(Utils.getMinutesToHours(info.getDetails().get(info.getDetails().size() - 1).getEndTime()) + ":" + Utils.getMinutesToMins(info.getDetails().get(info.getDetails().size() - 1).getEndTime()), "hh:mm", "hh:mm aa");


            // set it to view
            wendToBedAtTV.setText(wentToBed);
            fellAsleepAtTV.setText(fellAsleepAt);
            awakeAtTV.setText(awakeAt);
            outOfBedAtTV.setText(outOfBedAt);

        }
        else{

            // Times come from values stored by SN88Constant; awake and out-of-bed both read
            // getWakeTime, so they always show the same text.
            String wentToBed =  SN88Constant.getBedTime(getContext());
            String fellAsleepAt = SN88Constant.getSleepTime(getContext());
            String awakeAt = SN88Constant.getWakeTime(getContext());
            String outOfBedAt =  SN88Constant.getWakeTime(getContext());
            wendToBedAtTV.setText(wentToBed);
            fellAsleepAtTV.setText(fellAsleepAt);
            awakeAtTV.setText(awakeAt);
            outOfBedAtTV.setText(outOfBedAt);

        }


    }


    /**
     * Every call asks MainActivity for the stored sleep info. The SN88 branch also requests the
     * range from yesterday to today.
     */
    public void syncSleeepDataFromDB() {
        ((MainActivity) getActivity()).getCrpSleepInfoFromDB();

        // fetch data for last day for display in home screen
        if(isSn88Watch) {
            Log.d(TAG, "sleepdata from DB");

            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date todate = null;
            Date from = null;

            try {
                // If parsing fails, the stack trace is printed and whichever date was not yet
                // parsed stays null, and it is still passed to initSleepDetailsLastDay.
                from = dateFormat.parse(SN88Constant.getYesterdayDateString("yyyy/MM/dd"));
                todate = dateFormat.parse(SN88Constant.getTodaysDatesString("yyyy/MM/dd"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set before the MainActivity calls so that the flag is already true when they run.
            isDBhomecall = true;
            ((MainActivity) getActivity()).initDaywiseSleeDBCall();
            ((MainActivity) getActivity()).initSleepDetailsLastDay(from, todate);

        }

    }


    /**
     * info must be non-null, since getTotalTime is read before setSleepData formats every view
     * from it.
     */
    public void updateSleepData(CRPSleepInfo info) {
        Log.d(TAG, "Sleepdata_alldata: "+ info.getTotalTime());
        setSleepData(info);
    }

}
