/*
 * Turns the scan result handed back to an activity into a CaptureReturnData. It reads the "result"
 * extra only for request code 10009 and otherwise returns null.
 */
package cn.telvobex.feep.utils;

import android.content.Intent;

import cn.telvobex.android.library.utility.crypto.Base64Utils;
import cn.telvobex.android.protocol.model.CaptureReturnData;
import cn.telvobex.feep.core.common.util.JsonParser;

public class CaptureResultParser {
    public static CaptureReturnData parseCaptureResult(Intent data, int requestCode) {
        String scanResult = null;
        if ((requestCode == 10009) && data != null) {
            scanResult = data.getExtras().getString("result");
            return parseCaptureString(scanResult);
        }
        return null;
    }

    private static CaptureReturnData parseCaptureString(String scanResult) {
        CaptureReturnData info = null;
        try {
            info = parseCaptureJson(scanResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This fallback handles text that is not plain JSON: it decodes the text as Base64 and
        // parses the decoded string. If this also fails, the method returns null.
        if (info == null){
            try {
                String value = Base64Utils.decodeBase64ToString(scanResult);
                info = JsonParser.getInstance().fromJson(value, CaptureReturnData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    private static CaptureReturnData parseCaptureJson(String scanResult) {
        return JsonParser.getInstance().fromJson(scanResult, CaptureReturnData.class);
    }


}
