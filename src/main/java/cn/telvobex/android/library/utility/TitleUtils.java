/*
 * Detects and unwraps titles enclosed in the 《 and 》 marks.
 */
package cn.telvobex.android.library.utility;

import android.text.TextUtils;

public class TitleUtils {

    public static boolean isBookTitle(String title) {
        boolean isBook = false;

        if (!TextUtils.isEmpty(title)) {
            StringBuilder titleStrBuilder = new StringBuilder(title);
            int first = titleStrBuilder.indexOf("《");
            int second = titleStrBuilder.indexOf("》");
            // True only when 《 is the first character and the first 》 is the last, so "《A》" passes
            // and "《A》B" fails; null or empty gives false.
            if (first == 0 && second == titleStrBuilder.length() - 1) {
                isBook = true;
            }
        }

        return isBook;
    }

    public static String extractBookTitle(String title) {
        String bookTitle = title;

        StringBuilder titleStrBuilder = new StringBuilder(title);
        int first = titleStrBuilder.indexOf("《");
        int second = titleStrBuilder.indexOf("》");
        // Takes the text between the first 《 and the first 》; when either mark is missing, the
        // input comes back unchanged.
        if (first > -1 && second > -1) {
            bookTitle = titleStrBuilder.substring(first + 1, second);
        }

        return bookTitle;
    }
}
