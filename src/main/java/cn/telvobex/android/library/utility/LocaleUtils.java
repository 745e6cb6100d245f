/*
 * Maps the default locale to a code: 2 for language en, 1 for zh with any country except cn (such
 * as zh_TW or plain zh), and 0 otherwise, including zh_CN and other languages such as fr_FR.
 */
package cn.telvobex.android.library.utility;

import java.util.Locale;

public class LocaleUtils {

    /**
     * 得到语言的类型 0：为中文，1：繁体，2：为英文
     *
     * @return
     */
    public static int getLanguageType() {
        int languageId = 0;
        String lString = getLanguage();
        String cString = getCountry();
        if (lString.equalsIgnoreCase("en")) {
            languageId = 2;
        } else if (lString.equalsIgnoreCase("zh") && !cString.equalsIgnoreCase("cn")) {
            languageId = 1;
        }
        return languageId;
    }

    public static String getLanguage() { //zh,en
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() { //cn
        return Locale.getDefault().getCountry();
    }
}
