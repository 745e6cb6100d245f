/*
 * Picasso transformation that shrinks the image by sampling, box-blurs each ARGB channel over a
 * square window of radius pixels, and returns the result at the reduced size. key feeds Picasso's
 * cache key, so the same source with different parameters is cached separately.
 */
package cn.telvobex.feep.core.image.loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * 模糊图片: 先按 sampling 缩小, 再做半径为 radius 的均值模糊
 */
public class BlurTransformation implements Transformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Integer division with a floor of 1: a 100x30 source at sampling 4 becomes 25x7. A
        // sampling of 0 throws ArithmeticException.
        int width = Math.max(1, source.getWidth() / sampling);
        int height = Math.max(1, source.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so count shrinks there. With radius 2, a
                // corner pixel averages 3x3 = 9 pixels instead of 25. The cost per pixel grows
                // with (2 * radius + 1) squared.
                for (int dy = Math.max(0, y - radius); dy <= Math.min(height - 1, y + radius); dy++) {
                    for (int dx = Math.max(0, x - radius); dx <= Math.min(width - 1, x + radius); dx++) {
                        int pixel = pixels[dy * width + dx];
                        // The unsigned shift keeps alpha in the range 0-255.
                        a += pixel >>> 24;
                        r += (pixel >> 16) & 0xff;
                        g += (pixel >> 8) & 0xff;
                        b += pixel & 0xff;
                        count++;
                    }
                }
                // Averages truncate, and each stays within 0-255, so the four shifted channels
                // cannot overlap.
                blurred[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(blurred, width, height, Bitmap.Config.ARGB_8888);
        // createScaledBitmap may return the source itself. Recycling only a distinct copy avoids
        // recycling the source twice.
        if (scaled != source) {
            scaled.recycle();
        }
        // Picasso requires transform to recycle the source when it returns a different bitmap.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "blur(" + radius + "," + sampling + ")";
    }
}
