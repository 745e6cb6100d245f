package cn.telvobex.feep.core.image.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.telvobex.feep.core.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

/**
 * 图片加载 (Picasso)
 */
public class ImageLoader {

    private static Picasso picasso;

    public static void load(Context context, ImageView view, String url) {
        load(context, view, url, R.drawable.core_image_placeholder);
    }

    public static void load(Context context, ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** 地址为空或加载失败时显示 placeholder */
    public static void load(Context context, ImageView view, String url, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
        } else {
            picasso(context).load(url).placeholder(placeholder).error(placeholder).into(view);
        }
    }

    /** 用户头像, 没有头像时显示默认头像 */
    public static void loadAvatar(Context context, ImageView view, String url, String userId, String name) {
        view.setContentDescription(name);
        load(context, view, url, R.drawable.core_default_avatar);
    }

    /**
     * Picasso 2.5 在类路径上有 com.squareup.okhttp 时选用 OkHttp 2 下载, 而 Cordova 带的旧版缺少它调用的
     * setWriteTimeout; 这里固定用 HttpURLConnection 下载, 并设为 Picasso.with 返回的实例
     */
    private static synchronized Picasso picasso(Context context) {
        if (picasso == null) {
            Context app = context.getApplicationContext();
            picasso = new Picasso.Builder(app).downloader(new UrlConnectionDownloader(app)).build();
            try {
                Picasso.setSingletonInstance(picasso);
            } catch (IllegalStateException e) {
                // Picasso.with 已先创建了实例
            }
        }
        return picasso;
    }
}
