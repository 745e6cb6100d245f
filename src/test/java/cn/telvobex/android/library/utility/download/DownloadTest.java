/*
 * Robolectric tests that drive the download manager screen against the test server. The first test
 * starts an attachment download from a to-do's detail, then pauses, resumes and deletes it from
 * the manager's list. The second test seeds a half-finished download record and its partial file,
 * then checks that resuming completes the file byte for byte. Each test logs in and then runs the
 * download service itself. Both read that service's manager afterwards. Movement is judged by
 * letting real time pass with the main looper running, because the transfer runs on other threads.
 */
package cn.telvobex.android.library.utility.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.telvobex.android.library.utility.download.model.DownloadInfo;
import cn.telvobex.android.library.view.AttachMentControlView;
import cn.telvobex.android.library.view.AttachMentControlViewTest;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.FileUtils;
import cn.telvobex.feep.dbmodul.utils.DownLoadFileNameUtils;
import cn.telvobex.feep.dbmodul.utils.DownloadInfoUtils;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.more.DownLoadManagerTabActivity;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The download manager (Me → 下载管理 → 下载): a row's box pauses and resumes its download, a long press deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private FeepServer server;
    private FEMainActivity main;

    @Before
    public void setUp() {
        // Each test gets a fresh server, which is stopped in tearDown.
        server = FeepServer.start();
        main = LoginSteps.login(server, "zhangwei", "123456");
        // Login starts the service, but the test must build and start it before any download can
        // run or its manager can be read.
        LoginSteps.runStartedService(DownLoadService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Me → 下载管理, then its 下载 tab: the list of download tasks. */
    private ListView openDownloads() {
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        // Position 4 of the main tab bar is the Me tab; the arguments are the child view, its
        // position and its id.
        tabs.performItemClick(tabs.getChildAt(4), 4, 4);
        main.findViewById(R.id.rlDownloadManager).performClick();
        // The manager screen is built from the intent the main activity started; awaitStarted
        // skips any earlier starts.
        DownLoadManagerTabActivity manager = Robolectric.buildActivity(DownLoadManagerTabActivity.class,
                LoginSteps.awaitStarted(main, DownLoadManagerTabActivity.class)).setup().get();
        ((TabLayout) manager.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Idling lets the tab switch and the list's layout run before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return manager.findViewById(R.id.download_listview);
    }

    /**
     * A long press is made from raw touch events at the row's centre, because performLongClick on
     * the row would bypass the list's own long-click handling.
     */
    private static void longPress(ListView list, View row) {
        // Centre in list coordinates: a row at top 200 with height 100 gives y = 250.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock by twice the long-press timeout (1000 ms for a 500 ms timeout) lets
        // the pending long-click fire while the finger is still down; 2L keeps the product a long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits a while and tells whether the bar moved meanwhile. */
    private static boolean moves(ProgressBar bar) {
        // Samples the bar before and after 400 ms of real time, passed in 10 ms steps; any change
        // counts as movement.
        int before = bar.getProgress();
        LoginSteps.passTime(400);
        return bar.getProgress() != before;
    }

    @Test
    public void pauseResumeAndDelete() {
        // Clicking the PDF row on to-do 1's detail is what puts the task into the manager.
        AttachMentControlView attachment = AttachMentControlViewTest.attachmentRow(
                WorkTabSteps.openToDoDetail(main, 1).getWindow().getDecorView(), "预算明细.pdf");
        attachment.performClick();

        ListView list = openDownloads();
        // Exactly one task is listed, the one just started.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        CheckBox box = row.findViewById(R.id.attachment_dowload_checkbox);
        ProgressBar bar = row.findViewById(R.id.attachment_file_download_progressbar);
        // A checked box means the task is downloading, so the first click pauses it.
        assertTrue(box.isChecked());
        box.performClick();
        // The 100 ms wait lets in-flight work settle, so a last update is not mistaken for
        // movement.
        LoginSteps.passTime(100);
        assertFalse(moves(bar));
        box.performClick();
        // await covers the restart delay before moves samples the bar.
        LoginSteps.await(() -> bar.getProgress() > 0);
        assertTrue(moves(bar));
        // Pausing again leaves the task unfinished while it is deleted.
        box.performClick();

        // The long press reveals the row's delete control.
        longPress(list, row);
        // The row is read from the list again after the long press.
        View delete = list.getChildAt(0).findViewById(R.id.attachment_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The first click only arms the delete and the second confirms it, which is why there are
        // two clicks.
        delete.performClick();
        delete.performClick();
        // With its only task removed, the list is hidden and the manager holds no tasks.
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(DownLoadService.getManager().getTaskInfos().isEmpty());
    }

    @Test
    public void downloadPausedInAnEarlierRunResumesWithRange() throws Exception {
        String userId = UserSession.getInstance().getUserId();
        // The server's file for att-0001 is the expected full content.
        byte[] whole = Files.readAllBytes(Paths.get("stubs/server/data/files/att-0001.txt"));
        // A download paused after 50 bytes in an earlier run: its record and its partial file.
        DownLoadFileNameUtils.setFileName(FileUtils.getFileKey("att-0001"), "会议纪要.txt");
        // The partial file's name has the form "(key)saveName", using the same key and save name
        // registered on the line above.
        String saveName = "(" + FileUtils.getFileKey("att-0001") + ")" + DownLoadFileNameUtils.getSaveName("att-0001", "会议纪要.txt");
        File partial = new File(UserSession.getInstance().getDownloadPath(), saveName);
        partial.getParentFile().mkdirs();
        // The file is sized to the full length, but only its first 50 bytes are written.
        try (RandomAccessFile file = new RandomAccessFile(partial, "rw")) {
            file.setLength(whole.length);
            file.write(whole, 0, 50);
        }
        // The record's path comes from getPathConfig(), and the final byte comparison reads the
        // completed file there.
        File done = new File(UserSession.getPathConfig().getDownloadPath(), saveName);
        DownloadInfo info = new DownloadInfo();
        // Here the user id goes in id, the file id in url, the download link in name and the
        // display name in mimeType; downloadedSize 50 matches the bytes written above.
        info.setId(userId);
        info.setUrl("att-0001");
        info.setName(server.baseUrl() + "/servlet/mobileAttachmentServlet?fileGuid=att-0001");
        info.setMimeType("会议纪要.txt");
        info.setPath(done.getPath());
        info.setFileSize(whole.length);
        info.setDownloadedSize(50);
        DownloadInfoUtils.saveDownLoadInfo(info);
        // the main screen's module list hands the user's recorded downloads to the manager
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Then wait, in real time, until the manager holds the restored task.
        LoginSteps.await(() -> !DownLoadService.getManager().getTaskInfos().isEmpty());

        ListView list = openDownloads();
        CheckBox box = list.getChildAt(0).findViewById(R.id.attachment_dowload_checkbox);
        // A restored task starts paused, so its box is unchecked and one click resumes it.
        assertFalse(box.isChecked());
        box.performClick();
        // The list hides once the only task completes.
        LoginSteps.await(() -> list.getVisibility() == View.GONE);
        // The whole file, including the 50 seeded bytes, must equal the server's copy.
        assertArrayEquals(whole, Files.readAllBytes(done.toPath()));
        // Once the download completes, its saved record is gone.
        assertNull(DownloadInfoUtils.getDownLoadInfo(userId, "att-0001"));
    }
}
