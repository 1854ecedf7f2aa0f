/*
 * Estimates calories burned from a step count or a distance. Steps times a per-step length, worked
 * out from the user's height, sex and age, gives a distance, and that distance times weight and a
 * mode factor gives the result.
 */
package com.talraTix.wristgear.view.ui.home.stepcount;

import com.talraTix.wristgear.model.db.UserDetails;
import com.talraTix.wristgear.utils.Utils;

public class CalorieCalculator {



    public double caloriesWithSteps_mode_userModel(int steps,int mode, UserDetails userModel){
        if (steps == 0) return 0d;
        // perStepLengthWith gives centimetres, so 1000 steps at 76 cm makes 76000, and the integer
        // division below passes on 760 with any remainder dropped.
        int totalLength_m = (int) (steps * perStepLengthWith(userModel));
        return caloriesWithDistance_mode(totalLength_m/100,mode,userModel);
    }


    public double caloriesWithDistance_mode(int distanceDM,int mode, UserDetails userInfo){
        double calories = userInfo.weight * distanceDM;
        double K = 0.8214;
        // Mode 5 uses 1.036 and every other mode, 7 included, uses 0.8214, so 60 kg over 760 gives
        // 45600 × 0.8214, about 37456.
        if (mode == 7){
            K = 0.8214;
        }else if(mode == 5){
            K = 1.036;
            calories = userInfo.weight * distanceDM;
        }else{
            K = 0.8214;
        }
        return calories * K;
    }


    public float perStepLengthWith(UserDetails userModel) {
        double uHeightDouble;
        if (userModel.height_unit.equals("FEET")) {
            uHeightDouble = Utils.feetToCms(userModel.height);
        }else {

            uHeightDouble = Double.valueOf(userModel.height);
        }
        int uheight = (int) uHeightDouble;
        int usex = 0;
        // Only the exact string "Male" counts as male; any other value is treated as female.
        if (userModel.gender.equals("Male")) {
            usex = 1;
        }else {
            usex = 0;
        }
        float lengthCM = perStepLengthWith_sex_age_weight(uheight, usex, userModel.age, userModel.weight);

        return lengthCM;
    }

    public int perStepLengthWith_sex_age_weight(int heightCm, int sex,int age ,float weightKg){ //unit:cm   1-male,0-female
        // A height of zero or less falls back to 170 cm, female, age 25; any other height is
        // clamped to 120..220.
        if (heightCm <= 0) {
            heightCm = 170;
            sex = 0;
            age = 25;
        }else {
            if (heightCm < 120) heightCm = 120;
            if (heightCm > 220) heightCm = 220;
        }
        // Example: 170 cm gives 7650/100 = 76, age 50 takes off 5 (71), male takes off 10 more
        // (61), and any result under 40 becomes 40.
        int length = heightCm*45/100;
        if(age < 16 || age > 45) length-=5;
        if (1 == sex){ //male
            length-=10;
        }

        if(length < 40){
            length = 40;
        }
        return length;

    }
}
