/*
 * Turns a batch of timed sleep entries from the watch into one SleepDetails row, and merges a
 * single K6_Sport step record into the step table. SleepDataUpdate walks consecutive pairs of
 * entries, gives each gap to the type of the earlier entry, sums the gaps per type, picks the
 * calendar date the night belongs to, and inserts unless the last entry's time equals the one
 * saved at the previous insert. StepdataUpdate matches the incoming record against rows from
 * getTodayStepDatalist by the date and time of its start. It replaces a row whose step count
 * differs, or inserts a new row when none matches. Both methods read and write persisted values
 * through SN88Constant with App.mContext, so that context must be set before either is called.
 */
package com.talraTix.wristgear.SN88Universal.Utils;

import android.util.Log;

import ce.com.cenewbluesdk.entity.k6.K6_Sport;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.SN88Universal.Models.SleepData;
import com.talraTix.wristgear.di.module.AppModule;
import com.talraTix.wristgear.model.data.DetailBean;
import com.talraTix.wristgear.model.db.CRPStepsInfo;
import com.talraTix.wristgear.model.db.SleepDetails;
import com.talraTix.wristgear.view.ui.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataUpdate {
    private static final String TAG = "DataUpdate";
    /**
     * The eager initializer means getInstance normally finds an instance already here, and both of
     * its paths return this one shared object. The public constructor still lets callers create
     * others.
     */
    private static DataUpdate dataUpdate = new DataUpdate();
    private static DataUpdate Dataupdate;

    public DataUpdate() {
    }

    public static DataUpdate getInstance() {
        if (dataUpdate == null) {
            dataUpdate = new DataUpdate();
        }
        return dataUpdate;
    }

    /**
     * Each duration is the later entry's time minus the earlier one's, so entries must come in
     * ascending time order; an out-of-order pair gives a negative gap that is added in as is. A
     * null list throws at the first size() call, and an empty list does nothing.
     */
    public void SleepDataUpdate(ArrayList<SleepData> list) {

        // Per-type totals, in the same units as differences of getSleepTime, filled by the
        // branches below from the type codes 3, 2, 4 and 1.
        int lsleep = 0;
        int dsleep = 0;
        int wsleep = 0;
        int ssleep = 0;
        int totalsleep = 0;
        int swtotal = 0;

        Log.d(TAG, "sleepdata:" + list.size());
        Log.d(TAG, " All value inserted");
        writeLogs("sleepdata:" + list.size());
        writeLogs(" All value inserted");

        ArrayList<DetailBean> sleepList = new ArrayList<>();
        // starttime ends as the time of the type 1 entry that opened the type 1 total. timet1 ends
        // as the time of the latest entry that opened a type 2 or type 3 total. Both stay 0 when
        // no such segment appears.
        int starttime = 0;
        int timet1 = 0;
        int totaltime = 0;

        Log.d(TAG, "size of sleep data" + list.size());
        writeLogs("size of sleep data" + list.size());
        if (list.size() > 0) {
            // each step looks at the entry before i and the one at i
            for (int i = 0; i < list.size(); ) {
                // Incrementing first makes i the later entry of the pair. When i reaches size, the
                // guard below skips the body and the loop condition then ends the loop, so n
                // entries give n-1 segments.
                i = i + 1;
                if (i != list.size()) {
                    // Example: entries (100, type 1), (160, type 3), (400, type 2), (700, type 4)
                    // and (760, any type) give these results. 60 goes to ssleep with starttime
                    // 100, 240 goes to lsleep with timet1 160, 300 goes to dsleep with timet1 400,
                    // and 60 goes to wsleep; etime is 760.
                    totaltime = list.get(i).getSleepTime() - list.get(i - 1).getSleepTime();
                    int type = list.get(i - 1).getSleepType();
                    if (type == 2) {
                        // A total that is not yet positive is replaced rather than added to, and
                        // that opening segment also records its start in timet1. A zero-length
                        // opening segment therefore leaves the branch open for the next segment of
                        // the same type.
                        if (dsleep > 0) {
                            dsleep = totaltime + dsleep;
                            Log.d(TAG, "deep sleep total :" + dsleep);
                            writeLogs("deep sleep total :" + dsleep);

                        } else {
                            dsleep = totaltime;
                            timet1 = list.get(i - 1).getSleepTime();
                            Log.d(TAG, " init deep sleep total :" + dsleep);
                            writeLogs(" init deep sleep total :" + dsleep);
                        }
                    } else if (type == 3) {
                        if (lsleep > 0) {
                            lsleep = totaltime + lsleep;
                            Log.d(TAG, "light sleep total :" + lsleep);
                            writeLogs("light sleep total :" + lsleep);
                        } else {
                            lsleep = totaltime;
                            timet1 = list.get(i - 1).getSleepTime();
                            Log.d(TAG, "init light sleep total :" + lsleep);
                            writeLogs("init light sleep total :" + lsleep);

                            Log.d(TAG, "light sleep total :" + timet1);
                            writeLogs("light sleep total :" + timet1);
                        }
                    } else if (type == 1) {
                        if (ssleep > 0) {
                            ssleep = totaltime + ssleep;
                            Log.d(TAG, "start sleep total :" + ssleep);
                            writeLogs("start sleep total :" + ssleep);
                        } else {
                            ssleep = totaltime;
                            starttime = list.get(i - 1).getSleepTime();
                            Log.d(TAG, "init start sleep total :" + ssleep);
                            writeLogs("init start sleep total :" + ssleep);
                        }
                    } else if (type == 4) {
                        // Type 4 has no opening branch, so it never moves timet1 or starttime.
                        wsleep = totaltime + wsleep;
                        Log.d(TAG, "init wake sleep total :" + wsleep);
                        writeLogs("init wake sleep total :" + wsleep);
                    }
                    // Every segment is kept in order as a DetailBean, including types outside 1 to
                    // 4, which add to no total.
                    DetailBean detailBean = new DetailBean(totaltime, 0, 0, type);
                    sleepList.add(detailBean);

                }

            }
            Log.d(TAG, "Deep Sleep : " + dsleep + ", :-" + SN88Constant.getActualTime(dsleep));
            Log.d(TAG, "Light Sleep : " + lsleep + ", :-" + SN88Constant.getActualTime(lsleep));
            Log.d(TAG, "Wakeup Sleep : " + swtotal + ", :-" + SN88Constant.getActualTime(swtotal));
            Log.d(TAG, "Start Sleep : " + 0 + ", :-" + SN88Constant.getActualTime(ssleep));

            writeLogs("Deep Sleep : " + dsleep + ", :-" + SN88Constant.getActualTime(dsleep));
            writeLogs("Light Sleep : " + lsleep + ", :-" + SN88Constant.getActualTime(lsleep));
            writeLogs("Wakeup Sleep : " + swtotal + ", :-" + SN88Constant.getActualTime(swtotal));
            writeLogs("Start Sleep : " + 0 + ", :-" + SN88Constant.getActualTime(ssleep));

            // The last entry closes no segment. Its time, a wake entry's or where the recorded
            // segments end, is the wake-up time.
            int etime = list.get(list.size() - 1).getSleepTime();
            Log.d(TAG, "Wake up Sleep : " + etime + ", :-" + SN88Constant.getActualTime(etime));
            writeLogs("Wake up Sleep : " + etime + ", :-" + SN88Constant.getActualTime(etime));
            // A batch with no type 1 segment passes 0 as starttime here and to the date logic
            // below.
            SN88Constant.saveTimes(App.mContext, SN88Constant.getISTFromUnix(starttime), SN88Constant.getISTFromUnix(timet1), SN88Constant.getISTFromUnix(etime));
            // swtotal is never assigned after its initial 0, so the total is the type 1, 2 and 3
            // durations only. In the example that is 300 + 60 + 240 = 600, and the 60 of type 4
            // sits only in wsleep.
            totalsleep = dsleep + ssleep + lsleep + swtotal;
            Log.d(TAG, "Total  Sleep : " + SN88Constant.getActualTime((totalsleep)));
            writeLogs("Total  Sleep : " + SN88Constant.getActualTime((totalsleep)));
            Date date = new Date();
            // The fixed substrings need the formatted string to carry a yyyy/MM/dd date in its
            // first 10 characters and an 8-character time in characters 11 to 18. That time is
            // then parsed with the hh:mm a pattern below.
            String time = SN88Constant.getISTFromUnixwithDate(starttime).substring(11, 19);
            String dates = SN88Constant.getISTFromUnixwithDate(starttime).substring(0, 10);
            Log.d(TAG, "time only : " + time + "," + dates);
            writeLogs("time only : " + time + "," + dates);

            Date currentDate = null;
            // When both comparisons against 10:00 AM and 11:59 PM return the codes shown, the
            // night is dated to the start's own date. Any other result files it under the date
            // that getPrevDateFromString gives for that start date.
            if ((SN88Constant.compateTwoTimes(App.mContext, "10:00 AM", time, "hh:mm a") == 0
                    && SN88Constant.compateTwoTimes(App.mContext, "11:59 PM", time, "hh:mm a") == 1)) {
                currentDate = SN88Constant.getDateFromString(App.mContext, dates, "yyyy/MM/dd");
                Log.d(TAG, "insterted for same day :" + SN88Constant.getDateFromString(App.mContext, dates, "yyyy/MM/dd"));
                writeLogs("insterted for same day :" + SN88Constant.getDateFromString(App.mContext, dates, "yyyy/MM/dd"));
            } else {
                currentDate = SN88Constant.getPrevDateFromString(App.mContext, dates, "yyyy/MM/dd");
                Log.d(TAG, "insterted for prev  day :" + SN88Constant.getPrevDateFromString(App.mContext, dates, "yyyy/MM/dd"));
                writeLogs("insterted for prev  day :" + SN88Constant.getPrevDateFromString(App.mContext, dates, "yyyy/MM/dd"));


            }

            // lsleep and ssleep are passed as one summed argument, and the per-segment sleepList
            // travels with the totals.
            SleepDetails sleepDetails = new SleepDetails(currentDate, SN88Constant.getConnectedDevice(App.mContext), SN88Constant.getMacAddress(App.mContext), totalsleep, dsleep, lsleep + ssleep, wsleep, sleepList, etime, starttime, timet1);


            // saveStartSleep keeps the last entry's time from the previous insert, so a batch
            // ending at that same time is skipped entirely, including the listener call. The value
            // is saved before the insert runs.
            if (SN88Constant.getSleepStart(App.mContext) != etime) {
                Log.d(TAG, "inserting sleep data to DB");
                writeLogs("inserting sleep data to DB");
                SN88Constant.saveStartSleep(App.mContext, etime);
                // insert
                AppModule.provideAppDatabase(App.mContext).
                        sleepDetailsDao().insert(sleepDetails);
                writeLogs("inserting sleep data to DB : " + sleepDetails);
                // The listener hears only about inserted rows; null means no MainActivity listener
                // is registered.
                if (MainActivity.mListener != null) {
                    MainActivity.mListener.onNewsleepData();
                }
            }

        }
    }

    /**
     * A row matches when its start time formats to the same date string and the same 24-hour time
     * string as data's start. Any matching row sets the flag, so the no-match insert at the end
     * runs only when the loop found nothing.
     */
    public void StepdataUpdate(K6_Sport data) {
        Log.e("incoming_from_sdk", "->" + data.getWalkSteps());
        boolean stepsisinserted=false;
        List<CRPStepsInfo> listDB = new ArrayList<>();
        listDB.addAll(AppModule.provideAppDatabase(App.mContext).cRPStepsInfoDao().getTodayStepDatalist());

        Log.e("db_size","->"+listDB.size());
        for (int i = 0; i < listDB.size(); i++) {
            // Matching compares formatted strings, so two start times whose date and time strings
            // agree count as the same record even if their raw values differ.
            if (SN88Constant.getISTFromUnixwithDateonlydate(listDB.get(i).getStarttime()).equals(SN88Constant.getISTFromUnixwithDateonlydate(data.getStarTime()))
                    &&
                    SN88Constant.getISTFromUnix24(listDB.get(i).getStarttime()).equals(SN88Constant.getISTFromUnix24(data.getStarTime()))
            ) {

                if (listDB.get(i).getSteps()!=(data.getWalkSteps())){

                    Log.e("insert_to_DB","->"+listDB.get(i).getSteps()+
                            "->"+SN88Constant.getISTFromUnixwithDateonlydate(listDB.get(i).getStarttime())+
                            "->"+SN88Constant.getISTFromUnix24(listDB.get(i).getStarttime()));
                    // The stored row is deleted by its own start time, then a row built from data
                    // is inserted and its step count saved as the total.
                    AppModule.provideAppDatabase(App.mContext).cRPStepsInfoDao().delete(listDB.get(i).getStarttime());
                    String deviceMac = SN88Constant.getMacAddress(App.mContext);

                    CRPStepsInfo stepsInfo= new CRPStepsInfo(SN88Constant.getISTFromUnixwithDateonlydate(data.getStarTime()), 3,
                            deviceMac, data.getStarTime(),
                            data.getWalkSteps(), data.getDistance(),
                            data.getCalories(),
                            data.getDuration());

                    AppModule.provideAppDatabase(App.mContext).cRPStepsInfoDao().insert(stepsInfo);
                    SN88Constant.saveTotalSteps(App.mContext,data.getWalkSteps(),data.getStarTime());
                    writeLogs("inserted workout data and steps to db->"+ data.getWalkSteps());
                }else{
                    Log.e("ignore_to_store","->"+listDB.get(i).getSteps()+
                            "->"+SN88Constant.getISTFromUnixwithDateonlydate(listDB.get(i).getStarttime())+
                            "->"+SN88Constant.getISTFromUnix24(listDB.get(i).getStarttime()));
                }
                // This is set for an equal count too, so an unchanged record is neither replaced
                // nor inserted again.
                stepsisinserted=true;
            }

        }
        // With no match, data is written as a new row and its steps saved, the same write as the
        // replacement branch but without the delete.
        if (!stepsisinserted){
            writeLogs("not_matching->"+ SN88Constant.getISTFromUnixwithDateonlydate(data.getStarTime()));
            Log.e("not_matching","->"+ data.getWalkSteps()+
                    "->"+SN88Constant.getISTFromUnixwithDateonlydate(data.getStarTime())+
                    "->"+SN88Constant.getISTFromUnix24(data.getStarTime()));
            String deviceMac = SN88Constant.getMacAddress(App.mContext);

            CRPStepsInfo stepsInfo= new CRPStepsInfo(SN88Constant.getISTFromUnixwithDateonlydate(data.getStarTime()), 3,
                    deviceMac, data.getStarTime(),
                    data.getWalkSteps(), data.getDistance(),
                    data.getCalories(),
                    data.getDuration());

            AppModule.provideAppDatabase(App.mContext).cRPStepsInfoDao().insert(stepsInfo);
            SN88Constant.saveTotalSteps(App.mContext,data.getWalkSteps(),data.getStarTime());
            writeLogs("inserted workout data and steps to db->"+ data.getWalkSteps());
        }
    }

    public static void writeLogs(String message) {
    }
}
