/*
 * A screen that collects where a form goes next: in send mode the user picks an exit, a node under
 * it, and persons or positions for that node; in return mode the user picks a node to send the
 * form back to. start stores the parameters in static fields, and onCreate then asks
 * FormDisposeLoader for exits (send mode) or nodes (return mode). The loader replies through
 * dataHandler with codes 10 (exits ready), 20 (nodes ready) and 30 (persons or positions ready),
 * which drive selectNode, requestDispose and refreshSubNodes in turn. Choices are kept per node
 * index in FormSelectionStore and shown as row labels. submit encodes them into each node's value
 * and passes the node list back to the loader.
 */
package cn.telvobex.feep.form;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.library.view.UISwitchButton;
import cn.telvobex.android.protocol.model.FormNodeItem;
import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.DensityUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.form.adapter.ChoiceSpinnerAdapter;
import cn.telvobex.feep.form.adapter.FormNodeAdapter;
import cn.telvobex.feep.form.adapter.SubNodeAdapter;
import cn.telvobex.feep.form.helper.FormDisposeLoader;
import cn.telvobex.feep.form.helper.FormSelectionStore;
import cn.telvobex.feep.form.been.FormExitToNodeItem;
import cn.telvobex.feep.form.been.FormNodeToSubNode;
import cn.telvobex.feep.form.been.FormSubNodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormSendToDisposeActivity extends BaseActivity {
    // 当前所选办理节点的下标
    private int selectedSubNodeIndex;
    // 当前办理路径下的节点数
    private int subNodeCount;
    /**
     * The static fields below are written only by start and keep their values after this activity
     * is destroyed, until start is called again.
     */
    private static FEEnum.FormRequestType requestType;
    private static FEEnum.FormExitRequestType exitRequestType;
    /**
     * True for every request type except FormRequestTypeReturn, so it splits the whole screen into
     * send mode and return mode.
     */
    private static boolean isSendToDo;
    private static String formSessionId;
    private static String formName;
    private static String formRecordId;
    private static boolean isUrgent;
    private static boolean isFinal;
    private static boolean isSignRequired;
    /**
     * Starts in person mode; refreshNodeChoice forces position mode for nodes that send to posts,
     * and onPersonModeChanged follows the radio group.
     */
    private boolean isPersonMode = true;
    // 所选择办理路径下标
    private int selectedNodeIndex;
    // 多出口的退回节点集合
    private ArrayList<FormExitToNodeItem> exitNodeItems;

    private ChoiceSpinnerAdapter nodeAdapter;
    private FormNodeAdapter nodeListAdapter;
    private SubNodeAdapter personChoiceAdapter;
    /**
     * Holds the infos that getSubNodeInfo builds from a node's figure fields, so repeated lookups
     * for the same node item return the same object and its add state carries over.
     */
    private HashMap<FormNodeItem, FormSubNodeInfo> subNodeInfoCache = new HashMap<>();

    private Resources resources;
    // 多办理路径的已选择节点与办理人详情缓存
    private FormSelectionStore selectionStore;
    private SubNodeSelector subNodeSelector;
    /**
     * Mirrors the more-node switch; applyNodeTypeLayout resets it to false for every node type
     * except a multi node in send mode.
     */
    private boolean multiNodeChecked;

    private TextView disposeText;
    private LinearLayout spinnerLayout;
    private ListView nodeChoiceListView;
    private UISwitchButton moreNodeSwitch;
    private LinearLayout moreNodeLayout;
    private LinearLayout personAndPostLayout;
    private ListView deliverPersonListView;

    private RadioGroup disposeRadioGroup;
    private View errorTipLayout;
    private FEToolbar toolbar;
    private RadioButton personRadio;

    public static void start(String formSessionId,
                             String formName,
                             String formRecordId,
                             FEEnum.FormRequestType requestType,
                             FEEnum.FormExitRequestType exitRequestType,
                             boolean isUrgent,
                             boolean isFinal,
                             boolean isSignRequired) {
        // Only stores the arguments; nothing is launched here, so this must run before the
        // activity is created, because bindData, initTitle and loadData read these fields.
        FormSendToDisposeActivity.formSessionId = formSessionId;
        FormSendToDisposeActivity.formName = formName;
        FormSendToDisposeActivity.requestType = requestType;
        FormSendToDisposeActivity.isUrgent = isUrgent;
        FormSendToDisposeActivity.isFinal = isFinal;
        FormSendToDisposeActivity.exitRequestType = exitRequestType;
        FormSendToDisposeActivity.isSignRequired = isSignRequired;
        isSendToDo = requestType != FEEnum.FormRequestType.FormRequestTypeReturn;
        FormSendToDisposeActivity.formRecordId = formRecordId;
    }

    // 多出口的退回节点子项与审批人员或岗位列表得关联
    public class SubNodeSelector {
        // 选中或者取消下级办理节点
        public void selectSubNode(int position) {
            // In single-select mode the list is reset before the new row is handled, so only one
            // choice stays marked.
            if (!multiNodeChecked) {// 未多选，则清楚状态并刷新适配器
                personChoiceAdapter.refreshAll();
            }
            // 刷新列表适配器后，立即获取已选中对象
            FormSubNodeInfo nodeForSelect = personChoiceAdapter.getSubNode(position);
            ReferenceItem referenceItem = nodeForSelect.getReferenceItem();
            if (referenceItem != null && referenceItem.getKey() != null) {
                // The boolean returned by the store becomes the row's need-add state.
                boolean can = selectionStore.select(getCurrentIndex(), nodeForSelect,
                        multiNodeChecked);
                refreshSelectionText();
                personChoiceAdapter.setNeedAddState(position, can);
            }
        }

        public void clearSelection() {
            selectionStore.clearNode(getCurrentIndex());
            refreshSelectionText();
            // 刷新列表适配器
            personChoiceAdapter.refreshAll();
        }

        private void refreshSelectionText() {
            String selected = selectionStore.getSelectionText(getCurrentIndex());
            // The store is read at getCurrentIndex, which skips past a logic node, but the label
            // goes on the row the user clicked, selectedSubNodeIndex. For nodes [Logic, A] with
            // row 0 clicked, A's selections are shown on row 0.
            nodeListAdapter.setLabelAt(selected, selectedSubNodeIndex);
        }
    }

    // 处理节点列表的高度变化
    private final Handler layoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Multi-node case: a null list gets one 36dp row, up to five nodes wrap their content,
            // and more than five are capped at five rows, 5 × dp2px(36), so the list scrolls.
            if (msg.what == 10011) { // 多出口节点
                ArrayList<FormNodeToSubNode> subNodes = (ArrayList<FormNodeToSubNode>) msg.obj;
                if (subNodes == null) {
                    nodeChoiceListView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(36.0F)));
                } else {
                    LinearLayout.LayoutParams params;
                    // subNodeCount is read when the message is handled, after the dataHandler pass
                    // that queued it has returned, so it reflects the getCurrentNode call made by
                    // refreshSubNodes in that same pass.
                    if (subNodeCount <= 5) {
                        params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                    } else {
                        params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(36.0F) * 5);
                    }
                    nodeChoiceListView.setLayoutParams(params);
                }
            } else if (msg.what == 10010) { // 单出口节点
                nodeChoiceListView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(36.0F)));
            }
        }
    };

    private final Handler dataHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            try {
                // Every reply first refreshes the exit list from the loader and shows or hides the
                // error tip and submit button to match.
                exitNodeItems = disposeLoader.getExitNodeItems();
                updateEmptyState(true);

                switch (msg.what) {
                    // Exits have arrived: fill the spinner and select the first exit, which in
                    // send mode then requests that exit's nodes.
                    case 10:
                        nodeAdapter.setSource(disposeLoader.getExitReferences());
                        selectNode(0);
                        break;
                    case 20:
                        // Nodes have arrived for the exit at getExitIndex.
                        ArrayList<FormNodeToSubNode> nodes = exitNodeItems.get(getExitIndex()).getNodeItems();

                        if (isSendToDo) {// 多出口节点
                            nodeListAdapter.setNodes(nodes);
                            Message nodeMessage = layoutHandler.obtainMessage();
                            nodeMessage.what = 10011;
                            nodeMessage.obj = nodes;
                            layoutHandler.sendMessage(nodeMessage);

                            // Pre-selects each node's default figure before refreshNodeChoice
                            // loads the person or position list for the checked row.
                            buildAllSubNodeInfos();
                            refreshNodeChoice();
                        } else {// 单出口节点
                            nodeAdapter.setSource(nodes);// 节点选择器
                            // In return mode this uses selectedNodeIndex as it stands before
                            // selectNode picks the default node on the next lines.
                            FormNodeItem formNodeItem = nodes.get(selectedNodeIndex).getFormNodeItem();
                            nodeListAdapter.setSourceItem(formNodeItem);
                            Message nodeMessage = layoutHandler.obtainMessage();
                            nodeMessage.what = 10010;
                            nodeMessage.obj = formNodeItem;
                            layoutHandler.sendMessage(nodeMessage);
                            selectNode(findDefaultNodeIndex(nodes));
                        }
                        break;
                    case 30:
                        // Persons or positions have arrived for the current node; show them, then
                        // pre-select the node's default figure.
                        List<FormSubNodeInfo> subNodeInfoList = getCurrentSubNodes();
                        personChoiceAdapter.setItems(subNodeInfoList, isPersonMode);
                        updateSelectionInfo();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private FormDisposeLoader disposeLoader;

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, "FormSendToDispose");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, "FormSendToDispose");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_senddo);
        initTitle();
        loadData();
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void bindView() {
        disposeText = (TextView) findViewById(R.id.node_dispose_text);
        spinnerLayout = (LinearLayout) findViewById(R.id.form_choice_spinner_layout);
        nodeChoiceListView = (ListView) findViewById(R.id.form_node_choice_listview);
        deliverPersonListView = (ListView) findViewById(R.id.form_deliver_choice_person_listview);
        moreNodeSwitch = (UISwitchButton) findViewById(R.id.form_choice_morenode);
        moreNodeLayout = (LinearLayout) findViewById(R.id.form_choice_morenode_layout);
        personAndPostLayout = (LinearLayout) findViewById(R.id.personandpost_Layout);
        disposeRadioGroup = (RadioGroup) findViewById(R.id.form_dispose_radio_layout);
        errorTipLayout = findViewById(R.id.error_tip_lyt);
        personRadio = (RadioButton)findViewById(R.id.form_dispose_radio_persion);
    }

    @Override
    public void bindData() {
        super.bindData();
        // The loader gets dataHandler, so every result it produces comes back through the switch
        // in dataHandler.
        disposeLoader = new FormDisposeLoader(this, formSessionId, dataHandler);
        if (getIntent().getStringExtra("yqtype") != null) {
            // Applied to the loader class after the instance is created, and only when the intent
            // carries the extra.
            FormDisposeLoader.setYqType(getIntent().getStringExtra("yqtype"));
        }
        resources = getResources();
        selectionStore = new FormSelectionStore();
        subNodeSelector = new SubNodeSelector();
        // 节点选择器适配器
        nodeAdapter = new ChoiceSpinnerAdapter(this, new ArrayList<>(), isSendToDo);
        // 多出口节点列表
        nodeListAdapter = new FormNodeAdapter(this);
        nodeChoiceListView.setAdapter(nodeListAdapter);
        personChoiceAdapter = new SubNodeAdapter(this, subNodeSelector);
        deliverPersonListView.setAdapter(personChoiceAdapter);
    }

    private void initTitle() {
        // Relies on toolBar having already stored the toolbar before onCreate reaches this call.
        toolbar.setTitle(isSendToDo ? R.string.form_dispose_sendtodo : R.string.form_dispose_returnback);
    }

    private void loadData() {
        // In return mode requestDispose shows the loading dialog again before requesting nodes.
        LoadingDialog.show(this);
        if (isSendToDo) {
            loadExitData();
        } else {
            // Return mode has no exit to choose, so nodes are requested at once with an empty exit
            // id.
            requestDispose("");
        }
    }

    @Override
    public void bindListener() {
        spinnerLayout.setOnClickListener(this::onNextClick);
        moreNodeSwitch.setOnCheckedChangeListener(this::onMultiNodeToggled);
        deliverPersonListView.setOnItemClickListener(this::onPersonItemClick);
        nodeChoiceListView.setOnItemClickListener(this::onNodeItemClick);
        disposeRadioGroup.setOnCheckedChangeListener(this::onPersonModeChanged);

        toolbar.setRightText(R.string.form_submit);
        toolbar.setRightTextClickListener(this::onSubmitClick);
        errorTipLayout.setOnClickListener(this::onReloadClick);
    }

    private void loadExitData() {
        disposeLoader.requestExitNodes(exitRequestType);
    }

    /**
     * 选择办理分支路径
     */
    void onNextClick(View v) {
        // The dialog lists whatever nodeAdapter holds: exits in send mode, nodes in return mode.
        // The confirmed position goes to selectNode.
        CommonDialog commonDialog = new CommonDialog.Builder(this)
                .setTitle(getResources().getString(R.string.form_senddo_next))
                .setAdapter(nodeAdapter)
                .setItems(true, null, this::onNextDialogConfirm)
                .build();
        commonDialog.show();
    }

    void onNextDialogConfirm(AlertDialog dialog, View v, int which) {
        dialog.dismiss();
        selectNode(which);
    }

    /**
     * 多选切换开关
     */
    void onMultiNodeToggled(CompoundButton button, boolean checked) {
        // When multi-select was on before this change, the current node's selections are cleared
        // so a single choice can start fresh.
        if (multiNodeChecked) {
            subNodeSelector.clearSelection();
        }

        multiNodeChecked = checked;
    }

    /**
     * 作为下一步办理人单选项的点击事件
     */
    void onPersonItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选中(或取消选中)当前的节点或岗位单选项
        subNodeSelector.selectSubNode(position);
    }

    /**
     * 选择办理节点的单选项
     */
    void onNodeItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selections in the store are keyed by node index, so switching rows keeps what was chosen
        // for other rows.
        selectedSubNodeIndex = position;
        nodeListAdapter.setCheckedPosition(position);
        refreshNodeChoice();
    }

    /**
     * 点击人员和岗位模式切换事件
     */
    void onPersonModeChanged(RadioGroup group, int checkedId) {
        // The mode is true only for the person radio button; refreshSubNodes then shows the cached
        // list for that mode or requests it.
        isPersonMode = checkedId == R.id.form_dispose_radio_persion;
        refreshSubNodes();
    }

    void onSubmitClick(View v) {
        submit();
    }

    /**
     * 点击刷新或重新加载
     */
    void onReloadClick(View view) {
        loadData();
    }

    /**
     * 选中办理路径
     */
    private void selectNode(int which) {
        // Runs before selectedNodeIndex changes, so it resets the add state of the previously
        // selected exit's nodes.
        clearSubNodeStates();

        selectedNodeIndex = which;
        // Every new exit or node starts with its first row checked, the more-node switch off and
        // an empty store.
        selectedSubNodeIndex = 0;// 默认选中第一项
        nodeListAdapter.setCheckedPosition(selectedSubNodeIndex);
        moreNodeSwitch.setChecked(false);
        personChoiceAdapter.setItems(null, isPersonMode);
        nodeAdapter.setSelectedIndex(which);
        selectionStore.clearAll();
        personChoiceAdapter.refreshAll();

        // 根据当前选中的节点下标刷新节点选项
        refreshNodeChoice();

        String selectedLabel = nodeAdapter.getLabel(which);
        disposeText.setText(selectedLabel);

        // 请求办理节点数据
        if (isSendToDo) {
            // In send mode, selecting an exit loads its nodes, using the key of the chosen exit
            // reference.
            requestDispose(((ReferenceItem) disposeLoader.getExitReferences().get(which)).getKey());
        } else {
            // In return mode the node is already known, so its person or position list is loaded
            // directly and the node list is shrunk to one row.
            refreshSubNodes();
            FormNodeToSubNode nodeToSubNode = (FormNodeToSubNode) nodeAdapter.getRawItem(which);
            FormNodeItem formNodeItem = nodeToSubNode.getFormNodeItem();
            nodeListAdapter.setSourceItem(formNodeItem);
            Message nodeMessage = layoutHandler.obtainMessage();
            nodeMessage.what = 10010;
            nodeMessage.obj = formNodeItem;
            layoutHandler.sendMessage(nodeMessage);
        }

        // Pre-selection only runs when the list for the current mode is already cached; otherwise
        // it waits for reply 30.
        if (getCurrentSubNodes() != null) {
            updateSelectionInfo();
        }
    }

    private void requestDispose(String exitId) {
        // The list is emptied first so rows from the previous exit never show while new ones load.
        nodeListAdapter.setNodes(null);

        // In send mode, an exit whose nodes were already loaded is reused without a new request.
        if (isSendToDo && hasNodeItems()) {
            ArrayList<FormNodeToSubNode> nodes = exitNodeItems.get(selectedNodeIndex).getNodeItems();
            nodeListAdapter.setNodes(nodes);

            Message nodeMessage = layoutHandler.obtainMessage();
            nodeMessage.what = 10011;
            nodeMessage.obj = nodes;
            layoutHandler.sendMessage(nodeMessage);

            refreshSubNodes();
        } else {
            LoadingDialog.show(this);
            disposeLoader.requestNodes(requestType, exitId, formRecordId);
        }
    }

    private void refreshSubNodes() {
        // The list is cleared before any request so old persons or positions never show against a
        // new node.
        personChoiceAdapter.setItems(null, isPersonMode);

        FormNodeToSubNode currentNode = getCurrentNode();
        applyNodeTypeLayout(currentNode);

        // && binds tighter than ||, so the data is ready when the list for the current mode
        // (position or person) is cached.
        boolean nodeDataReady = !isPersonMode && hasPositionSubNodes() || isPersonMode && hasPersonSubNodes();

        if (!nodeDataReady) {// 需要请求下级办理节点数据:人员或岗位
            if (currentNode != null) {// 有下级办理节点
                LoadingDialog.show(this);
                FEEnum.AddressBookItemType type = isPersonMode ?
                        FEEnum.AddressBookItemType.AddressBookItemTypePerson :
                        FEEnum.AddressBookItemType.AddressBookItemTypePosition;
                String currentNodeId = currentNode.getFormNodeItem().getId();
                // The reply comes back as message 30 on dataHandler.
                disposeLoader.requestSubNodes(requestType, type, currentNodeId);
            }
        } else {// 已有数据，直接使用
            if (currentNode != null) {// 有下级办理节点
                List<FormSubNodeInfo> subNodeInfos = isPersonMode ?
                        currentNode.getPersonSubNodes() :
                        currentNode.getPositionSubNodes();
                // In person mode this shows the person list, otherwise the position list.
                personChoiceAdapter.setItems(subNodeInfos, isPersonMode);
            }
        }
    }

    private boolean hasNodeItems() {
        return getNodeItemList() != null;
    }

    /**
     * 当前所选中的单一节点
     */
    private FormNodeToSubNode getCurrentNode() {
        // Uses getCurrentIndex, so a logic node is replaced by the node after it.
        FormNodeToSubNode toSubNode = null;

        ArrayList<FormNodeToSubNode> nodeItems = exitNodeItems.get(getExitIndex()).getNodeItems();
        // 展示所选多办理路径下的下级办理节点
        if (nodeItems != null) {
            subNodeCount = nodeItems.size();
            toSubNode = nodeItems.get(getCurrentIndex());
        }

        return toSubNode;
    }

    /**
     * 当前所选中节点下的人员或岗位集合
     */
    private List<FormSubNodeInfo> getCurrentSubNodes() {
        FormNodeToSubNode currentNode = getCurrentNode();
        if (currentNode == null) {
            return null;
        }
        return isPersonMode ? currentNode.getPersonSubNodes() : currentNode
                .getPositionSubNodes();
    }

    /**
     * 设置预选人的选项
     */
    private void updateSelectionInfo() {
        try {
            List<FormSubNodeInfo> subNodes = getCurrentSubNodes();
            FormNodeItem formNodeItem = getCurrentNode().getFormNodeItem();
            String figureID = formNodeItem.getFigureID();
            if (figureID == null || figureID.length() == 0) {
                return;
            }
            FormSubNodeInfo selectedInfo = null;
            boolean foundInSubNodes = false;
            int listSize = subNodes != null ? subNodes.size() : 0;
            if (listSize != 0) {
                for (FormSubNodeInfo candidate : subNodes) {
                    // The loop does not stop at a match, so the last candidate whose key equals
                    // figureID wins.
                    if (candidate != null && figureID.equals(candidate.getReferenceItem().getKey())) {
                        foundInSubNodes = true;
                        selectedInfo = candidate;
                    }
                }
                // In person mode a figure missing from the list is built from the node's own
                // figure fields; in position mode it is left unselected.
                if (!foundInSubNodes && isPersonMode) {
                    selectedInfo = getSubNodeInfo(formNodeItem);
                }
            } else if (isPersonMode) {
                selectedInfo = getSubNodeInfo(formNodeItem);
            }
            if (selectedInfo != null) {// 处理缓存
                selectedInfo.setNeedAddState(false);
                int currentIndex = getCurrentIndex();
                int selectedPosition = selectionStore.indexOf(currentIndex, selectedInfo);
                // Only added when the store does not already hold it for this index, so the
                // default is not duplicated on each reply.
                if (selectedPosition == -1) {
                    selectionStore.select(currentIndex, selectedInfo,
                            multiNodeChecked);
                }
                nodeListAdapter.setLabelAt(selectionStore.getSelectionText(getCurrentIndex()), selectedSubNodeIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pre-selects each node's figure for an exit whose nodes just arrived, writing to store index
     * i and labelling row i.
     */
    private void buildAllSubNodeInfos() {
        FormNodeItem item;
        ArrayList<FormNodeToSubNode> nodes = exitNodeItems.get(getExitIndex()).getNodeItems();
        for (int i = 0; i < nodes.size(); i++) {
            item = nodes.get(i).getFormNodeItem();
            // Nodes lacking either a figure name or a figure id get no default.
            if (item.getFigureName() == null || "".equals(item.getFigureName())
                    || item.getFigureID() == null || "".equals(item.getFigureID())) {
                continue;
            }
            FormSubNodeInfo subNodeInfo = getSubNodeInfo(item);
            selectionStore.select(i, subNodeInfo, multiNodeChecked);
            String text = selectionStore.getSelectionText(i);
            nodeListAdapter.setLabelAt(text, i);
        }
    }

    private FormSubNodeInfo getSubNodeInfo(FormNodeItem item) {
        FormSubNodeInfo subNodeInfo;
        if (subNodeInfoCache.containsKey(item)) {
            subNodeInfo = subNodeInfoCache.get(item);
        } else {
            subNodeInfo = new FormSubNodeInfo();
            ReferenceItem referenceItem = new ReferenceItem();
            referenceItem.setKey(item.getFigureID());
            // Figure type "1" means person; any other value, null included, is treated as a
            // position.
            FEEnum.AddressBookItemType type = "1".equals(item.getFigureType()) ?
                    FEEnum.AddressBookItemType.AddressBookItemTypePerson :
                    FEEnum.AddressBookItemType.AddressBookItemTypePosition;
            subNodeInfo.setNodeType(type);
            referenceItem.setValue(item.getFigureName());
            subNodeInfo.setNodeItem(item);
            subNodeInfo.setReferenceItem(referenceItem);
            subNodeInfoCache.put(item, subNodeInfo);
        }
        return subNodeInfo;
    }

    /**
     * 下级办理人员节点是否有数据，即是否已请求过Person
     */
    private boolean hasPersonSubNodes() {
        // Checks the same node that getCurrentNode would pick, so a missing person list means it
        // has not been requested yet.
        if (hasNodeItems()) {
            FormNodeToSubNode toSubNode = getNodeItemList().get(getCurrentIndex());
            return toSubNode != null && toSubNode.getPersonSubNodes() != null;
        }
        return false;
    }

    /**
     * 下级办理岗位节点是否有数据，即是否已请求过
     */
    private boolean hasPositionSubNodes() {
        if (hasNodeItems()) {
            FormNodeToSubNode toSubNode = getNodeItemList().get(getCurrentIndex());
            return toSubNode != null && toSubNode.getPositionSubNodes() != null;
        }
        return false;
    }

    /**
     * 获取所在办理路径下的所有办理节点对象
     */
    private ArrayList<FormNodeToSubNode> getNodeItemList() {
        // Returns null when the exit slot itself is null; a missing exit list or an out-of-range
        // index throws instead.
        FormExitToNodeItem exitNodeItem = exitNodeItems.get(getExitIndex());
        if (exitNodeItem == null) {
            return null;
        }
        return exitNodeItem.getNodeItems();
    }

    /**
     * 根据是否为发送到待办决定是否寻找所选路径
     */
    private int getExitIndex() {
        // Return mode keeps all its nodes under one exit, so index 0 is used there.
        return isSendToDo ? selectedNodeIndex : 0;
    }

    /**
     * 当前所选的办理节点下标，逻辑节点取其下一个节点
     */
    private int getCurrentIndex() {

        // In send mode the node comes from the clicked row, in return mode from the spinner
        // choice.
        int currentIndex = isSendToDo ? selectedSubNodeIndex : selectedNodeIndex;
        try {
            FormExitToNodeItem exitNodeItem = exitNodeItems.get(getExitIndex());
            ArrayList<FormNodeToSubNode> nodeToSubNodes = exitNodeItem.getNodeItems();

            FormNodeToSubNode formNodeToSubNode = nodeToSubNodes.get(currentIndex); // 当前节点
            FormNodeItem nodeItem = formNodeToSubNode.getFormNodeItem();
            // A logic node is replaced by the one after it unless it is last. For [Logic, A, B],
            // index 0 becomes 1; for [A, B, Logic], index 2 stays 2.
            if (nodeItem.getType() == FormNodeItem.FromNodeType.FromNodeTypeLogic
                    && (nodeToSubNodes.size() - 1) > currentIndex) {
                currentIndex += 1; // 取下个节点
            }

        } catch (Exception e) {
            // On any failure the unshifted index is returned.
            e.printStackTrace();
        }
        return currentIndex;
    }

    private int findDefaultNodeIndex(ArrayList<FormNodeToSubNode> nodes) {
        int index = 0;
        if (nodes != null) {
            // Null entries are skipped; with no default node, or a null list, index 0 is returned.
            // Defaults flagged as [false, true, false, true] give 3.
            for (int i = 0; i < nodes.size(); i++) {
                FormNodeToSubNode node = nodes.get(i);
                if (node == null)
                    continue;
                // 该状态为true时，该节点为默认节点，多个默认节点时取最后一个默认节点的下标
                if (node.getFormNodeItem().isDefaultNode()) {
                    index = i;
                }
            }
        }
        return index;
    }

    private void updateEmptyState(boolean isEmpty) {
        // The error tip and the submit button are toggled by whether any exit was loaded; the
        // parameter is not read.
        if (exitNodeItems == null || exitNodeItems.size() == 0) {
            errorTipLayout.setVisibility(View.VISIBLE);
            toolbar.getRightTextView().setVisibility(View.GONE);
        } else {
            errorTipLayout.setVisibility(View.GONE);
            toolbar.getRightTextView().setVisibility(View.VISIBLE);
        }
    }

    private void applyNodeTypeLayout(FormNodeToSubNode curSubNode) {

        if (curSubNode == null) {
            return;
        }
        FormNodeItem formNodeItem = curSubNode.getFormNodeItem();
        if (formNodeItem == null) {
            return;
        }
        FormNodeItem.FromNodeType formNodeType = formNodeItem.getType();
        if (formNodeType == FormNodeItem.FromNodeType.FromNodeTypeMultiNode
                && isSendToDo) {
            // The more-node switch is shown only when the exit has exactly one node.
            if (subNodeCount == 1) {
                moreNodeLayout.setVisibility(View.VISIBLE);
            }
            personAndPostLayout.setVisibility(View.VISIBLE);

            if (null != moreNodeSwitch) {
                // Syncs the flag with the switch so the next row click follows the visible
                // setting.
                multiNodeChecked = moreNodeSwitch.isChecked();
            }

        } else if (formNodeType == FormNodeItem.FromNodeType.FromNodeTypeEnd
                && isSendToDo) {// 结束节点
            personAndPostLayout.setVisibility(View.GONE);
            moreNodeLayout.setVisibility(View.GONE);
            multiNodeChecked = false;
        } else {
            moreNodeLayout.setVisibility(View.GONE);
            personAndPostLayout.setVisibility(View.VISIBLE);
            multiNodeChecked = false;
        }
    }

    private void submit() {
        try {

            // Store indexes are matched against the nodes of the form node response by position i.
            List<FormNodeItem> formNodeItems = exitNodeItems.get(getExitIndex()).getFormNodeResponse().getNodes();

            FormNodeItem node;
            int selectedCount = 0;// 已选中办理人员或岗位的办理节点数
            for (int i = 0; i < formNodeItems.size(); i++) {
                node = formNodeItems.get(i);
                // Store keys are boxed node indexes; an index with no entry gives null, and
                // buildSelectionString turns that into an empty string.
                ArrayList<FormSubNodeInfo> subNodeInfos = selectionStore.getSelections().get(Integer.valueOf(i));
                String userIdStr = buildSelectionString(subNodeInfos, node);
                if (userIdStr.length() != 0) {
                    node.setValue(userIdStr);
                    selectedCount++;
                }
            }
            FormNodeItem currentNode = formNodeItems.get(getCurrentIndex());
            FormNodeItem.FromNodeType currentNodeType = currentNode.getType();

            // Union, End and Orion nodes may be submitted with nothing chosen; any other current
            // node needs at least one node with a selection.
            if (selectedCount == 0 && currentNodeType != FormNodeItem.FromNodeType.FromNodeTypeUnion
                    && currentNodeType != FormNodeItem.FromNodeType.FromNodeTypeEnd
                    && currentNodeType != FormNodeItem.FromNodeType.FromNodeTypeOrion) {
                ToastUtils.showToast(resources.getString(R.string.form_dispose_no_node));
            } else {
                disposeLoader.submit(requestType, formName, formRecordId, isFinal, isUrgent, isSignRequired, formNodeItems);
            }
        } catch (Exception e) {
            // Any failure only hides the loading dialog; nothing is sent.
            e.printStackTrace();
            if (LoadingDialog.isShowing()) {
                LoadingDialog.dismiss();
            }
        }
    }

    private void refreshNodeChoice() {
        try {
            FormNodeToSubNode formNodeToSubNode = null;
            ArrayList<FormNodeToSubNode> nodeItems = exitNodeItems.get(getExitIndex()).getNodeItems();
            // selectedSubNodeIndex is used here, not getCurrentIndex, so for a logic row the flag
            // of the logic node itself decides the mode.
            if (selectedSubNodeIndex >= 0 && nodeItems != null && nodeItems.size() >= 0) {
                formNodeToSubNode = nodeItems.get(selectedSubNodeIndex);

                if (formNodeToSubNode != null && formNodeToSubNode.getFormNodeItem() != null
                        && formNodeToSubNode.getFormNodeItem().isSendPost()) {// 发岗位
                    isPersonMode = false;
                    // If the position button was not already checked, RadioGroup.check fires
                    // onPersonModeChanged, so refreshSubNodes may run twice.
                    disposeRadioGroup.check(R.id.form_dispose_radio_position);
                    personRadio.setVisibility(View.GONE);
                } else {
                    personRadio.setVisibility(View.VISIBLE);
                }
            }
            // Runs even when there are no nodes; an exception above skips it.
            refreshSubNodes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换节点时，每个节点下的子项，不改变其所选状态，只重置可添加状态
     */
    private void clearSubNodeStates() {
        try {
            FormNodeToSubNode formNodeToSubNode = null;
            ArrayList<FormNodeToSubNode> nodeItems = exitNodeItems.get(getExitIndex()).getNodeItems();

            if (nodeItems != null) {
                for (int i = 0; i < nodeItems.size(); i++) {
                    formNodeToSubNode = nodeItems.get(i);
                    // Only the need-add flags change; the selections in the store stay as they
                    // are.
                    resetNeedAddState(formNodeToSubNode.getPersonSubNodes());
                    resetNeedAddState(formNodeToSubNode.getPositionSubNodes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将所有子项重置为可添加状态
     */
    private void resetNeedAddState(List<FormSubNodeInfo> subNodes) {
        // A list not yet loaded is null and is skipped.
        if (subNodes != null) {
            for (FormSubNodeInfo info : subNodes) {
                if (!info.isNeedAddState()) {
                    info.setNeedAddState(true);
                }
            }
        }
    }

    /**
     * 根据所选的下级节点信息拼接指定节点的办理人字符串，人员以X开头，岗位以Y开头，以逗号分隔。
     *
     * @param currentNodeInfos 已选择的下级节点信息
     * @param nodesItem        要拼接办理人的节点
     * @return 拼接而成的字符串
     */
    private String buildSelectionString(ArrayList<FormSubNodeInfo> currentNodeInfos, FormNodeItem nodesItem) {
        StringBuilder builder = new StringBuilder();
        if (currentNodeInfos != null) {
            int selectionCount = currentNodeInfos.size();
            for (int i = 0; i < selectionCount; i++) {
                FormSubNodeInfo info = currentNodeInfos.get(i);
                // Only infos attached to this node count, since the store can hold infos built for
                // other nodes.
                if (nodesItem != null && nodesItem.equals(info.getNodeItem())) {
                    ReferenceItem referenceItem = info.getReferenceItem();
                    // Persons get an X before the key and positions a Y; a person with key 12 and
                    // a position with key 7 give "X12,Y7".
                    String type = info.getNodeType() == FEEnum.AddressBookItemType.AddressBookItemTypePerson ? "X" + referenceItem.getKey() : "Y" + referenceItem.getKey();
                    builder.append(builder.length() == 0 ? "" : ",").append(type);
                }
            }
        }
        return builder.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nodeAdapter != null) {
            nodeAdapter = null;
        }
        if (nodeListAdapter != null) {
            nodeListAdapter = null;
        }
        if (personChoiceAdapter != null) {
            personChoiceAdapter = null;
        }
        if (subNodeInfoCache != null) {
            subNodeInfoCache = null;
        }
        if (exitNodeItems != null) {
            exitNodeItems = null;
        }
        if (subNodeSelector != null) {
            subNodeSelector = null;
        }
        if (selectionStore != null) {
            selectionStore = null;
        }
        if (resources != null) {
            resources = null;
        }
        if (disposeLoader != null) {
            // The loader is released before the reference is dropped; the other fields are simply
            // set to null.
            disposeLoader.release();
            disposeLoader = null;
        }
    }
}
