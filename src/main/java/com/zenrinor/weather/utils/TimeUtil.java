/*
 * Static helpers that turn epoch times into relative phrases, date strings, and day or
 * remaining-time counts. Thresholds are in seconds: ONE_MONTH is 30 days and ONE_YEAR is 360 days.
 * Relative phrases come from string resources via the Context, and most formatting uses
 * SimpleDateFormat in the device's default time zone.
 */
package com.zenrinor.weather.utils;

import android.content.Context;
import android.util.Log;

import com.zenrinor.locker.ids.StringRes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    private static final long ONE_MINUTE = 60;
    private static final long ONE_HOUR = 3600;
    private static final long ONE_DAY = 86400;
    private static final long ONE_MONTH = 2592000;
    private static final long ONE_YEAR = 31104000;

    /**
     * Created once when the class loads; getDate, getDateAndMinute and getFullDate format the
     * current time, not this one.
     */
    public static Calendar calendar = Calendar.getInstance();

    /**
     * Takes milliseconds and compares whole seconds; each band uses <=, so a boundary falls in the
     * shorter band. For example, 7200 s ago skips the hour band and gives 7200/3600 = 2 with the
     * hours-ago text. Past 30 days it shows month-day, and past 360 days year-month-day. Future
     * times give a negative difference and land in the first band.
     */
    public static String fromNow(Long time, Context context) {
        long timeLong = time / 1000;
        long curTime = new Date().getTime() / 1000;
        if (curTime - timeLong <= ONE_MINUTE) {
            return context.getResources().getString(StringRes.news_page_seconds_ago);
        }
        if (curTime - timeLong <= ONE_HOUR) {
            return (curTime - timeLong) / ONE_MINUTE + " " + context.getResources().getString(StringRes.news_page_minutes_ago);
        }
        if (curTime - timeLong <= ONE_DAY) {
            return (curTime - timeLong) / ONE_HOUR + " " + context.getResources().getString(StringRes.news_page_hours_ago);
        }
        if (curTime - timeLong <= ONE_DAY * 2) {
            return context.getResources().getString(StringRes.news_page_yesterday);
        }
        if (curTime - timeLong <= ONE_MONTH) {
            return (curTime - timeLong) / ONE_DAY + " " + context.getResources().getString(StringRes.news_page_days_ago);
        }
        if (curTime - timeLong <= ONE_YEAR) {
            return new SimpleDateFormat("MM-dd").format(time);
        }
        return new SimpleDateFormat("yy-MM-dd").format(time);
    }

    /**
     * Adds a two-days-ago band, counts months up to 360 days and returns "Out of date" beyond
     * that; numbers are joined to the text with no space. For example, 45 days gives
     * 3888000/2592000 = 1 month. Under a minute yields 0 with the minutes text.
     */
    public static String fromNow(Date date, Context context) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        long time = date.getTime() / 1000;
        long curTime = new Date().getTime() / 1000;
        if (curTime - time <= ONE_HOUR) {
            return (curTime - time) / ONE_MINUTE + context.getResources().getString(StringRes.news_page_minutes_ago);
        }
        if (curTime - time <= ONE_DAY) {
            return (curTime - time) / ONE_HOUR + context.getResources().getString(StringRes.news_page_hours_ago);
        }
        if (curTime - time <= ONE_DAY * 2) {
            return context.getResources().getString(StringRes.news_page_yesterday);
        }
        if (curTime - time <= ONE_DAY * 3) {
            return context.getResources().getString(StringRes.news_page_two_days_ago);
        }
        if (curTime - time <= ONE_MONTH) {
            return (curTime - time) / ONE_DAY + context.getResources().getString(StringRes.news_page_days_ago);
        }
        if (curTime - time <= ONE_YEAR) {
            return (curTime - time) / ONE_MONTH + context.getResources().getString(StringRes.news_page_months_ago);
        }
        return "Out of date";
    }

    /**
     * The pattern is a SimpleDateFormat pattern applied to the current time.
     */
    public static String getDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String getDateAndMinute() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /**
     * Takes seconds and returns whole days from now, truncated toward zero: 36 hours ahead gives 1
     * and 36 hours ago gives -1.
     */
    public static Long getDistanceTime(Long timestamp) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Etc/GMT+0"));
        long timeNow = now.getTimeInMillis();
        return (timestamp * 1000 - timeNow) / (1000 * 60 * 60 * 24);
    }

    public static String getFormatTime(Long time) {
        return new SimpleDateFormat("MM/dd HH:mm:ss").format(new Date(time));
    }

    public static String getFullDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Takes seconds and formats the date in GMT, so near midnight it can differ from the local
     * date.
     */
    public static String getMillisecondToTime(Long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 要转换的时间格式
        Calendar cd = Calendar.getInstance(TimeZone.getTimeZone("Etc/GMT+0"));
        sdf.setTimeZone(cd.getTimeZone());
        return sdf.format(new Date(timeStamp * 1000));
    }

    /**
     * Takes milliseconds. It returns "0" once the time has passed, otherwise a truncated count
     * with a unit suffix; for example, 5400 s left exceeds ONE_HOUR and gives 5400/3600 = 1 with
     * the hour suffix.
     */
    public static String getRemainTime(Long time) {
        long timeLong = time / 1000;
        long curTime = new Date().getTime() / 1000;
        long remainTime = timeLong - curTime;
        Log.e("TimeUtils", timeLong + "-->now=" + curTime);
        if (remainTime <= 0) {
            return "0";
        }
        if (remainTime <= ONE_MINUTE) {
            return remainTime + "秒";
        }
        if (remainTime <= ONE_HOUR) {
            return remainTime / ONE_MINUTE + "分钟";
        }
        if (remainTime <= ONE_DAY) {
            return remainTime / ONE_HOUR + "小时";
        }
        return remainTime / ONE_DAY + "天";
    }

}
