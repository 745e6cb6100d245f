/*
 * Converts between the server's Flow/FlowNode tree and the WorkFlowNode tree used by the workflow
 * view, in both directions. parseFlow takes the first FlowNode as the root, fills the caller's
 * node from it and recursively adds children, collecting every WorkFlowNode into one shared static
 * list. nodesToFlow walks a WorkFlowNode tree back into a single-root FlowNode list and builds the
 * flow name from every visited node name. The static builder, list and login uid are shared across
 * calls, so calls must not overlap, and the list returned by parseFlow is cleared by the next
 * call. appendFormNodes separately packs a set of address book items into one multi-node form
 * entry.
 */
package cn.telvobex.feep.collaboration.view.workflow;

import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.protocol.model.Flow;
import cn.telvobex.android.protocol.model.FlowNode;
import cn.telvobex.android.protocol.model.FormNodeItem;
import cn.telvobex.android.shared.utility.FEEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//流程转换器
public class WorkFlowNodeConverter {

    /**
     * Collects "name," for every node visited by fillFlowNode during one nodesToFlow call; emptied
     * at the end of that call.
     */
    private static final StringBuilder nodesNameBuilder = new StringBuilder();
    /**
     * The same list instance is returned by every parseFlow call, so a caller's earlier result is
     * cleared when parseFlow runs again.
     */
    private static final List<WorkFlowNode> workFlowNodeList = new ArrayList<>();
    /**
     * Set by parseFlow so that fillWorkFlowNode, which has no uid parameter, can mark the
     * logged-in user's nodes.
     */
    private static String loginUid = "";

    /**
     * Returns a flat list of all tree nodes with mCurrentNode first; on a null flow, no nodes or a
     * null first node the list holds only mCurrentNode, left unfilled. Only the first entry of
     * getNodes is read.
     */
    public static List<WorkFlowNode> parseFlow(Flow mFlow, WorkFlowNode mCurrentNode, String uid) {
        workFlowNodeList.clear();
        workFlowNodeList.add(mCurrentNode);
        if (mFlow == null) {
            return workFlowNodeList;
        }
        // Assigned before any node is filled, because the recursive fill reads loginUid rather
        // than the uid argument.
        loginUid = uid;
        if(mFlow.getNodes() == null || mFlow.getNodes().size() == 0){
            return workFlowNodeList;
        }

        FlowNode flowNode = mFlow.getNodes().get(0);
        if (flowNode == null) {
            return workFlowNodeList;
        }
        mCurrentNode.setValue(flowNode.getValue());
        mCurrentNode.setParent(null);
        mCurrentNode.setType(FEEnum.AddressBookItemType.AddressBookItemTypePerson);
        mCurrentNode.setStatus(flowNode.getStatus());
        mCurrentNode.setNodeType(WorkFlowNode.NodeType.existed);
        mCurrentNode.setEndorse(flowNode.isEndorse());
        mCurrentNode.setEndorseBy(flowNode.getEndorseby());
        mCurrentNode.setNewNode(flowNode.isNewnode());
        // A node whose GUID matches the logged-in uid is shown as the user's own node instead of
        // an existing one.
        if (flowNode.getGUID().equals(uid)) {
            mCurrentNode.setNodeType(WorkFlowNode.NodeType.user);
        }
        mCurrentNode.setName(flowNode.getName());
        mCurrentNode.setSourceItem(flowNode);

        // Children are only added when the root has sub nodes, so a single-node flow yields a
        // one-element list.
        if (flowNode.getSubnode() != null && flowNode.getSubnode().size() != 0) {
            parseSubNodes(flowNode, mCurrentNode);
        }
        return workFlowNodeList;
    }

    /**
     * Depth-first: each child is added to the flat list before its own children, so the list order
     * is parent, then its subtree, then the next sibling.
     */
    private static void parseSubNodes(FlowNode mCurrentFlowNode, WorkFlowNode mCurrentNode) {
        // When the given node has no sub nodes it is copied as its own single child; the callers
        // here only recurse after checking the sub node list is non-empty, so they take the loop
        // branch.
        if (mCurrentFlowNode.getSubnode() == null || mCurrentFlowNode.getSubnode().size() == 0) {
            WorkFlowNode workFlowNode = new WorkFlowNode();
            workFlowNodeList.add(workFlowNode);
            fillWorkFlowNode(mCurrentFlowNode, workFlowNode);
            workFlowNode.setParent(mCurrentNode);
            mCurrentNode.getChildren().add(workFlowNode);

        } else {
            for (FlowNode subNode : mCurrentFlowNode.getSubnode()) {
                WorkFlowNode workFlowNode = new WorkFlowNode();
                workFlowNodeList.add(workFlowNode);
                fillWorkFlowNode(subNode, workFlowNode);
                workFlowNode.setParent(mCurrentNode);
                mCurrentNode.getChildren().add(workFlowNode);
                if (subNode.getSubnode() != null && subNode.getSubnode().size() != 0) {
                    parseSubNodes(subNode, workFlowNode);
                }
            }
        }
    }

    /**
     * Copies the displayed fields and keeps the FlowNode as the source item, which fillFlowNode
     * later uses to reuse its GUID.
     */
    private static void fillWorkFlowNode(FlowNode mCurrentFlowNode, WorkFlowNode workFlowNode) {
        workFlowNode.setNodeType(WorkFlowNode.NodeType.existed);
        if (mCurrentFlowNode.getGUID().equals(loginUid)) {
            workFlowNode.setNodeType(WorkFlowNode.NodeType.user);
        }
        workFlowNode.setValue(mCurrentFlowNode.getValue());
        workFlowNode.setName(mCurrentFlowNode.getName());
        workFlowNode.setStatus(mCurrentFlowNode.getStatus());
        workFlowNode.setType(mCurrentFlowNode.getType());
        workFlowNode.setSourceItem(mCurrentFlowNode);
        workFlowNode.setEndorse(mCurrentFlowNode.isEndorse());
        workFlowNode.setEndorseBy(mCurrentFlowNode.getEndorseby());
        workFlowNode.setNewNode(mCurrentFlowNode.isNewnode());
    }

    /**
     * Replaces any nodes already on flowToSend with one root built from topNode and its subtree,
     * then sets the flow name from every visited node name.
     */
    public static void nodesToFlow(WorkFlowNode topNode, Flow flowToSend) {
        flowToSend.setNodes(new ArrayList<>());
        FlowNode flowNode = new FlowNode();
        fillFlowNode(topNode, flowNode);
        flowToSend.getNodes().add(flowNode);
        if (!topNode.getChildren().isEmpty()) {
            flowNode.setSubnode(new ArrayList<>());
            convertSubNodes(topNode, flowNode);
        }
        flowToSend.setName("");
        // fillFlowNode always appends at least the root's "name,", so the builder is never empty
        // here; names "A" and "B" give "A,B," and the trailing comma is cut to "A,B".
        flowToSend.setName(nodesNameBuilder.toString().substring(0, nodesNameBuilder.length() - 1));
        // Clears the shared builder so the next conversion starts with no names.
        nodesNameBuilder.delete(0, nodesNameBuilder.length());
    }

    /**
     * Mirrors parseSubNodes in reverse; a subnode list is created just before recursing because
     * convertSubNodes adds to it directly.
     */
    private static void convertSubNodes(WorkFlowNode mCurrentNode, FlowNode flowNode) {
        if (mCurrentNode.getChildren().isEmpty()) {
            FlowNode subNode = new FlowNode();
            fillFlowNode(mCurrentNode, subNode);
            flowNode.getSubnode().add(subNode);
        } else {
            for (WorkFlowNode node : mCurrentNode.getChildren()) {
                FlowNode subNode = new FlowNode();
                fillFlowNode(node, subNode);
                flowNode.getSubnode().add(subNode);
                if (!node.getChildren().isEmpty()) {
                    subNode.setSubnode(new ArrayList<>());
                    convertSubNodes(node, subNode);
                }
            }
        }
    }

    private static void fillFlowNode(WorkFlowNode workFlowNode, FlowNode flowNode) {
        nodesNameBuilder.append(workFlowNode.getName()).append(",");
        // Nodes with no source or an address book item as source are new to the flow, so they get
        // a fresh random GUID; nodes parsed from a FlowNode keep their server GUID.
        if (workFlowNode.getSourceItem() == null || workFlowNode.getSourceItem() instanceof AddressBookItem) {
            flowNode.setGUID(UUID.randomUUID().toString());
        } else {
            FlowNode sourceNode = (FlowNode) workFlowNode.getSourceItem();
            flowNode.setGUID(sourceNode.getGUID());
        }
        flowNode.setName(workFlowNode.getName());
        // A missing status is sent as not yet checked.
        flowNode.setStatus(workFlowNode.getStatus() == null ? FEEnum.NodeState.NodeStateNoCheck : workFlowNode.getStatus());
        // Company entries are sent with the department type; every other type passes through.
        flowNode.setType(workFlowNode.getType() == FEEnum.AddressBookItemType.AddressBookItemTypeCompany ? FEEnum.AddressBookItemType.AddressBookItemTypeDepartment : workFlowNode.getType());
        flowNode.setValue(workFlowNode.getValue());
        // Every node sent is given the rollback permission, whatever it had before.
        flowNode.setPopudom(FEEnum.NodePermission.NodePermissionRollback);
        flowNode.setEndorse(workFlowNode.isEndorse());
        flowNode.setEndorseby(workFlowNode.getEndorseBy());
        flowNode.setNewnode(workFlowNode.isNewNode());
    }

    /**
     * Does nothing if list is null; otherwise always adds exactly one item with the given id, even
     * when items is empty, in which case value and name stay unset.
     */
    public static void appendFormNodes(List<AddressBookItem> items, List<FormNodeItem> list,String id){

        if(list == null)return;
        FormNodeItem formNodeItem = new FormNodeItem();
        formNodeItem.setGUID(id);
        formNodeItem.setType(FormNodeItem.FromNodeType.FromNodeTypeMultiNode);

        StringBuilder value = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        for(AddressBookItem item : items){
            nameBuilder.append(item.getName()).append(",");
            // Persons are prefixed with X and other types with Y; a person with id 5 and a
            // department with id 7 give "X5,Y7," before the trailing comma is cut.
            value.append(item.getType() == FEEnum.AddressBookItemType.AddressBookItemTypePerson ? "X" + item.getId() : "Y" + item.getId());
            value.append(",");
        }

        // Guards the substring, which would get an end index of -1 on an empty builder.
        if(items.size() > 0){
            formNodeItem.setValue(value.toString().substring(0,value.length() - 1));
            formNodeItem.setName(nameBuilder.toString().substring(0,nameBuilder.length() - 1));
        }

        list.add(formNodeItem);
    }


}
