/*
 * Key and value pair with a description, used for reference choices. Key and value can be changed
 * by callers, while the description is read-only.
 */
package cn.telvobex.android.protocol.model;

/** 参考项 (常用语, 流程节点的选项等): key 为编号 */
public class ReferenceItem {

    private String key;
    private String value;
    private String description;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }
}
