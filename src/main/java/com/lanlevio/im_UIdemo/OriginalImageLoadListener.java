/*
 * Receives the result of loading a full-size image for IMImageActivity. On failure it shows a
 * short toast saying the original image could not be downloaded; on success it shows the bitmap
 * with a fresh PhotoViewAttacher.
 */
package com.lanlevio.im_UIdemo;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lanlevio.volley.VolleyError;
import com.lanlevio.volley.toolbox.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

final class OriginalImageLoadListener
  implements ImageLoader.ImageListener
{
  final IMImageActivity activity;

  OriginalImageLoadListener(IMImageActivity paramIMImageActivity)
  {
    this.activity = paramIMImageActivity;
  }

  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    Toast.makeText(this.activity, "下载原图失败", Toast.LENGTH_SHORT).show();
  }

  public final void onResponse(ImageLoader.ImageContainer paramImageContainer, boolean paramBoolean)
  {
    Bitmap localBitmap = paramImageContainer.getBitmap();
    // A null bitmap is skipped, so the view keeps its current image.
    if (localBitmap != null)
    {
      this.activity.pAttacher = null;
      // The attacher is created on the image view before the bitmap is set, and it replaces the
      // activity's earlier attacher.
      this.activity.pAttacher = new PhotoViewAttacher(this.activity.imageView);
      this.activity.imageView.setImageBitmap(localBitmap);
    }
  }
}
