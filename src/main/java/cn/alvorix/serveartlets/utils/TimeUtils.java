/*
 * Date and duration text helpers. isToday and formatDateLabel parse a date string and ask
 * isSameDay whether it falls on the current year and day of year in the default time zone; a parse
 * failure prints its stack trace and gives false or the unchanged input. The duration helpers
 * split seconds into hours, minutes or m:ss, and the others build size and date-range labels.
 */
package cn.alvorix.serveartlets.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    // 传入的是指定日期是否为当前日期
    public static boolean isToday(String date) {
        // 把2017.03.02转换成2017-03-02
        String d = date.replace(".", "-");

        // 开始判断
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean isToday = false;
        try {
            // Dots are turned into dashes first, so both "2017.03.02" and "2017-03-02" parse with
            // the dashed pattern.
            isToday = isSameDay(sdf.parse(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isToday;
    }

    // 将日期转换成今天，传进来的是2017.01.01，只用来判断为当前日期
    public static String formatDateLabel(String date) {
        String d = date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        try {
            // Unlike isToday, only the dotted form parses here; for example "2017-03-02" fails and
            // is returned unchanged.
            boolean isToday = isSameDay(sdf.parse(d));
            if (isToday) {
                d = "今天";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    // 判断是否是当天的日期
    private static boolean isSameDay(Date outDate) {

        Calendar outCalendar = Calendar.getInstance();
        outCalendar.setTime(outDate);

        int outYear = outCalendar.get(Calendar.YEAR);
        int outDay = outCalendar.get(Calendar.DAY_OF_YEAR);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());

        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);

        // Comparing year and day of year ignores the time, so any time on today's date matches.
        return (outYear == nowYear && outDay == nowDay);
    }

    // 格式化时长：时
    public static String formatHours(String allTime) {
        String hours = "0";
        if (allTime != null) {
            // Whole hours of a seconds count: "7384" gives "2"; a non-numeric string makes
            // parseInt throw.
            hours = Integer.parseInt(allTime) / 3600 + "";
        }

        return hours;
    }

    // 格式化时长：分
    public static String formatMinutes(String allTime) {
        String minutes = "0";
        if (allTime != null) {
            int s = Integer.parseInt(allTime);
            // Minutes left after whole hours: 7384 minus 7200 is 184, giving "3".
            minutes = ((s - (s / 3600) * 60 * 60) / 60) + "";
        }
        return minutes;
    }

    // 格式化时长
    public static String formatDuration(int seconds) {
        // Minutes are not capped at 59, so 3700 gives "61:40" and 125 gives "2:05".
        int minute = seconds / 60;


        int second = seconds % 60;
        String s = second < 10 ? "0" + second : "" + second;

        return minute + ":" + s;
    }

    // 格式化文件大小
    public static String formatFileSize(int length) {
        if (length > 0) {
            String cacheSize = "0.0";
            DecimalFormat dft = new DecimalFormat(cacheSize);
            // 换算成M单位的大小
            return dft.format(length / 1024f) + "M";
        } else {
            return "0M";
        }
    }

    // 表达日期: 2017-05-06 - 08-15
    public static String formatDateRange(String d1, String d2) {
        String info;
        // When the first four characters (the year) match, d2 loses its year and separator:
        // "2017-05-06" and "2017-08-15" give "2017-05-06 - 08-15". Both strings need at least five
        // characters.
        if (d1.substring(0, 4).equals(d2.substring(0, 4))) {
            info = d1 + " - " + d2.substring(5, d2.length());
        } else {
            info = d1 + " - " + d2;
        }
        return info;
    }
}
