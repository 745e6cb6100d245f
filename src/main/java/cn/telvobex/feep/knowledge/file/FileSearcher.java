/*
 * Runs a keyword search, ten hits per page, for the user type fixed at construction, and hands the
 * matching documents and the total hit count to a SearchCallback.
 */
package cn.telvobex.feep.knowledge.file;

import cn.telvobex.android.protocol.entity.knowledge.SearchFileRequest;
import cn.telvobex.android.protocol.entity.knowledge.SearchFileResponse;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.knowledge.contract.SearchContract.SearchCallback;

public class FileSearcher {

    /**
     * Sent with every search request this instance makes.
     */
    private int userType;

    public FileSearcher(int userType) {
        this.userType = userType;
    }

    public void searchFile(String keyword, int page, final SearchCallback callback) {
        SearchFileRequest request = new SearchFileRequest(keyword, page, 10, userType);

        NetworkManager.getInstance().sendRequest(request, new ContentCallback<SearchFileResponse>() {
            @Override
            public void onSuccess(SearchFileResponse response) {
                SearchFileResponse.Result result = response.getResult();
                // A response without a result or without its document list counts as an error, so
                // onSearchResult is never given a null list; an empty list is still passed on as a
                // result.
                if (result == null || result.getDoc() == null) {
                    callback.onError();
                } else {
                    callback.onSearchResult(result.getDoc(), result.getNumFound());
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                super.onResult(result);
                callback.onError();
            }
        });

    }

}
