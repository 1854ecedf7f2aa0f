/*
 * Static date and time helpers built on SimpleDateFormat and Calendar, each creating a new
 * formatter and, unless stated, using the default time zone. compareTwoTimeAMPM takes today's and
 * tomorrow's dates from the two date helpers and gets the minute count from
 * differenceDatesAndTime. Other helpers list a month's day numbers, test the current time against
 * an hour target, and convert between 24-hour and 12-hour strings, HH:mm:ss gaps, and unix seconds
 * as minutes of the day. Several print parse failures and return a default such as 0, "", false or
 * null.
 */
package com.talraTix.wristgear.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public interface TimeUtils {


    /**
     * Today as dd-MM-yyyy, the date part that compareTwoTimeAMPM puts before a time.
     */
    static String getCurrentDateUsingCalendar() {
        Date date = new Date();
        String strCurrentDate = new SimpleDateFormat(
                "dd-MM-yyyy").format(date.getTime());
        return strCurrentDate;
    }

    /**
     * @return Fetch next date from current date
     */
    static String getNextDateUsingCalendar() {
        // Calendar.add rolls the larger fields over, so the last day of a year yields the first
        // day of the next year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);  // number of days to add
        Date result = c.getTime();
        String strNextDate = new SimpleDateFormat(
                "dd-MM-yyyy").format(result);

        return strNextDate;
    }

    /**
     * Takes two "hh:mm AM/PM" times, pins each one to today or tomorrow according to their markers
     * and numeric order, and returns the gap in minutes as a string. Colons are stripped for the
     * comparison, so "01:12" compares as 112.
     */
    static String compareTwoTimeAMPM(String mStrStartTime, String mStrEndTime) {

        int startTime = 0, endTime = 0;
        String dateStart = "", dateEnd = "";
        String differenceTime = "";
        String[] startTimeArray = mStrStartTime.split(" ");
        String[] endTimeArray = mStrEndTime.split(" ");
        //01:12 AM, 01:12 PM
        startTime = Integer.parseInt(startTimeArray[0].replace(":", ""));
        endTime = Integer.parseInt(endTimeArray[0].replace(":", ""));


        if (startTime < endTime && startTimeArray[1].equals("PM") && endTimeArray[1].equals("PM")) {
            dateStart = TimeUtils.getCurrentDateUsingCalendar();
            dateEnd = TimeUtils.getCurrentDateUsingCalendar();
        } else if (startTime < endTime && startTimeArray[1].equals("AM") && endTimeArray[1].equals("AM")) {
            dateStart = TimeUtils.getCurrentDateUsingCalendar();
            dateEnd = TimeUtils.getCurrentDateUsingCalendar();
        } else if (startTime > endTime && startTimeArray[1].equals("PM") && endTimeArray[1].equals("PM")) {
            // Within one half-day, 12 sorts highest as a number yet is the earliest hour, so a
            // start hour of 12 puts both times in the same half-day and both get tomorrow. For
            // example, 12:30 PM to 01:00 PM yields 30.
            String findFirstHourPM = startTimeArray[0].split(":")[0];
            if (findFirstHourPM.equals("12")) {
                dateStart = TimeUtils.getNextDateUsingCalendar();
                dateEnd = TimeUtils.getNextDateUsingCalendar();
            } else {
                dateStart = TimeUtils.getCurrentDateUsingCalendar();
                dateEnd = TimeUtils.getNextDateUsingCalendar();
            }
        } else if (startTime > endTime && startTimeArray[1].equals("AM") && endTimeArray[1].equals("AM")) {

            String findFirstHourAM = startTimeArray[0].split(":")[0];

            if (findFirstHourAM.equals("12")) {
                dateStart = TimeUtils.getNextDateUsingCalendar();
                dateEnd = TimeUtils.getNextDateUsingCalendar();
            } else {
                dateStart = TimeUtils.getCurrentDateUsingCalendar();
                dateEnd = TimeUtils.getNextDateUsingCalendar();

            }

        } else if (startTimeArray[1].equals("PM") && endTimeArray[1].equals("AM")) {

            // PM to AM crosses midnight, so the end moves to tomorrow. For example, 11:30 PM to
            // 01:15 AM yields 105.
            dateStart = TimeUtils.getCurrentDateUsingCalendar();
            dateEnd = TimeUtils.getNextDateUsingCalendar();
        } else if (startTimeArray[1].equals("AM") && endTimeArray[1].equals("PM")) {

            dateStart = TimeUtils.getCurrentDateUsingCalendar();
            dateEnd = TimeUtils.getCurrentDateUsingCalendar();
        }

        // Equal times with the same marker match no branch, which leaves both dates empty before
        // this parse.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
        try {
            Date dateStartCombined = formatter.parse(dateStart + " " + mStrStartTime);
            Date dateEndCombined = formatter.parse(dateEnd + " " + mStrEndTime);
            differenceTime = TimeUtils.differenceDatesAndTime(dateStartCombined, dateEndCombined);
            return differenceTime;


        } catch (ParseException e1) {
            // On a parse failure the empty string is returned.
            e1.printStackTrace();
            return differenceTime;
        }
    }

    /**
     * diffDays holds the total gap in minutes, built from the minutes within the hour, the hours
     * within the day times 60, and whole days times 1440. For example, a 6300000 ms gap gives 45 +
     * 60 + 0 = 105. A negative total gets 720, which is twelve hours, added once.
     */
    static String differenceDatesAndTime(Date mDateStart, Date mDateEnd) {
        long diff = mDateEnd.getTime() - mDateStart.getTime();

        long diffMinutes = diff % (60 * 60 * 1000) / (60 * 1000);
        long diffHours = diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000) * 60;
        long diffDays = diffMinutes + diffHours + (diff / (24 * 60 * 60 * 1000)) * 1440;

        if (0 > diffDays) {
            diffDays = diffDays + 720;
        }

        return "" + diffDays;
    }

    /**
     * mIntMonth is 0-based as in Calendar.MONTH, and the current year applies. The list holds
     * two-digit day numbers, so 1 in a non-leap year gives "01" to "28".
     */
    static List<String> getAllDayOfMonth(int mIntMonth) { //start from 0

        List<String> dayList = new ArrayList<String>();
        Calendar mycal = Calendar.getInstance();
        mycal.set(Calendar.MONTH, mIntMonth);
        // Day 1 is set before getActualMaximum and the first format, so the first entry is "01"
        // whatever today's date is.
        mycal.set(Calendar.DAY_OF_MONTH, 1);
        int daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        dayList.add(sdf.format(mycal.getTime()));
        for (int day = 1; day < daysInMonth; day++) {
            mycal.set(Calendar.DAY_OF_MONTH, day + 1);
            String month_name = sdf.format(mycal.getTime());
            dayList.add(month_name);
        }
        return dayList;
    }


    /**
     * Today as yyyy/MM/dd.
     */
    static String getCurrentDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

        return currentDateandTime;


    }


    /**
     * The target is today at mIntHour, using the HOUR field (0 to 11), in the half-day given by
     * AmPM, and it keeps the current minutes. Formatting both values to minutes and parsing them
     * back drops the seconds. For example, at 9:40 AM with mIntHour 8 and AmPM set to Calendar.AM,
     * the target is 8:40 AM, so isBefore false gives true.
     */
    static boolean isGoalStepsNotificationMessageTime(int mIntHour, boolean isBefore, int AmPM) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR, mIntHour);
        cal.set(Calendar.AM_PM, AmPM);
        String strtime = sdf.format(cal.getTime());

        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());


        // Returns true when now is strictly earlier (isBefore) or strictly later (!isBefore) than
        // the target. Every other path returns false.
        try {
            if (isBefore) {
                if (sdf.parse(currentDateandTime).before(sdf.parse(strtime))) {
                    return true;
                }
            } else {
                if (sdf.parse(currentDateandTime).after(sdf.parse(strtime))) {
                    return true;
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Parses time with the caller's formatter and returns epoch milliseconds, or 0 on a parse
     * failure.
     */
    static long convertDateTiMillis(String time, SimpleDateFormat sdf) {

        SimpleDateFormat seconefform = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
        try {
            Date date = sdf.parse(time);

            long timeinmillis = date.getTime();
            return timeinmillis;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Turns "14:05" into "02:05 PM", with the marker text following the default locale, and
     * returns null when parsing fails.
     */
    static String convert24HourTo12HourFormat(String _24HourTime) {
        try {

            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
            Date _24HourDt = _24HourSDF.parse(_24HourTime);
            return _12HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Both times parse onto the same base day, so the gap is their millisecond difference, and a
     * parse failure is thrown to the caller.
     */
    static int getTimeDiffinSeconds(String time1, String time2) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date1 = simpleDateFormat.parse(time1);
        Date date2 = simpleDateFormat.parse(time2);

        //getting the difference between two dates e.g milliseconds
        long diff = date2.getTime() - date1.getTime();

        // wrap past midnight
        if (diff < 0) {
            // Lenient parsing reads 24:00:00 as the next midnight, so the wrap adds the time up to
            // midnight and the time after it. For example, 23:59:30 to 00:00:30 gives 30000 +
            // 30000 ms, which is returned as 60.
            Date dateMax = simpleDateFormat.parse("24:00:00");
            Date dateMin = simpleDateFormat.parse("00:00:00");
            diff = dateMax.getTime() - date1.getTime() + (date2.getTime() - dateMin.getTime());
        }

        //perform all convertions
        int days = (int) (diff / (1000 * 60 * 60 * 24));
        diff = diff - (days * (1000 * 60 * 60 * 24));


        int hours = (int) ((diff) / (1000 * 60 * 60));
        diff = (diff) - (hours * 1000 * 60 * 60);


        int mins = (int) (diff) / (1000 * 60);
        diff = (diff) - (mins * 1000 * 60);

        int seconds = (int) diff / 1000;

        return (hours * 60 * 60) + (mins * 60) + seconds;
    }


    /**
     * Formats the instant in the fixed GMT-4 zone and returns the minutes since that zone's
     * midnight. For example, 0 reads as 20:00 there, giving 1200.
     */
    static int convertUnixSecondsToMinutes(long mLongUnixmSecond) {

        Date date = new Date(mLongUnixmSecond * 1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-4"));
        String formattedDate = sdf.format(date);

        String[] mArrNewVal = formattedDate.split(":");
        return (Integer.parseInt(mArrNewVal[0]) * 60) + Integer.parseInt(mArrNewVal[1]);
    }

    /**
     * Works like convertUnixSecondsToMinutes but uses the device's default time zone.
     */
    static int convertUnixSecondsToMinutesDeafultTimeZone(long mLongUnixmSecond) {

        Date date = new Date(mLongUnixmSecond * 1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String formattedDate = sdf.format(date);

        String[] mArrNewVal = formattedDate.split(":");
        return (Integer.parseInt(mArrNewVal[0]) * 60) + Integer.parseInt(mArrNewVal[1]);
    }

    /**
     * For example, "09:05" becomes "09:05 AM".
     */
    static String getTimeWith12HoursFormatAMPM(String mStrTime24Hour) {
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
        SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm aa");
        Date _24HourDt = null;
        try {
            _24HourDt = _24HourSDF.parse(mStrTime24Hour);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return _12HourSDF.format(_24HourDt);
    }
}
