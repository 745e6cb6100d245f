/*
 * Keeps the current user's chosen places as one JSON string in preferences. save reads the whole
 * list, removes entries with the same title, puts the new place first, trims the list to MAX and
 * writes it back.
 */
package cn.telvobex.feep.location.util;

import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.util.JsonParser;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.location.model.PoiLocation;

import com.amap.api.services.core.PoiItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户上报过的地点, 最近的在前, 同名只留一个, 最多 10 个
 */
public class PoiHistoryStore {
    private static final int MAX = 10;

    private static String key() {
        return "location_poi_history_" + UserSession.getInstance().getUserId();
    }

    public static List<PoiLocation> getHistory() {
        String json = PreferenceHelper.getString(key(), null);
        if (json == null) {
            // If nothing is stored, an empty mutable list is returned so that save can add to it.
            return new ArrayList<>();
        }
        return JsonParser.getInstance().fromJson(json, new TypeToken<List<PoiLocation>>() {
        }.getType());
    }

    public static void save(PoiItem poi) {
        List<PoiLocation> history = getHistory();
        // Iterating backward keeps indexes valid while removing, and every entry with the same
        // title is removed, not just the first.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (poi.getTitle().equals(history.get(i).title)) {
                history.remove(i);
            }
        }
        PoiLocation location = new PoiLocation();
        location.title = poi.getTitle();
        location.snippet = poi.getSnippet();
        history.add(0, location);
        while (history.size() > MAX) {
            // Removing index MAX drops the oldest entries; with 11 items, the item at index 10 is
            // removed.
            history.remove(MAX);
        }
        PreferenceHelper.putString(key(), JsonParser.getInstance().toJson(history));
    }
}
