/*
 * Converts dp to pixels using the display density of the context held by UserSession.
 */
package cn.telvobex.feep.core.common.util;

import cn.telvobex.feep.core.UserSession;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values: 3 dp at density 1.5 gives 4.5 +
        // 0.5, which becomes 5.
        return (int) (dp * UserSession.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
