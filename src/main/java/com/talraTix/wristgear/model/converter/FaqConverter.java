/*
 * A Room type converter that turns a list of FAQ videos into JSON text for storage and back again.
 * It uses one shared Gson and a generic list type captured once.
 */
package com.talraTix.wristgear.model.converter;

import androidx.room.TypeConverter;

import com.talraTix.wristgear.model.data.response.FaqResponseDatum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores an FAQ entry's videos as one JSON text column. Null stays null both ways.
 */
public class FaqConverter {

    private static final Gson gson = new Gson();

    /**
     * The anonymous TypeToken subclass keeps the List's element type. With a plain List.class that
     * type would be lost, and Gson would build maps instead of Video objects.
     */
    private static final Type listType = new TypeToken<List<FaqResponseDatum.Video>>() {
    }.getType();

    @TypeConverter
    public static List<FaqResponseDatum.Video> stringToSomeObjectList(String data) {
        if (data == null) {
            return null;
        }
        return gson.fromJson(data, listType);
    }

    @TypeConverter
    public static String someObjectListToString(List<FaqResponseDatum.Video> someObjects) {
        if (someObjects == null) {
            return null;
        }
        return gson.toJson(someObjects, listType);
    }
}
