/*
 * Test helpers that reach a screen the way a user does, waiting at each step for asynchronous
 * loading. openFromWorkbench advances the main looper, waits until list menus are registered,
 * opens the main screen's tab at index 3 and its to-do entry, shows the requested page, and taps a
 * row. next turns the started intent for a given class into a built activity, and both screen
 * changes here go through it.
 */
package cn.telvobex.feep.particular;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.ApprovalCollaborationListActivity;
import cn.telvobex.feep.commonality.adapter.TabPagerAdapter;
import cn.telvobex.feep.utils.ModuleRegister;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Opens a to-do item's detail as a user does: workbench tab, 待办, a tab of the list, a row. */
public final class DetailSteps {

    /**
     * Only static helpers, so no instance is ever created.
     */
    private DetailSteps() {
    }

    public static ParticularActivity openFromWorkbench(FEMainActivity main, int tab, int row) {
        // the main screen loads the modules (the list's tabs) after its start-up delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The list screen builds its tabs from these menus. Opening it before they are registered
        // would leave it without pages.
        LoginSteps.await(() -> !ModuleRegister.getInstance().getListMenus().isEmpty());
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        main.findViewById(R.id.todo_wrap).performClick();
        ApprovalCollaborationListActivity approval = next(main, ApprovalCollaborationListActivity.class);
        ViewPager pager = approval.findViewById(R.id.viewPager);
        // Selecting the page and then measuring and laying out the pager at exactly 720 by 1200
        // makes it create the page's fragment view. Without this, getView() below returns null.
        pager.setCurrentItem(tab);
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 1200);
        RecyclerView list = ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
        // Waits until the list holds more than row items, so position row exists.
        LoginSteps.await(() -> list.getAdapter().getItemCount() > row);
        // Creates and binds a holder directly, so the row's click handler is the one the adapter
        // sets while binding, with no laying out of the list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(row));
        list.getAdapter().bindViewHolder(holder, row);
        holder.itemView.performClick();
        ParticularActivity detail = next(approval, ParticularActivity.class);
        TextView title = detail.findViewById(R.id.tvHeadTitle);
        // The detail title is filled only after its request returns. Callers get a screen that has
        // finished loading.
        LoginSteps.await(() -> title.getText().length() > 0);
        return detail;
    }

    /** Builds the screen the given one has started (the last of that type), as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next;
        // Earlier intents for other classes are dropped until one names the requested class.
        do {
            next = LoginSteps.awaitNextStarted(from);
        } while (!type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
