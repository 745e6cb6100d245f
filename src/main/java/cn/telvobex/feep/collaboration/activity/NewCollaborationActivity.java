/*
 * Compose screen for a new collaboration. The workflow tree starts with the current user as its
 * root. Clicking a node opens the contact picker, and the contacts it returns are added as new
 * children of that node. Attachments are chosen in AddAttachmentsActivity and passed back and
 * forth through DataStack under "attachmentData". send checks the title and receivers, converts
 * the tree into a Flow, and uploads the request with any local files through AttachmentUploader.
 */
package cn.telvobex.feep.collaboration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvobex.android.library.utility.LoadingDialog;
import cn.telvobex.android.protocol.entity.NewCollaborationRequest;
import cn.telvobex.android.protocol.model.Flow;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.ChoicePickerBuilder;
import cn.telvobex.feep.addressbook.model.DataKeeper;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.collaboration.view.workflow.WorkFlowNode;
import cn.telvobex.feep.collaboration.view.workflow.WorkFlowNodeConverter;
import cn.telvobex.feep.collaboration.view.workflow.WorkFlowView;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.request.FileRequest;
import cn.telvobex.feep.core.network.request.FileRequestContent;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.core.network.upload.AttachmentUploader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 新建协同: 标题、正文、附件和流程; 点流程中的节点选人, 选中的人作为该节点的下一步
 */
public class NewCollaborationActivity extends BaseActivity {

    private EditText titleEdit;
    private EditText contentEdit;
    private TextView attachmentText;
    private WorkFlowView workFlowView;
    /**
     * Root of the workflow tree. Each redraw after a pick hands this same object to the view.
     */
    private final WorkFlowNode rootNode = new WorkFlowNode();
    /**
     * The node the last picker was opened for. Contacts picked there become its children.
     */
    private WorkFlowNode choosingNode;
    /**
     * Starts empty. It is replaced by the object read from DataStack when the attachment screen
     * returns.
     */
    private FileManagerData fileData = new FileManagerData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collaboration_new);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.collaboration_new_title);
        toolbar.setRightText(R.string.lbl_text_send);
        toolbar.setRightTextClickListener(v -> send());
    }

    @Override
    public void bindView() {
        titleEdit = (EditText) findViewById(R.id.etTitle);
        contentEdit = (EditText) findViewById(R.id.etContent);
        attachmentText = (TextView) findViewById(R.id.tvAttachment);
        workFlowView = (WorkFlowView) findViewById(R.id.workFlowView);
    }

    @Override
    public void bindData() {
        // The root stands for the sender, with its name and id taken from UserSession.
        rootNode.setName(UserSession.getInstance().getUserName());
        rootNode.setValue(UserSession.getInstance().getUserId());
        rootNode.setType(FEEnum.AddressBookItemType.AddressBookItemTypePerson);
        rootNode.setNodeType(WorkFlowNode.NodeType.user);
        workFlowView.setRootNode(rootNode);
    }

    @Override
    public void bindListener() {
        workFlowView.setOnNodeClickListener(node -> {
            choosingNode = node;
            // onActivityResult reads the selection from DataKeeper with key 4001, which matches
            // the dataKeep value and request code passed here.
            new ChoicePickerBuilder(this).selectMode().addressTitle(getString(R.string.collaboration_choose_receiver))
                    .requestCode(4001).dataKeep(4001).excludeSelf().start();
        });
        attachmentText.setOnClickListener(v -> {
            // The current selection is put on DataStack so the attachment screen starts from it.
            // The same key is read back when that screen returns.
            DataStack.getInstance().put("attachmentData", fileData);
            startActivityForResult(new Intent(this, AddAttachmentsActivity.class), 8);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4001 && choosingNode != null) {
            List<ContactItem> contacts = DataKeeper.getInstance().getKeepDatas(4001);
            // The kept data is removed right after reading, so a later pick starts with nothing
            // left over.
            DataKeeper.getInstance().removeKeepData(4001);
            // A null list is treated as empty, so the tree is then redrawn without new nodes.
            for (ContactItem contact : contacts == null ? new ArrayList<ContactItem>() : contacts) {
                WorkFlowNode node = new WorkFlowNode();
                node.setName(contact.name);
                node.setValue(contact.userId);
                node.setType(FEEnum.AddressBookItemType.AddressBookItemTypePerson);
                node.setNewNode(true);
                // New nodes point back to the clicked node and are added after its existing
                // children. Picking twice for the same node adds the second set after the first.
                node.setParent(choosingNode);
                choosingNode.getChildren().add(node);
            }
            workFlowView.setRootNode(rootNode);
        } else if (requestCode == 8 && DataStack.getInstance().containsKey("attachmentData")) {
            fileData = (FileManagerData) DataStack.getInstance().get("attachmentData");
            // The label shows the checked count. For example, three checked files give the title
            // followed by "(3)".
            attachmentText.setText(getString(R.string.choose_attachment_title) + "(" + fileData.getCheckedFiles().size() + ")");
        }
    }

    private void send() {
        String title = titleEdit.getText().toString().trim();
        // Only the title is required, and the body may be empty. The root also needs at least one
        // child, because that child is the first receiver in the flow.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(getString(R.string.collaboration_title_empty));
            return;
        }
        if (rootNode.getChildren().isEmpty()) {
            ToastUtils.showToast(getString(R.string.collaboration_receiver_empty));
            return;
        }
        Flow flow = new Flow();
        // The flow and the attachment set each get their own random GUID. The attachment GUID is
        // written into both the request and the file content.
        flow.setGUID(UUID.randomUUID().toString());
        WorkFlowNodeConverter.nodesToFlow(rootNode, flow);
        String attachmentGUID = UUID.randomUUID().toString();
        NewCollaborationRequest request = new NewCollaborationRequest(title, contentEdit.getText().toString(), attachmentGUID, flow);

        List<String> files = new ArrayList<>();
        for (FileInfo file : fileData.getCheckedFiles()) {
            // Only local files are uploaded, and remote entries add no path. If no local file is
            // checked, the request is sent without a file part.
            if (file.isLocalFile()) {
                files.add(file.getPath());
            }
        }
        FileRequest fileRequest = new FileRequest();
        fileRequest.setRequestContent(request);
        if (!files.isEmpty()) {
            FileRequestContent fileContent = new FileRequestContent();
            fileContent.setAttachmentGUID(attachmentGUID);
            fileContent.setFiles(files);
            fileRequest.setFileContent(fileContent);
        }
        LoadingDialog.show(this);
        // The loading dialog is closed in both callbacks. Only error code "0" closes the screen
        // and removes the shared attachment data. With any other code the screen stays open and
        // shows the server message.
        new AttachmentUploader(this).setRequest(fileRequest).setCallback(new ContentCallback<ResponseContent>(this) {
            @Override
            public void onSuccess(ResponseContent response) {
                LoadingDialog.dismiss();
                if ("0".equals(response.getErrorCode())) {
                    ToastUtils.showToast(getString(R.string.message_operation_alert));
                    DataStack.getInstance().remove("attachmentData");
                    finish();
                } else {
                    ToastUtils.showToast(response.getErrorMessage());
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                LoadingDialog.dismiss();
                ToastUtils.showToast(getString(R.string.lbl_text_mail_send_failed));
            }
        }).start();
    }
}
