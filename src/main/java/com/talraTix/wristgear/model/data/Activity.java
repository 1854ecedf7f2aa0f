package com.talraTix.wristgear.model.data;

/**
 * One activity in the list that an ActiVityModel keeps for a date.
 */
public class Activity {
}
