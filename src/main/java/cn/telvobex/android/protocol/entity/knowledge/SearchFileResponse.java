/*
 * Search response whose nested Result gives this page's matched files and the total number of hits
 * across all pages.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.knowledge.model.SearchFile;

import java.util.List;

/** 搜索结果: 本页文件与命中总数 */
public class SearchFileResponse extends ResponseContent {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<SearchFile> doc;
        /**
         * Total hits, not pages; for example 45 hits at 20 per page span 3 pages.
         */
        private int numFound;

        public List<SearchFile> getDoc() {
            return doc;
        }

        public int getNumFound() {
            return numFound;
        }
    }
}
