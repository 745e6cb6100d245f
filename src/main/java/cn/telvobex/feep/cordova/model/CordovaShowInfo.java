/*
 * Mutable holder with public fields and no behaviour; every string field starts null.
 */
package cn.telvobex.feep.cordova.model;

public class CordovaShowInfo {
    public int type = -1;// type为-1时为默认
    public String id;
    public String duduData;
    public String pageid;
    public String msgId;
    public String url;
}
