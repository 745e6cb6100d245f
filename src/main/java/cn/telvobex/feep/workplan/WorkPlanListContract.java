/*
 * Extends the shared list presenter contract with loading work plans for one user id, plus a
 * refresh flag.
 */
package cn.telvobex.feep.workplan;

import cn.telvobex.feep.core.base.component.ListContract;

interface WorkPlanListContract {
    interface Presenter extends ListContract.ListPresenter {
        void loadPlans(String userId, boolean isRefresh);
    }
}
