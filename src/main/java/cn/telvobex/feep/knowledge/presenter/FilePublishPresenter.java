/*
 * Publishes one file into the folder given at construction, on behalf of the user given at
 * construction. A loading indicator shows while FilePublisher runs; the result is reported as a
 * message, and only success goes on to call onPublished.
 */
package cn.telvobex.feep.knowledge.presenter;

import cn.telvobex.feep.R;
import cn.telvobex.feep.knowledge.contract.FilePublishContract;
import cn.telvobex.feep.knowledge.contract.OperationContract.OperationCallback;
import cn.telvobex.feep.knowledge.file.FilePublisher;

public class FilePublishPresenter implements FilePublishContract.PublishPresenter {

    private FilePublishContract.FilePublishView view;

    private FilePublisher repository;

    private String userId;

    private String folderId;

    public FilePublishPresenter(FilePublishContract.FilePublishView view, String userId, String folderId) {
        this.view = view;

        this.userId = userId;
        this.folderId = folderId;

        repository = new FilePublisher();
    }

    @Override
    public void publish(String fileId, String filename, String tags, String keywords) {
        // Both outcomes hide the loading indicator before showing their message.
        view.showLoading(true);
        repository.publishFile(fileId, userId, filename, folderId, tags, keywords, new OperationCallback() {

            @Override
            public void onSuccess() {
                view.showLoading(false);
                view.showMessage(R.string.know_publish_success);
                // onPublished runs only after a successful publish, after the success message has
                // been shown.
                view.onPublished();
            }

            @Override
            public void onFailure() {
                view.showLoading(false);
                view.showMessage(R.string.know_publish_error);
            }
        });
    }

}
