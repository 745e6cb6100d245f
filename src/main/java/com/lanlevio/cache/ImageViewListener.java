/*
 * Adapts loader callbacks into ImageView updates: a fetched bitmap is shown when present, the
 * placeholder stands in while there is none, and the error bitmap is shown on failure.
 */
package com.lanlevio.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanlevio.volley.VolleyError;
import com.lanlevio.volley.toolbox.ImageLoader.ImageContainer;
import com.lanlevio.volley.toolbox.ImageLoader.ImageListener;

final class ImageViewListener
  implements ImageListener
{
  private final Bitmap errorBitmap;
  private final ImageView imageView;
  private final Bitmap placeholder;

  ImageViewListener(ImageView paramImageView, Bitmap paramBitmap1, Bitmap paramBitmap2)
  {
    this.imageView = paramImageView;
    this.placeholder = paramBitmap1;
    this.errorBitmap = paramBitmap2;
  }

  @Override
  public final void onResponse(ImageContainer paramContainer, boolean paramBoolean)
  {
    // A response without a bitmap shows the placeholder, and with no placeholder the view is left
    // as it was. The boolean flag does not affect what is shown.
    if (paramContainer.getBitmap() != null)
      this.imageView.setImageBitmap(paramContainer.getBitmap());
    else if (this.placeholder != null)
      this.imageView.setImageBitmap(this.placeholder);
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    // A null error bitmap leaves the view unchanged on failure.
    if (this.errorBitmap != null)
      this.imageView.setImageBitmap(this.errorBitmap);
  }
}
