/*
 * Builds a list of extra signers and hands them to a submit action supplied from outside. All
 * state sits in static fields, so another screen can set the node GUID and the submit listener
 * before opening this one. That screen reads the chosen people back through getAddsignNodes and
 * calls clear to reset everything and close this page. People are picked on
 * FormPersonChooseActivity, come back through DataStack under "formPersonChoose", and are appended
 * to the shared list the adapter shows.
 */
package cn.telvobex.feep.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.telvobex.android.library.view.addressbooklistview.been.AddressBookListItem;
import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.protocol.model.FormNodeItem;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.collaboration.view.workflow.WorkFlowNodeConverter;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.form.adapter.PersonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 加签: 选择加签人员后提交。节点 GUID 与提交动作由意见页面 (FormInputIdeaActivity) 以静态方法交来,
 * 意见页面关闭时 clear 一并关闭本页面
 */
public class FormAddsignActivity extends BaseActivity {

    private static String nodeGuid;
    private static View.OnClickListener submitListener;
    /**
     * The list is static, so it outlives any one instance until clear empties it. Each batch
     * returned by the chooser is appended as it comes.
     */
    private static final ArrayList<AddressBookListItem> SELECTED = new ArrayList<>();
    /**
     * Holds the live instance so the static clear can finish it. onDestroy resets it only while it
     * still points to that same instance.
     */
    private static FormAddsignActivity current;

    private PersonAdapter adapter;

    public static void setNodeGuid(String guid) {
        nodeGuid = guid;
    }

    public static void setSubmitListener(View.OnClickListener listener) {
        submitListener = listener;
    }

    /** 所选人员合为一个多人节点; 没有选人时节点的 value 为 null */
    public static List<FormNodeItem> getAddsignNodes() {
        // Each list item is unwrapped to its AddressBookItem, keeping selection order.
        List<AddressBookItem> items = new ArrayList<>();
        for (AddressBookListItem item : SELECTED) {
            items.add(item.getAddressBookItem());
        }
        List<FormNodeItem> nodes = new ArrayList<>();
        // Nodes are built under whatever setNodeGuid last stored, which is null after clear.
        WorkFlowNodeConverter.appendFormNodes(items, nodes, nodeGuid);
        return nodes;
    }

    public static void clear() {
        nodeGuid = null;
        submitListener = null;
        SELECTED.clear();
        // When no instance is alive, only the static state is reset.
        if (current != null) {
            current.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setContentView(R.layout.form_addsign);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already own current. Resetting only our own reference keeps that
        // newer one reachable by clear.
        if (current == this) {
            current = null;
        }
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.form_titleadd);
        toolbar.setRightText(R.string.form_submit);
        // The listener is read at click time, so one set after the page opens still works. When it
        // is null, the click does nothing.
        toolbar.setRightTextClickListener(v -> {
            if (submitListener != null) {
                submitListener.onClick(v);
            }
        });
    }

    @Override
    public void bindView() {
        adapter = new PersonAdapter(this, 1, new FormPersonChooseActivity.PersonChooseCallback() {
            @Override
            public void onItemChecked(AddressBookListItem item, int viewMode) {
                // On this page a check event removes the person and redraws the list. The removal
                // uses equals, not isSameItem.
                SELECTED.remove(item);
                adapter.refreshListData(SELECTED);
            }

            @Override
            public ArrayList<AddressBookListItem> getSelectedItems() {
                return SELECTED;
            }

            @Override
            public boolean isSameItem(AddressBookListItem first, AddressBookListItem second) {
                // Items match by reference, not by id. So the same person chosen in two batches
                // counts as two entries.
                return first == second;
            }

            @Override
            public int indexOfItem(ArrayList<AddressBookListItem> items, AddressBookListItem item) {
                return items.indexOf(item);
            }
        });
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        adapter.refreshListData(SELECTED);
        // Request code 1 is the one onActivityResult checks for.
        findViewById(R.id.tvAddPerson).setOnClickListener(v ->
                startActivityForResult(new Intent(this, FormPersonChooseActivity.class), 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The chooser stores its list under this key before it finishes with RESULT_OK. The
            // entry is removed right after reading, so the stack keeps no stale list.
            ArrayList<AddressBookListItem> chosen = (ArrayList<AddressBookListItem>) DataStack.getInstance().get("formPersonChoose");
            DataStack.getInstance().remove("formPersonChoose");
            // The new picks are appended to earlier ones. A person picked again appears twice.
            SELECTED.addAll(chosen);
            adapter.refreshListData(SELECTED);
        }
    }
}
