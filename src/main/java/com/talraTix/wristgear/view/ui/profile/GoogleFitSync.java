/*
 * Pushes watch fitness data into Google Fit's History and Sessions APIs: step and calorie totals,
 * per-reading heart rates, and sleep sessions. Steps and calories each become one raw data point
 * covering the five hours before a remembered end time. That end time is kept in a field, so a
 * later update or delete for the same metric targets the window the last insert used. Each Fit
 * call first checks for a signed-in Google account and returns quietly if there is none. Results
 * only go to the log. Most exceptions are caught and printed, not passed to callers.
 */
package com.talraTix.wristgear.view.ui.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.talraTix.wristgear.SN88Universal.Utils.SN80Constant;
import com.talraTix.wristgear.model.db.EveryDayHeartRate;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleFitSync {

    private static String TAG = "GoogleFitSync";

    /**
     * End instants of the last step and calorie windows. Insert, update and delete for one metric
     * all read the same field, so calling them in sequence reuses one window.
     */
    ZonedDateTime insertStepEndTime1,caloriesInsertEndTime;

    /**
     * Used as the name, the identifier and the description of every sleep session, so all inserted
     * sleep sessions share one identifier.
     */
    public static final String SLEEP_SESSION_NAME = "CTFIT_SLEEP";


    /**
     * These products are computed in int and then widened to long. The largest, 86,400,000 for a
     * day, is well below the int limit, so none of them overflow.
     */
    public static long ONE_HOUE_MILLISECOND = 60 * 60 * 1000;
    public static long FOUR_HOUR_MILLISECOND = 60 * 60 * 1000 * 4;
    public static long TWELVE_HOUR_MILLISECOND = 60 * 60 * 1000 * 12;
    public static long ONE_DAY_MILLISECOND = 60 * 60 * 1000 * 24;


    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static GoogleFitSync ourInstance;
    private Context mContext;

    /**
     * Synchronized so that two threads calling this at the same time cannot each create an
     * instance.
     */
    public static synchronized GoogleFitSync getInstance() {
        if (ourInstance == null) {
            ourInstance = new GoogleFitSync();
        }
        return ourInstance;
    }

    private GoogleFitSync() {
    }

    /**
     * Keeps the application context, which lives as long as the process, so this long-lived
     * singleton does not hold on to an activity.
     */
    public void init(Context context) {
        this.mContext = context.getApplicationContext();
    }


    /**
     * Lists the data types this class reads and writes. insertHeartRateData passes these options
     * to getAccountForExtension to choose the account for the History client. Heart points are
     * requested for write access only.
     */
    public FitnessOptions getFitnessOptions(){

        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_HEART_POINTS, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.AGGREGATE_HEART_POINTS, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_HEART_RATE_SUMMARY, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.AGGREGATE_HEART_RATE_SUMMARY, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_SPEED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_SPEED, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .build();

        return fitnessOptions;
    }


    //region insert step data
    public void insertStepData(int stepscount,Context context) {
        // Any exception, including one thrown from the Fit client call, is caught below and only
        // printed.
        try {
            Log.d(TAG, "steps count" + stepscount);
            // Moves the step window's end to now. updateStepData and deleteStepData reuse this
            // value later, so they act on the window this call wrote.
            insertStepEndTime1 = LocalDateTime.now().atZone(ZoneId.systemDefault());
            // The dataset is built before the account check, so the window end is updated even
            // when nobody is signed in.
            DataSet dataSet = insertFitnessStepData(stepscount,context);
            GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
            if (googleSignInAccount == null) {
                return;
            }
           
            Log.i(TAG, "Inserting the dataset in the History API."+dataSet);
            // insertFitnessStepData returns null when building the point fails, and then nothing
            // is sent.
            if (dataSet!=null){
                Fitness.getHistoryClient(context, googleSignInAccount).insertData(dataSet)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                Log.i(TAG, "Steps DataSet added successfully!"); 
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.w(TAG, "There was an error adding the steps DataSet", e);
                            } 
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the count into the private "DEVICE_CONNECTION" preferences under LAST_STEPS_COUNT.
     * apply() stores it in memory at once and writes it to disk in the background.
     */
    public void saveLastStepsInPref(int stepscount,Context context){
        SharedPreferences prefs = context.getSharedPreferences("DEVICE_CONNECTION",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor paramSharedPreferences = prefs.edit();
        paramSharedPreferences.putInt("LAST_STEPS_COUNT",stepscount);
        paramSharedPreferences.apply();
    }

    /**
     * Requires insertStepEndTime1 to be set by the caller. If it is null, the dereference below
     * throws, the catch prints it, and the method returns null.
     */
    private DataSet insertFitnessStepData(int stepscount,Context context) {
        try {
            // Example: an end time of 14:00 gives one point spanning 09:00 to 14:00 that holds the
            // whole count, such as 3000 steps.
            ZonedDateTime startTime = ((insertStepEndTime1.minusHours(5)));


            // Raw data source owned by this app's package. Insert, update and delete for steps all
            // refer to this same step type.
            DataSource dataSource = new DataSource.Builder()
                    .setAppPackageName(context)
                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .setStreamName("GoogleFitSync" + " - step count")
                    .setType(DataSource.TYPE_RAW)
                    .build();

            // The interval is given in whole epoch seconds, so sub-second precision of the end
            // time is dropped.
            DataPoint stepsDataPoint = DataPoint.builder(dataSource)
                    .setField(Field.FIELD_STEPS, stepscount)
                    .setTimeInterval(startTime.toEpochSecond(), insertStepEndTime1.toEpochSecond(), TimeUnit.SECONDS

            ).build();

            return DataSet.builder(dataSource)
                    .add(stepsDataPoint)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    //endregion

    //region insert calories data

    public Task<Void> insertCaloriesData(int caloriesCount,Context context) {
        // Stays null when there is no account or when something throws, so callers must check for
        // null before using the task.
        Task<Void> voidTask =null;
        try {
            // Building the dataset also moves caloriesInsertEndTime to now, as a side effect.
            DataSet fitnessCaloriesData = insertFitnessCaloriesData(caloriesCount,context);

            GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
            if (googleSignInAccount == null) {
                return null;
            }
            
            Log.i(TAG, "Inserting the dataset in the History API."+fitnessCaloriesData);
          // Returns the task with its logging listener attached, so callers can add their own
          // listeners or wait on it.
          voidTask =  Fitness.getHistoryClient(context, googleSignInAccount).insertData(fitnessCaloriesData)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.i(TAG, "Calories Data insert was successful!");
                            } else {
                                Log.e(TAG, "There was a problem inserting the calories dataset.", task.getException());
                            }
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();

        }
        return voidTask;
    }


    /**
     * Public and also used by updateCaloriesData. Each call sets caloriesInsertEndTime to the
     * current time before it builds the single point.
     */
    public DataSet insertFitnessCaloriesData(int caloriesCount,Context context) {
        Log.i(TAG, "Creating a new data insert request."+caloriesCount);
        try {
            DataSource dataSource = new DataSource.Builder()
                    .setAppPackageName(context)
                    .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                    .setStreamName("GoogleFitSync" + " - calories count")
                    .setType(DataSource.TYPE_RAW)
                    .build();

            ZonedDateTime startTime;

            // Written before the point is built, so the window end moves even if building the
            // point throws later.
            caloriesInsertEndTime = LocalDateTime.now().atZone(ZoneId.systemDefault());
            startTime = ((caloriesInsertEndTime.minusHours(5)));

            // Google Fit takes kilocalories. A Delta watch (device 2) counts in kilocalories; the
            // other watches count in calories, so 2500 is stored as 2.5. The float cast comes
            // before the division, so values under 1000 keep their fraction instead of becoming 0.
            DataPoint stepsDataPoint = DataPoint.builder(dataSource)
                    .setField(Field.FIELD_CALORIES, SN80Constant.getDevice(context) == 2 ? caloriesCount : (float) caloriesCount / 1000)
                    .setTimeInterval(startTime.toEpochSecond(), caloriesInsertEndTime.toEpochSecond(), TimeUnit.SECONDS).build();


            // Returns a dataset with exactly one point, or null if anything above threw.
            return DataSet.builder(dataSource)
                    .add(stepsDataPoint)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;
    }
    //endregion

    //region update step data

    public void updateStepData(int stepscount,Context context) {
        // Same shape as insertStepData, but sends a DataUpdateRequest, which replaces stored step
        // data in the window instead of adding to it.
        try {
            Log.d(TAG, "steps count" + stepscount);
            // Falls back to now when nothing has been inserted yet. Without this,
            // insertFitnessStepData would dereference null and return no dataset.
            if(insertStepEndTime1 == null){
                insertStepEndTime1 = LocalDateTime.now().atZone(ZoneId.systemDefault());
            }
            DataSet dataSet = insertFitnessStepData(stepscount,context);
            GoogleSignInAccount googleSignInAccount =GoogleSignIn.getLastSignedInAccount(context);
            if (googleSignInAccount == null) {
                return;
            }

            if(insertStepEndTime1 == null){
                insertStepEndTime1 = LocalDateTime.now().atZone(ZoneId.systemDefault());

            }
            // Recomputed from the same field the dataset used, so the request interval matches the
            // point's interval exactly and the point lies inside it.
            ZonedDateTime startTime = ((insertStepEndTime1.minusHours(5)));

            if (dataSet!=null){
                
                Log.d("DataSet",dataSet.toString());
                // Example: an end time of 14:00 replaces step data from 09:00 to 14:00 with the
                // single new point.
                DataUpdateRequest request = new DataUpdateRequest.Builder()
                        .setDataSet(dataSet)
                        .setTimeInterval(startTime.toEpochSecond(), insertStepEndTime1.toEpochSecond(), TimeUnit.SECONDS)
                        .build();

                Log.i(TAG, "Inserting the dataset in the History API."+dataSet);
                Fitness.getHistoryClient(context, googleSignInAccount).updateData(request)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                Log.i(TAG, "Steps DataSet updated successfully!");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.w(TAG, "There was an error updating the steps DataSet", e);
                            } 
                        });
            }
        }catch(Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Rebuilds the calorie point through insertFitnessCaloriesData, which resets the window to end
     * now, then sends it as an update over that same window.
     */
    public void updateCaloriesData(int caloriesCount,Context context) {
        try {
            Log.d(TAG, "calories count" + caloriesCount);
            // When the dataset is built successfully, caloriesInsertEndTime is already set here,
            // so the null check further down only matters if building failed.
            DataSet dataSet = insertFitnessCaloriesData(caloriesCount,context);

            GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
            if (googleSignInAccount == null) {
                return;
            }

            if(caloriesInsertEndTime == null){
                caloriesInsertEndTime = LocalDateTime.now().atZone(ZoneId.systemDefault());

            }

            // Five hours before the end, matching the interval of the point built by
            // insertFitnessCaloriesData.
            ZonedDateTime startTime = ((caloriesInsertEndTime.minusHours(5)));
            if (dataSet!=null){

                Log.d("DataSet",dataSet.toString());
                DataUpdateRequest request = new DataUpdateRequest.Builder()
                        .setDataSet(dataSet)
                        .setTimeInterval(startTime.toEpochSecond(), caloriesInsertEndTime.toEpochSecond(), TimeUnit.SECONDS)
                        .build();

                Log.i(TAG, "Inserting the dataset in the History API."+dataSet);
                Fitness.getHistoryClient(context, googleSignInAccount).updateData(request)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                Log.i(TAG, "Calories DataSet updated successfully!");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.w(TAG, "There was an error updating the calories DataSet", e);
                            }
                        });
            }

        }catch(Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Deletes step-delta data across the five hours before the last step window's end. If no
     * insert has happened, the window ends now.
     */
    public void deleteStepData(Context context){
        ZonedDateTime startTime = null;
        // java.time is only used on API 26 and newer. On older versions both startTime and the
        // request stay null, and the method returns before calling Fit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(insertStepEndTime1 == null){
                insertStepEndTime1 = LocalDateTime.now().atZone(ZoneId.systemDefault());

            }
            // Example: a last end of 14:00 clears step data from 09:00 to 14:00, the span the last
            // insert or update covered.
            startTime = insertStepEndTime1.minusHours(5);
        }
        long endTime =  Calendar.getInstance().getTimeInMillis();

        DataDeleteRequest dataDeleteRequest = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dataDeleteRequest = new DataDeleteRequest.Builder()
                    .setTimeInterval(startTime.toEpochSecond(), insertStepEndTime1.toEpochSecond(), TimeUnit.SECONDS)
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .build();
        }

        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
        // Covers both the missing account and the pre-API-26 case, where no request was built.
        if (googleSignInAccount == null || dataDeleteRequest == null) {
            return;
        }
        Fitness.getHistoryClient(context, googleSignInAccount)
                .deleteData(dataDeleteRequest)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()){
                            Log.i(TAG, "Successfully deleted today's step count data.");
                        }else {
                            Log.e(TAG, "Failed to delete today's step count data.", task.getException());
                        }
                    }
                });

    }

    /**
     * Deletes calorie data ending at the last calorie window's end, or at now if there is none. It
     * uses a one-hour span, unlike the five hours the calorie inserts cover.
     */
    public void deleteCalories(Context context){
        ZonedDateTime startTime = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(caloriesInsertEndTime == null){
                caloriesInsertEndTime = LocalDateTime.now().atZone(ZoneId.systemDefault());

            }
            // Example: a last end of 14:00 deletes calories recorded from 13:00 to 14:00.
            startTime = caloriesInsertEndTime.minusHours(1);
        }

        DataDeleteRequest dataDeletecal = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dataDeletecal = new DataDeleteRequest.Builder()
                    .setTimeInterval(startTime.toEpochSecond(), caloriesInsertEndTime.toEpochSecond(), TimeUnit.SECONDS)
                    .addDataType(DataType.TYPE_CALORIES_EXPENDED)
                    .build();
        }

        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if (googleSignInAccount == null) {
            return;
        }

        // dataDeletecal is null below API 26, so no delete is sent on those versions.
        if (googleSignInAccount !=null && dataDeletecal!=null){
            Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                    .deleteData(dataDeletecal)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()){
                                Log.i(TAG, "Successfully deleted today's calories count data.");
                            }else {
                                Log.e(TAG, "Failed to delete today's calories count data.", task.getException());
                            }
                        }
                    });

        }

    }

    //endregion

    public void insertHeartRateData(List<EveryDayHeartRate> listheart,long startTime,Context context) {
        // The startTime parameter is passed on but not read when points are built. Each reading
        // carries its own timestamp instead.
        try {
            Log.d(TAG,"insertHeartRateData :");
            DataSet dataSet = insertFitnessHeartRateData(listheart,startTime,context);
            if (GoogleSignIn.getLastSignedInAccount(context) == null) {
                return;
            }
            
            Log.i(TAG, "Inserting the HR dataset in the History API."+dataSet);
            // The account comes from getAccountForExtension with this class's fitness options, not
            // from the last signed-in account that was checked above.
            Fitness.getHistoryClient(context, GoogleSignIn.getAccountForExtension(context,getFitnessOptions()))
                    .insertData(dataSet)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.i(TAG, "HR Data insert was successful!");
                            } else {
                                Log.e(TAG, "There was a problem inserting the HR dataset.", task.getException());
                            }
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Flattens each day's heartRateIntegers into one dataset. Each reading becomes one
     * instantaneous BPM point, so a list of two days with 3 and 4 readings gives 7 points.
     */
    public DataSet insertFitnessHeartRateData(List<EveryDayHeartRate> listapi, long startTime,Context context) {
        try {
            Log.d(TAG,"insertFitnessHeartRateData :");
            DataSource dataSource = new DataSource.Builder()
                    .setAppPackageName(context)
                    .setDataType(DataType.TYPE_HEART_RATE_BPM)
                    .setStreamName("GoogleFitSync" + " - HR count")
                    .setType(DataSource.TYPE_RAW)
                    .build();

            // Created empty so that points can be added one at a time. If the list is empty, an
            // empty dataset is returned.
            DataSet dataSet = DataSet.create(dataSource);

            // One data point per recorded heart rate value, stamped at its own time
               for(int i =0;i<listapi.size();i++){
                    // Reads the nested list directly, so a null day entry or a null inner list
                    // throws. The catch then prints it and the method returns null.
                    for(int j =0;j<listapi.get(i).heartRateIntegers.size();j++){
                        int value = listapi.get(i).heartRateIntegers.get(j).heartRate; 
                        long lastSyncTime = listapi.get(i).heartRateIntegers.get(j).timeInMillis;
        
                        float sourceHrStart = (float) (value);
                        // Below API 26 no points are added, and the dataset comes back empty.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ZonedDateTime instantstart = Instant.ofEpochMilli(lastSyncTime)
                                    .atZone(ZoneId.systemDefault())
                                    .toLocalDateTime().atZone(ZoneId.systemDefault());
        
                            // The timestamp is the reading's millisecond time cut to whole
                            // seconds, and the integer BPM is stored as a float.
                            DataPoint dataPointEnd = DataPoint.builder(dataSource)
                                    .setField(Field.FIELD_BPM, sourceHrStart)
                                    .setTimestamp(instantstart.toEpochSecond(), TimeUnit.SECONDS)
                                    .build();
                            dataSet.add(dataPointEnd);
        
                        }
        
                    } 
                } 

            // Returns null only when an exception occurred above.
            return dataSet;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;

    }



    /**
     * startTime and endTime are epoch milliseconds. duration is in minutes and is only used to
     * rebuild the start when the two instants are out of order.
     */
    public void insertSleepSession(long startTime,long endTime,int duration ,Context context) {
        ZonedDateTime startTimeInMillis =null;
        ZonedDateTime endTimeInMillis =null;

        // Below API 26 no session is built, so the null check further down returns before any Fit
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startTimeInMillis =  LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(startTime),
                    ZoneId.systemDefault()).atZone(ZoneId.systemDefault());

            endTimeInMillis=   LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(endTime),
                    ZoneId.systemDefault()).atZone(ZoneId.systemDefault());

            // Example: a start of 23:00 that falls after an end of 07:00 the same day, with
            // duration 480, becomes 23:00 on the previous day.
            if(startTimeInMillis.toEpochSecond() > endTimeInMillis.toEpochSecond()){
                startTimeInMillis = endTimeInMillis.minusMinutes(duration);
            }
        }

        // Requests write access to sleep sessions only. The session client's account is taken from
        // these options, not from getFitnessOptions.
        FitnessOptions fitnessOptions = FitnessOptions.builder().accessSleepSessions(
                FitnessOptions.ACCESS_WRITE
        ).build();

        Session.Builder sessionBuilder= null;
        Session sessionsleep=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             // Times are sent in whole seconds. Every session gets the same fixed identifier.
             sessionBuilder = new Session.Builder()
                    .setName(SLEEP_SESSION_NAME)
                    .setIdentifier(SLEEP_SESSION_NAME)
                    .setDescription(SLEEP_SESSION_NAME)
                    .setStartTime(startTimeInMillis.toEpochSecond(), TimeUnit.SECONDS)
                    .setEndTime(endTimeInMillis.toEpochSecond(), TimeUnit.SECONDS);
            // Sets the activity as the plain string "sleep" before building.
            sessionsleep = sessionBuilder.setActivity("sleep").build();
        }

        // Guards against the pre-API-26 path, where the builder was never created.
        if (sessionsleep == null) {
            return;
        }
        SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                .setSession(sessionsleep)
                .build();

        Log.i(TAG, "Inserting the session with the SessionsClient");
        // Unlike the step and calorie methods, this does not check for a last signed-in account
        // first.
        Fitness.getSessionsClient(context,GoogleSignIn.getAccountForExtension(context,fitnessOptions))
                .insertSession(insertRequest)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.i(TAG, "Session insert was successful!");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w(TAG, "There was a problem inserting the session", e);
                    }
                });

    }

    /**
     * Stops the session whose identifier matches the given session's. It only logs success or
     * failure, and the session must not be null.
     */
    public void stopSession1(Session session,Context context,GoogleSignInAccount googleSignInAccount) {
        Fitness.getSessionsClient(context,googleSignInAccount).stopSession(session.getIdentifier())
                .addOnSuccessListener(unused -> Log.i(TAG, "Session stopped successfully!"))
                .addOnFailureListener(e -> Log.w(TAG, "There was an error stopping the session", e));
    }

}
