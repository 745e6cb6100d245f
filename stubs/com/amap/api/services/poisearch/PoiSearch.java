// Stands in for the AMap search SDK (com.amap.api:search; the served one asks AMap's web service): POIs come from the place list kept in PoiSearch.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Searches the known places: those within the bound whose title or address holds the keyword, nearest first. */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;
        int pageNum;

        /**
         * Type and city are ignored here, unlike the AMap SDK, which uses them to narrow the
         * search; a null keyword becomes empty and so matches every place.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    /** The places the map data knows. */
    private static final List<PoiItem> PLACES = Arrays.asList(
            new PoiItem("p1", new LatLonPoint(22.3721, 113.5741), "软件园1号楼", "唐家湾镇软件园路1号"),
            new PoiItem("p2", new LatLonPoint(22.3740, 113.5755), "软件园食堂", "唐家湾镇软件园路3号"),
            new PoiItem("p3", new LatLonPoint(22.3562, 113.5885), "金鼎工业园", "金鼎镇金园一路"),
            new PoiItem("p4", new LatLonPoint(22.2715, 113.5767), "珠海市政府", "香洲区人民东路"));

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports 1000, AMap's success code, with matches from the fixed list of four places;
     * the AMap SDK asks its web service instead and can report error codes.
     */
    public void searchPOIAsyn() {
        new Thread(() -> {
            PoiResult result = search();
            new Handler(Looper.getMainLooper()).post(() -> listener.onPoiSearched(result, 1000));
        }).start();
    }

    private PoiResult search() {
        List<PoiItem> found = new ArrayList<>();
        synchronized (PoiSearch.class) {
            for (PoiItem place : PLACES) {
                if (!place.getTitle().contains(query.keyword) && !place.getSnippet().contains(query.keyword)) {
                    continue;
                }
                if (bound != null) {
                    float[] metres = new float[1];
                    Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                            place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude(), metres);
                    if (metres[0] > bound.radius) {
                        continue;
                    }
                    place.setDistance(Math.round(metres[0]));
                }
                found.add(place);
            }
        }
        found.sort((a, b) -> a.getDistance() - b.getDistance());
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = query.pageNum * query.pageSize; i < found.size() && page.size() < query.pageSize; i++) {
            page.add(found.get(i));
        }
        return new PoiResult(page, (found.size() + query.pageSize - 1) / query.pageSize);
    }
}
