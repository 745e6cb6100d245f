/*
 * Static helpers for collections, lenient number parsing, Base64, URI scheme and payload checks,
 * sampled bitmap decoding, full-width conversion and a running-service lookup. The methods do not
 * depend on each other. String resources come from the UserSession context.
 */
package cn.telvobex.feep.core.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Base64;

import cn.telvobex.feep.core.UserSession;

import java.util.Collection;
import java.util.List;

public class CommonUtils {

    /**
     * A null collection counts as empty; isCollectionNotEmpty returns the opposite for every
     * input.
     */
    public static <E> boolean isCollectionEmpty(Collection<E> collection) {
        return (collection == null || collection.isEmpty());
    }

    public static <E> boolean isCollectionNotEmpty(Collection<E> collection) {
        return (collection != null && collection.size() > 0);
    }

    /**
     * Needs the UserSession context to be set; an unknown id makes getString throw.
     */
    public static String getResString(@StringRes int resId) {
        return UserSession.getContext().getResources().getString(resId);
    }

    /**
     * string 转换 int 字符串不为数字，返回0
     */
    public static int toInt(String str) {
        // Null, empty and non-numeric input all give 0, the same result as "0". Use isInteger when
        // these cases must be told apart.
        int index = 0;

        try {
            index = Integer.parseInt(str);
        } catch (Exception e) {
            index = 0;
            e.printStackTrace();
        }

        return index;
    }

    /**
     * is it integer.
     */
    public static boolean isInteger(String str) {
        // Accepts signed input such as "-12" or "+5". Rejects surrounding spaces and values beyond
        // the int range, such as "2147483648".
        boolean index = true;

        try {
            Integer.parseInt(str);
        } catch (Exception e) {
            index = false;
            e.printStackTrace();
        }

        return index;
    }

    public static float toFloat(String str) {
        float aFloat;
        try {
            aFloat = Float.parseFloat(str);
        } catch (Exception e) {
            // Unlike toInt, a failure here prints nothing and gives 0.
            aFloat = 0;
        }
        return aFloat;
    }

    /**
     * base64 编码
     */
    public static String base64Encode(String base64String) {
        String encode = "";
        try {
            byte[] bytes = base64String.getBytes("utf-8");
            // Base64.DEFAULT adds line breaks, so the result ends with a newline. Null input is
            // caught and gives "".
            encode = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }

    // 用于判断一个字符串的值是否存在于另一个字符串数组
    public static boolean containsIgnoreCase(String str, String[] searchStrs) {
        if (str == null) {
            return false;
        }
        //忽略字符串中的大小写，判断是否包含特定字符串
        boolean contains = false;
        // The loop checks every entry even after a match. Null entries never match, but a null
        // array throws.
        for (String searchStr : searchStrs) {
            if (str.equalsIgnoreCase(searchStr)) {
                contains = true;
            }
        }
        return contains;
    }

    public static boolean isTelLink(String link) {
        String scheme = getScheme(link);
        // The scheme check is case-sensitive here and in isSmsLink, but isMailtoLink ignores case.
        return !TextUtils.isEmpty(scheme) && "tel".equals(scheme);
    }

    public static boolean isSmsLink(String link) {
        String scheme = getScheme(link);
        return !TextUtils.isEmpty(scheme) && "sms".equals(scheme);
    }

    public static boolean isMailtoLink(String link) {
        String scheme = getScheme(link);
        return !TextUtils.isEmpty(scheme) && "mailto".equalsIgnoreCase(scheme);
    }

    public static String getUriPayload(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        StringBuffer buffer = new StringBuffer(uri);
        if (buffer.indexOf(":") < 0) {
            return null;
        }

        String payload;
        // The payload runs from the first ':' up to the first '?', so "sms:123?body=hi" gives
        // "123". "tel:" gives null.
        int index = buffer.indexOf("?");
        // A '?' at index 0 is treated as if there were no '?', and the payload then runs to the
        // end of the string.
        if (index <= 0) {
            payload = buffer.substring(buffer.indexOf(":") + 1, buffer.length());
        } else {
            payload = buffer.substring(buffer.indexOf(":") + 1, index);
        }

        if (TextUtils.isEmpty(payload)) {
            return null;
        } else {
            return payload;
        }
    }

    private static String getScheme(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        StringBuffer sb = new StringBuffer(uri);
        if (sb.indexOf(":") < 0) {
            return null;
        }

        // Takes the text before the first ':', so "tel:123" gives "tel" and ":123" gives null.
        String scheme = sb.substring(0, sb.indexOf(":"));
        if (TextUtils.isEmpty(scheme)) {
            return null;
        } else {
            return scheme;
        }
    }

    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass fills only outWidth and outHeight and allocates no pixels.
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        int inSampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        if (width > reqWidth || height > reqHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // Doubles the sample size while both halved sides stay above the request. For
            // 4000x3000 with a 500x500 request it stops at 4, which decodes to about 1000x750.
            while (halfWidth / inSampleSize > reqWidth && halfHeight / inSampleSize > reqHeight) {
                inSampleSize *= 2;
            }
        }
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 半角转换为全角
     */
    public static String toFullWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // A space becomes the ideographic space U+3000. Other chars below 0x7F move up by
            // 65248, so 'A' (65) becomes 65313, the full-width A. Null input throws.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);

            }
        }
        return new String(c);
    }

    /**
     * 判断服务是否处于运行状态
     */
    public static boolean isServiceRunning(Context mContext, Class<?> serviceClass) {
        boolean isRunning = false;
        android.app.ActivityManager activityManager = (android.app.ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares only the first 50 running services returned, by fully qualified class name.
        List<android.app.ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(50);
        for (int i = 0; i < serviceList.size(); i++) {
            String cameraServiceName = serviceList.get(i).service.getClassName();
            if (serviceClass.getName().equals(cameraServiceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
