/*
 * Drives one attachment row of a to-do's detail against the test server. A click on the row starts
 * the download, and the row's box pauses it. Reopening the detail shows the paused progress, the
 * box resumes it to completion, and a last click opens the file with a view intent. attachmentRow
 * is a depth-first search of a view tree; DownloadTest also uses it to reach the same row.
 */
package cn.telvobex.android.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An attachment row of a to-do's detail downloads its file, pauses, resumes, shows 下载完成 and opens it. */
@RunWith(RobolectricTestRunner.class)
public class AttachMentControlViewTest {

    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The detail's attachment row that shows the file name. */
    public static AttachMentControlView attachmentRow(View view, String name) {
        // A match needs both the row type and the exact file name text; the name view is looked up
        // inside the candidate row.
        if (view instanceof AttachMentControlView && name.equals(
                ((TextView) view.findViewById(R.id.attachment_control_file_name)).getText().toString())) {
            return (AttachMentControlView) view;
        }
        // Children are searched in order and the first match wins; null means no row in the tree
        // carries that name.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AttachMentControlView row = attachmentRow(((ViewGroup) view).getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        // Reached for leaf views that don't match and for groups with no matching descendant.
        return null;
    }

    @Test
    public void downloadPauseResumeAndOpen() {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        LoginSteps.runStartedService(DownLoadService.class);
        AttachMentControlView row = attachmentRow(WorkTabSteps.openToDoDetail(main, 1).getWindow().getDecorView(), "预算明细.pdf");
        CheckBox box = row.findViewById(R.id.attachment_control_dowload_checkbox);
        ProgressBar progress = row.findViewById(R.id.attachment_control_file_download_progressbar);

        // Clicking the row itself, not its box, starts the download and checks the box.
        row.performClick();
        assertTrue(box.isChecked());
        // Waits for real progress first, so the pause below acts on a running transfer.
        LoginSteps.await(() -> progress.getProgress() > 0);
        box.performClick();
        assertFalse(box.isChecked());
        // After 100 ms to settle, the bar must stay unchanged over 400 ms of real time to count as
        // paused.
        LoginSteps.passTime(100);
        int paused = progress.getProgress();
        LoginSteps.passTime(400);
        assertEquals(paused, progress.getProgress());

        // Back on the detail later, the row shows where the paused download stands; its box goes on with it.
        ParticularActivity detail = WorkTabSteps.openToDoDetail(main, 1);
        AttachMentControlView again = attachmentRow(detail.getWindow().getDecorView(), "预算明细.pdf");
        ProgressBar stands = again.findViewById(R.id.attachment_control_file_download_progressbar);
        // The bar's maximum is the file size in KB: 6291456 / 1024 = 6144.
        assertEquals(6291456 / 1024, stands.getMax());
        // Progress may be at or past the sampled pause value but below the maximum, so the
        // download is neither lost nor finished.
        assertTrue(stands.getProgress() >= paused && stands.getProgress() < stands.getMax());
        CheckBox goOn = again.findViewById(R.id.attachment_control_dowload_checkbox);
        assertFalse(goOn.isChecked());
        // The box of a paused row starts unchecked, and one click resumes the download.
        goOn.performClick();
        assertTrue(goOn.isChecked());
        TextView state = again.findViewById(R.id.attachment_control_download_progress_nums);
        // Completion is read from the row's progress text, not from the bar.
        LoginSteps.await(() -> "下载完成".equals(state.getText().toString()));

        again.performClick();
        Intent open;
        // Other activities may be started first, so intents are taken until one has ACTION_VIEW.
        do {
            open = LoginSteps.awaitNextStarted(detail);
        } while (!Intent.ACTION_VIEW.equals(open.getAction()));
        // The open intent must carry the PDF MIME type.
        assertEquals("application/pdf", open.getType());
    }
}
