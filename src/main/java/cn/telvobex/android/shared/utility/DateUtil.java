/*
 * Parses server timestamps with a fresh SimpleDateFormat on each call, so no formatter instance is
 * shared between threads.
 */
package cn.telvobex.android.shared.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务端时间 "yyyy-MM-dd HH:mm:ss" 的解析
 */
public class DateUtil {

    /** 格式不对时为 null */
    public static Date parse(String time) {
        try {
            // The formatter is lenient by default, so an out-of-range field such as month 13 rolls
            // over instead of failing; only ParseException is caught, and other exceptions
            // propagate.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
