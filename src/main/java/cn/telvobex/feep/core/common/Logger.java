/*
 * Static logging entry points with tag and message overloads; every method body is empty, so calls
 * have no effect.
 */
package cn.telvobex.feep.core.common;

/**
 * 日志工具类，不输出任何内容
 */
public class Logger {

    public static void debug(String tag, Object msg) {
    }

    public static void info(String tag, Object msg) {
    }

    public static void warn(String tag, Object msg) {
    }

    public static void error(String tag, Object msg) {
    }

    public static void debug(String msg) {
    }

    public static void info(String msg) {
    }

    public static void warn(String msg) {
    }
}
