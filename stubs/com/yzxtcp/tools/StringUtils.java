// Stands in for the yzx IM SDK (com.yzxtcp): a small local replacement, written from the app's calls.
package com.yzxtcp.tools;

public final class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
