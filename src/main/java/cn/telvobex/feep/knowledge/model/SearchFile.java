package cn.telvobex.feep.knowledge.model;

/**
 * 搜索结果的一项: remark 为文件在知识库中的路径
 */
public class SearchFile {

    public String id;
    public String remark;
    /** 扩展名 */
    public String fileattr;
}
