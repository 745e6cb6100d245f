/*
 * Checks small library widgets and helpers, each built on a bare Activity under Robolectric. It
 * covers the switch button, the two-step delete button, the voice input view with its cursor
 * insertion, the shrinking text view, the pull-to-refresh list and the camera and gallery helper.
 * No server or login is involved. Each test builds its view directly and drives it with clicks,
 * layout or direct method calls.
 */
package cn.telvobex.android.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvobex.android.library.utility.CameraHelper;
import cn.telvobex.android.library.view.pulltorefreshlistview.FEPullToRefreshListView;
import cn.telvobex.feep.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own freshly set-up
     * activity as context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void switchTogglesAndNotifies() {
        UISwitchButton button = new UISwitchButton(activity);
        List<Boolean> changes = new ArrayList<>();
        // Each change appends its new state, so the list holds true after the first click and
        // false after the second.
        button.setOnCheckedChangeListener((view, checked) -> changes.add(checked));
        button.performClick();
        assertTrue(button.isChecked());
        button.performClick();
        assertEquals(Arrays.asList(true, false), changes);
    }

    @Test
    public void deleteButtonCallsBackOnlyOnConfirm() {
        DeleteButton button = new DeleteButton(activity);
        List<Object> calls = new ArrayList<>();
        button.setOnConfirmClickListener(calls::add);
        // The first click only arms the button and changes its label; the listener is not called.
        button.performClick();
        assertTrue(calls.isEmpty());
        assertEquals("确认删除", button.getText().toString());
        // A rebind disarms it, so the next click only arms again.
        button.reset();
        button.performClick();
        assertTrue(calls.isEmpty());
        // Armed by the click before, this one confirms: the listener receives the button itself
        // and the label returns to its plain text.
        button.performClick();
        assertEquals(Arrays.asList(button), calls);
        assertEquals("删除", button.getText().toString());
    }

    @Test
    public void voiceInputInsertsAtCursorAndShowsTheSession() {
        EditText edit = new EditText(activity);
        edit.setText("你好");
        // Inserting two characters at index 1 puts them between the two existing ones; the cursor
        // lands after the insert, at 1 + 2 = 3.
        VoiceInputView.insertText(edit, "世界", 1);
        assertEquals("你世界好", edit.getText().toString());
        assertEquals(3, edit.getSelectionStart());
        // Position -1 appends at the end of the text.
        VoiceInputView.insertText(edit, "。", -1);
        assertEquals("你世界好。", edit.getText().toString());

        VoiceInputView voice = new VoiceInputView(activity);
        voice.show();
        // show opens a dialog and marks the mic view as selected.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(voice.findViewById(R.id.library_voice_mic).isSelected());
        // The stand-in SDK hears nothing, so ending the speech reports no result.
        voice.stopListening();
        TextView status = (TextView) voice.findViewById(R.id.library_voice_status);
        // Ending the session with no recognised speech sets the status to the retry prompt.
        assertEquals("没有听清，请点击话筒重试", status.getText().toString());
        voice.dismiss();
        // dismiss closes the same dialog that show opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Native graphics mode gives real text measurement, which the shrinking depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resizeTextShrinksToFitItsWidth() {
        ResizeTextView text = new ResizeTextView(activity, null);
        float size = text.getTextSize();
        text.setText("一个很长很长的菜单名称");
        // Laying out at 100 px wide triggers the resize; afterwards the text must measure no wider
        // than 100 px.
        text.layout(0, 0, 100, 40);
        assertTrue(text.getTextSize() < size);
        assertTrue(text.getPaint().measureText("一个很长很长的菜单名称") <= 100);
    }

    @Test
    public void pullListStartsWithoutPullingAndReportsAdapterPositions() {
        FEPullToRefreshListView list = new FEPullToRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b"}));
        // The list starts with pulling disabled.
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
        List<Integer> clicked = new ArrayList<>();
        // The listener is given adapter positions, not positions in the inner list.
        list.setOnItemClickListener((view, position) -> clicked.add(position));
        // Row 0 of the inner list is the loading header.
        list.getRefreshableView().performItemClick(null, 2, 1);
        // Inner position 2 is item "b"; taking away the one header row gives adapter position 1.
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void cameraWritesToASharedFileAndDropsACancelledPhoto() throws Exception {
        // FileProvider keeps its folders for the process; each Robolectric test has other folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        CameraHelper camera = new CameraHelper(activity);
        camera.openCamera();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The camera is started for a result with request code 200.
        assertEquals(200, started.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo target is handed over as a content URI from FileProvider, not as a file URI.
        assertEquals("content", output.getScheme());
        assertTrue(camera.getPhotoPath().endsWith(".jpg"));
        // Before any photo is taken, isValidFile reports false; onCameraResult then clears the
        // path, as it does for a cancelled photo.
        assertFalse(CameraHelper.isValidFile(camera.getPhotoPath()));
        camera.onCameraResult();
        assertNull(camera.getPhotoPath());

        camera.openGallery();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A file URI resolves to its plain path, and the file doesn't need to exist.
        File picked = new File(activity.getFilesDir(), "p.jpg");
        assertEquals(picked.getPath(),
                camera.getImagePathFromIntent(new Intent().setData(Uri.fromFile(picked))));
    }
}
