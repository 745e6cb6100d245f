/*
 * Static entry point for image loading. On class load it computes a memory budget of one eighth of
 * the app's memory class, builds a single BitmapMemoryCache over an "images" directory, and wraps
 * it in the Volley-style loader using the shared queue from RequestQueueHolder. displayImage
 * routes results into an ImageView, while getBitmap and putBitmap go straight to the cache.
 */
package com.lanlevio.cache;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanlevio.im_UIdemo.UCS_IMUIManager;
import com.lanlevio.im_UIdemo.YZXMainApplication;
import com.lanlevio.volley.toolbox.ImageLoader.ImageContainer;
import com.lanlevio.volley.toolbox.ImageLoader.ImageListener;

public final class ImageLoader
{
  /**
   * For example, a 64 MB memory class gives 1048576 × 64 / 8 = 8388608 bytes.
   */
  private static final int memoryCacheSize = 1048576 * ((ActivityManager)(YZXMainApplication.instance == null ? UCS_IMUIManager.getInstance().context : YZXMainApplication.instance).getSystemService("activity")).getMemoryClass() / 8;
  private static BitmapMemoryCache memoryCache = new BitmapMemoryCache(memoryCacheSize, "images");
  /**
   * Static fields initialise in textual order, so memoryCache exists before this loader receives
   * it.
   */
  public static com.lanlevio.volley.toolbox.ImageLoader imageLoader = new com.lanlevio.volley.toolbox.ImageLoader(RequestQueueHolder.requestQueue, memoryCache);

  public static Bitmap getBitmap(String paramString)
  {
    return memoryCache.getBitmap(paramString);
  }

  /**
   * The first bitmap is the placeholder and the second is the error image; either may be null.
   */
  public static ImageContainer displayImage(String paramString, ImageView paramImageView, Bitmap paramBitmap1, Bitmap paramBitmap2)
  {
    ImageViewListener localImageViewListener = new ImageViewListener(paramImageView, paramBitmap1, paramBitmap2);
    return imageLoader.get(paramString, localImageViewListener);
  }

  public static ImageContainer loadImage(String paramString, ImageListener paramListener)
  {
    return imageLoader.get(paramString, paramListener);
  }

  public static void putBitmap(String paramString, Bitmap paramBitmap)
  {
    memoryCache.putBitmap(paramString, paramBitmap);
  }
}
