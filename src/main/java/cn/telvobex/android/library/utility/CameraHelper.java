package cn.telvobex.android.library.utility;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Photos from the camera app (request code 200) and pictures from the gallery (request code 400),
 * both reached by intents; the results come back to the activity's onActivityResult.
 */
public class CameraHelper {

    private static final int MAX_SIDE = 1280;

    private final Activity activity;
    private String photoPath;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The camera app writes the photo to a new file of the app's pictures folder, shared through
     * the app's FileProvider ("<package>.fileprovider").
     */
    public void openCamera() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 200);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 400);
    }

    /**
     * After request 200: a cancelled capture leaves no photo, so its path is dropped.
     */
    public void onCameraResult() {
        if (photoPath != null && !isValidFile(photoPath)) {
            deletePhoto(photoPath);
            photoPath = null;
        }
    }

    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * The activity may be recreated while the camera app is open: its saved state keeps the path
     * of the photo being taken, and restoreState takes it back (a null state, a new activity,
     * leaves it as it is).
     */
    public void saveState(Bundle outState) {
        outState.putString("CameraHelper.photoPath", photoPath);
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null) photoPath = savedState.getString("CameraHelper.photoPath");
    }

    /**
     * The file path of a picked picture: a file: uri's path or a content: uri's DATA column, else
     * null.
     */
    public String getImagePathFromIntent(Intent data) {
        Uri uri = data.getData();
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver()
                .query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            // A provider without a DATA column gives no path.
        }
        return null;
    }

    public static void deletePhoto(String path) {
        new File(path).delete();
    }

    /**
     * Decodes the photo scaled down by a power of two until both sides are at most 1280 px; null
     * when it is not a picture.
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A file worth attaching: it exists and is not empty (a cancelled capture leaves 0 bytes).
     */
    public static boolean isValidFile(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
