/*
 * Runtime-retained method marker; PermissionRequest.invokeGranted calls a no-argument method whose
 * value equals the request code.
 */
package cn.telvobex.feep.core.premission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注权限申请通过后调用的方法, value 为申请时的 requestCode
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionGranted {
    int value();
}
