/*
 * Groups device settings as public int fields: a do-not-disturb window, raise-to-wake, drink and
 * sedentary reminder windows, goals, unit choices, the time format and on/off switches. Each time
 * window is split into separate start and end hour and minute fields. Every field has a plain
 * getter and setter that copy the value without checks, so reading or writing the field directly
 * has the same effect as using its accessor. A new instance has every field at 0.
 */
package com.talraTix.wristgear.SN88Universal.Models;

public class ReceiveSettingData {

    /*' 免打扰开关'*/
    public int notDisturbSwitch;
    /*免打扰开始时间(时)*/
    public int notDisturbStartHour;
    /*免打扰开始时间(分)*/
    public int notDisturbStartMinues;
    /*免打扰结束时间(时)*/
    public int notDisturbEndHour;
    /*免打扰结束时间(分)*/
    public int notDisturbEndMinues;
    /*步数目标*/
    public int goalSteps;
    /*卡路里目标*/
    public int goalCalorie;
    /*单位 公制或英制*/
    public int metricSystem;
    /*提醒目标*/
    public int targetWarn;

    /*公/英尺*/
    public int distanceUnit;
    /*公/英斤*/
    public int weightUnit;
    /*公/英摄氏华氏温度*/
    public int TUnit;
    /*12或24时制*/
    public int timeFormat;

    /*心率检测开关*/
    public int heartDetectionSwitch;

    /*提腕亮屏开启 */
    public int raiseWakeSwitch;
    /**
     * Like the other windows here, raise-to-wake is split into hour and minute ints; nothing in
     * this class checks that values fall within 0–23 or 0–59, or that the start comes before the
     * end.
     */
    public int raiseWakeStartHour;
    public int raiseWakeStartMinues;
    public int raiseWakeEndHour;
    public int raiseWakeEndMinues;

    /*喝水提醒开关*/
    public int drinkSwitch;
    /*喝水开始*/
    public int drinkStartHour;
    /**
     * Pairs with drinkStartHour above to form the start of the drink reminder window.
     */
    public int drinkStartMinues;
    /*喝水结束*/
    public int drinkEndHour;
    /**
     * Pairs with drinkEndHour above to form the end of the drink reminder window.
     */
    public int drinkEndMinues;
    /*间隔时间*/
    public int drinkInterval;
    /*久坐提醒开关*/
    public int sedentarySwitch;
    /**
     * A plain int kept among the sedentary fields, with its own getter and setter and no range
     * check.
     */
    public int sedentaryAaronLi;
    /*久坐重复*/
    public int sedentaryRepeat;
    /*久坐开开始*/
    public int sedentaryStartHour;
    /**
     * Pairs with sedentaryStartHour to form the start of the sedentary window.
     */
    public int sedentaryStartMinues;
    /*久坐结束*/
    public int sedentaryEndHour;
    /**
     * Pairs with sedentaryEndHour to form the end of the sedentary window.
     */
    public int sedentaryEndMinues;

    /**
     * The accessors below read or write the fields directly; because the fields are also public, a
     * setter is not the only way a value can change.
     */
    public int getSedentarySwitch() {
        return sedentarySwitch;
    }

    public void setSedentarySwitch(int sedentarySwitch) {
        this.sedentarySwitch = sedentarySwitch;
    }

    public int getSedentaryAaronLi() {
        return sedentaryAaronLi;
    }

    public void setSedentaryAaronLi(int sedentaryAaronLi) {
        this.sedentaryAaronLi = sedentaryAaronLi;
    }

    public int getSedentaryRepeat() {
        return sedentaryRepeat;
    }

    public void setSedentaryRepeat(int sedentaryRepeat) {
        this.sedentaryRepeat = sedentaryRepeat;
    }

    public int getSedentaryStartHour() {
        return sedentaryStartHour;
    }

    public void setSedentaryStartHour(int sedentaryStartHour) {
        this.sedentaryStartHour = sedentaryStartHour;
    }

    public int getSedentaryStartMinues() {
        return sedentaryStartMinues;
    }

    public void setSedentaryStartMinues(int sedentaryStartMinues) {
        this.sedentaryStartMinues = sedentaryStartMinues;
    }

    public int getSedentaryEndHour() {
        return sedentaryEndHour;
    }

    public void setSedentaryEndHour(int sedentaryEndHour) {
        this.sedentaryEndHour = sedentaryEndHour;
    }

    public int getSedentaryEndMinues() {
        return sedentaryEndMinues;
    }

    public void setSedentaryEndMinues(int sedentaryEndMinues) {
        this.sedentaryEndMinues = sedentaryEndMinues;
    }

    /**
     * Unit fields are raw int codes; this class defines no constants for them, so the meaning of
     * each value rests with the code that reads and writes it.
     */
    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public int getTUnit() {
        return TUnit;
    }

    public void setTUnit(int TUnit) {
        this.TUnit = TUnit;
    }

    /**
     * Drink reminder accessors; the switch is an int, not a boolean, so any value may be stored.
     */
    public int getDrinkSwitch() {
        return drinkSwitch;
    }

    public void setDrinkSwitch(int drinkSwitch) {
        this.drinkSwitch = drinkSwitch;
    }

    public int getDrinkStartHour() {
        return drinkStartHour;
    }

    public void setDrinkStartHour(int drinkStartHour) {
        this.drinkStartHour = drinkStartHour;
    }

    public int getDrinkStartMinues() {
        return drinkStartMinues;
    }

    public void setDrinkStartMinues(int drinkStartMinues) {
        this.drinkStartMinues = drinkStartMinues;
    }

    public int getDrinkEndHour() {
        return drinkEndHour;
    }

    public void setDrinkEndHour(int drinkEndHour) {
        this.drinkEndHour = drinkEndHour;
    }

    public int getDrinkEndMinues() {
        return drinkEndMinues;
    }

    public void setDrinkEndMinues(int drinkEndMinues) {
        this.drinkEndMinues = drinkEndMinues;
    }

    /**
     * Stored as given; a zero or negative interval is not rejected here.
     */
    public int getDrinkInterval() {
        return drinkInterval;
    }

    public void setDrinkInterval(int drinkInterval) {
        this.drinkInterval = drinkInterval;
    }

    /**
     * Raise-to-wake accessors; the start and end are read separately, so a caller must combine the
     * hour and minute values itself.
     */
    public int getRaiseWakeSwitch() {
        return raiseWakeSwitch;
    }

    public void setRaiseWakeSwitch(int raiseWakeSwitch) {
        this.raiseWakeSwitch = raiseWakeSwitch;
    }

    public int getRaiseWakeStartHour() {
        return raiseWakeStartHour;
    }

    public void setRaiseWakeStartHour(int raiseWakeStartHour) {
        this.raiseWakeStartHour = raiseWakeStartHour;
    }

    public int getRaiseWakeStartMinues() {
        return raiseWakeStartMinues;
    }

    public void setRaiseWakeStartMinues(int raiseWakeStartMinues) {
        this.raiseWakeStartMinues = raiseWakeStartMinues;
    }

    public int getRaiseWakeEndHour() {
        return raiseWakeEndHour;
    }

    public void setRaiseWakeEndHour(int raiseWakeEndHour) {
        this.raiseWakeEndHour = raiseWakeEndHour;
    }

    public int getRaiseWakeEndMinues() {
        return raiseWakeEndMinues;
    }

    public void setRaiseWakeEndMinues(int raiseWakeEndMinues) {
        this.raiseWakeEndMinues = raiseWakeEndMinues;
    }

    /**
     * An int switch like the others here; the class does not limit it to two values.
     */
    public int getHeartDetectionSwitch() {
        return heartDetectionSwitch;
    }

    public void setHeartDetectionSwitch(int heartDetectionSwitch) {
        this.heartDetectionSwitch = heartDetectionSwitch;
    }

    /**
     * The 12- or 24-hour choice is held as an int code with no validation.
     */
    public int getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * Do-not-disturb accessors; the window's four parts are independent, so setting only some of
     * them leaves the others at their previous values.
     */
    public int getNotDisturbSwitch() {
        return notDisturbSwitch;
    }

    public void setNotDisturbSwitch(int notDisturbSwitch) {
        this.notDisturbSwitch = notDisturbSwitch;
    }

    public int getNotDisturbStartHour() {
        return notDisturbStartHour;
    }

    public void setNotDisturbStartHour(int notDisturbStartHour) {
        this.notDisturbStartHour = notDisturbStartHour;
    }

    public int getNotDisturbStartMinues() {
        return notDisturbStartMinues;
    }

    public void setNotDisturbStartMinues(int notDisturbStartMinues) {
        this.notDisturbStartMinues = notDisturbStartMinues;
    }

    public int getNotDisturbEndHour() {
        return notDisturbEndHour;
    }

    public void setNotDisturbEndHour(int notDisturbEndHour) {
        this.notDisturbEndHour = notDisturbEndHour;
    }

    public int getNotDisturbEndMinues() {
        return notDisturbEndMinues;
    }

    public void setNotDisturbEndMinues(int notDisturbEndMinues) {
        this.notDisturbEndMinues = notDisturbEndMinues;
    }

    /**
     * No lower bound is enforced; 0 or a negative goal is stored as given.
     */
    public int getGoalSteps() {
        return goalSteps;
    }

    public void setGoalSteps(int goalSteps) {
        this.goalSteps = goalSteps;
    }

    public int getGoalCalorie() {
        return goalCalorie;
    }

    public void setGoalCalorie(int goalCalorie) {
        this.goalCalorie = goalCalorie;
    }

    /**
     * Kept separate from distanceUnit, weightUnit and TUnit; setting one never changes the others.
     */
    public int getMetricSystem() {
        return metricSystem;
    }

    public void setMetricSystem(int metricSystem) {
        this.metricSystem = metricSystem;
    }

    public int getTargetWarn() {
        return targetWarn;
    }

    public void setTargetWarn(int targetWarn) {
        this.targetWarn = targetWarn;
    }

}
