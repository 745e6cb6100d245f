package cn.telvobex.feep.knowledge.contract;

/**
 * What every knowledge screen offers its presenter: the loading dialog and a short message.
 */
public interface KnowledgeContract {
    interface BaseView {
        void showLoading(boolean show);

        void showMessage(int resId);
    }
}
