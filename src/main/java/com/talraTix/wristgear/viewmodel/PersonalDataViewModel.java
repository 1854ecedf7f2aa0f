/*
 * Saves the user's profile to the local database and then pushes profile values to whichever watch
 * type is recorded as connected. savePersonalData builds a UserDetails row, replaces the stored
 * rows with it, and calls setUserInfo. setUserInfo reads the profile from App.getUserDetailsModel
 * and UserDetailsModel.getInstance rather than from the saved argument. It then picks one of three
 * device paths from the CONNECTED_DEVICE preference. getPersonalData exposes the stored row, and
 * onCleared hands cleanup to the repository.
 */
package com.talraTix.wristgear.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import ce.com.cenewbluesdk.proxy.IK6SendDataManager;

import com.talraTix.wristgear.App;
import com.talraTix.wristgear.SN88Universal.Models.UserModel;
import com.talraTix.wristgear.SN88Universal.services.UniversalService;
import com.talraTix.wristgear.model.db.AppDatabase;
import com.talraTix.wristgear.model.db.DataRepository;
import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.model.db.UserDetailsModel;
import com.talraTix.wristgear.utils.PrefUtils;
import com.talraTix.wristgear.utils.Utils;
import com.talraTix.wristgear.view.ui.services.SyncWearableDataService;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.Calendar;
import java.util.HashMap;

import javax.inject.Inject;

public class PersonalDataViewModel extends ViewModel {
    public Context mContext;
    private final DataRepository repository;
    private AppDatabase appDatabase;
    private IK6SendDataManager sendDataManager;
    @Inject
    PersonalDataViewModel(DataRepository repository, AppDatabase appDatabase) {
        this.repository = repository;
        this.appDatabase=appDatabase;
    }

    public void savePersonalData(Context context,UserDetailsModel userDetailsModel){
        // Keeps the application context in the public field rather than the caller's context.
        mContext = context.getApplicationContext();
        int cuurentYear =  Calendar.getInstance().get(Calendar.YEAR);
        // Birth year is approximated as the current year minus the age. If the current year is Y
        // and the age is 30, birthYear is Y - 30.
        int birthYear = cuurentYear - userDetailsModel.getAge();
        String dob =userDetailsModel.getDob();
        // A non-null, non-empty dob is kept as given. Null or empty falls back to the derived
        // birth year as text, so the stored dob is either the caller's text or just a year.
        if (userDetailsModel.getDob() !=null&&!userDetailsModel.getDob().equals("") ) {
            dob =userDetailsModel.getDob();
        }else dob=birthYear+"";


        UserDetails userDetails = new UserDetails(
                userDetailsModel.getGender(),
                userDetailsModel.getAge(),
                userDetailsModel.getHeight(),
                userDetailsModel.getHeight_unit(),
                userDetailsModel.getWeight(),
                userDetailsModel.getWeightUnit(),
                userDetailsModel.getGoal_calorie(),
                userDetailsModel.getGoal_steps(),
                userDetailsModel.getName(),
                dob,
                userDetailsModel.profilePic);
        // Deleting every row before the insert keeps the table to this single profile.
        appDatabase.userDetailsDao().deleteAll();
        appDatabase.userDetailsDao().insert(userDetails);
        // The device update runs only after the database write, on the caller's thread.
        setUserInfo(context);
    }

    private void setUserInfo(Context context){
        // -1 means no device type was stored, and in that case setUserInfo sends nothing.
        int deviceType = PrefUtils.getSharedPreference(context).getInt("CONNECTED_DEVICE", -1);
        String gender = App.getUserDetailsModel().getGender();
        // KCT devices use 1 for male, the other devices use 1 for female
        int kctSex = -1;
        int sex = -1;
        // A null gender, or any text other than male or female, leaves both codes at -1, and that
        // value is sent as is.
        if (gender != null) {
            if (gender.equalsIgnoreCase("male")) {
                kctSex = 1;
                sex = 0;
            } else if (gender.equalsIgnoreCase("female")) {
                kctSex = 0;
                sex = 1;
            }
        }
        String heightText = App.getUserDetailsModel().getHeight();
        // Only the unit text Feet goes through Utils.feetToCms, and any other unit is parsed as a
        // number. The cast truncates, so 170.8 becomes 170. A null or non-numeric height makes
        // parseDouble throw.
        int height = (int) ("Feet".equalsIgnoreCase(App.getUserDetailsModel().getHeight_unit()) ? Utils.feetToCms(heightText) : Double.parseDouble(heightText));
        int weight = App.getUserDetailsModel().getWeight();
        // Stays 0 and is passed unchanged to device type 3 and to the KCT sub-type 2 packet.
        int sedentaryThreshold = 0;
        // Calorie and step goals come from the UserDetailsModel singleton, while gender, height,
        // weight and age come from App.getUserDetailsModel.
        UserDetailsModel userDetailsModel =UserDetailsModel.getInstance();
        int goalCalorie = userDetailsModel.getGoal_calorie();
        int goal = userDetailsModel.getGoal_steps(); // steps goal
        int age = App.getUserDetailsModel().getAge();
        if(deviceType!=-1) {
            // Type 3 sends everything in one UserModel through UniversalService, with the fixed
            // literal arguments passed unchanged.
            if (deviceType == 3) {
                UserModel userModel = new UserModel(1000, 0, age, sex, height,
                        weight, goal, sedentaryThreshold, goalCalorie, 0, 0);
                UniversalService.sendUserData(userModel);

            } else if (deviceType == 2 && SyncWearableDataService.crpBleConnection != null) {
                SyncWearableDataService.crpBleConnection.sendUserInfo(new CRPUserInfo(height,weight, sex, age));
                SyncWearableDataService.crpBleConnection.sendGoalSteps(App.getUserDetailsModel().getGoal_steps());
            } else if (deviceType == 1) {
                // Acts only when the KCT manager reports connect state 3. Any other state sends
                // nothing.
                if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                    byte[] dataKct = null;
                    int unit = 0;
                    // Sub-type 1 gets a map-based packet with sex, weight, height, age and goal.
                    // Sub-type 2 gets a packet with only goal, sex, threshold and unit 0. Any
                    // other sub-type leaves dataKct null, so nothing is sent.
                    if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("sex", kctSex);
                        map.put("weight", weight);
                        map.put("height", height);
                        map.put("age", age);
                        map.put("goal", goal);
                        dataKct = BLEBluetoothManager.BLE_COMMAND_a2d_setInformation_pack(context, map);
                    } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2) {
                        dataKct = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSynUserInfo_pack(context, goal, kctSex, sedentaryThreshold, unit);

                    }
                    if (dataKct != null) {
                        KCTBluetoothManager.getInstance().sendCommand_a2d(dataKct);
                    }

                }

            }
        }
    }


    public LiveData<UserDetails> getPersonalData(){
        // Returns the DAO's LiveData for the stored profile row. No query runs in the view model
        // itself.
        return appDatabase.userDetailsDao().get();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // When the view model is discarded, the repository is told to release what it holds.
        repository.onClear();
    }
}
