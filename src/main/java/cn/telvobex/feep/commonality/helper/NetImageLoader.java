/*
 * Reads a bitmap on the calling thread: from a local file when the string starts with "/", and
 * from a URL otherwise.
 */
package cn.telvobex.feep.commonality.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.telvobex.feep.core.common.Logger;

import java.io.InputStream;
import java.net.URL;

/**
 * 在当前线程读取地址 (或本地文件路径) 上的图片
 */
public class NetImageLoader {

    /** 读取失败时为 null */
    public static Bitmap loadBitmap(String url) {
        if (url.startsWith("/")) {
            return BitmapFactory.decodeFile(url);
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.error("NetImageLoader", "load " + url + ": " + e);
            return null;
        }
    }
}
