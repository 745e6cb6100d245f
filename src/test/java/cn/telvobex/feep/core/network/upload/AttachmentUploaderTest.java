/*
 * Logs in as lina against FeepServer, writes test files into the activity's cache directory, and
 * sends them with AttachmentUploader. Successful uploads are checked through the server's Store,
 * looked up by the guid the callback returns. The size tests check the toast or the confirmation
 * dialog shown before anything is sent. Each test starts its own server and stops it afterwards.
 */
package cn.telvobex.feep.core.network.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.api.DownloadHelpers;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.request.FileRequest;
import cn.telvobex.feep.core.network.request.FileRequestContent;
import cn.telvobex.feep.core.network.request.RequestContent;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.server.FeepServer;
import cn.telvobex.feep.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Attachment upload through UploadTask to the server replacement, and its size limits. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentUploaderTest {

    /**
     * Passes the path attachment/update to RequestContent; it becomes the request content of every
     * FileRequest built below.
     */
    static class UploadRequest extends RequestContent {
        UploadRequest() {
            super("attachment/update");
        }
    }

    /**
     * The server's reply is parsed into this type; guid is the key under which Store keeps the
     * uploaded files.
     */
    static class UploadAnswer extends ResponseContent {
        String guid;
    }

    private FeepServer server;
    private FEMainActivity activity;
    /**
     * Stays null until onSuccess runs, so tests poll it to wait for the asynchronous upload and
     * assert it is still null while a confirmation is pending.
     */
    private UploadAnswer answer;

    @Before
    public void setUp() {
        server = FeepServer.start();
        activity = LoginSteps.login(server, "lina", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes the content and then sets the file length to the larger of length and content.length.
     * With length 0 the file is exactly the content; with 60L << 20 a one-byte file grows to
     * 62,914,560 bytes.
     */
    private File file(String name, byte[] content, long length) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(content);
            out.setLength(Math.max(length, content.length));
        }
        return file;
    }

    /**
     * Uses an empty attachment GUID and the update type mail, and passes the file paths in
     * argument order. bigFileMode goes to the AttachmentUploader constructor and decides which
     * size rule applies.
     */
    private AttachmentUploader uploader(boolean bigFileMode, File... files) {
        FileRequestContent content = new FileRequestContent();
        content.setAttachmentGUID("");
        content.setUpdateType("mail");
        content.setFiles(Arrays.asList(Arrays.stream(files).map(File::getPath).toArray(String[]::new)));
        FileRequest request = new FileRequest();
        request.setRequestContent(new UploadRequest());
        request.setFileContent(content);
        return new AttachmentUploader(activity, bigFileMode).setRequest(request)
                .setCallback(new ContentCallback<UploadAnswer>() {
                    @Override
                    public void onSuccess(UploadAnswer content) {
                        answer = content;
                    }
                });
    }

    /**
     * The app's toast uses a custom view, so the text is read from its toast_hint TextView.
     */
    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString();
    }

    @Test
    public void filesAreStoredOnTheServer() throws Exception {
        byte[] plain = "会议材料".getBytes(StandardCharsets.UTF_8);
        // A file kept in the encrypted form (every byte + 1, signature at the end) is decoded before upload.
        byte[] encoded = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            encoded[i] = (byte) (plain[i] + 1);
        }
        // The signed array is the shifted bytes followed by the verifier's SIGNATURE.
        byte[] signed = Arrays.copyOf(encoded, encoded.length + DownloadHelpers.FileVerifier.SIGNATURE.length());
        System.arraycopy(DownloadHelpers.FileVerifier.SIGNATURE.getBytes(), 0, signed, encoded.length,
                DownloadHelpers.FileVerifier.SIGNATURE.length());

        uploader(false, file("plan.txt", plain, 0), file("signed.doc", signed, 0)).start();
        LoginSteps.await(() -> answer != null);

        // An error code of 0 and two stored attachments, each equal to the plain bytes, show that
        // both files arrived and that the signed one was decoded.
        assertEquals("0", answer.getErrorCode());
        assertEquals(2, server.store().attachments(answer.guid).size());
        for (Store.Attachment stored : server.store().attachments(answer.guid)) {
            assertArrayEquals(plain, stored.bytes());
        }
    }

    @Test
    public void sizeLimits() throws Exception {
        // In normal mode, a 60 MiB total is over the 50M total limit.
        uploader(false, file("big.zip", new byte[]{1}, 60L << 20)).start();
        assertEquals("附件总大小不能超过50M", toast());

        // With bigFileMode, a single 51 MiB file breaks the per-file limit instead.
        uploader(true, file("huge.zip", new byte[]{1}, 51L << 20)).start();
        assertEquals("单个附件大小不能超过50M", toast());

        // At 11 MiB the uploader asks first: 11,534,336 bytes / 1,048,576 gives the 11.00M shown.
        // No upload happens, and answer stays null, until tvConfirm is clicked.
        uploader(false, file("medium.zip", new byte[]{1}, 11L << 20)).start();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        assertEquals("附件总大小为11.00M", content.getText().toString());
        assertNull(answer);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        LoginSteps.await(() -> answer != null);
        // The stored size matches the full padded length, 11L << 20 bytes.
        assertEquals(11L << 20, server.store().attachments(answer.guid).get(0).size());
    }
}
