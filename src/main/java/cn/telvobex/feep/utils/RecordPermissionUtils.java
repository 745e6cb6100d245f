/*
 * Tells whether the app may record audio, by asking PermissionRequest about the RECORD_AUDIO
 * permission for the given context.
 */
package cn.telvobex.feep.utils;

import android.Manifest;
import android.content.Context;

import cn.telvobex.feep.core.premission.PermissionRequest;

/**
 * 录音权限
 */
public class RecordPermissionUtils {

    public static boolean hasRecordPermission(Context context) {
        return PermissionRequest.hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }
}
