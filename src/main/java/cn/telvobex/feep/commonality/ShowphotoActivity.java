/*
 * Full-screen photo viewer for an image passed as the intent's data Uri. The activity decodes the
 * file, retrying at lower sample sizes when memory runs out. A single Matrix drives the ImageView:
 * the first finger drags the image, a second finger pinches to zoom around the midpoint, and two
 * taps within 200 ms reset the image to its fitted size. After each touch event the scale is
 * clamped and the image is re-centred or snapped to the screen edges. savedMatrix keeps the matrix
 * as it was when the current gesture began, and each move is applied to that copy rather than
 * stacked on the last frame.
 */
package cn.telvobex.feep.commonality;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.FEStatusBar;
import cn.telvobex.feep.core.common.ToastUtils;

import java.io.File;

public class ShowphotoActivity extends BaseActivity {

    /**
     * Current image transform, applied to the ImageView after each change.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Snapshot taken at the start of a drag or pinch; moves rebuild matrix from it, and limitZoom
     * falls back to it when zoom exceeds 8x.
     */
    private final Matrix savedMatrix = new Matrix();
    String space = " ";
    /**
     * 记录触摸模式
     */
    private int touchMode = 0;
    private final PointF startPoint = new PointF();
    private final PointF midPoint = new PointF();

    private DisplayMetrics displayMetrics;
    private Bitmap bitmap;
    /**
     * Smallest scale the pinch may reach, set by fitToScreen.
     */
    private float minScale;

    //两个手指之间的距离
    private float oldDistance = 1f;
    /**
     * 双击操作产生的时间
     */
    private long doubleTapTime = 0;
    /**
     * Time of the last tap that did not count as a double tap; a down within 200 ms of it counts
     * as one.
     */
    private long lastTapTime = 0;

    private String photoPath = null;
    private ImageView imageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collaboration_show_photo);

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            String type = intent.getType();
            if (uri != null) {
                photoPath = uri.getPath();
            }
            if (!"image/*".equals(type)) {
                ToastUtils.showToast(getResources().getString(R.string.check_attachment_no_format));
                return;
            }
        }

        imageView = (ImageView) findViewById(R.id.takephoto_show);
        imageView.setOnTouchListener(new PhotoTouchListener());
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        File file = new File(photoPath);
        if (file.exists()) {
            try {
                // On OutOfMemoryError the decode is retried at 1/4 and then 1/8 of the size in
                // each dimension. If all three attempts fail, a toast is shown and bitmap stays
                // null.
                bitmap = BitmapFactory.decodeFile(photoPath);
            } catch (OutOfMemoryError e) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeFile(photoPath, options);
                } catch (OutOfMemoryError e2) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    try {
                        bitmap = BitmapFactory.decodeFile(photoPath, options);
                    } catch (OutOfMemoryError e3) {
                        ToastUtils.showToast(getString(R.string.collaboration_out_of_memory));
                    }
                }
            }
            imageView.setImageBitmap(bitmap);
            // Fitting must come before centring, because centerImage measures the image through
            // the already-scaled matrix.
            fitToScreen();
            centerImage();
            imageView.setImageMatrix(matrix);
        }
    }

    @Override
    protected boolean optionStatusBar() {
        return FEStatusBar.setLightStatusBar(this);
    }

    private void limitZoom() {
        float[] v = new float[9];
        matrix.getValues(v);
        // Clamping applies only during a pinch. Below minScale, setScale replaces the whole matrix
        // and drops the translation, which centerImage then rebuilds. Above 8x, the matrix goes
        // back to the pinch-start snapshot.
        if (touchMode == 2) {
            if (v[Matrix.MSCALE_X] < minScale) {
                matrix.setScale(minScale, minScale);
            }
            if (v[Matrix.MSCALE_X] > 8.0f) {
                matrix.set(savedMatrix);
            }
        }
        centerImage();
    }

    private void fitToScreen() {
        if (displayMetrics == null || bitmap == null) {
            return;
        }
        // Picks the scale at which the whole image fits the screen. For a 1080x1920 screen and a
        // 2160x2880 bitmap, min(0.5, 0.667) gives 0.5, so the image is halved. For a 400x600
        // bitmap, min(2.7, 3.2) gives 2.7, which is not below 2.0, so the image is left unscaled
        // and minScale becomes 1.
        minScale = Math.min(displayMetrics.widthPixels / (float) bitmap.getWidth(), displayMetrics.heightPixels / (float) bitmap.getHeight());
        if (minScale < 2.0) {
            matrix.postScale(minScale, minScale);
        } else {
            minScale = 1f;
        }
    }

    /**
     * 将图片居中或贴紧屏幕边缘
     */
    private void centerImage() {
        if (bitmap != null) {
            //copy矩阵
            Matrix copy = new Matrix();
            copy.set(matrix);

            //获取图片，同时还有他的上下左右的坐标，
            RectF rectf = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // Maps the bitmap bounds through a copy of the matrix, which gives the on-screen
            // rectangle without changing the real matrix.
            copy.mapRect(rectf);

            float height = rectf.height();
            float width = rectf.width();
            float deltaX = 0, deltaY = 0;
            //根据高度调整Y
            if (height < displayMetrics.heightPixels) {
                // An image shorter than the screen is centred vertically: for a 960-px-tall image
                // on a 1920 screen with top at 100, deltaY = 480 - 100 = 380. A taller image is
                // only moved when it leaves a gap at the top or bottom.
                deltaY = (displayMetrics.heightPixels - height) / 2 - rectf.top;
            } else if (rectf.top > 0) {
                deltaY = -rectf.top;
            } else if (rectf.bottom < displayMetrics.heightPixels) {
                deltaY = imageView.getHeight() - rectf.bottom;
            }

            if (width < displayMetrics.widthPixels) {
                // The same rule applies horizontally: centre an image narrower than the screen,
                // otherwise pull a gapped left or right edge back to the screen border.
                deltaX = (displayMetrics.widthPixels - width) / 2 - rectf.left;
            } else if (rectf.left > 0) {
                deltaX = -rectf.left;
            } else if (rectf.right < displayMetrics.widthPixels) {
                deltaX = displayMetrics.widthPixels - rectf.right;
            }
            matrix.postTranslate(deltaX, deltaY);
        }
    }

    /**
     * Distance in pixels between the first two pointers. Both spacing and calcMidPoint need at
     * least two pointers in the event.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y + 0);
    }

    private void calcMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private class PhotoTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking strips the pointer index from the action, so the second finger's down and up
            // match the POINTER cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    touchMode = 1;
                    long currentTime = System.currentTimeMillis();
                    // A down more than 200 ms after the last recorded tap starts a new tap. A
                    // quicker one counts as a double tap and resets the view to its fitted,
                    // centred state.
                    if (currentTime - lastTapTime > 200) {
                        lastTapTime = System.currentTimeMillis();
                    } else {//双击事件
                        doubleTapTime = System.currentTimeMillis();
                        matrix.reset();
                        fitToScreen();
                        centerImage();
                        imageView.setImageMatrix(matrix);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    //手指抬起，结束拖动或缩放
                    if (System.currentTimeMillis() - doubleTapTime > 200) {
                        touchMode = 0;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (System.currentTimeMillis() - doubleTapTime > 200) {
                        if (touchMode == 1) {//单个手指移动，只移动图片
                            matrix.set(savedMatrix);
                            //设置手指的移动路线
                            matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (touchMode == 2) {//两个手指移动，缩放图片
                            // Pinches closer than 10 px are ignored. The scale is the ratio to the
                            // starting distance: fingers going from 200 px to 300 px apart give
                            // 1.5x around the starting midpoint.
                            float newDistance = spacing(event);
                            if (newDistance > 10) {
                                matrix.set(savedMatrix);
                                float scale = newDistance / oldDistance;
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (System.currentTimeMillis() - doubleTapTime > 200) {
                        // The zoom baseline and midpoint are taken when the second finger lands.
                        // Zoom mode starts only if the fingers are more than 10 px apart.
                        oldDistance = spacing(event);
                        float distance = spacing(event);
                        if (distance > 10) {
                            savedMatrix.set(matrix);
                            calcMidPoint(midPoint, event);
                            touchMode = 2;
                        }
                    }
                    break;
            }

            if (System.currentTimeMillis() - doubleTapTime > 200) {
                limitZoom();
                imageView.setImageMatrix(matrix);
            }
            return true;
        }
    }
}
