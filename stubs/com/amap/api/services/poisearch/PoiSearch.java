// Stands in for the AMap search SDK (com.amap.api:search; the served one asks AMap's web service): POIs come from the places handed to PoiSearch.setPlaces.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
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

    private static final List<PoiItem> PLACES = new ArrayList<>();

    /** The places the device's map data knows (the host hands them over). */
    public static synchronized void setPlaces(List<PoiItem> places) {
        PLACES.clear();
        PLACES.addAll(places);
    }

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
