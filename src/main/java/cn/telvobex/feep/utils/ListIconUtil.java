/*
 * Chooses a list-item icon background drawable for a given text. The first time a text is seen it
 * gets one of five backgrounds, and the choice is cached so the same text keeps the same
 * background afterwards.
 */
package cn.telvobex.feep.utils;

import android.text.TextUtils;

import cn.telvobex.feep.R;

import java.util.HashMap;
import java.util.Map;

public class ListIconUtil {

    // 用来缓存展示刷新图标
    private static final Map<String, Integer> iconCache = new HashMap<String, Integer>();

    public static int getIconBackground(final String iconText) {
        int back = R.drawable.fe_listview_item_icon_bg_a;
        if (TextUtils.isEmpty(iconText)) {
            // Zero stands for no background when the text is null or empty, and such texts are not
            // cached.
            back = 0;
        } else {
            if (iconCache.containsKey(iconText)) {
                back = iconCache.get(iconText);
            } else {
                long time = System.currentTimeMillis();
                // The current time modulo five selects the background: a call at a millisecond
                // count ending in 1003 gets remainder 3 and background d.
                long temp = time % 5;
                switch ((int) temp) {
                    case 0:
                        back = R.drawable.fe_listview_item_icon_bg_a;
                        break;
                    case 1:
                        back = R.drawable.fe_listview_item_icon_bg_b;
                        break;
                    case 2:
                        back = R.drawable.fe_listview_item_icon_bg_c;
                        break;
                    case 3:
                        back = R.drawable.fe_listview_item_icon_bg_d;
                        break;
                    case 4:
                        back = R.drawable.fe_listview_item_icon_bg_e;
                        break;
                    default:
                        break;
                }
                iconCache.put(iconText, back);
            }
        }

        return back;
    }
}
