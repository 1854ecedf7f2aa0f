/*
 * Room entity for the user_details table holding one user's profile and daily goals; the
 * constructor fills every column except Id.
 */
package com.talraTix.wristgear.model.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user_details")
public class UserDetails{


    /**
     * Left at 0 so Room treats it as unset and lets the database assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long Id = 0;

    @ColumnInfo(name = "gender")
    public String gender;

    @ColumnInfo(name = "age")
    public int age;

    /**
     * Height is stored as text while weight is an int; each unit is kept in its own column.
     */
    @ColumnInfo(name = "height")
    public String height;

    @ColumnInfo(name = "height_unit")
    public String height_unit;

    @ColumnInfo(name = "weight")
    public int weight;

    @ColumnInfo(name = "weightUnit")
    public String weightUnit;

    /**
     * Daily calorie and step goals are stored as plain integers.
     */
    @ColumnInfo(name = "goal_calorie")
    public int goal_calorie;

    @ColumnInfo(name = "goal_steps")
    public int goal_steps;

    /**
     * The field name is stored in the column user_name.
     */
    @ColumnInfo(name = "user_name")
    public String name;

    @ColumnInfo(name = "dob")
    public String dob;

    @ColumnInfo(name = "profilePic")
    public String profilePic;

    public UserDetails(String gender, int age, String height, String height_unit, int weight, String weightUnit, int goal_calorie, int goal_steps, String name, String dob, String profilePic) {
        this.gender = gender;
        this.age = age;
        this.height = height;
        this.height_unit = height_unit;
        this.weight = weight;
        this.weightUnit = weightUnit;
        this.goal_calorie = goal_calorie;
        this.goal_steps = goal_steps;
        this.name = name;
        this.dob = dob;
        this.profilePic = profilePic;
    }
}
