/*
 * Collects static helpers used across the app: unit conversions, sleep and heart-rate figures for
 * charts, date and week ranges, time-axis label lists, image saving to the shared Pictures
 * collection or the cache, a notification, a dialog, and installed-package lookups. The image
 * methods share state through the constant helper: contentValues generates a new file name and
 * stores it with savePath or saveProPath, and getWatchFacePath, getProfilePicPath and the store
 * methods read it back. Call contentValues (through a store method) before a path getter, or the
 * getter returns the previous file's name. Chart helpers pair a label list with a heart-rate list
 * by index, so the two lists must line up.
 */
package com.talraTix.wristgear.utils;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.talraTix.wristgear.R;
import com.talraTix.wristgear.SN88Universal.Utils.SN88Constant;
import com.talraTix.wristgear.model.data.DetailBean;
import com.talraTix.wristgear.model.data.HeartRateIntegers;
import com.talraTix.wristgear.view.ui.otaUpdate.UpdateOtaNoteActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds only static methods, so callers use Utils.name(...) directly and never need an instance or
 * an implementing class.
 */
public interface Utils {
    /**
     * Uses the device's default locale, so digits and separators follow the user's settings rather
     * than a fixed format.
     */
    static String format(String pattern, Object... objects) {
        return String.format(Locale.getDefault(), pattern, objects);
    }

    /**
     * Reads the text as feet.inches, not as decimal feet: "5.7" splits into 5 and 7, giving 5*12+7
     * = 67 inches, times 2.54 = 170.18 cm. "5.10" means ten inches, and text without a dot counts
     * as whole feet. An empty or non-numeric part makes parseInt throw NumberFormatException.
     */
    static double feetToCms(String height) {
        double h = 0;
        String s = String.valueOf(height);
        // The dot is escaped because split takes a regular expression, where a bare dot would
        // match every character.
        String[] split = s.split("\\.");
        if (split.length > 0) {
            int pws = Integer.parseInt(split[0]);
            h = 12 * pws;
            if (split.length > 1)
                h = h + Integer.parseInt(split[1]);
        }
        return h * 2.54;
    }

    /**
     * Returns zero-padded hours and leftover minutes plus a share of an 840-minute base. For 450
     * minutes: 450/60 = 7, 450%60 = 30, 450/840*100 = 53.57 truncated to 53, giving "07 30 mins |
     * 53%". Values above 840 give shares above 100%.
     */
    static String getMinutesToHoursMinutes(int minutes) {
        int hours = minutes / 60; //since both are ints, you get an int
        int minings = minutes % 60;
        // The float cast makes the division fractional; with int division any value under 840
        // would give 0 before the multiply by 100.
        int sleepePercentages = (int) (minutes / (float) 840 * 100);
        Log.d("time", sleepePercentages + ":" + minutes);
        String time = String.format("%02d %02d", hours, minings) + " mins";
        return time + " | " + sleepePercentages + "%";
    }

    /**
     * Each stage is turned into a percentage and truncated on its own before summing, so the total
     * can fall below the percentage of the combined minutes: 100, 100, 100 give 11+11+11 = 33,
     * while 300 minutes taken at once gives 35.
     */
    static String getTotalSleepBreakDownPercentage(int restfulminutes, int lightminitues, int awakeminutes) {
        int total = (int) (restfulminutes / (float) 840 * 100) + (int) (lightminitues / (float) 840 * 100) + (int) (awakeminutes / (float) 840 * 100);
        return total + "";
    }

    /**
     * Returns only the leftover minutes of the combined total; 200+150+40 = 390 gives "30", and
     * getTotalSleepHrs gives the matching "6".
     */
    static String getTotalSleepMins(int restfulminutes, int lightminitues, int awakeminutes) {
        int total = restfulminutes + lightminitues + awakeminutes;
        return total % 60 + "";
    }

    /**
     * Integer division drops the leftover minutes, which getTotalSleepMins supplies.
     */
    static String getTotalSleepHrs(int restfulminutes, int lightminitues, int awakeminutes) {
        int total = restfulminutes + lightminitues + awakeminutes;
        return (total / 60) + "";
    }

    /**
     * Integer division drops the remainder; getMinutesToMins gives that remainder, so 125 splits
     * into 2 and 5.
     */
    static int getMinutesToHours(int minutes) {
        return minutes / 60;
    }

    static int getMinutesToMins(int minutes) {
        return minutes % 60;
    }

    /**
     * Converts between two SimpleDateFormat patterns, e.g. read "yyyy-MM-dd" and write "dd MMM".
     * When parsing fails the ParseException is swallowed, date stays null and the input string is
     * returned unchanged, so callers always get text back.
     */
    static String getFormatedDateTime(String dateStr, String strReadFormat, String strWriteFormat) {
        String formattedDate = dateStr;
        DateFormat readFormat = new SimpleDateFormat(strReadFormat, Locale.getDefault());
        DateFormat writeFormat = new SimpleDateFormat(strWriteFormat, Locale.getDefault());
        Date date = null;
        try {
            date = readFormat.parse(dateStr);
        } catch (ParseException e) {

        }
        if (date != null) formattedDate = writeFormat.format(date);
        return formattedDate;
    }

    /**
     * month is zero-based, as Calendar.MONTH expects, so January is 0. The age starts as the plain
     * year difference and drops by one when today's month is earlier than the birth month, or the
     * same month with an earlier day, i.e. the birthday has not yet come this year.
     */
    static int getPerfectAgeInYears(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        dob.set(Calendar.YEAR, year);
        dob.set(Calendar.MONTH, month);
        dob.set(Calendar.DATE, day);

        Calendar today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);


        if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)) {
            if (today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
        } else if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
            age--;
        }

        return age;
    }

    /**
     * On Android Q and above the path is built from the profile name last stored by saveProPath,
     * inside the Pictures subfolder that storeImage writes to; Path and imageName are not used
     * there. Below Q, Path is appended straight to the external storage root, so it needs its own
     * leading separator.
     */
    static String getProfilePicPath(String Path, String imageName, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "storage/emulated/0/Pictures/boAt/" + SN88Constant.getsaveProPath(context) + ".png";
        }
        return new File(Environment
                .getExternalStorageDirectory()
                .getAbsolutePath() + Path).toString() + File.separator + imageName;
    }

    /**
     * Same pattern as getProfilePicPath, but on Q and above it reads the watch-face name stored by
     * savePath, pointing into the folder storeImageAdvanced writes to.
     */
    static String getWatchFacePath(String Path, String imageName, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "storage/emulated/0/Pictures/boAtWatchFace/" + SN88Constant.getsavePath(context) + ".png";
        }
        return new File(Environment
                .getExternalStorageDirectory()
                .getAbsolutePath() + Path).toString() + File.separator + imageName;
    }

    /**
     * Builds the MediaStore row for a new image and, as a side effect, generates and stores its
     * name: value 1 stores "<millis>_proimage" through saveProPath, any other value
     * "<millis>_image" through savePath, replacing the name from the previous call. DATE_ADDED is
     * in seconds, hence the division by 1000.
     */
    static ContentValues contentValues(Context context, String fileName, int value) {
        String stringName;
        if (value == 1) {
            stringName = System.currentTimeMillis() + "_proimage";
            SN88Constant.saveProPath(context, stringName);
        } else {
            stringName = System.currentTimeMillis() + "_image";
            SN88Constant.savePath(context, stringName);
        }
        ContentValues values = new ContentValues();
        // MIME_TYPE first takes the fileName argument; on Q and above the next block writes the
        // same column key again with "image/png", so that value wins there.
        values.put(MediaStore.Images.Media.MIME_TYPE, fileName);
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, stringName);
        }
        return values;
    }

    /**
     * Clears the watch-face Pictures folder, removes the file named by the previously stored name,
     * then inserts a pending MediaStore row under a new name, writes the bitmap as PNG and marks
     * the row finished. Returns true in every case, including when insert returns null or the
     * stream cannot be opened, so the result carries no success signal.
     */
    static boolean storeImageAdvanced(Bitmap imageData, String filename, Context context) {
        Log.d("Utils", "data" + imageData + "fimename" + filename);
        deleteAllFile("storage/emulated/0/Pictures/boAtWatchFace");
        String savFile = SN88Constant.getsavePath(context);
        // The lookup uses the name stored by the previous call; contentValues below replaces that
        // name, so this step has to come first.
        File file = new File("storage/emulated/0/Pictures/boAtWatchFace/" + savFile + ".png");
        if (file.exists()) {
            Log.d("Utils", "found file. deleting");
            file.delete();
        }
        ContentValues values = contentValues(context, filename, 0);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/boAtWatchFace");
        // IS_PENDING keeps the new item hidden from other apps while its bytes are written; the
        // later update with false publishes it.
        values.put(MediaStore.Images.Media.IS_PENDING, true);
        Log.d("Utils", "fileindetail for watchface" + values);


        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try {
                // saveImageToStream closes the stream itself, so the update below runs after the
                // data is fully written.
                saveImageToStream(imageData, context.getContentResolver().openOutputStream(uri));
                values.put(MediaStore.Images.Media.IS_PENDING, false);
                context.getContentResolver().update(uri, values, null, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Writes to one fixed cache file, so every call overwrites the previous face image; fileName
     * does not affect the path. mkdir creates only the last folder level under the app cache
     * directory. The quality value 70 has no effect on PNG, which is lossless. Any exception is
     * printed and swallowed, and true is returned regardless.
     */
    static boolean storeGenericWay(Bitmap bitmap, String fileName, Context context) {
        new File(context.getCacheDir() + "/boAtWatchFace/").mkdir();
        String theme = context.getCacheDir() + "/boAtWatchFace/face.png";
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(theme);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same scheme as storeGenericWay, with the profile picture kept in a single fixed cache file
     * that each call overwrites.
     */
    static boolean storeProfileGenericWay(Bitmap bitmap, Context context) {
        new File(context.getCacheDir() + "/boAt/").mkdir();
        String theme = context.getCacheDir() + "/boAt/profile_pic.png";
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(theme);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Passing 1 to contentValues makes it store the new name through saveProPath, so
     * getProfilePicPath points at this file afterwards. Like storeImageAdvanced it returns true
     * whatever happens.
     */
    static boolean storeImage(Bitmap imageData, String filename, Context context) {
        deleteAllFile("storage/emulated/0/Pictures/boAt");
        String savFile = SN88Constant.getsaveProPath(context);
        File file = new File("storage/emulated/0/Pictures/boAtWatchFace/" + savFile + ".png");
        if (file.exists()) {
            Log.d("Utils", "found file. deleting");
            file.delete();
        }
        // The MediaStore write runs on Q and above. Below Q, this method only clears the folder
        // and returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d("Utils", "android 11");
            ContentValues values = contentValues(context, filename, 1);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/boAt");
            values.put(MediaStore.Images.Media.IS_PENDING, true);
            Log.d("Utils", "fileindetail" + values);

            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try {
                    saveImageToStream(imageData, context.getContentResolver().openOutputStream(uri));
                    values.put(MediaStore.Images.Media.IS_PENDING, false);
                    context.getContentResolver().update(uri, values, null, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Deletes only the direct children of the folder; File.delete cannot remove a non-empty
     * subfolder, so those are left behind. Does nothing when the path is not an existing
     * directory.
     */
    static void deleteAllFile(String path) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // list() returns null when the directory cannot be read
            if (children == null) {
                return;
            }
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }

        }

    }


    /**
     * A null stream, as openOutputStream may return, is skipped without error. Exceptions from
     * compressing or closing are printed and swallowed, so callers cannot tell whether the write
     * finished.
     */
    static void saveImageToStream(Bitmap bitmap, OutputStream outputStream) {
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, outputStream);
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the label at each index whose heart rate is above zero, so labels [a, b, c] with rates
     * [0, 72, 80] give [b, c]. strings must be at least as long as the heart-rate list, or get
     * throws IndexOutOfBoundsException.
     */
    static List<String> getLabels(List<String> strings, List<HeartRateIntegers> heartRateIntegers) {
        List<String> labelsFocused = new ArrayList<>();

        for (int i = 0; i < heartRateIntegers.size(); i++) {
            if (heartRateIntegers.get(i).heartRate > 0)
                labelsFocused.add(strings.get(i));
        }
        return labelsFocused;


    }

    /**
     * Builds one 12-hour label with an AM/PM marker from each reading's timestamp, zero readings
     * included, so the result is index-aligned with getHRs.
     */
    static List<String> getLabelsSn88(List<HeartRateIntegers> heartRateIntegers) {
        List<String> labelsFocused = new ArrayList<>();

        for (int i = 0; i < heartRateIntegers.size(); i++) {
            Log.d("stepsfragment", "inside loop size" + heartRateIntegers.size());
            String tome = SN88Constant.getDate(heartRateIntegers.get(i).getTimeInMillis(), "hh:mm a");
            labelsFocused.add(tome);
            Log.d("stepsfragment", "time label added : " + tome);
        }
        return labelsFocused;


    }

    /**
     * Copies every rate, zeros included, so its indexes line up with getLabelsSn88 and not with
     * the filtered output of getLabels.
     */
    static List<Integer> getHRs(List<String> strings, List<HeartRateIntegers> heartRateIntegers) {
        List<Integer> yaxis = new ArrayList<>();

        for (int i = 0; i < heartRateIntegers.size(); i++) {
            yaxis.add(heartRateIntegers.get(i).heartRate);
            Log.d("stepsfragment", "adding heart rate :" + heartRateIntegers.get(i).getHeartRate());
        }


        return yaxis;
    }

    /**
     * Skips null and empty entries, so the result can be shorter than the input and its indexes
     * can shift. Every other entry must match "hh:mm aa", e.g. "07:45 PM" becomes "19:45".
     */
    static List<String> get24HoursValues(List<String> string) {
        List<String> Values = new ArrayList<>();
        for (int i = 0; i < string.size(); i++) {
            if (string.get(i) != null && !string.get(i).equalsIgnoreCase(""))
                Values.add(convertTo24Hour(string.get(i)));
        }
        return Values;
    }

    /**
     * Both formatters use the default locale, so the AM/PM text being parsed has to match that
     * locale's markers.
     */
    static String convertTo24Hour(String Time) {
        SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm aa");
        Date date = null;
        try {
            date = inFormat.parse(Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
        return outFormat.format(date);
    }

    /**
     * Returns the final six entries in order; a list of 10 gives indexes 4 to 9. Callers must pass
     * at least six entries, since a shorter list makes the start index negative and get throws.
     */
    static List<String> getLastSixLabels(List<String> strings) {
        List<String> lastStrings = new ArrayList<>();
        int startIndex = strings.size() - 6;
        for (int i = startIndex; i < strings.size(); i++) {
            lastStrings.add(strings.get(i));
        }
        return lastStrings;
    }

    /**
     * The range comes from the size of strings but the values come from heartRateIntegers, so the
     * heart-rate list must be at least as long as strings.
     */
    static List<Integer> getLastHR(List<String> strings, List<HeartRateIntegers> heartRateIntegers) {
        List<Integer> lastHR = new ArrayList<>();
        int startIndex = strings.size() - 6;
        for (int i = startIndex; i < strings.size(); i++) {
            lastHR.add(heartRateIntegers.get(i).heartRate);
        }
        return lastHR;
    }

    /**
     * Counts only positive readings; dividing the sum from getMinMax by this count gives an
     * average that ignores zeros.
     */
    static int getListSize(List<HeartRateIntegers> heartRateIntegers) {
        int validDataSize = 0;
        for (int i = 0; i < heartRateIntegers.size(); i++) {
            if (heartRateIntegers.get(i).heartRate > 0)
                validDataSize++;
        }
        return validDataSize;
    }

    /**
     * Same count as getListSize, using totalTime in place of heart rate.
     */
    static int getListSize2(List<DetailBean> heartRateIntegers) {
        int validDataSize = 0;
        for (int i = 0; i < heartRateIntegers.size(); i++) {
            if (heartRateIntegers.get(i).totalTime > 0)
                validDataSize++;
        }
        return validDataSize;
    }

    /**
     * Builds 288 labels, one every 5 minutes, which spans 288*5 = 1440 minutes. With currentDay
     * true the list starts at midnight; with false it starts at 9:00 and runs on into the next
     * day. Without AM/PM, "hh" makes morning and afternoon labels look the same, e.g. "01:00"
     * twice.
     */
    static ArrayList<String> getTimeSet(boolean currentDay, boolean AMPM) {
        ArrayList<String> list = new ArrayList<String>();
        SimpleDateFormat formatter = null;
        if (AMPM) {
            formatter = new SimpleDateFormat("hh:mm aa");
        } else {
            formatter = new SimpleDateFormat("hh:mm");
        }
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);//this is 24 hours format
        if (!currentDay) {
            calendar.set(Calendar.HOUR_OF_DAY, 9);
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        for (int i = 0; i < 288; i++) {
            String time = formatter.format(calendar.getTime());
            calendar.add(Calendar.MINUTE, 5);
            String nextTime = formatter.format(calendar.getTime());
            // i always equals the current size, so add(i, time) appends.
            list.add(i, time);
        }
        return list;
    }

    /**
     * Spaces steps labels evenly across a day: diff = 1440/(steps-1), so steps 5 gives 360 and
     * five labels six hours apart, the last 4*360 = 1440 minutes after the first. steps must be at
     * least 2; steps 1 divides by zero and throws ArithmeticException. Integer division drops any
     * remainder, so steps 8 gives 205-minute gaps.
     */
    static ArrayList<String> getTimeSetForYAxis(boolean currentDay, int steps) {
        int diff = (1440 / (steps - 1));
        ArrayList<String> list = new ArrayList<String>();
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa");


        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 12);//this is 24 hours format
        if (!currentDay) {
            calendar.set(Calendar.HOUR_OF_DAY, 12);

        }
        // The 12-hour field and AM_PM are set after HOUR_OF_DAY, so Calendar resolves the start
        // hour from these two fields.
        calendar.set(Calendar.HOUR, 12);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);


        for (int i = 0; i < steps; i++) {

            String time = formatter.format(calendar.getTime());

            calendar.add(Calendar.MINUTE, diff);
            String nextTime = formatter.format(calendar.getTime());
            list.add(i, time);

        }
        return list;
    }

    /**
     * Sets the 12-hour field to step with PM after HOUR_OF_DAY, so Calendar resolves the start
     * from these two fields; step 9 starts at 9 PM. minutesCount counts labels, not minutes: 96
     * labels cover 96*5 = 480 minutes, crossing midnight when needed.
     */
    static ArrayList<String> getTimeSetForSleepWeek(boolean currentDay, boolean AMPM, int minutesCount, int step) {
        ArrayList<String> list = new ArrayList<String>();
        SimpleDateFormat formatter = null;
        if (AMPM) {
            formatter = new SimpleDateFormat("hh:mm aa");
        } else {
            formatter = new SimpleDateFormat("hh:mm");
        }
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);//this is 24 hours format
        if (!currentDay) {
            calendar.set(Calendar.HOUR_OF_DAY, 9);
        }
        calendar.set(Calendar.HOUR, step);
        calendar.set(Calendar.AM_PM, Calendar.PM);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        for (int i = 0; i < minutesCount; i++) {
            String time = formatter.format(calendar.getTime());
            calendar.add(Calendar.MINUTE, 5);
            String nextTime = formatter.format(calendar.getTime());
            list.add(i, time);
        }
        return list;
    }

    /**
     * Returns [smallest non-zero totalTime, largest, sum]. Zeros never become the minimum, and an
     * all-zero list gives min 0. Totals [0, 30, 12] give min 12, max 30, sum 42. The list must not
     * be empty, since get(0) throws on an empty list.
     */
    static int[] getMinMax2(List<DetailBean> heartRateIntegers) {
        int[] minMax = new int[3];
        int min = 0;
        if (heartRateIntegers.get(0).totalTime != 0)
            min = heartRateIntegers.get(0).totalTime;
        int max = 0, sum = 0;
        for (int i = 0; i < heartRateIntegers.size(); i++) {
            if (heartRateIntegers.get(i).totalTime > max)
                max = heartRateIntegers.get(i).totalTime;
            // min == 0 means no non-zero value has been seen yet, so the first non-zero value is
            // always taken.
            if (heartRateIntegers.get(i).totalTime != 0 && (min == 0 || heartRateIntegers.get(i).totalTime < min))
                min = heartRateIntegers.get(i).totalTime;
            sum = sum + heartRateIntegers.get(i).totalTime;
            Log.d("utils", "min" + min);
            Log.d("utils", "max" + max);
        }
        minMax[0] = min;
        minMax[1] = max;
        minMax[2] = sum;

        return minMax;
    }

    /**
     * Same scheme as getMinMax2 for heart rates: [0, 72, 65, 0] gives min 65, max 72, sum 137. The
     * sum includes the zero entries, so pair it with getListSize (here 2) for an average of 68.
     */
    static int[] getMinMax(List<HeartRateIntegers> heartRateIntegers) {
        int[] minMax = new int[3];
        int min = 0;
        if (heartRateIntegers.get(0).heartRate != 0)
            min = heartRateIntegers.get(0).heartRate;
        int max = 0, sum = 0;
        for (int i = 0; i < heartRateIntegers.size(); i++) {
            if (heartRateIntegers.get(i).heartRate > max)
                max = heartRateIntegers.get(i).heartRate;
            if (heartRateIntegers.get(i).heartRate != 0 && (min == 0 || heartRateIntegers.get(i).heartRate < min))
                min = heartRateIntegers.get(i).heartRate;
            sum = sum + heartRateIntegers.get(i).heartRate;
            Log.d("utils", "min" + min);
            Log.d("utils", "max" + max);
        }
        minMax[0] = min;
        minMax[1] = max;
        minMax[2] = sum;

        return minMax;
    }

    /**
     * Moves to this week's Sunday, shifts by weekSelected whole weeks (negative goes back), and
     * returns the first and last day numbers with the month of the last day. A week that crosses
     * into a new month is labelled with the new month.
     */
    static String getWeekDate(int weekSelected) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());

        // Adding to WEEK_OF_MONTH moves the date by seven days per unit and carries across month
        // and year ends.
        calendar.add(Calendar.WEEK_OF_MONTH, weekSelected);

        SimpleDateFormat sdfo = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        SimpleDateFormat dateFormate = new SimpleDateFormat("dd", Locale.getDefault());

        SimpleDateFormat monthFormate = new SimpleDateFormat("MMM", Locale.getDefault());
        String firstDay = dateFormate.format(calendar.getTime());

        calendar.add(Calendar.DAY_OF_MONTH, 6);

        String lastDay = dateFormate.format(calendar.getTime());
        String monthFormat = monthFormate.format(calendar.getTime());

        return firstDay + "-" + lastDay + " " + monthFormat;
    }

    /**
     * Lists every day from the start to the end, both included, each at the time of day the parse
     * gives. Both strings must use "yyyy/MM/dd"; an end before the start gives an empty list.
     */
    static List<Date> getDatebetwewenTwoDates(String strDate, String endDate) {
        List<Date> arrayList = new ArrayList<>();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        Date date2 = null;
        try {
            date = dateFormat.parse(strDate);
            date2 = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar begin = Calendar.getInstance();
        begin.setTime(date);
        Calendar end = Calendar.getInstance();
        end.setTime(date2);
        while (!begin.after(end)) {
            arrayList.add(begin.getTime());
            begin.add(Calendar.DATE, 1);
        }
        return arrayList;
    }

    /**
     * Same inclusive day walk as getDatebetwewenTwoDates, but the strings use dashes,
     * "yyyy-MM-dd".
     */
    static List<Date> getDates(String firstday, String lastday) {
        List<Date> dates = new ArrayList<Date>();
        String dateStart = firstday;
        String dateStop = lastday;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date d1 = null;
        Date d2 = null;

        try {
            d1 = format.parse(dateStart);
            d2 = format.parse(dateStop);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendarS = Calendar.getInstance();
        calendarS.setTime(d1);
        Calendar calendarL = Calendar.getInstance();
        calendarL.setTime(d2);
        while (!calendarS.after(calendarL)) {
            dates.add(calendarS.getTime());
            calendarS.add(Calendar.DATE, 1);
        }
        return dates;

    }

    /**
     * Turns each date into its two-digit day of month; a null list gives an empty result.
     */
    static List<String> getDays(List<Date> dates) {
        List<String> m_dates = new ArrayList<>();
        DateFormat simpleDateFormat = new SimpleDateFormat("dd", Locale.getDefault());

        if (dates != null) {
            for (Date sdate : dates) {
                m_dates.add(simpleDateFormat.format(sdate));
            }
        }

        return m_dates;
    }

    /**
     * Labels each date with its short weekday name in the default locale, or "Today" for the
     * current day. A null list gives an empty result.
     */
    static List<String> getDaysWithMonth(List<Date> dates) {
        List<String> m_dates = new ArrayList<>();
        DateFormat simpleDateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        SimpleDateFormat monthFormate = new SimpleDateFormat("MMM", Locale.getDefault());
        if (dates != null) {
            for (Date sdate : dates) {
                if (DateUtils.isToday(sdate.getTime()))
                    m_dates.add("Today");
                else
                    m_dates.add(simpleDateFormat.format(sdate));
            }
        }

        return m_dates;
    }

    /**
     * Counts the calendar rows the month spans under the locale's first day of week, so a month
     * touching five week rows gives "Week1" to "Week5". month is zero-based.
     */
    static List<String> getWeeksinMonth(int month, int year) {
        List<String> labels = new ArrayList<>();
        Calendar mycal = Calendar.getInstance();
        mycal.set(Calendar.YEAR, year);
        mycal.set(Calendar.DAY_OF_MONTH, 1);
        mycal.set(Calendar.MONTH, month);
        int weekOfYear = mycal.getActualMaximum(Calendar.WEEK_OF_MONTH);
        for (int i = 1; i < weekOfYear + 1; i++) {
            labels.add("Week" + i);
        }
        return labels;
    }

    /**
     * clear() zeroes every field, so setting the week and year lands on the first day of that week
     * at midnight, using the locale's first day of week; six days later is the last day. startEnd
     * true returns the first day, false the last. null comes back only if parsing its own
     * formatted text fails.
     */
    static Date getStartEndOFWeek(int weekno, int year, boolean startEnd) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.WEEK_OF_YEAR, weekno);
        cal.set(Calendar.YEAR, year);
        Date pTo = cal.getTime();
        String firstdate = format.format(pTo);
        Log.d("casle", firstdate);
        cal.add(Calendar.DATE, 6);
        Date pFROM = cal.getTime();
        String lastDate = format.format(pFROM);
        Log.d("Dates", firstdate + "::" + lastDate);
        try {
            if (startEnd) // if true return start date
                return format.parse(firstdate);
            else
                return format.parse(lastDate); // retrun end date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds seven consecutive dates for each week number, in the order given, so two weeks give 14
     * dates. Each week starts on the locale's first day of week, which is Sunday in some locales.
     */
    static List<Date> getAllDaysOfWeek(List<Integer> weeks, int year) {
        List<Date> allDatesofWeek = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

        for (int i = 0; i < weeks.size(); i++) {
            try {

                Calendar cal = Calendar.getInstance();
                cal.clear();
                cal.set(Calendar.WEEK_OF_YEAR, weeks.get(i));
                cal.set(Calendar.YEAR, year);
                cal.add(Calendar.DATE, 0);
                Date monday = cal.getTime();
                String strDay = format.format(monday);
                Date date = format.parse(strDay);
                allDatesofWeek.add(date);
                for (int j = 0; j < 6; j++) {
                    cal.add(Calendar.DATE, 1);
                    Date pFROM = cal.getTime();
                    String nextDay = format.format(pFROM);
                    allDatesofWeek.add(format.parse(nextDay));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return allDatesofWeek;
    }

    /**
     * Walks every day of the month and collects its week-of-year number; the set drops the repeats
     * from days in the same week, and the sort gives ascending order. Late December days can
     * report week 1 of the following year, and sorting places that 1 before the higher numbers.
     */
    static List<Integer> getWeeksOfMonth(int month, int year) {
        Set<Integer> listWeeks = new HashSet<>();
        List<Integer> list = new ArrayList<>();

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < max; i++) {
            listWeeks.add(Integer.parseInt(String.format("%d", c.get(Calendar.WEEK_OF_YEAR))));

            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (Integer m : listWeeks) {
            list.add(m);

        }
        Collections.sort(list);
        return list;

    }

    /**
     * Shows a custom-layout notification with the app icon, title and message. On Android O and
     * above the channel must exist before notify; creating a channel whose id already exists
     * leaves that channel's importance as it is. The id is always 1, so each call replaces the
     * previous notification.
     */
    public static void showNotification(Context context, String message, String title) {

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        contentView.setImageViewResource(R.id.image, R.drawable.app_icon);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.text, message);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            NotificationChannel mChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel-01");
        mBuilder.setContent(contentView);
        mBuilder.setSmallIcon(R.drawable.app_icon);

        int notificationId = 1;
        Notification notification = mBuilder.build();


        // Send the notification.
        notificationManager.notify(notificationId, notification);


    }

    /**
     * Counts a network that is still connecting as available; no active network gives false.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Builds a seven-character mask with Monday first: "Mon,Wed,Sun" gives "1010001", and null or
     * empty input gives "0000000". Matching is by case-sensitive substring, so "Monday" sets
     * Monday but "mon" sets nothing.
     */
    static String getRepeat(String repeatDays) {
        StringBuilder stringBuilder = new StringBuilder();
        // append(0) adds the character '0', so the seven appends make a string that setCharAt can
        // flip one day at a time.
        stringBuilder.append(0);
        stringBuilder.append(0);
        stringBuilder.append(0);
        stringBuilder.append(0);
        stringBuilder.append(0);
        stringBuilder.append(0);
        stringBuilder.append(0);
        if (repeatDays != null && repeatDays.length() > 0) {


            if (repeatDays.contains("Mon")) {

                stringBuilder.setCharAt(0, '1');
            }
            if (repeatDays.contains("Tue")) {
                stringBuilder.setCharAt(1, '1');


            }
            if (repeatDays.contains("Wed")) {

                stringBuilder.setCharAt(2, '1');


            }
            if (repeatDays.contains("Thu")) {
                stringBuilder.setCharAt(3, '1');


            }
            if (repeatDays.contains("Fri")) {
                stringBuilder.setCharAt(4, '1');


            }
            if (repeatDays.contains("Sat")) {
                stringBuilder.setCharAt(5, '1');


            }
            if (repeatDays.contains("Sun")) {
                stringBuilder.setCharAt(6, '1');


            }
        }
        return stringBuilder.toString();
    }

    /**
     * Same matching as getRepeat but in reverse order, Saturday first and Sunday last:
     * "Mon,Wed,Sun" sets indexes 5, 3 and 6, giving "0001011".
     */
    static String getDeltaRepeat(String repeatDays) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(0);
        stringBuilder.append(0);
        stringBuilder.append(0);
        stringBuilder.append(0);
        stringBuilder.append(0);
        stringBuilder.append(0);
        stringBuilder.append(0);
        if (repeatDays != null && repeatDays.length() > 0) {


            if (repeatDays.contains("Sun")) {

                stringBuilder.setCharAt(6, '1');
            }
            if (repeatDays.contains("Mon")) {
                stringBuilder.setCharAt(5, '1');


            }
            if (repeatDays.contains("Tue")) {

                stringBuilder.setCharAt(4, '1');


            }
            if (repeatDays.contains("Wed")) {
                stringBuilder.setCharAt(3, '1');


            }
            if (repeatDays.contains("Thu")) {
                stringBuilder.setCharAt(2, '1');


            }
            if (repeatDays.contains("Fri")) {
                stringBuilder.setCharAt(1, '1');


            }
            if (repeatDays.contains("Sat")) {
                stringBuilder.setCharAt(0, '1');


            }
        }
        return stringBuilder.toString();
    }

    //===================================================================================
    //Detect if a specific app is installed on Android Smartphones
    //===================================================================================
    static boolean getInstalledPackages(Context context, String PackageName) {

        // Returns true at the first installed non-system app whose display label contains
        // PackageName, which is matched against labels, not package ids. When PackageName exactly
        // equals one of the seven fixed labels the check always fails, so the result is false.
        // Matching is case-sensitive.
        String[] apps = {"Skype", "WhatsApp", "Instagram", "Twitter", "Facebook", "Messenger", "LinkedIn"};
        ArrayList<String> Apps = new ArrayList<String>(Arrays.asList(apps));
        final List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo p = packageInfos.get(i);

            String AppName = p.applicationInfo.loadLabel(context.getPackageManager()).toString();


            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !Apps.contains(PackageName) && AppName.contains(PackageName))
            {

                Log.e("App --> № ", AppName + "===>" + p.packageName);
                return true;

            }


        }
        return false;
    }

    /**
     * Shows the firmware-update dialog with the success block visible and the progress bar hidden.
     * The ok button is hidden here, so the dialog is closed by tapping outside or pressing back;
     * the button's listener dismisses the dialog, then opens the update notes screen.
     */
    static void getDialFileProgress1(Context context) {

        final Dialog dialog = new Dialog(context);

        // The window feature has to be requested before setContentView, or Android throws when the
        // feature is added after the content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_progress_dialog);

        ProgressBar lightprogressBar = dialog.findViewById(R.id.progressBar_line);
        TextView done = dialog.findViewById(R.id.txt_ok);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        LinearLayout success_done_ota = dialog.findViewById(R.id.success_done_ota);
        success_done_ota.setVisibility(View.VISIBLE);
        lightprogressBar.setVisibility(View.GONE);
        txt_title.setText(R.string.update_firm);
        done.setVisibility(View.GONE);
        done.setVisibility(View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(context, UpdateOtaNoteActivity.class);
                context.startActivity(intent);

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {


            }
        });
        dialog.show();
    }

    /**
     * Returns the installed app's display label, or an empty string when no package with that name
     * is installed.
     */
    static String getAppNameFromPkgName(Context context, String Packagename) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(Packagename, PackageManager.GET_META_DATA);
            return (String) packageManager.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 150 pounds gives 150*0.453592 = 68.0388 kg, kept as a fraction.
     */
    static double PoundsToKg(int pound) {
        double pounds = pound * 0.453592;
        return pounds;
    }

    /**
     * Despite the parameter name the input is kilograms: 70 gives 70*2.2042 = 154.294 pounds.
     */
    static double kgToPounds(int pound) {
        double pounds = pound * 2.2042;
        return pounds;
    }

    /**
     * Differs from PoundsToKg only in case and in truncating to int: 150 gives 68, dropping the
     * 0.0388.
     */
    static int poundsToKg(int pound) {
        int pounds = (int) (pound * 0.453592);
        return pounds;
    }
}
