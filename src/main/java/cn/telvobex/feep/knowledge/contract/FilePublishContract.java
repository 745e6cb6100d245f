/*
 * Lets a presenter publish file ids with a unit id, a publish type and a remark, and report
 * success through onPublished.
 */
package cn.telvobex.feep.knowledge.contract;

/**
 * Publishing (sharing) files to colleagues.
 */
public interface FilePublishContract {
    interface FilePublishView extends KnowledgeContract.BaseView {
        void onPublished();
    }

    interface PublishPresenter {
        void publish(String fileId, String unitId, String publishType, String remark);
    }
}
