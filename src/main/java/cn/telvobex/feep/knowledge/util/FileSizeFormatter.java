/*
 * Formats a numeric size string: below 1000 it gets a "K" suffix, above 1000 it is divided by 1024
 * and gets "M", and exactly 1000 gives an empty string.
 */
package cn.telvobex.feep.knowledge.util;

public class FileSizeFormatter {

    public static String formatFileSize(String size) {
        float value = Float.parseFloat(size);
        return value < 1000 ? String.format("%.2fK", value) :
                value > 1000 ? String.format("%.2fM", value / 1024) : "";
    }
}
