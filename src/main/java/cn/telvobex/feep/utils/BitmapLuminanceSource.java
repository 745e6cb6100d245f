/*
 * Converts an Android bitmap into the per-pixel brightness bytes that ZXing decoders read. The
 * conversion runs once in the constructor, and getMatrix or getRow then serve the stored bytes.
 */
package cn.telvobex.feep.utils;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {
    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        // 首先，要取得该图片的像素数组内容
        int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];

        // The stride equals the width, so rows sit back to back and pixel (x, y) lands at index y
        // * width + x.
        bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());

        // 将int像素数组转换为byte亮度数组
        this.luminances = new byte[bitmap.getWidth() * bitmap.getHeight()];

        for (int y = 0; y < getHeight(); y++) {
            int offset = y * getWidth();
            for (int x = 0; x < getWidth(); x++) {
                int pixel = data[offset + x];
                int luminance;
                int r = pixel >> 16 & 0xFF;
                int g2 = pixel >> 8 & 0xFF;
                int b2 = pixel & 0xFF;
                if (r == g2 && g2 == b2) {
                    //灰度
                    luminance = r;
                } else {
                    // Green counts twice and the sum is divided by four: for r=100, g=200, b=40
                    // the sum 540 shifted right by two gives 135. The masks above drop the alpha
                    // bits.
                    luminance = (r + g2 + g2 + b2) >> 2;
                }
                this.luminances[offset + x] = (byte) luminance;
            }
        }
    }

    @Override
    public byte[] getMatrix() {
        // Returns the stored array itself.
        return luminances;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }

        int width = getWidth();
        // The caller's buffer is reused only when it can hold a full row.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

}
