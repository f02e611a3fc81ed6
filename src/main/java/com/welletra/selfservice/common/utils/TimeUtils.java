/*
 * Formats the current local time in three fixed layouts and converts between epoch timestamps and
 * date strings with SimpleDateFormat. Every method builds its own Calendar or SimpleDateFormat, so
 * calls share no state.
 */
package com.welletra.selfservice.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * 获取当前时间
     */
    public static String getTimeMill(){
        Calendar cal = Calendar.getInstance();//使用日历类
        int year = cal.get(Calendar.YEAR);//得到年
        int month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        int day = cal.get(Calendar.DAY_OF_MONTH);//得到天
        int hour = cal.get(Calendar.HOUR_OF_DAY);//得到小时
        int minute = cal.get(Calendar.MINUTE);//得到分钟
        int second = cal.get(Calendar.SECOND);//得到秒
        int millisecond = cal.get(Calendar.MILLISECOND);//得到毫秒

         // Fields are not padded, so 9:05:03.007 gives "9时5分3秒7毫秒".
         return hour+"时"+minute+"分"+second+"秒"+millisecond+"毫秒";
    }

    /**
     * 获取当前时间
     */
    public static String getTime(){
        Calendar cal = Calendar.getInstance();//使用日历类
        int year = cal.get(Calendar.YEAR);//得到年
        int month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        int day = cal.get(Calendar.DAY_OF_MONTH);//得到天
        int hour = cal.get(Calendar.HOUR_OF_DAY);//得到小时
        int minute = cal.get(Calendar.MINUTE);//得到分钟
        int second = cal.get(Calendar.SECOND);//得到秒

        // Unpadded as well: 9:05:03 becomes "9:5:3" after the date part, so the length varies and
        // string order does not follow time order.
        return year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second;
    }

    /**
     * 获取当前时间
     */
    public static String getTimeMillisecond(){
        Calendar cal = Calendar.getInstance();//使用日历类
        int year = cal.get(Calendar.YEAR);//得到年
        int month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        // Each field is zero-padded to a fixed width (month, day, hour, minute and second to 2
        // digits, millisecond to 3), giving 17 digits for a four-digit year, and these sort in
        // time order; for example 9:05:03.045 ends in "090503045".
        String cMonth = month < 10 ? "0" + month : "" + month;
        int day = cal.get(Calendar.DAY_OF_MONTH);//得到天
        String  cDay= day < 10 ? "0" + day : "" + day;
        int hour = cal.get(Calendar.HOUR_OF_DAY);//得到小时
        String cHour = hour < 10 ? "0" + hour : "" + hour;
        int minute = cal.get(Calendar.MINUTE);//得到分钟
        String cMinute = minute < 10 ? "0" + minute : "" + minute;
        int second = cal.get(Calendar.SECOND);//得到秒
        String cSecond = second < 10 ? "0" + second : "" + second;
        int millisecond = cal.get(Calendar.MILLISECOND);//得到毫秒
        // Millisecond 7 becomes "007", 45 becomes "045", and 123 stays "123".
        String cMillisecond = millisecond < 10 ? "00" + millisecond : millisecond < 100 ? "0" + millisecond : "" + millisecond;

        return year+cMonth+cDay+cHour+cMinute+cSecond+cMillisecond;
    }

    /**
     * Takes milliseconds since the epoch and formats them in the device's default time zone as
     * yyyy-MM-dd HH:mm:ss; a stamp in seconds must be multiplied by 1000 first.
     */
    public static String stampToDate(long stamp){
        String res = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(stamp);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static String stampToDate(long stamp, String pattern){
        String res = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = new Date(stamp);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Same as stampToDate but stops at minutes.
     */
    public static String stampToDateNoS(long stamp){
        String res = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(stamp);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Parses time with pattern in the default time zone and returns whole seconds since the epoch
     * as a string, truncating the milliseconds (90,500 ms gives "90"), unlike the millisecond
     * input of stampToDate. Any parse or pattern failure is printed and yields an empty string.
     */
    public static String dateToStamp(String time, String pattern){
        String res = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            Date date = simpleDateFormat.parse(time);
            long ts = date.getTime();
            res = String.valueOf(ts/1000);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

}
