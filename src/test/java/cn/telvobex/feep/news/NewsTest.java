/*
 * Robolectric test that logs in against a local server, opens module 5 from the grid on the main
 * screen's tab at index 2, and follows the news screen to an item's detail and to search. The main
 * screen registers its modules after a delay. The test therefore advances the main looper and
 * polls the module registry before tapping. The news list fills asynchronously and needs an
 * explicit measure and layout before its rows exist as views.
 */
package cn.telvobex.feep.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.MessageSearchActivity;
import cn.telvobex.feep.main.adapter.ExtendModuleMenuInfo;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.server.FeepServer;
import cn.telvobex.feep.utils.ModuleRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The news list, opened from the work tab's module grid. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private FeepServer server;

    @Before
    public void setUp() {
        server = FeepServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newsListOpensAnItemAndSearches() {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        // the main screen loads the modules after its start-up delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Waits until module 5 has a class and is also reported as present. Without both, the grid
        // might not list it yet.
        LoginSteps.await(() -> ModuleRegister.getInstance().getModuleClass(5) != null
                && ModuleRegister.getInstance().hasModule(5));
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        tabs.performItemClick(tabs.getChildAt(2), 2, 2);
        GridView modules = main.findViewById(R.id.extend_module_drag_gridView);
        LoginSteps.await(() -> modules.getAdapter() != null && modules.getAdapter().getCount() > 0);
        // Finds the grid position whose module id is 5. The loop has no upper bound, so it relies
        // on that module being in the adapter.
        int position = 0;
        while (((ExtendModuleMenuInfo) modules.getAdapter().getItem(position)).getId() != 5) {
            position++;
        }
        modules.performItemClick(modules.getAdapter().getView(position, null, modules), position, position);
        Intent next;
        // Skips intents for other screens that the main activity started, until the one for the
        // news screen turns up.
        do {
            next = LoginSteps.awaitNextStarted(main);
        } while (!NewsActivity.class.getName().equals(next.getComponent().getClassName()));
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
        assertEquals("新闻", ((TextView) news.findViewById(R.id.toolbar_title)).getText().toString());

        RecyclerView list = news.findViewById(R.id.recyclerView);
        LoginSteps.await(() -> list.getAdapter().getItemCount() > 0);
        // Width is exactly 720 and height is unspecified, so every row gets measured. Without the
        // layout pass, findViewHolderForAdapterPosition would find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 720, list.getMeasuredHeight());
        assertEquals(2, ((NewsAdapter) list.getAdapter()).getDataCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("公司荣获年度优秀企业称号", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        // The view count is read as text, so the check is against the label as the adapter
        // formatted it.
        assertEquals("36", ((TextView) first.findViewById(R.id.tvViewCount)).getText().toString());

        first.performClick();
        // awaitStarted waits for the news screen to start the detail screen, and its intent is
        // used to build the detail screen.
        ParticularActivity detail = Robolectric.buildActivity(ParticularActivity.class,
                LoginSteps.awaitStarted(news, ParticularActivity.class)).setup().get();
        TextView title = detail.findViewById(R.id.tvHeadTitle);
        // The title is set only after the detail request returns, so the test polls until it is
        // non-empty.
        LoginSteps.await(() -> title.getText().length() > 0);
        assertEquals("公司荣获年度优秀企业称号", title.getText().toString());
        // A news detail hides the first action button, unlike a to-do item, which shows its
        // handling buttons there.
        assertEquals(View.GONE, detail.findViewById(R.id.tvButton1).getVisibility());

        news.findViewById(R.id.layoutSearch).performClick();
        Intent search = shadowOf(news).getNextStartedActivity();
        assertEquals(MessageSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen gets request_type 5, the same number as the news module's id in the
        // grid.
        assertEquals(5, search.getIntExtra("request_type", 0));
    }
}
