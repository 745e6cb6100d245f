/*
 * Fluent runtime-permission helper for an Activity or support Fragment. request checks every
 * permission; if all are held, it calls the target's matching @PermissionGranted method at once.
 * Otherwise it saves the rationale under the request code and asks the system. The target must
 * forward its onRequestPermissionsResult to the static method here. That method calls the same
 * annotated method when every result is granted, or hands the saved rationale to a
 * PermissionDeniedCallback.
 */
package cn.telvobex.feep.core.premission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 运行时权限申请: 全部允许后调用目标上标注了 {@link PermissionGranted}(requestCode) 的方法
 */
public class PermissionRequest {

    /** 被拒绝时交给回调的说明文字, 按 requestCode 保存 */
    private static final Map<Integer, String> rationales = new HashMap<>();

    private final Object target;
    /**
     * While empty, request treats everything as granted and calls the annotated method directly.
     */
    private String[] permissions = new String[0];
    private String rationaleMessage;
    private int requestCode;

    public interface PermissionDeniedCallback {
        void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults, String deniedMessage);
    }

    private PermissionRequest(Object target) {
        this.target = target;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest with(Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public PermissionRequest permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest rationaleMessage(String message) {
        this.rationaleMessage = message;
        return this;
    }

    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void request() {
        // A Fragment is checked against its Activity, so it must be attached when request runs.
        Context context = target instanceof Fragment ? ((Fragment) target).getActivity() : (Activity) target;
        boolean granted = true;
        for (String permission : permissions) {
            granted &= hasPermission(context, permission);
        }
        if (granted) {
            invokeGranted(target, requestCode);
            return;
        }
        // Static and keyed only by request code: a later request with the same code replaces the
        // message, and entries stay after the result arrives.
        rationales.put(requestCode, rationaleMessage);
        if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) target, permissions, requestCode);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(target, requestCode, permissions, grantResults, null);
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionDeniedCallback callback) {
        // An empty grantResults, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // When permission is denied and no callback is given, nothing happens.
        if (granted) {
            invokeGranted(target, requestCode);
        } else if (callback != null) {
            callback.onPermissionDenied(requestCode, permissions, grantResults, rationales.get(requestCode));
        }
    }

    private static void invokeGranted(Object target, int requestCode) {
        // Searches the target's own class first, then each superclass, private methods included,
        // and calls only the first match. If none matches, nothing happens. The method is invoked
        // with no arguments, so it must declare none.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                PermissionGranted granted = method.getAnnotation(PermissionGranted.class);
                if (granted != null && granted.value() == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target);
                    } catch (Exception e) {
                        // Any reflection failure, or an exception thrown by the annotated method,
                        // is rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }
}
