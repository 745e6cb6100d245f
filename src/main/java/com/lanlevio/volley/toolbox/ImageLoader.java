/*
 * Gets a bitmap for a URL from the cache. On a miss it downloads and decodes the image on the
 * queue's pool threads, then posts the outcome back to the main thread. The container that get
 * returns is the state the caller shares with that posted task. The task stores the bitmap in the
 * cache, then writes it into the container and calls the listener a second time.
 */
package com.lanlevio.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanlevio.volley.RequestQueue;
import com.lanlevio.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images by URL through a cache. The listener first hears at once (cached bitmap, or null while
 * loading), then again with the downloaded bitmap or an error.
 */
public class ImageLoader {
	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	public interface ImageListener {
		void onResponse(ImageContainer container, boolean isImmediate);

		void onErrorResponse(VolleyError error);
	}

	public static class ImageContainer {
		private Bitmap bitmap;

		ImageContainer(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}
	}

	private final RequestQueue queue;
	private final ImageCache cache;

	public ImageLoader(RequestQueue queue, ImageCache cache) {
		this.queue = queue;
		this.cache = cache;
	}

	public ImageContainer get(final String url, final ImageListener listener) {
		final ImageContainer container = new ImageContainer(cache.getBitmap(url));
		// Called synchronously before any network work, so on a cache miss the container's bitmap
		// is still null here.
		listener.onResponse(container, true);
		if (container.bitmap != null) {
			return container;
		}
		// Only a miss gets this far; a hit returns after one immediate callback and no download.
		queue.add(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				VolleyError error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = connection.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					// decodeStream returns null when the bytes are not a decodable image, and that
					// becomes an error instead of a cached null.
					if (bitmap == null) {
						error = new VolleyError("not an image: " + url);
					}
				} catch (IOException e) {
					error = new VolleyError(e);
				}
				final Bitmap result = bitmap;
				final VolleyError failure = error;
				// Posting the outcome through the queue runs the cache write and both listener
				// calls on the main thread, not on a pool thread.
				queue.deliver(new Runnable() {
					@Override
					public void run() {
						// On failure the cache and the container stay untouched, and only
						// onErrorResponse fires.
						if (failure != null) {
							listener.onErrorResponse(failure);
							return;
						}
						cache.putBitmap(url, result);
						container.bitmap = result;
						listener.onResponse(container, false);
					}
				});
			}
		});
		return container;
	}
}
