/*
 * Carries the profile and goals as eleven ints fixed at construction.
 * UniversalService.sendUserData reads the getters in field order and packs each value into two
 * bytes, low byte first, so the order of these fields is the order of the bytes the watch
 * receives.
 */
package com.talraTix.wristgear.SN88Universal.Models;

/**
 * The user's profile and goals as they are sent to the Flash watch.
 */
public class UserModel {

    private int userId;
    private int unit;
    private int age;
    private int sex;
    private int height;
    private int weight;
    /**
     * Only the low 16 bits are sent, as for every field: a goal of 70000 steps reaches the watch
     * as 4464 (bytes 112, 17).
     */
    private int goalSteps;
    private int sedentaryThreshold;
    private int goalCalorie;
    private int goalDistance;
    private int goalSleep;

    /**
     * All eleven parameters are ints, so swapping two still compiles but sends the wrong value in
     * that field's place.
     */
    public UserModel(int userId, int unit, int age, int sex, int height, int weight, int goalSteps,
                     int sedentaryThreshold, int goalCalorie, int goalDistance, int goalSleep) {
        this.userId = userId;
        this.unit = unit;
        this.age = age;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.goalSteps = goalSteps;
        this.sedentaryThreshold = sedentaryThreshold;
        this.goalCalorie = goalCalorie;
        this.goalDistance = goalDistance;
        this.goalSleep = goalSleep;
    }

    public int getUserId() {
        return userId;
    }

    public int getUnit() {
        return unit;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getGoalSteps() {
        return goalSteps;
    }

    public int getSedentaryThreshold() {
        return sedentaryThreshold;
    }

    public int getGoalCalorie() {
        return goalCalorie;
    }

    public int getGoalDistance() {
        return goalDistance;
    }

    public int getGoalSleep() {
        return goalSleep;
    }
}
