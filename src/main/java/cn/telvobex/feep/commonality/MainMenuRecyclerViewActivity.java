/*
 * Menu screen shown as a three-column grid whose items depend on the "menu_dialog_type" extra.
 * loadItems builds the items for that type, and onMenuClick tells them apart by icon resource or
 * user id, then starts the matching module page by class name or, for a chosen work-plan person,
 * returns that person's id as the result. Every click finishes the activity.
 */
package cn.telvobex.feep.commonality;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.adapter.MainMenuAdapter;
import cn.telvobex.feep.commonality.bean.MainMenuRecyclerItem;
import cn.telvobex.feep.core.common.util.JsonParser;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 菜单页: menu_dialog_type 决定菜单项 (审批/知识的搜索, 审批的表单目录, 知识的我发布的与我收到的, 考勤的记录与轨迹, 工作计划的新建与人员); 点空白处关闭.
 * 各模块的页面按类名打开.
 */
public class MainMenuRecyclerViewActivity extends Activity {

    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        source = getIntent().getStringExtra("menu_dialog_type");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.main_menu_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        MainMenuAdapter adapter = new MainMenuAdapter(this, recyclerView, loadItems(), source);
        adapter.setOnItemClickListener(this::onMenuClick);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.main_menu_layout).setOnClickListener(v -> finish());
    }

    private List<MainMenuRecyclerItem> loadItems() {
        List<MainMenuRecyclerItem> items = new ArrayList<>();
        // Resulting menus: work plan gives "new" and then one item per user; attendance gives
        // history and track; approval gives search and form; knowledge gives search, published and
        // received; any other value gives search alone.
        if ("workplan_dialog_menu".equals(source)) {
            // 新建工作计划 (没有人员), 然后是人员: protocol.model.User 的 JSON
            items.add(new MainMenuRecyclerItem(getString(R.string.new_workplan), R.drawable.add_btn, null));
            List<Map<String, String>> users = JsonParser.getInstance().fromJson(getIntent().getStringExtra("workplan_users"),
                    new TypeToken<List<Map<String, String>>>() { }.getType());
            // Each user map gives the label from "name" and the item's userId from "id".
            for (Map<String, String> user : users) {
                items.add(new MainMenuRecyclerItem(user.get("name"), R.drawable.main_menu_person, user.get("id")));
            }
        } else if ("attendance_dialog_menu".equals(source)) {
            items.add(new MainMenuRecyclerItem(getString(R.string.main_menu_attendance_history), R.drawable.main_menu_history, null));
            items.add(new MainMenuRecyclerItem(getString(R.string.main_menu_locus), R.drawable.main_menu_locus, null));
        } else {
            items.add(new MainMenuRecyclerItem(getString(R.string.main_menu_search), R.drawable.main_menu_search, null));
            if ("appoval_dialog_menu".equals(source)) {
                items.add(new MainMenuRecyclerItem(getString(R.string.approval_from), R.drawable.main_menu_form, null));
            }
        }
        // Knowledge is not matched above, so its two items follow the search item added by the
        // last else.
        if ("knowledge_dialog_menu".equals(source)) {
            items.add(new MainMenuRecyclerItem(getString(R.string.know_published), R.drawable.main_menu_published, null));
            items.add(new MainMenuRecyclerItem(getString(R.string.know_receive), R.drawable.main_menu_received, null));
        }
        return items;
    }

    void onMenuClick(MainMenuRecyclerItem item) {
        Intent intent = new Intent();
        // In the work-plan menu the "new" item is the only one built with a null userId; the rest
        // carry a person's id.
        if ("workplan_dialog_menu".equals(source) && item.userId == null) {
            intent.setClassName(this, "cn.telvobex.feep.workplan.NewWorkPlanActivity");
            startActivity(intent);
        } else if ("workplan_dialog_menu".equals(source)) {
            intent.putExtra("workplan_user_id", item.userId);
            // The id goes back as RESULT_OK data under "workplan_user_id" to the activity that
            // started this one.
            setResult(RESULT_OK, intent);
        } else if ("attendance_dialog_menu".equals(source)) {
            // Items are told apart by drawable id: the history icon opens the history page, the
            // other attendance item the track page.
            intent.setClassName(this, item.menuIcon == R.drawable.main_menu_history
                    ? "cn.telvobex.feep.location.LocationHistoryActivity" : "cn.telvobex.feep.location.LocationLocusActivity");
            startActivity(intent);
        } else if (item.menuIcon == R.drawable.main_menu_form) {
            intent.setClassName(this, "cn.telvobex.feep.form.FormListActivity");
            startActivity(intent);
        } else if ("knowledge_dialog_menu".equals(source)) {
            // Published and received icons open their lists; the search item falls through to
            // knowledge search. The folder type comes from "search_TYPE", -1 when absent.
            intent.setClassName(this, item.menuIcon == R.drawable.main_menu_published ? "cn.telvobex.feep.knowledge.PubFileListActivity"
                    : item.menuIcon == R.drawable.main_menu_received ? "cn.telvobex.feep.knowledge.RecFileListActivity"
                    : "cn.telvobex.feep.knowledge.KnowledgeSearchActivity");
            intent.putExtra("EXTRA_FOLDERTYPES", getIntent().getIntExtra("search_TYPE", -1));
            startActivity(intent);
        } else {
            // The search items of the approval menu and of any other type open message search with
            // the request type and title bar name from this activity's extras.
            intent.setClassName(this, "cn.telvobex.feep.commonality.MessageSearchActivity");
            intent.putExtra("request_type", getIntent().getIntExtra("search_TYPE", -1));
            intent.putExtra("request_NAME", getIntent().getStringExtra("search_titlebar_name"));
            startActivity(intent);
        }
        // Runs after every branch, so the menu closes whatever was chosen.
        finish();
    }
}
