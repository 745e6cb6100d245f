/*
 * Displays one full-screen guide image decoded from a raw resource. newInstance records the
 * resource id in both a field and the arguments, and onCreateView prefers the argument copy. That
 * copy survives when the framework recreates the fragment through the empty constructor. The
 * decoded bitmap is recycled in onDestroy.
 */
package cn.telvobex.feep.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import cn.telvobex.feep.R;

/**
 * 用于显示引导页页面
 */
public class GuideImageFragment extends Fragment {

    private ImageView imageView;
    private int imageResId;
    private static final String ARG_IMAGE_RES_ID = "imageResId";

    /**
     * The resource id is kept in a field and in the arguments bundle. It has to be set before
     * onCreateView runs.
     */
    public static GuideImageFragment newInstance(int imageResId) {
        GuideImageFragment f = new GuideImageFragment();
        f.setImageResId(imageResId);
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES_ID, imageResId);
        f.setArguments(args);
        return f;
    }

    public void setImageResId(int resId) {
        this.imageResId = resId;
    }

    public GuideImageFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.use_guide, container, false);
        imageView = (ImageView) v.findViewById(R.id.use_guide_img);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // RGB_565 takes two bytes per pixel instead of four and drops alpha, which halves the
        // memory for an opaque image.
        bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bmOptions.inPurgeable = true;
        bmOptions.inInputShareable = true;
        Bundle args = getArguments();
        // Only the field is lost when the system rebuilds the fragment, so the argument value wins
        // when it is present.
        if (args != null && args.containsKey(ARG_IMAGE_RES_ID)) {
            imageResId = args.getInt(ARG_IMAGE_RES_ID);
        }
        InputStream in = getActivity().getResources().openRawResource(imageResId);
        Bitmap pageBitmap;
        try {
            pageBitmap = BitmapFactory.decodeStream(in, null, bmOptions);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        imageView.setImageBitmap(pageBitmap);
        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // imageView is null if onCreateView never ran. setImageBitmap wrapped the bitmap in a
        // BitmapDrawable, which is why the cast holds. Recycling frees the pixels, so the view
        // must not draw them again.
        if (imageView != null) {
            ((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
        }

    }
}
