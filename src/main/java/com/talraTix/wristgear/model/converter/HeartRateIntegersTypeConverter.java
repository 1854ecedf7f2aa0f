/*
 * A Room type converter that writes a list of heart-rate samples as JSON text and reads it back.
 * It uses a static Gson and a list type resolved once at class load.
 */
package com.talraTix.wristgear.model.converter;

import androidx.room.TypeConverter;

import com.talraTix.wristgear.model.data.HeartRateIntegers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores a day's heart-rate samples as one JSON text column. Null stays null both ways.
 */
public class HeartRateIntegersTypeConverter {

    private static final Gson gson = new Gson();

    /**
     * Without this token Gson would read the elements as generic maps, and using them as
     * HeartRateIntegers would fail with a cast error.
     */
    private static final Type listType = new TypeToken<List<HeartRateIntegers>>() {
    }.getType();

    @TypeConverter
    public static List<HeartRateIntegers> stringToSomeObjectList(String data) {
        if (data == null) {
            return null;
        }
        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String someObjectListToString(List<HeartRateIntegers> someObjects) {
        if (someObjects == null) {
            return null;
        }
        return gson.toJson(someObjects, listType);
    }
}
