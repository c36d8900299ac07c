/*
 * Static helpers convert between epoch milliseconds, Date objects and formatted strings, and map a
 * millisecond value to a Chinese weekday label. Each call builds its own SimpleDateFormat from the
 * pattern it is given, so the methods share no state. longToString, stringToLong and stringToDate
 * format or parse with Locale.CHINA. getNowStringTime and dateToString use the device default
 * locale.
 */
package com.telreza.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换
 */
public class TimeUtils {
    /**
     * Long类型
     */
    public static Long getNowLongTime() {
        return System.currentTimeMillis();
    }

    /**
     * String类型
     */
    public static String getNowStringTime(String timeStyle) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeStyle, Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * string转long
     */
    public static Long stringToLong(String strTime, String timeStyle) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeStyle, Locale.CHINA);
        //将时间转换为时间戳
        Long returnValue = 0L;
        // A ParseException is printed and swallowed, so a failed parse returns 0L, which is the
        // same value as the epoch instant.
        try {
            if (null != simpleDateFormat.parse(strTime)) {
                returnValue = simpleDateFormat.parse(strTime).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Long转String
     */
    public static String longToString(Long currentTime, String timeStyle) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeStyle, Locale.CHINA);
        Date date = new Date(currentTime);
        String returnValue = simpleDateFormat.format(date);
        return returnValue;
    }

    /**
     * Reads DAY_OF_WEEK in the default time zone and maps it to a label, so a Sunday timestamp
     * gives 周日. mWay is null only if the field matches none of the seven constants.
     */
    private static String getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        date.setTime(time);
        calendar.setTime(date);
        int j = calendar.get(Calendar.DAY_OF_WEEK);
        String mWay = null;
        if (j == Calendar.SUNDAY) {
            mWay = "周日";
        } else if (j == Calendar.MONDAY) {
            mWay = "周一";
        } else if (j == Calendar.TUESDAY) {
            mWay = "周二";
        } else if (j == Calendar.WEDNESDAY) {
            mWay = "周三";
        } else if (j == Calendar.THURSDAY) {
            mWay = "周四";
        } else if (j == Calendar.FRIDAY) {
            mWay = "周五";
        } else if (j == Calendar.SATURDAY) {
            mWay = "周六";
        }
        return mWay;
    }

    /**
     * date转long
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * date转string
     */
    public static String dateToString(Date date, String timeStyle) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeStyle, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * String转Date
     */
    public static Date stringToDate(String currentTime, String timeStyle) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeStyle, Locale.CHINA);
        // Unlike stringToLong, a string that does not fit the pattern passes the ParseException to
        // the caller instead of returning a fallback.
        Date date = simpleDateFormat.parse(currentTime);
        return date;
    }
}
