package cn.telvobex.feep.knowledge.contract;

/**
 * Outcome of a single server operation (delete, publish, cancel publish).
 */
public interface OperationContract {
    interface OperationCallback {
        void onSuccess();

        void onFailure();
    }
}
