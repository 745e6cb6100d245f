/*
 * Robolectric tests of screens reached after logging in against a fresh FeepServer per test: the
 * common-phrase editor, the approval list and the search reached from its menu, contact search,
 * the personal card, a to-do message, the menu grid and the module registry. Most tests start from
 * startMainScreen, which logs in and waits until ModuleRegister holds menus. They then move
 * forward with next, which waits for the screen of a given class that the current one starts and
 * builds it from that intent. Rows are read with row, which binds a fresh holder from the adapter
 * without any layout, and recycler unwraps lists that sit inside custom views. Main-looper idle
 * times let delayed searches and navigation run.
 */
package cn.telvobex.feep.commonality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.FEMainActivity;
import cn.telvobex.feep.LoginSteps;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookDetailActivity;
import cn.telvobex.feep.addressbook.processor.AddressBookDownloadServices;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.commonality.adapter.TabPagerAdapter;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.base.views.PullAndLoadMoreRecyclerView;
import cn.telvobex.feep.form.FormInputIdeaActivity;
import cn.telvobex.feep.main.WorkTabSteps;
import cn.telvobex.feep.message.activtity.MessagesListActivity;
import cn.telvobex.feep.message.adapter.MessageListAdapter;
import cn.telvobex.feep.particular.ParticularActivity;
import cn.telvobex.feep.server.FeepServer;
import cn.telvobex.feep.workplan.WorkPlanListActivity;
import cn.telvobex.feep.workplan.WorkPlanTest;
import cn.telvobex.zhparks.YqWebViewActivity;
import cn.telvobex.feep.utils.ModuleRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Commonality screens after a login: approval list, common phrases, message search, contact search, my card,
 * a to-do message,
 * the menu screen and the module list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonalityTest {

    /**
     * Started in start() and stopped in stop() for each test.
     */
    private FeepServer server;

    @Before
    public void start() {
        server = FeepServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void phrasesSortedAddedAndDeleted() {
        CommonWordsActivity activity = openCommonWords("zhangwei");
        ListView list = activity.findViewById(R.id.listView);
        // Phrases load asynchronously; each item is a numeric key and its text joined by "<>", and
        // three saved phrases are expected.
        LoginSteps.await(() -> list.getAdapter().getCount() == 3);
        // numeric key order: 10 after 2
        assertEquals("10<>已阅，按计划执行", list.getAdapter().getItem(2));

        ((FEToolbar) activity.findViewById(R.id.toolBar)).getRightTextView().performClick();
        // Adding opens a dialog fragment with the empty tag. The new phrase takes the key after
        // the highest one (10 becomes 11) and is appended as the fourth row.
        View dialog = openDialog(activity, "");
        ((EditText) dialog.findViewById(R.id.editText)).setText("收到，马上处理");
        dialog.findViewById(R.id.tvConfirm).performClick();
        LoginSteps.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("11<>收到，马上处理", list.getAdapter().getItem(3));

        // Tapping the first row opens an options dialog, whose second option removes that phrase;
        // the phrase with key 2 then moves to the top.
        list.performItemClick(null, 0, 0);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) options.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        LoginSteps.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("2<>请尽快办理", list.getAdapter().getItem(0));
    }

    @Test
    public void phraseEditedAfterTheScreenTurns() {
        CommonWordsActivity activity = openCommonWords("zhangwei");
        ListView list = activity.findViewById(R.id.listView);
        LoginSteps.await(() -> list.getAdapter().getCount() == 3);
        // The first option edits the first phrase and opens the dialog fragment tagged Edit.
        list.performItemClick(null, 0, 0);
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        openDialog(activity, "Edit");
        // recreate rebuilds the activity as a configuration change would. After idling, the
        // restored dialog's owner is the new instance, so the list is read from that instance and
        // not from the old one.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("同意，请尽快办理");
        dialog.findViewById(R.id.tvConfirm).performClick();
        ListView turned = dialog.getOwnerActivity().findViewById(R.id.listView);
        // The wait ends once the list differs from its original first entry; the edit must keep
        // key 1 and the count of 3.
        LoginSteps.await(() -> turned.getAdapter().getCount() != 3 || !"1<>同意".equals(turned.getAdapter().getItem(0)));
        assertEquals("1<>同意，请尽快办理", turned.getAdapter().getItem(0));
        assertEquals(3, turned.getAdapter().getCount());
    }

    @Test
    public void noPhrasesGivesBuiltInOnesAndLongPhraseIsRefused() {
        // An account with no saved phrases is shown built-in phrases without keys, and the
        // toolbar's add action is hidden.
        CommonWordsActivity activity = openCommonWords("lina");
        ListView list = activity.findViewById(R.id.listView);
        LoginSteps.await(() -> list.getAdapter().getCount() > 0);
        assertEquals("同意", list.getAdapter().getItem(0));
        FEToolbar toolbar = activity.findViewById(R.id.toolBar);
        assertEquals(View.GONE, toolbar.getRightTextView().getVisibility());

        // performClick still fires on a view that is GONE, which is how the add dialog is reached
        // here.
        toolbar.getRightTextView().performClick();
        View dialog = openDialog(activity, "");
        ((EditText) dialog.findViewById(R.id.editText)).setText(new String(new char[121]).replace('\0', '好'));
        dialog.findViewById(R.id.tvConfirm).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint);
        assertEquals("常用语不能超过120个字", toast.getText().toString());
        // After the refusal, the add dialog is still showing.
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog().isShowing());
    }

    @Test
    public void menuPicksAPersonForTheWorkPlans() {
        // Module 9 opens the work plan list, and its menu is opened through the WorkPlanTest
        // helper.
        MainMenuRecyclerViewActivity menu = WorkPlanTest.openMenu(WorkTabSteps.openModule(startMainScreen(), 9, WorkPlanListActivity.class));
        RecyclerView grid = menu.findViewById(R.id.main_menu_recyclerview);
        // The grid is measured 720 px wide with an unbounded height and then laid out, so that
        // findViewHolderForAdapterPosition has holders to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        View person = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("王芳", ((TextView) person.findViewById(R.id.item_tv)).getText().toString());

        person.performClick();
        // Choosing a person finishes the menu after a delay that 60 ms of looper time covers; the
        // result carries the chosen user id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(menu.isFinishing());
        assertEquals("u003", shadowOf(menu).getResultIntent().getStringExtra("workplan_user_id"));
    }

    @Test
    public void mainScreenRegistersTheModules() {
        startMainScreen();
        // After start-up, the registry holds the salary module but not the associates module, and
        // its third list menu has the sent list type.
        assertTrue(ModuleRegister.getInstance().hasModule(FEEnum.ModuleItemType.ModuleItemTypeSalary.getValue()));
        assertFalse(ModuleRegister.getInstance().hasModule(FEEnum.ModuleItemType.ModuleItemTypeAssociates.getValue()));
        assertEquals(FEEnum.ListRequestType.ListRequestTypeSended, ModuleRegister.getInstance().getListMenus().get(2).getListType());
    }

    @Test
    public void approvalListFromTheWorkbench() {
        FEMainActivity main = startMainScreen();
        openTab(main, 3);
        main.findViewById(R.id.todo_wrap).performClick();
        ApprovalCollaborationListActivity approval = next(main, ApprovalCollaborationListActivity.class);
        TabLayout tabs = approval.findViewById(R.id.tabLayout);
        assertEquals("已发", tabs.getTabAt(2).getText().toString());

        ViewPager pager = approval.findViewById(R.id.viewPager);
        // The pager is laid out at 720 by 1200 so that its first fragment creates a view; the
        // to-do list is found inside that view through getItem(0).
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 1200);
        RecyclerView todo = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        // The first page is expected to load exactly two to-do items.
        LoginSteps.await(() -> todo.getAdapter().getItemCount() == 2);
        View first = row(todo, 0);
        assertEquals("关于三月份办公用品采购的申请", ((TextView) first.findViewById(R.id.tvApprovalItemTitle)).getText().toString());
        assertEquals("2024-03-05", ((TextView) first.findViewById(R.id.tvApprovalItemDate)).getText().toString());

        first.performClick();
        // started skips other queued intents until the one for the detail screen, and reads its
        // business id and type extras.
        Intent detail = started(approval, ParticularActivity.class);
        assertEquals("c1002", detail.getStringExtra("particular_business_id"));
        assertEquals(4, detail.getIntExtra("particular_type", -1));

        // The toolbar icon opens the menu with a search type extra of 0.
        approval.findViewById(R.id.toolbar_right_icon).performClick();
        Intent menu = started(approval, MainMenuRecyclerViewActivity.class);
        assertEquals(0, menu.getIntExtra("search_TYPE", -1));
    }

    @Test
    public void searchFromTheApprovalMenu() {
        ApprovalCollaborationListActivity approval = WorkTabSteps.openModule(startMainScreen(), 0, ApprovalCollaborationListActivity.class);
        approval.findViewById(R.id.toolbar_right_icon).performClick();
        MainMenuRecyclerViewActivity menu = next(approval, MainMenuRecyclerViewActivity.class);
        row(menu.findViewById(R.id.main_menu_recyclerview), 0).performClick();
        // The first menu entry opens message search only after a delay, so the looper is advanced
        // before the search screen is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        MessageSearchActivity search = next(menu, MessageSearchActivity.class);
        EditText keyword = search.findViewById(R.id.etSearch);
        assertEquals("请输入待办...", keyword.getHint().toString());

        keyword.setText("预算");
        // 500 ms of looper time lets the search for the typed keyword run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PullAndLoadMoreRecyclerView pull = search.findViewById(R.id.form_search_listview);
        RecyclerView results = recycler(pull);
        LoginSteps.await(() -> results.getAdapter().getItemCount() == 1);
        View found = row(results, 0);
        assertEquals("财务部预算调整审批", ((TextView) found.findViewById(R.id.fe_list_item_title)).getText().toString());

        found.performClick();
        Intent detail = started(search, ParticularActivity.class);
        assertEquals("c1001", detail.getStringExtra("particular_business_id"));
        assertEquals("m1001", detail.getStringExtra("particular_message_id"));
    }

    @Test
    public void contactSearchFromTheContactsTab() {
        FEMainActivity main = startMainScreen();
        runAddressBookDownload();
        openTab(main, 1);

        main.findViewById(R.id.layoutContactSearch).performClick();
        ThecontactPersonSearchActivity search = next(main, ThecontactPersonSearchActivity.class);
        // searchListView wraps the list; getRefreshableView returns the inner ListView, whose
        // adapter count includes header and footer views.
        ListView list = search.searchListView.getRefreshableView();
        ((EditText) search.findViewById(R.id.etSearch)).setText("wang");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Data rows are the count minus the headers and footers, and exactly one row is expected
        // for the keyword.
        LoginSteps.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // The first data row sits at the position equal to the header count; getView builds it
        // without any layout.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.address_list_item_name)).getText().toString());
        assertEquals("0571-86000003", ((TextView) row.findViewById(R.id.address_list_item_phone)).getText().toString());

        // The click position also counts the headers, which is why the header count is passed
        // again.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent detail = started(search, AddressBookDetailActivity.class);
        assertEquals("u003", detail.getStringExtra("EXTRA_USER_ID"));

        ((EditText) search.findViewById(R.id.etSearch)).setText("nobody");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LoginSteps.await(() -> search.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myCardFromTheMeTab() {
        FEMainActivity main = startMainScreen();
        // The address book download is run before the card opens, and the card's name fills in
        // asynchronously.
        runAddressBookDownload();
        openTab(main, 4);
        main.findViewById(R.id.bj_person_setting).performClick();
        UserInfoActivity card = next(main, UserInfoActivity.class);
        LoginSteps.await(() -> ((TextView) card.findViewById(R.id.userName)).getText().toString().equals("张伟"));
        assertEquals("主任", ((TextView) card.findViewById(R.id.tvPosition)).getText().toString());
        assertEquals("办公室", ((TextView) card.findViewById(R.id.department_content)).getText().toString());
        assertEquals("0571-86000001", ((TextView) card.findViewById(R.id.office_tel_content)).getText().toString());

        card.findViewById(R.id.yq_pwd_setting).performClick();
        Intent page = started(card, YqWebViewActivity.class);
        // The password page URL is the server's base URL followed by a fixed path.
        assertEquals(server.baseUrl() + "/yqapp/user/index.html", page.getStringExtra("Content_url"));
    }

    @Test
    public void toDoMessageOpensItsItem() {
        FEMainActivity main = startMainScreen();
        ListView categories = main.findViewById(R.id.listview);
        LoginSteps.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        // Finds the index of the first category whose getCategory is "0" and opens that category.
        int todo = 0;
        while (!"0".equals(((MessageListAdapter) categories.getAdapter()).getMessage(todo).getCategory())) {
            todo++;
        }
        categories.performItemClick(null, todo, todo);
        MessagesListActivity messages = next(main, MessagesListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = recycler(messages.findViewById(R.id.fe_list_listview));
        LoginSteps.await(() -> list.getAdapter().getItemCount() > 0);

        row(list, 0).performClick();
        Intent detail = started(messages, ParticularActivity.class);
        assertEquals(4, detail.getIntExtra("particular_type", -1));
        assertEquals("c1002", detail.getStringExtra("particular_business_id"));
        assertEquals("m001", detail.getStringExtra("particular_message_id"));
    }

    /** Logs in and lets the main screen run its start-up task (module list, address book download). */
    private FEMainActivity startMainScreen() {
        FEMainActivity main = LoginSteps.login(server, "zhangwei", "123456");
        // 600 ms of looper time runs the start-up work; the wait then requires at least one
        // registered menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LoginSteps.await(() -> !ModuleRegister.getInstance().getListMenus().isEmpty());
        return main;
    }

    /** Runs the address book download the main screen has started (Robolectric only records startService). */
    private static void runAddressBookDownload() {
        Intent download;
        // Other started services are skipped until the address book service. startCommand(0, 1)
        // runs it with flags 0 and start id 1, and the wait ends once the session's address book
        // state is no longer 0.
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!AddressBookDownloadServices.class.getName().equals(download.getComponent().getClassName()));
        Robolectric.buildService(AddressBookDownloadServices.class, download).create().startCommand(0, 1);
        LoginSteps.await(() -> UserSession.getInstance().getAddressBookState() != 0);
    }

    private static void openTab(FEMainActivity main, int position) {
        GridView tabs = main.findViewById(R.id.main_tab_bar);
        // Passing the tab's child view to performItemClick selects the tab at that position, as a
        // tap would.
        tabs.performItemClick(tabs.getChildAt(position), position, position);
    }

    /** The intent of the first screen of that class the given one starts. */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent;
        // Each awaitNextStarted call takes one queued intent, so any intents for other screens are
        // consumed on the way.
        do {
            intent = LoginSteps.awaitNextStarted(from);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Builds the screen the given one has started, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** A row as the list's adapter binds it. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound directly through the adapter, so the row exists even
        // though the list has never been laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static RecyclerView recycler(ViewGroup group) {
        // Only direct children are searched, and the first RecyclerView found is returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        // No direct child is a RecyclerView.
        throw new AssertionError("no list");
    }

    /** A to-do's 办理, then 常用语 on the opinion page and 编辑 in its phrase list. */
    private CommonWordsActivity openCommonWords(String name) {
        // Logs in as the given account, opens its first to-do detail and taps the first action,
        // then the phrase button; the alert that follows is confirmed to reach the phrase editor.
        ParticularActivity detail = WorkTabSteps.openToDoDetail(LoginSteps.login(server, name, "123456"), 0);
        detail.findViewById(R.id.tvButton1).performClick();
        FormInputIdeaActivity idea = next(detail, FormInputIdeaActivity.class);
        idea.findViewById(R.id.form_dispose_word).performClick();
        LoginSteps.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvConfirm).performClick();
        return next(idea, CommonWordsActivity.class);
    }

    private static View openDialog(CommonWordsActivity activity, String tag) {
        // Dialog fragments are added by a pending transaction, so running it first lets
        // findFragmentByTag find the dialog under its tag: "" when adding, "Edit" when editing.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }
}
