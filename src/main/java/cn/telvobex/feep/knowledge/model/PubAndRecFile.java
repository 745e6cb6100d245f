/*
 * Holds one published or received file as public string fields.
 */
package cn.telvobex.feep.knowledge.model;

/**
 * 发布或接收的文件; 日期为 "yyyy-MM-dd HH:mm:ss"
 */
public class PubAndRecFile extends ListBaseItem {

    public String id;
    public String title;
    public String filetype;
    /** 大小, 单位 K */
    public String filesize;
    public String startdate;
    public String enddate;
    public String publishuser;
    public String publishid;
    public String roleid;

    /**
     * Joins title and filetype with nothing between, so "a" and ".pdf" give "a.pdf"; a null part
     * becomes "null".
     */
    public String getRealFileName() {
        return title + filetype;
    }
}
