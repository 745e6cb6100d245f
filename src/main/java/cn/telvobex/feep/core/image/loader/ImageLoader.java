/*
 * Static helpers that show images in an ImageView through Picasso. A placeholder drawable is shown
 * when the URL is empty, while loading and on error.
 */
package cn.telvobex.feep.core.image.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.telvobex.feep.core.R;

import com.squareup.picasso.Picasso;

/**
 * 图片加载 (Picasso)
 */
public class ImageLoader {

    public static void load(Context context, ImageView view, String url) {
        load(context, view, url, R.drawable.core_image_placeholder);
    }

    public static void load(Context context, ImageView view, int resId) {
        // Sets the resource directly without going through Picasso.
        view.setImageResource(resId);
    }

    /** 地址为空或加载失败时显示 placeholder */
    public static void load(Context context, ImageView view, String url, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
        } else {
            // The same placeholder serves as both the loading and the error image, so a failed
            // load looks the same as having no URL.
            Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
        }
    }

    /** 用户头像, 没有头像时显示默认头像 */
    public static void loadAvatar(Context context, ImageView view, String url, String userId, String name) {
        // The name becomes the content description that accessibility services read out.
        view.setContentDescription(name);
        load(context, view, url, R.drawable.core_default_avatar);
    }
}
