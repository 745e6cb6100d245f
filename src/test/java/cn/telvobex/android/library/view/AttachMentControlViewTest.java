package cn.telvobex.android.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.android.protocol.model.Attachment;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C1: an attachment row shows the attachment, downloads it and opens it by its type. */
@RunWith(RobolectricTestRunner.class)
public class AttachMentControlViewTest {

    private FeepServer server;
    private FEMainActivity activity;

    @Before
    public void setUp() {
        server = FeepServer.start();
        activity = LoginSteps.login(server, "lina", "123456");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(AttachMentControlView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showDownloadAndOpen() {
        // Big enough that the row's pause comes while it is still downloading.
        String id = server.store().addAttachment("grp-big", "员工手册.doc", new byte[8 << 20]).id;
        Attachment attachment = new Attachment();
        attachment.setId(id);
        attachment.setName("员工手册.doc");
        attachment.setHref("/servlet/mobileAttachmentServlet?fileGuid=" + id);
        attachment.setSize("8.00M");
        FileInfo info = new FileInfo();
        info.setLocalFile();
        info.setDetailAttachment(attachment);
        info.setType(FileUtils.getFileType(attachment.getName()));

        AttachMentControlView view = new AttachMentControlView(activity);
        view.setViewInfo(info);
        assertEquals("员工手册.doc", text(view, R.id.attachment_control_file_name));
        assertEquals("doc", text(view, R.id.attachment_control_file_type));
        assertEquals("8.00M", text(view, R.id.attachment_control_file_size));

        // Tapping the row queues the download paused; tapping the download box goes on with it.
        view.openOrDownload(info);
        CheckBox download = view.findViewById(R.id.attachment_control_dowload_checkbox);
        assertTrue(download.isChecked());
        download.performClick();
        LoginSteps.await(() -> "下载完成".equals(text(view, R.id.attachment_control_download_progress_nums)));

        view.openOrDownload(info);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/msword", open.getType());
        assertTrue(open.getData().getPath().endsWith(".doc"));
    }
}
