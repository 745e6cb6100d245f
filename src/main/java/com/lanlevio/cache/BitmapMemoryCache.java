/*
 * Keeps decoded bitmaps in a byte-sized in-memory LRU and mirrors them into a 10 MB disk LRU,
 * acting as the image cache behind the Volley-style loader. The constructor opens the disk cache
 * in a directory picked from the storage state. The disk cache is static, so each instance that
 * opens one replaces it for all instances. putBitmap stores to memory, then JPEG-encodes to disk
 * under an MD5 hex key if that key is absent. getBitmap reads disk first and falls back to memory.
 */
package com.lanlevio.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.LruCache;

import com.lanlevio.im_UIdemo.UCS_IMUIManager;
import com.lanlevio.im_UIdemo.YZXMainApplication;
import com.lanlevio.volley.toolbox.ImageLoader.ImageCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class BitmapMemoryCache extends LruCache
  implements ImageCache
{
  private static String cacheDirName;
  /**
   * Shared by every instance and reassigned by each constructor whose open succeeds; null until
   * one does, in which case only memory is used.
   */
  private static DiskLruCache diskCache;
  private static int diskCacheSize;

  public BitmapMemoryCache(int paramInt, String paramString)
  {
    super(paramInt);
    cacheDirName = paramString;
    // 10485760 is 10 × 1024 × 1024 bytes, the disk budget passed to open.
    diskCacheSize = 10485760;
    try
    {
      // Falls back to the UI manager's context when the application instance is not yet set.
      Context localContext = YZXMainApplication.instance == null ? UCS_IMUIManager.getInstance().context : YZXMainApplication.instance;
      String str = cacheDirName;
      // Internal cache dir only when removable external storage is not mounted
      String localPath = (!"mounted".equals(Environment.getExternalStorageState())) && (Environment.isExternalStorageRemovable()) ? localContext.getCacheDir().getPath() : localContext.getExternalCacheDir().getPath();
      diskCache = DiskLruCache.open(new File(localPath + File.separator + str), getAppVersion(YZXMainApplication.instance == null ? UCS_IMUIManager.getInstance().context : YZXMainApplication.instance), diskCacheSize);
    }
    catch (IOException localIOException)
    {
      // A failed open leaves diskCache unchanged, so an earlier cache or null remains in use.
      localIOException.printStackTrace();
    }
  }

  /**
   * Returns the installed versionCode, or 1 if the package lookup fails.
   */
  private static int getAppVersion(Context paramContext)
  {
    int i = 1;
    try
    {
      return paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionCode;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return i;
  }

  /**
   * Digests the key's bytes in the platform default charset and renders the 16-byte MD5 as 32
   * lowercase hex digits. If MD5 is unavailable, the decimal String.hashCode is used instead.
   */
  private static String hashKeyForDisk(String paramString)
  {
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localMessageDigest.update(paramString.getBytes());
      byte[] arrayOfByte = localMessageDigest.digest();
      StringBuilder localStringBuilder = new StringBuilder();
      for (int i = 0; i < arrayOfByte.length; i++)
      {
        // Masking turns a signed byte such as -1 into 255, giving "ff" rather than "ffffffff". A
        // single digit such as "a" for 0x0A is padded to "0a".
        String str = Integer.toHexString(0xFF & arrayOfByte[i]);
        if (str.length() == 1)
          localStringBuilder.append('0');
        localStringBuilder.append(str);
      }
      return localStringBuilder.toString();
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      return String.valueOf(paramString.hashCode());
    }
  }

  @Override
  public final Bitmap getBitmap(String paramString)
  {
    Bitmap localBitmap;
    // Disk entries use the hashed key, while the memory cache uses the raw key.
    String str = hashKeyForDisk(paramString);
    try
    {
      // The memory cache is only consulted when the disk cache has no entry
      DiskLruCache.Snapshot localSnapshot = diskCache == null ? null : diskCache.get(str);
      if (localSnapshot == null)
      {
        // Yields null when neither cache holds the key.
        localBitmap = (Bitmap)get(paramString);
      }
      else
      {
        // The entry's stream is closed once it has been decoded.
        InputStream localInputStream = localSnapshot.getInputStream();
        try
        {
          // BitmapFactory returns null for undecodable data, and that null is returned as the
          // result.
          localBitmap = BitmapFactory.decodeStream(localInputStream);
        }
        finally
        {
          localInputStream.close();
        }
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      // Any I/O failure while reading disk is reported as null rather than falling back to memory.
      localBitmap = null;
    }
    return localBitmap;
  }

  @Override
  public final void putBitmap(String paramString, Bitmap paramBitmap)
  {
    // The memory copy is stored first, so it is kept even if the disk write fails.
    put(paramString, paramBitmap);
    String str1 = hashKeyForDisk(paramString);
    try
    {
      // An existing disk entry is never overwritten, so a new bitmap under the same key updates
      // memory only.
      if (diskCache != null && diskCache.get(str1) == null)
      {
        DiskLruCache.Editor localEditor = diskCache.edit(str1);
        if (localEditor != null)
        {
          OutputStream localOutputStream = localEditor.newOutputStream();
          boolean bool;
          try
          {
            // JPEG at quality 100 drops any alpha channel, so transparent areas are not kept on
            // disk.
            bool = paramBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localOutputStream);
          }
          finally
          {
            localOutputStream.close();
          }
          // Committing only after a successful compress keeps partial or failed encodes out of the
          // cache.
          if (bool)
            localEditor.commit();
          else
            localEditor.abort();
        }
        diskCache.flush();
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  @Override
  protected final int sizeOf(Object paramObject1, Object paramObject2)
  {
    Bitmap localBitmap = (Bitmap)paramObject2;
    // Both branches give bytes to match the byte budget; for example, a 100×50 ARGB_8888 bitmap
    // has 400 row bytes × 50 rows = 20000.
    if (Build.VERSION.SDK_INT >= 12)
      return localBitmap.getByteCount();
    return localBitmap.getRowBytes() * localBitmap.getHeight();
  }
}
