/*
 * Shows the organization as an expandable department tree in one list and the people of the chosen
 * department in a second list. bindData builds the first level of the tree under rootNode on an io
 * thread. showDepartments then expands the parent of the user's own department and loads its
 * people. The tree lives in rootNode and is flattened, parent before children, by buildFlatTree
 * and collectNodes into the list the department adapter shows. A click on a department either
 * loads its people or expands or collapses it by adding or removing child nodes. Work stored in
 * loads is cancelled in onDestroy.
 */
package cn.telvobex.feep.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.adapter.DepartmentTreeAdapter;
import cn.telvobex.feep.addressbook.adapter.PersonAdapter;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.addressbook.model.Department;
import cn.telvobex.feep.addressbook.model.DepartmentNode;
import cn.telvobex.feep.addressbook.processor.OrganizationProcessor;
import cn.telvobex.feep.commonality.ThecontactPersonSearchActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class OrganizationStructureActivity extends BaseActivity {

    /**
     * Only one dialog is kept at a time. showLoading dismisses any earlier one before making a new
     * one, and hideLoading sets the field back to null.
     */
    private LoadingDialog loadingDialog;

    private ListView departmentListView;
    private DepartmentTreeAdapter departmentAdapter;

    private ListView personListView;
    private PersonAdapter personAdapter;

    /**
     * Written on the io thread in loadDepartmentTree and read on the main thread in
     * showDepartments. It holds the parent of the user's department, or null when there is no such
     * parent.
     */
    private String selectedDeptId;                  // 已选择的部门ID
    private DepartmentNode selectedNode;            // 已选择的部门

    /**
     * Holds the io-thread loads for the tree and for people, so that onDestroy can cancel them
     * together.
     */
    private final CompositeSubscription loads = new CompositeSubscription();
    /**
     * Its children hold the company node and the first-level departments side by side.
     * collectNodes and findNode skip any node whose value is null.
     */
    private final DepartmentNode rootNode = new DepartmentNode();     // 根节点，是一个虚拟对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_structure);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.organizational_structure);
    }

    @Override
    public void bindView() {
        // 添加顶部点击事件
        findViewById(R.id.layoutContactSearch).setOnClickListener(this::openContactSearch);

        departmentListView = (ListView) findViewById(R.id.listViewDepartment);
        departmentListView.setAdapter(departmentAdapter = new DepartmentTreeAdapter());

        // 获取当前用户ID
        String userId = UserSession.getInstance().getUserId();

        personListView = (ListView) findViewById(R.id.listViewPersons);
        personListView.setAdapter(personAdapter = new PersonAdapter(userId));
    }

    void openContactSearch(View view) {
        startActivity(new Intent(this, ThecontactPersonSearchActivity.class));
    }

    @Override
    public void bindData() {
        // Users of type 4 are handed to OrganizationProcessor, and no tree is built on this
        // screen.
        if (UserSession.getInstance().getUserType() == 4) {
            OrganizationProcessor.process(this);
            return;
        }

        // 构建树
        showLoading();

        // loadDepartmentTree runs on an io thread and emits 200 only as a trigger. flatMap
        // replaces that value with the flattened tree from buildFlatTree, built on the same
        // thread. The list reaches showDepartments on the main thread, and any exception goes to
        // showLoadError.
        loads.add(Observable.<Integer>create(this::loadDepartmentTree)
                .flatMap(this::getDepartmentObservable)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> showDepartments((List) o), o -> showLoadError((Throwable) o)));
    }

    /**
     * 构建第1层的所有部门节点，并记住用户所在部门的上级部门ID
     */
    void loadDepartmentTree(final Subscriber<? super Integer> subscriber) {
        // If the user's department is not found, selectedDeptId keeps its earlier value and
        // nothing is expanded later.
        String userDeptId = UserSession.getInstance().getDeptId();
        Department userDept = AddressBookDataManager.getInstance().getDepartmentById(userDeptId);
        if (userDept != null) {
            Department parentDept = AddressBookDataManager.getInstance().getParentDepartment(userDept.deptId);
            selectedDeptId = parentDept == null ? null : parentDept.deptId;
        }
        // 添加第一级的部门
        Department rootDept = AddressBookDataManager.getInstance().getRootDepartment();

        // The company node is always built as a leaf. A click on it therefore never expands it,
        // and collectNodes adds it without visiting any children.
        DepartmentNode rootCompany = DepartmentNode.build(rootDept, true);
        rootNode.addChild(rootCompany);

        List<Department> departments = AddressBookDataManager.getInstance().getChildDepartments(rootDept.deptId);
        for (Department dept: departments) {
            List<?> persons = AddressBookDataManager.getInstance().getDepartmentUsers(dept.deptId);
            // A department counts as a leaf when it has no users, or no sub-departments to expand.
            boolean isLeaf = CommonUtils.isCollectionEmpty(persons)
                    || CommonUtils.isCollectionEmpty(AddressBookDataManager.getInstance().getChildDepartments(dept.deptId));
            // Example: a department with 5 users and no sub-departments is a leaf. A department
            // with users and 2 sub-departments is not.
            DepartmentNode child = DepartmentNode.build(dept, isLeaf);
            rootNode.addChild(child);
        }
        // The value 200 means nothing to later steps, because getDepartmentObservable ignores it.
        subscriber.onNext(200);
        subscriber.onCompleted();
    }

    /**
     * Ignores its input and returns a fresh flattening of the current rootNode.
     */
    Observable getDepartmentObservable(Object data) {
        return createTreeObservable();
    }

    /**
     * nodes is the flat list built before the default department was expanded.
     */
    void showDepartments(List nodes) {
        hideLoading();

        // 把默认的部门节点找到，并添加子部门
        List<DepartmentNode> children = rootNode.getChildren();
        // Only the direct children of rootNode are searched, so a default department deeper in the
        // tree is never expanded here.
        DepartmentNode selectedRoot = null;
        if (CommonUtils.isCollectionNotEmpty(children)) {
            DepartmentNode child;
            for (int j = 0; j < children.size(); j++) {
                child = children.get(j);
                if (child.value == null) {
                    continue;
                }
                // 与记住的部门ID相等的节点即为默认展开的节点
                if (TextUtils.equals(child.value.deptId, selectedDeptId)) {
                    selectedRoot = child;
                    break;
                }
            }
        }

        // Expands the default department by one level, setting each child's leaf flag the same way
        // as loadDepartmentTree. It also becomes selectedNode, so a first click on it does not
        // reload its people.
        if (selectedRoot != null) {
            List<Department> departments = AddressBookDataManager.getInstance().getChildDepartments(selectedRoot.value.deptId);
            for (Department dept: departments) {
                List<?> persons = AddressBookDataManager.getInstance().getDepartmentUsers(dept.deptId);
                boolean isLeaf = CommonUtils.isCollectionEmpty(persons)
                        || CommonUtils.isCollectionEmpty(AddressBookDataManager.getInstance().getChildDepartments(dept.deptId));
                DepartmentNode child = DepartmentNode.build(dept, isLeaf);
                selectedRoot.addChild(child);
            }
            selectedRoot.isExpand = true;
            selectedNode = selectedRoot;
        }

        // Flattens the tree again after the expansion and hands the new list to the adapter on the
        // main thread.
        createTreeObservable()
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(departmentAdapter::setNodes, o -> o.printStackTrace());

        departmentAdapter.setSelectedDeptId(selectedDeptId);
        departmentAdapter.setNodes(nodes);

        // People are loaded only when loadDepartmentTree found a parent department. A null or
        // empty ID skips the load.
        if (!TextUtils.isEmpty(selectedDeptId)) {
            loadPersons(selectedDeptId);
        }
    }

    /**
     * Unlike onError, this also shows the user a failure toast, because without the tree the
     * screen has nothing to show.
     */
    void showLoadError(Throwable error) {
        hideLoading();
        error.printStackTrace();
        ToastUtils.showToast(getResources().getString(R.string.message_operation_fail));
    }

    @Override
    public void bindListener() {
        // 点击选择部门，该部门下如果有子部门，则展开或折叠该部门
        departmentListView.setOnItemClickListener(this::onDepartmentItemClick);
        // 点击选择人员，该人员的属性进入详情显示
        personListView.setOnItemClickListener(this::onPersonItemClick);
    }

    void onDepartmentItemClick(AdapterView<?> parent, View view, int position, long id) { // 选择部门
        // The highlight is cleared first, so a click that returns early leaves no department
        // highlighted.
        departmentAdapter.setSelectedDeptId(null);
        DepartmentNode node = (DepartmentNode) departmentAdapter.getItem(position);
        // Clicks on nodes without a department, or on level-0 nodes, do nothing further.
        if (node == null || node.value == null || node.value.level == 0) {
            return;
        }
        departmentAdapter.setSelectedDeptId(node.value.deptId);
        // 点击的是叶子节点，加载人员列表
        if (node.isLeafNode()) {
            if (!isSelected(node)) {
                loadPersons(node.value.deptId);
                selectedNode = node;
                // Redraws the list so the new highlight is shown.
                departmentAdapter.notifyDataSetChanged();
            }
            return;
        }
        // 点击的是非叶部门，添加或移除子节点
        DepartmentNode theNode = findNode(rootNode, node.value.deptId);
        // 如果子部门列表是显示的，则收起子部门列表
        if (node.isExpand) {
            if (theNode != null) {
                // 删除所有的子部门与子部门的子部门
                theNode.removeChildren();
            }
        } else {
            // Expanding adds one level of children, with leaf flags computed as in
            // loadDepartmentTree. Collapsing drops the whole subtree, so the next expansion
            // rebuilds it from AddressBookDataManager.
            List<Department> departments = AddressBookDataManager.getInstance().getChildDepartments(node.value.deptId);
            for (Department dept: departments) {
                List<?> persons = AddressBookDataManager.getInstance().getDepartmentUsers(dept.deptId);
                boolean isLeaf = CommonUtils.isCollectionEmpty(persons)
                        || CommonUtils.isCollectionEmpty(AddressBookDataManager.getInstance().getChildDepartments(dept.deptId));
                DepartmentNode child = DepartmentNode.build(dept, isLeaf);
                theNode.addChild(child);
            }
        }
        // 修改树的显示状态值
        theNode.isExpand = !node.isExpand;
        // 刷新列表
        createTreeObservable()
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        o -> setDepartmentList((List) o),
                        o -> o.printStackTrace());
        // 自动加载部门的人员
        if (!isSelected(node)) {
            // if the dept is not selected, load person
            loadPersons(node.value.deptId);
            // last selected
            selectedNode = node;
        }
    }

    /**
     * Takes a raw list because the Rx callback gives an untyped value.
     */
    void setDepartmentList(List departments) {
        departmentAdapter.setNodes(departments);
    }

    /**
     * Opens the detail screen with the contact's userId. A null item is ignored.
     */
    void onPersonItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactItem item = personAdapter.getItem(position);
        // 选择的是人员，显示相应的详情
        if (item != null) {
            Intent intent = new Intent(OrganizationStructureActivity.this, AddressBookDetailActivity.class);
            intent.putExtra("EXTRA_USER_ID", item.userId);
            startActivity(intent);
        }
    }

    /**
     * 构建树并将当前层级的所有元素返回
     */
    private Observable<List<DepartmentNode>> createTreeObservable() {
        // Nothing is built until something subscribes, and each subscription flattens rootNode's
        // state at that moment, on the thread chosen by subscribeOn.
        return Observable.<List<DepartmentNode>>create(this::buildFlatTree);
    }

    void buildFlatTree(Subscriber<? super List<DepartmentNode>> subscriber) {
        // Example: rootNode holding company C (a leaf) and department A with children A1 and A2
        // gives [C, A, A1, A2].
        ArrayList<DepartmentNode> tree = new ArrayList<>();
        // 把rootNode中的所有叶节点提取，包括叶节点的父部门
        collectNodes(rootNode, tree);
        subscriber.onNext(tree);
        subscriber.onCompleted();
    }

    /**
     * 当前选择的部门ID发生变化时，加载新的部门所在的人员
     */
    private void loadPersons(String deptId) {
        // 加载当前部门中的人员
        showLoading();
        // Reads the department's contacts on an io thread and passes them to onPersonsLoaded on
        // the main thread. Each call adds its own subscription to loads.
        loads.add(Observable.create(subscriber -> {
            subscriber.onNext(AddressBookDataManager.getInstance().getContactsByDeptId(deptId, null));
            subscriber.onCompleted();
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        (o) -> onPersonsLoaded(o),
                        (o) -> onError(o)));
    }

    @Override
    protected void onDestroy() {
        // Cancels the loads still pending in loads, so their callbacks do not reach the views of a
        // destroyed activity.
        loads.unsubscribe();
        super.onDestroy();
    }

    void onPersonsLoaded(Object o) {
        hideLoading();
        // A null result is passed to the adapter as null, not as an empty list.
        List<ContactItem> items = o == null ? null: (List<ContactItem>) o;
        personAdapter.setPersons(items);
    }

    /**
     * Failures while loading people are only logged. The loading dialog is still closed, so the
     * screen does not stay blocked.
     */
    void onError(Throwable error) {
        hideLoading();
        error.printStackTrace();
    }

    /**
     * 把当前层级的所有元素添加到集合中返回
     * 不包含根节点
     *
     * @param node 递归调用的节点，为空时直接返回
     * @param nodes 返回的集合引用
     */
    private void collectNodes(DepartmentNode node, final List<DepartmentNode> nodes) {
        // A leaf is added without looking at its children. A non-leaf is added before its
        // children, whether or not it is expanded, which gives parent-first depth-first order.
        if (node == null) {
            return;
        } else if (node.isLeafNode()) {
            // 叶节点就直接把自己返回
            if (node.value != null) {
                nodes.add(node);
            }
        } else {
            // 根节点并不在此集合中
            if (node.value != null) {
                nodes.add(node);
            }
            // 非叶节点就调用下一级的所有元素加入到集合中
            List<DepartmentNode> children = node.getChildren();
            if (!CommonUtils.isCollectionEmpty(children)) {
                for (DepartmentNode child : children) {
                    // 递归调用
                    collectNodes(child, nodes);
                }
            }
        }
    }

    /**
     * Replaces any dialog already showing, so loads in sequence (the tree, then people) keep only
     * one dialog. The user can cancel the dialog.
     */
    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog.Builder(this)
                .setMessage(getResources().getString(R.string.core_loading_wait))
                .setCancelable(true)
                .build();
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog is showing. The dismiss listener is cleared before the dialog is
     * dismissed here.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.clearDismissListener();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Searches depth-first, checking each node before its children, and returns the first match or
     * null. Example: looking for A1 under root → [C, A → [A1]] visits root, C, A and then A1.
     */
    private DepartmentNode findNode(DepartmentNode currentNode, String deptId) {
        if (currentNode == null) {
            return null;
        } else if ((currentNode.value != null) && TextUtils.equals(currentNode.value.deptId, deptId)) {
            return currentNode;
        }

        List<DepartmentNode> children = currentNode.getChildren();
        if (CommonUtils.isCollectionEmpty(children)) {
            return null;
        }

        DepartmentNode foundNode;
        for (DepartmentNode child: children) {
            if ((foundNode = findNode(child, deptId)) != null) {
                return foundNode;
            }
        }
        return null;
    }

    /**
     * Compares department IDs, not node objects, so a rebuilt node for the same department still
     * counts as selected. It returns false when nothing is selected. An exception during the
     * comparison is logged and treated as not selected.
     */
    private boolean isSelected(DepartmentNode node) {
        boolean selected = false;
        if (selectedNode != null) {
            try {
                selected =
                        TextUtils.equals(
                                selectedNode.value.deptId,
                                node.value.deptId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return selected;
    }
}
