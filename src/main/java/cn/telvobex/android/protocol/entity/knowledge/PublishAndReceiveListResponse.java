/*
 * Response for one page of published or received files. The page's items and the total number of
 * pages sit in a nested Result.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.knowledge.model.PubAndRecFile;

import java.util.List;

/** 一页发布或接收的文件 */
public class PublishAndReceiveListResponse extends ResponseContent {

    /**
     * Stays null until the response is populated, so check it before reading the page.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int totalPage;
        private List<PubAndRecFile> list;

        /**
         * Counts pages, not items.
         */
        public int getTotalPage() {
            return totalPage;
        }

        public List<PubAndRecFile> getList() {
            return list;
        }
    }
}
