package cn.telvobex.android.library.utility.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.telvobex.android.library.utility.download.model.DownloadInfo;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.dbmodul.utils.DownLoadFileNameUtils;
import cn.telvobex.feep.dbmodul.utils.DownloadInfoUtils;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** C3: background download of attachments, pause and resume (Range), recorded in the database. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private FeepServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = FeepServer.start();
        LoginSteps.login(server, "lina", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the download service the login started, as Android would. */
    private DownloadManager startService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 1);
        DownloadManager manager = DownLoadService.getManager();
        manager.setUserId(UserSession.getInstance().getUserId());
        manager.setPaused(true);
        return manager;
    }

    private DownloadListener recorder() {
        return new DownloadListener() {
            @Override public void onError(DownloadInfo info) { events.add("error"); }
            @Override public void onStart(DownloadInfo info) { events.add("start"); }
            @Override public void onStop(DownloadInfo info, boolean flag) { events.add("stop"); }
            @Override public void onProgress(DownloadInfo info, boolean flag) { }
            @Override public void onSuccess(DownloadInfo info) { events.add("success"); }
        };
    }

    private static byte[] seeded(String file) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/data/files", file));
    }

    private File downloaded(String id, String name) {
        return new File(UserSession.getPathConfig().getDownloadPath(),
                "(" + FileUtils.getFileKey(id) + ")" + DownLoadFileNameUtils.getSaveName(id, name));
    }

    private String href(String id) {
        return server.baseUrl() + "/servlet/mobileAttachmentServlet?fileGuid=" + id;
    }

    @Test
    public void downloadPauseAndResume() throws Exception {
        // Big enough that the pause comes while it is still downloading.
        byte[] content = new byte[8 << 20];
        new Random(7).nextBytes(content);
        String id = server.store().addAttachment("grp-big", "年报.pdf", content).id;
        DownloadManager manager = startService();
        manager.addAndStartTask(id, href(id), "年报.pdf");
        manager.addListener(id, recorder());
        manager.pauseTask(id);
        LoginSteps.await(() -> events.contains("stop"));

        manager.resumeTask(id);
        LoginSteps.await(() -> events.contains("success"));
        assertArrayEquals(content, Files.readAllBytes(downloaded(id, "年报.pdf").toPath()));
        assertNull(DownloadInfoUtils.getDownLoadInfo(UserSession.getInstance().getUserId(), id));
        assertEquals(-1, manager.addAndStartTask(id, href(id), "年报.pdf"));
    }

    @Test
    public void pausedDownloadRecordedInTheDatabaseResumesWithRange() throws Exception {
        String userId = UserSession.getInstance().getUserId();
        byte[] whole = seeded("att-0001.txt");
        // A download paused after 50 bytes in an earlier run: its record and its partial file.
        DownLoadFileNameUtils.setFileName(FileUtils.getFileKey("att-0001"), "会议纪要.txt");
        String saveName = DownLoadFileNameUtils.getSaveName("att-0001", "会议纪要.txt");
        File partial = new File(UserSession.getInstance().getDownloadPath(), "(" + FileUtils.getFileKey("att-0001") + ")" + saveName);
        partial.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(partial, "rw")) {
            file.setLength(whole.length);
            file.write(whole, 0, 50);
        }
        DownloadInfo info = new DownloadInfo();
        info.setId(userId);
        info.setUrl("att-0001");
        info.setName(href("att-0001"));
        info.setMimeType("会议纪要.txt");
        info.setPath(downloaded("att-0001", "会议纪要.txt").getPath());
        info.setFileSize(whole.length);
        info.setDownloadedSize(50);
        DownloadInfoUtils.saveDownLoadInfo(info);

        DownloadManager manager = startService();
        manager.addListener("att-0001", recorder());
        manager.resumeTask("att-0001");
        LoginSteps.await(() -> events.contains("success"));

        assertArrayEquals(whole, Files.readAllBytes(downloaded("att-0001", "会议纪要.txt").toPath()));
        assertNull(DownloadInfoUtils.getDownLoadInfo(userId, "att-0001"));
    }
}
