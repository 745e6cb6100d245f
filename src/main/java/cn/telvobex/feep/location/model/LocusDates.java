package cn.telvobex.feep.location.model;

/**
 * 轨迹日期: name 为显示的名称, date 为 yyyy-MM-dd
 */
public class LocusDates {
    private String name;
    private String date;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
