/*
 * Holds the user's profile as a lazily created singleton, so a value set on one screen is read
 * back on another. Nothing is validated: an unset int reads 0 and an unset String reads null. Only
 * getInstance takes a lock, and the getters and setters do not.
 */
package com.talraTix.wristgear.model.db;

/**
 * The profile being entered or edited, kept in memory across the personal-data screens. It has
 * the same fields as the UserDetails row it is saved into.
 */
public class UserDetailsModel {

    /**
     * Null until the first getInstance call. After that, old values persist until they are
     * overwritten.
     */
    private static UserDetailsModel instance;

    private String gender;
    private int age;
    /**
     * Height is kept as text with its unit in a separate field, while weight is an int.
     */
    private String height;
    private String height_unit;
    private int weight;
    private String weightUnit;
    private int goal_calorie;
    private int goal_steps;
    private String name;
    private String dob;
    /**
     * This is the only public field, and it has a setter but no getter, so readers access it
     * directly.
     */
    public String profilePic;

    private UserDetailsModel() {

    }

    /**
     * Every screen edits the same object.
     */
    public static synchronized UserDetailsModel getInstance() {
        // The null check runs under the class lock, so two callers racing here still get the same
        // object.
        if (instance == null) {
            instance = new UserDetailsModel();
        }
        return instance;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight_unit() {
        return height_unit;
    }

    public void setHeight_unit(String height_unit) {
        this.height_unit = height_unit;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getGoal_calorie() {
        return goal_calorie;
    }

    public void setGoal_calorie(int goal_calorie) {
        this.goal_calorie = goal_calorie;
    }

    public int getGoal_steps() {
        return goal_steps;
    }

    public void setGoal_steps(int goal_steps) {
        this.goal_steps = goal_steps;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }
}
