/*
 * Static helpers that convert between date strings, Calendar, Date, epoch milliseconds and
 * minute-of-day counts, and build relative-time and week-of-month labels. Parsing either reads
 * fixed character positions of the yyyy-MM-dd HH:mm:ss layout or uses SimpleDateFormat with the
 * default locale. Every call builds its own formatter or Calendar, so calls share no state.
 */
package cn.telvobex.feep.core.common.util;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 从MinutesOfDay格式中获取两位数字格式的时间 480 -> 08:00
     *
     * @param minutesOfDay 一天中的第几分钟
     * @return 两位数字类型的时间，如 08:00
     */
    public static String formatMinutesAsTime(int minutesOfDay) {
        // Example: 485 gives hour 8 and minutes 5, and zero padding yields 08:05. Input of 1440 or
        // more gives hours past 23, so 1500 gives 25:00.
        int hour = minutesOfDay / 60;
        int minutes = minutesOfDay % 60;
        StringBuilder builder = new StringBuilder();
        String h = (hour <= 9) ? "0" + hour : hour + "";
        String m = (minutes <= 9) ? "0" + minutes : minutes + "";
        builder.append(h + ":");
        builder.append(m);
        return builder.toString();
    }

    /**
     * 根据指定格式的字符串解析成 Calendar 对象
     * <br />输入参数需符合 xxxx-mm-dd hh:mm，如 2017-10-24 14:28
     *
     * @param strTime：指定的时间字符串
     * @return 解析得到的 Calendar 对象
     */
    public static Calendar parseCalendar(String strTime) {
        // Starts from the current time. Any field the string does not reach keeps its current
        // value, and a null or empty string returns now.
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(strTime)) {
            if (strTime.length() >= 4) {
                // Fields are read by position, not by separators: year 0-4, month 5-7, day 8-10,
                // hour 11-13, minute 14-16. Non-digit text in a slot throws NumberFormatException.
                int year = Integer.valueOf(strTime.substring(0, 4));
                c.set(Calendar.YEAR, year);
            }

            if (strTime.length() >= 7) {
                String strMonth = strTime.substring(5, 7);
                // A month of 00 is skipped and the current month stays. Otherwise 1-based text
                // becomes 0-based, so 10 sets Calendar.MONTH to 9.
                if (!strMonth.equals("00")) {
                    int month = Integer.valueOf(strMonth) - 1;
                    c.set(Calendar.MONTH, month);
                }
            }
            if (strTime.length() >= 10) {
                String strDay = strTime.substring(8, 10);
                if (!strDay.equals("00")) {
                    int day = Integer.valueOf(strDay);
                    c.set(Calendar.DAY_OF_MONTH, day);
                }
            }
            if (strTime.length() >= 13) {
                String strhour = strTime.substring(11, 13);
                // Both branches set the hour to the parsed number; 00 simply sets 0 directly.
                if (!strhour.equals("00")) {
                    int h = Integer.valueOf(strhour);
                    c.set(Calendar.HOUR_OF_DAY, h);
                } else {
                    c.set(Calendar.HOUR_OF_DAY, 0);
                }
            }
            if (strTime.length() >= 16) {
                String str = strTime.substring(14, 16);
                if (!str.equals("00")) {
                    int m = Integer.valueOf(str);
                    c.set(Calendar.MINUTE, m);
                } else {
                    c.set(Calendar.MINUTE, 0);
                }
            }
        }
        // Seconds and milliseconds are never set, so they keep their values from the moment of the
        // call.
        return c;
    }

    /**
     * 按指定格式解析时间，如 yyyy-MM-dd HH:mm:ss
     *
     * @param str    时间
     * @param format 格式
     * @return Date 对象
     */
    public static Date parseDate(String str, final String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // The ParsePosition overload returns null on failure instead of throwing ParseException.
        // Text left after a successful match is ignored.
        return sdf.parse(str, new ParsePosition(0));
    }

    /**
     * 根据毫秒数生成指定的时间格式字符串
     *
     * @param timeMillis 毫秒数
     * @return 格式为 yyyy 年 MM 月 dd 日 HH:mm 的时间字符串
     */
    public static String formatMillisDateTime(long timeMillis) {
        String resultStr = "";
        Date date = new Date(timeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        resultStr = format.format(date);
        return resultStr;
    }

    /**
     * str 格式 : 为 yyyy-MM-dd HH
     *
     * @return yyyy-MM-dd
     */
    public static String getDatePrefix(String str) {
        // count is 10. A null or empty input, or one of 10 characters or fewer, is returned
        // unchanged. Longer input keeps only its first 10 characters, so a trailing hour is
        // dropped.
        int count = "yyyy-MM-dd".length();
        if (TextUtils.isEmpty(str) || str.length() < (count + 1)) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str);
        return sb.substring(0, count);
    }

    /**
     * 产生指定时间的 月份+日 格式字符串
     *
     * @param cal 指定的时间
     * @return 格式为 01月01日 的字符串
     */
    public static String formatMonthDay(Calendar cal) {
        int month = cal.get(Calendar.MONTH) + 1;// 月份从0开始
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // %02d pads to two digits, so month 3 and day 7 print as 03 and 07.
        return String.format("%02d月%02d日", month, day);
    }

    /**
     * 产生指定时间的年份字符串
     *
     * @param cal 指定时间
     * @return 年份的字符串
     */
    public static String formatYear(Calendar cal) {
        return String.valueOf(cal.get(Calendar.YEAR));
    }

    /**
     * 产生指定时间的小时+分钟的字符串
     *
     * @param cal 指定的时间
     * @return 字符串的时间
     */
    public static String formatTime(Calendar cal) {
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * 计算两个时间点间的天数
     *
     * @param begin 开始时间
     * @param end   结束时间
     * @return 天数
     */
    public static String daysBetween(Calendar begin, Calendar end) {
        Date beginDate = begin.getTime();
        Date endDate = end.getTime();
        long beginTime = beginDate.getTime();
        long endTime = endDate.getTime();
        // Millisecond division truncates toward zero, then 1 is added so that both end days count.
        // Example: 36 hours apart gives 1 + 1 = 2, and the same instant gives 1. With end 36 hours
        // before begin, the result is -1 + 1 = 0.
        long betweenDays = (endTime - beginTime) / (1000 * 60 * 60 * 24) + 1;// 加1
        return String.valueOf(betweenDays);
    }

    /**
     * 把传进来的String类型转为week of month： 星期 (一个月中的第X周, 每周第一天基于国家地区)
     *
     * @param date 时间日期
     * @return 几月第几周
     */
    public static String toWeekOfMonth(String date) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat spFormat = null;
        Date spDate;
        try {
            spFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // The yyyy-MM-dd pattern is tried first. If it throws, the MM dd yyyy pattern is
            // tried, and an empty string is returned when both fail.
            spDate = spFormat.parse(date);
        } catch (Exception e) {
            spFormat = new SimpleDateFormat("MM dd yyyy", Locale.getDefault());
            try {
                spDate = spFormat.parse(date);
            } catch (Exception e2) {
                return "";
            }
        }
        calendar.setTime(spDate);

        // WEEK_OF_MONTH depends on the default locale's first day of the week, so one date can
        // give different numbers on different devices. The month is shown 1-based.
        String weekOfMonth = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
        String monthType = String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月第" + weekOfMonth + "周";
        return monthType;
    }

    /**
     * 截取前十位 yyyy-MM-dd
     */
    public static String trimToDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Input shorter than 10 characters throws StringIndexOutOfBoundsException. Null or empty
        // input returns null.
        return new StringBuilder(time).substring(0, 10);
    }


    /**
     * 把传进来的是否在当前时间之前
     *
     */
    public static boolean isBeforeNow(String date) {
        if (TextUtils.isEmpty(date))
            return false;
        //设置要获取到什么样的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        //获取String类型的时间
        String createdate = date;
        // Parsing returns null instead of throwing, so a string without seconds, such as
        // yyyy-MM-dd HH:mm, yields false.
        Date endData = sdf.parse(createdate, new ParsePosition(0));
        if (endData == null)
            return false;
        // An equal time counts as not before.
        return endData.getTime() < System.currentTimeMillis();
    }

    /**
     * 将传入的Calendar对象转换成yyyy-mm-dd格式的字符串
     */
    public static String formatDate(Calendar c) {
        if (c == null) {
            return "";
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DAY_OF_MONTH);
        // The year is not padded, unlike the month and day.
        return String.format("%d-%02d-%02d", year, month, date);
    }

    /**
     * 将传入的Calendar对象转换成yyyy-mm-dd hh:mm格式的字符串
     */
    public static String formatDateAndTime(Calendar c) {
        if (c == null) {
            return "";
        }
        String date = formatDate(c);
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int mins = c.get(Calendar.MINUTE);
        return String.format("%s %02d:%02d", date, hours, mins);
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss timestamp into a label relative to now. Null or empty input
     * gives null, and a parse failure gives an empty string through the catch.
     */
    public static String getRelativeTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        SimpleDateFormat sdf;
        Date curDate;
        Date createdData;
        String timeStr = "";
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            curDate = Calendar.getInstance().getTime();
            createdData = sdf.parse(time);

            //取相差毫秒数
            long interval = curDate.getTime() - createdData.getTime();
            // A future time makes interval negative, so it also lands in this first branch.
            if (interval < 60 * 1000) {
                timeStr = "刚刚";
            } else if (interval < 60 * 60 * 1000) {
                // Each branch truncates: 150 seconds gives 2 minutes, and 47 hours gives 1 day.
                long minitue = interval / (60 * 1000);
                timeStr = String.valueOf(minitue) + "分钟前";
            } else if (interval < 24 * 60 * 60 * 1000) {
                long hours = interval / (60 * 60 * 1000);
                timeStr = String.valueOf(hours) + "小时前";
            } else if (interval < 30L * 24 * 60 * 60 * 1000) {
                long days = interval / (24 * 60 * 60 * 1000);
                timeStr = String.valueOf(days) + "天前";
            } else {
                // Past 30 days, the month and day are cut from positions 5-7 and 8-10 of the
                // original string rather than taken from the parsed Date.
                StringBuilder stringBuilder = new StringBuilder(time);
                String day = stringBuilder.substring(8, 10);
                String month = stringBuilder.substring(5, 7);
                timeStr = month + "月" + day + "日";
            }
            return timeStr;
        } catch (Exception e) {
            return timeStr;
        }
    }

    /**
     * 1-年(YYYY)，2-月(MM)，3-日(DD)，4-时(HH)，其他（为空或含 NN）-5
     *
     * @param dateFormat 时间格式化字符串 yyyy-MM-dd DD:HH:NN
     */
    public static int getDateFormatLevel(String dateFormat) {
        // Checks run from finest to coarsest, so a format with both HH and DD gives 4. Matching is
        // case-sensitive: lowercase yyyy-MM-dd contains MM but not DD or YYYY, so it gives 2.
        if (TextUtils.isEmpty(dateFormat) || dateFormat.contains("NN")) {
            return 5;
        } else if (dateFormat.contains("HH")) {
            return 4;
        } else if (dateFormat.contains("DD")) {
            return 3;
        } else if (dateFormat.contains("MM")) {
            return 2;
        } else if (dateFormat.contains("YYYY")) {
            return 1;
        } else {
            // A string with none of the tokens falls back to 5, the same as an empty one.
            return 5;
        }
    }

}
