/*
 * Title and snippet of one saved place, stored as JSON by PoiHistoryStore.
 */
package cn.telvobex.feep.location.model;

/**
 * 上报过的地点 (历史记录)
 */
public class PoiLocation {
    public String title;
    public String snippet;
}
