package cn.telvobex.feep.main;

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
import cn.telvobex.feep.main.adapter.ExtendModuleMenuInfo;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.utils.ModuleRegister;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Opens a module from the work tab's module grid, or a to-do from the workbench tab, as a user taps them. */
public final class WorkTabSteps {

    private WorkTabSteps() {
    }

    /** Taps the module's cell and builds the screen it starts (permissions it asks for must be granted). */
    public static <T extends Activity> T openModule(FEMainActivity main, int moduleId, Class<T> screen) {
        // the main screen loads the modules after its start-up delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginSteps.await(() -> ModuleRegister.getInstance().hasModule(moduleId));
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        tabs.performItemClick(tabs.getChildAt(2), 2, 2);
        GridView modules = main.findViewById(R.id.extend_module_drag_gridView);
        LoginSteps.await(() -> modules.getAdapter() != null && modules.getAdapter().getCount() > 0);
        int position = 0;
        while (((ExtendModuleMenuInfo) modules.getAdapter().getItem(position)).getId() != moduleId) {
            position++;
        }
        modules.performItemClick(modules.getAdapter().getView(position, null, modules), position, position);
        return Robolectric.buildActivity(screen, LoginSteps.awaitStarted(main, screen)).setup().get();
    }

    /** The workbench tab's 待办 (to-do) list, then the detail of the row at that position, as a user taps them. */
    public static ParticularActivity openToDoDetail(FEMainActivity main, int position) {
        // the main screen loads the modules after its start-up delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginSteps.await(() -> !ModuleRegister.getInstance().getListMenus().isEmpty());
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        main.findViewById(R.id.todo_wrap).performClick();
        ApprovalCollaborationListActivity approval = Robolectric.buildActivity(ApprovalCollaborationListActivity.class,
                LoginSteps.awaitStarted(main, ApprovalCollaborationListActivity.class)).setup().get();
        ViewPager pager = approval.findViewById(R.id.viewPager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 1200);
        RecyclerView todo = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        LoginSteps.await(() -> todo.getAdapter().getItemCount() > position);
        RecyclerView.ViewHolder row = todo.getAdapter().createViewHolder(todo, todo.getAdapter().getItemViewType(position));
        todo.getAdapter().bindViewHolder(row, position);
        row.itemView.performClick();
        ParticularActivity detail = Robolectric.buildActivity(ParticularActivity.class, LoginSteps.awaitStarted(approval, ParticularActivity.class))
                .setup().get();
        TextView title = detail.findViewById(R.id.tvHeadTitle);
        LoginSteps.await(() -> title.getText().length() > 0);
        return detail;
    }
}
