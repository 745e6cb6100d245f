/*
 * Robolectric tests of the work-plan module against a local FeepServer started for each test. Each
 * test logs in itself, because the second one acts as two users in turn. The list's first page
 * loads after a 500 ms delay, so `plans` advances the clock before waiting for rows. The list's
 * menu is a separate screen, and its result is handed back to the list by hand with
 * `receiveResult`. In the second test lina sends a plan to 张伟, and zhangwei's list then shows it
 * first.
 */
package cn.telvobex.feep.workplan;

import static cn.telvobex.feep.addressbook.AddressBookSteps.holder;
import static cn.telvobex.feep.addressbook.AddressBookSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookActivity;
import cn.telvobex.feep.addressbook.AddressBookSteps;
import cn.telvobex.feep.commonality.MainMenuRecyclerViewActivity;
import cn.telvobex.feep.core.base.views.adapter.ListRecyclerAdapter;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.server.FeepServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Work plans: the list of the plans one may read (工作计划 in the work tab's module grid), filtered by a related user,
 * with a plan's detail, and a new plan (新建工作计划, the first item of the list's menu).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanTest {

    /**
     * Created in setUp and stopped in tearDown, so no server outlives its test.
     */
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
    public void plansOfARelatedUserThenADetail() {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        // Module 9 in the work tab's grid opens the plan list.
        WorkPlanListActivity list = WorkTabSteps.openModule(main, 9, WorkPlanListActivity.class);
        RecyclerView rows = plans(list);
        assertEquals("李娜", text(holder(rows, 0).itemView.findViewById(R.id.workplan_item_user)));
        assertEquals("整理三月档案", text(holder(rows, 0).itemView.findViewById(R.id.workplan_item_title)));

        MainMenuRecyclerViewActivity menu = openMenu(list);
        RecyclerView users = menu.findViewById(R.id.main_menu_recyclerview);
        // Row 0 is the new-plan entry; the related users follow it.
        assertEquals("[新建工作计划, 李娜, 王芳, 刘洋]", AddressBookSteps.rows(users).toString());
        // Row 3 is 刘洋; the 60 ms idle lets the delayed handling of the click run before the menu's
        // result is read.
        holder(users, 3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // The menu's result filters the list to 刘洋, who has no plans, so the count drops to 0.
        shadowOf(list).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        LoginSteps.await(() -> count(rows) == 0);

        // Back clears the filter, and the one unfiltered plan returns.
        list.onBackPressed();
        LoginSteps.await(() -> count(rows) == 1);
        holder(rows, 0).itemView.performClick();
        ParticularActivity detail = AddressBookSteps.next(list, ParticularActivity.class);
        TextView title = detail.findViewById(R.id.tvHeadTitle);
        LoginSteps.await(() -> title.getText().length() > 0);
        assertEquals("整理三月档案", title.getText().toString());
    }

    @Test
    public void newPlanReachesItsReceiver() {
        // lina logs in with the address book downloaded, since she picks a receiver from it below.
        FEMainActivity mine = AddressBookSteps.loginAndDownload(server, "lina", "123456");
        MainMenuRecyclerViewActivity menu = openMenu(WorkTabSteps.openModule(mine, 9, WorkPlanListActivity.class));
        // Row 0 of the menu is 新建工作计划.
        holder(menu.findViewById(R.id.main_menu_recyclerview), 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        NewWorkPlanActivity plan = AddressBookSteps.next(menu, NewWorkPlanActivity.class);
        ((EditText) plan.findViewById(R.id.content_voice_input_edit)).setText("完成四月报表");

        // No field has focus and no receiver yet: the screen says so and opens the picker.
        plan.findViewById(R.id.submit).performClick();
        // The first submit, with no receiver chosen, shows the add-receiver hint and starts the
        // picker.
        assertEquals(plan.getString(R.string.workplan_add_receiver), toast());
        AddressBookActivity picker = AddressBookSteps.next(plan, AddressBookActivity.class);
        RecyclerView people = picker.findViewById(R.id.recyclerView);
        LoginSteps.await(() -> people.getAdapter().getItemCount() > 0);
        for (int i = 0; i < people.getAdapter().getItemCount(); i++) {
            if (text(holder(people, i).itemView).contains("张伟")) {
                holder(people, i).itemView.performClick();
            }
        }
        picker.findViewById(R.id.btnConfirm).performClick();
        shadowOf(plan).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
        // Once a receiver is chosen, the receivers field shows the "yes" string instead of names.
        assertEquals(plan.getString(R.string.workplan_receiveUsers_yes),
                ((TextView) plan.findViewById(R.id.receiveUsers_flow)).getText().toString());

        plan.findViewById(R.id.submit).performClick();
        LoginSteps.await(plan::isFinishing);
        // The saved plan is confirmed by the operation toast after the screen finishes.
        assertEquals(plan.getString(R.string.message_operation_alert), toast());

        // zhangwei now logs in against the same server, to see the plan lina sent him.
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        WorkPlanListActivity list = WorkTabSteps.openModule(main, 9, WorkPlanListActivity.class);
        RecyclerView rows = plans(list);
        // zhangwei now has two plans, and the new one comes first.
        assertEquals(2, count(rows));
        holder(rows, 0).itemView.performClick();
        ParticularActivity detail = AddressBookSteps.next(list, ParticularActivity.class);
        TextView title = detail.findViewById(R.id.tvHeadTitle);
        LoginSteps.await(() -> title.getText().length() > 0);
        assertEquals("完成四月报表", title.getText().toString());
    }

    /** The list's toolbar icon opens its menu (new plan, then the related users, asked for beside the list). */
    public static MainMenuRecyclerViewActivity openMenu(WorkPlanListActivity list) {
        // The menu lists the related users, so the icon is clicked only once the list's
        // `relatedUsers` field is set.
        LoginSteps.await(() -> ReflectionHelpers.getField(list, "relatedUsers") != null);
        list.findViewById(R.id.toolbar_right_icon).performClick();
        return AddressBookSteps.next(list, MainMenuRecyclerViewActivity.class);
    }

    /** The list after its first page (loaded 500 ms after the screen opens). */
    public static RecyclerView plans(Activity list) {
        // Moves the clock 500 ms so that the delayed first-page request fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The RecyclerView is the first child of the fe_list_listview container.
        RecyclerView rows = (RecyclerView) ((android.view.ViewGroup) list.findViewById(R.id.fe_list_listview)).getChildAt(0);
        LoginSteps.await(() -> rows.getAdapter() != null && count(rows) > 0);
        return rows;
    }

    private static int count(RecyclerView rows) {
        // Uses the adapter's own data count rather than `getItemCount`.
        return ((ListRecyclerAdapter<?>) rows.getAdapter()).getDataCount();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString();
    }
}
