/*
 * Declares the callbacks the presenter uses to report to its screen: a refresh start, a loaded
 * page with a flag for further pages, and a failed load.
 */
package cn.telvobex.feep.news;

import cn.telvobex.feep.commonality.bean.FEListItem;
import cn.telvobex.feep.core.network.NetworkResult;

import java.util.List;

public interface NewsBulletinContract {

    interface NewsBulletinView {

        void onLoadError(NetworkResult networkResult);

        void onDataLoaded(List<FEListItem> values, boolean hasMore);

        void onRefreshStart();
    }

}
