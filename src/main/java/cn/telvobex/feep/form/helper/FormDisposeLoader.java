/*
 * Loads the data for sending a form on through its workflow, in steps. requestExitNodes fills the
 * exit list with empty slots, requestNodes fills the slot whose key matches exitId, and
 * requestSubNodes attaches person or position lists to every node with the given id. Each step
 * reports through the handler, and callers read results from the getters. All steps share the
 * static yqType and this form session id, and each callback is built with this loader, the object
 * release cancels by. submit passes the final choices to FormSendRequester.
 */
package cn.telvobex.feep.form.helper;

import android.app.Activity;
import android.os.Handler;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.protocol.entity.FormDisposeRequest;
import cn.telvobex.android.protocol.entity.FormNodeResponse;
import cn.telvobex.android.protocol.entity.FormSendDoRequest;
import cn.telvobex.android.protocol.entity.ReferenceItemsResponse;
import cn.telvobex.android.protocol.model.FormNodeItem;
import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.form.been.FormExitToNodeItem;
import cn.telvobex.feep.form.been.FormNodeToSubNode;
import cn.telvobex.feep.form.been.FormSubNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 取办理路径、节点及节点下的人员或岗位, 结果放在这里后以消息 10 (路径)、20 (节点)、30 (人员或岗位) 通知;
 * 失败时通知 0。也负责提交。
 */
public class FormDisposeLoader {

    /**
     * The field is static, so every loader uses the value set last.
     */
    private static String yqType;

    private final Activity activity;
    private final String formSessionId;
    private final Handler handler;
    /** 办理路径, 与 exitNodeItems 一一对应; 退回时没有路径, 只有一组节点 */
    private final ArrayList<ReferenceItem> exitReferences = new ArrayList<>();
    /**
     * Kept index-aligned with exitReferences. Each entry stays empty until requestNodes fills it.
     */
    private final ArrayList<FormExitToNodeItem> exitNodeItems = new ArrayList<>();

    public FormDisposeLoader(Activity activity, String formSessionId, Handler handler) {
        this.activity = activity;
        this.formSessionId = formSessionId;
        this.handler = handler;
    }

    /** 表单来源, 如 "WEB" (网页新建的表单) */
    public static void setYqType(String type) {
        yqType = type;
    }

    public ArrayList<FormExitToNodeItem> getExitNodeItems() {
        return exitNodeItems;
    }

    public ArrayList getExitReferences() {
        return exitReferences;
    }

    public void requestExitNodes(FEEnum.FormExitRequestType exitRequestType) {
        NetworkManager.getInstance().sendRequest(FormDisposeRequest.exits(formSessionId, yqType, exitRequestType),
                new ContentCallback<ReferenceItemsResponse>(this) {
            @Override
            public void onSuccess(ReferenceItemsResponse response) {
                if (!succeeded(response)) {
                    return;
                }
                // Both lists are cleared together so their indexes stay aligned.
                exitReferences.clear();
                exitNodeItems.clear();
                for (ReferenceItem item : response.getItems()) {
                    exitReferences.add(item);
                    exitNodeItems.add(new FormExitToNodeItem());
                }
                handler.sendEmptyMessage(10);
            }

            @Override
            public void onResult(NetworkResult result) {
                failed();
            }
        });
    }

    public void requestNodes(FEEnum.FormRequestType requestType, final String exitId, String formRecordId) {
        NetworkManager.getInstance().sendRequest(FormDisposeRequest.nodes(formSessionId, yqType, requestType, exitId, formRecordId),
                new ContentCallback<FormNodeResponse>(this) {
            @Override
            public void onSuccess(FormNodeResponse response) {
                if (!succeeded(response)) {
                    return;
                }
                // If no exit key matches, as in a return with no exits, the nodes go to slot 0.
                // The loop does not stop early, so with duplicate keys the last match wins.
                int index = 0;
                for (int i = 0; i < exitReferences.size(); i++) {
                    if (exitReferences.get(i).getKey().equals(exitId)) {
                        index = i;
                    }
                }
                // When no exits were loaded, slot 0 is created here. A matched index already has
                // its slot.
                if (exitNodeItems.size() <= index) {
                    exitNodeItems.add(new FormExitToNodeItem());
                }
                // A new response rebuilds that exit's node wrappers and drops any sub-node lists
                // loaded for it earlier.
                exitNodeItems.get(index).setFormNodeResponse(response);
                handler.sendEmptyMessage(20);
            }

            @Override
            public void onResult(NetworkResult result) {
                failed();
            }
        });
    }

    public void requestSubNodes(FEEnum.FormRequestType requestType, final FEEnum.AddressBookItemType type, final String nodeId) {
        NetworkManager.getInstance().sendRequest(FormDisposeRequest.subNodes(formSessionId, yqType, requestType, type, nodeId),
                new ContentCallback<ReferenceItemsResponse>(this) {
            @Override
            public void onSuccess(ReferenceItemsResponse response) {
                if (!succeeded(response)) {
                    return;
                }
                for (FormExitToNodeItem exit : exitNodeItems) {
                    // Exits not yet loaded have a null node list and are stepped over through an
                    // empty list.
                    for (FormNodeToSubNode node : exit.getNodeItems() == null ? new ArrayList<FormNodeToSubNode>() : exit.getNodeItems()) {
                        if (nodeId.equals(node.getFormNodeItem().getId())) {
                            // Every node with this id, under any exit, gets its own new list.
                            List<FormSubNodeInfo> subNodes = new ArrayList<>();
                            for (ReferenceItem item : response.getItems()) {
                                FormSubNodeInfo info = new FormSubNodeInfo();
                                info.setReferenceItem(item);
                                info.setNodeItem(node.getFormNodeItem());
                                info.setNodeType(type);
                                subNodes.add(info);
                            }
                            // Any type other than person is stored as positions.
                            if (type == FEEnum.AddressBookItemType.AddressBookItemTypePerson) {
                                node.setPersonSubNodes(subNodes);
                            } else {
                                node.setPositionSubNodes(subNodes);
                            }
                        }
                    }
                }
                handler.sendEmptyMessage(30);
            }

            @Override
            public void onResult(NetworkResult result) {
                failed();
            }
        });
    }

    /**
     * @param suggestion 办理意见
     */
    public void submit(FEEnum.FormRequestType requestType, String suggestion, String formRecordId, boolean isTrace,
                       boolean isWait, boolean isReturnCurrentNode, List<FormNodeItem> nodes) {
        // The deal type is always the normal one. FormSendRequester sets the session id as the
        // request id.
        FormSendDoRequest request = new FormSendDoRequest();
        request.setRequestType(requestType);
        request.setDealType(FEEnum.FormNodeType.FormDealTypeNormal);
        request.setSuggestion(suggestion);
        request.setTrace(isTrace);
        request.setWait(isWait);
        request.setReturnCurrentNode(isReturnCurrentNode);
        request.setNodes(nodes);
        // onSent is null, so on success FormSendRequester sets RESULT_OK and finishes the
        // activity.
        new FormSendRequester(activity, formSessionId, null).send(request);
    }

    public void release() {
        // Cancels by this loader, the object its callbacks were created with.
        NetworkManager.cancel(this);
    }

    /** 关闭加载框; 服务端报错时提示并通知 0 */
    private boolean succeeded(ResponseContent response) {
        LoadingDialog.dismiss();
        // Only the error code "0" counts as success. Any other code, including null, goes down the
        // failure path.
        if ("0".equals(response.getErrorCode())) {
            return true;
        }
        ToastUtils.showToast(response.getErrorMessage());
        handler.sendEmptyMessage(0);
        return false;
    }

    private void failed() {
        // On a failed network call, a generic retry message is shown and message 0 is sent.
        LoadingDialog.dismiss();
        ToastUtils.showToast(activity.getString(R.string.lbl_retry_operator));
        handler.sendEmptyMessage(0);
    }
}
