/*
 * A Room type converter that keeps a list of DetailBean sleep segments as JSON text. The same
 * static Gson and captured list type serve both directions.
 */
package com.talraTix.wristgear.model.converter;

import androidx.room.TypeConverter;

import com.talraTix.wristgear.model.data.DetailBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores a night's sleep segments as one JSON text column. Null stays null both ways.
 */
public class SleepDetailsBeanTypeConverter {

    private static final Gson gson = new Gson();

    /**
     * The TypeToken records List<DetailBean>, so fromJson builds DetailBean elements rather than
     * maps.
     */
    private static final Type listType = new TypeToken<List<DetailBean>>() {
    }.getType();

    @TypeConverter
    public static List<DetailBean> stringToSomeObjectList(String data) {
        if (data == null) {
            return null;
        }
        // Malformed text makes fromJson throw JsonSyntaxException, and nothing here catches it.
        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String someObjectListToString(List<DetailBean> someObjects) {
        if (someObjects == null) {
            return null;
        }
        return gson.toJson(someObjects, listType);
    }
}
