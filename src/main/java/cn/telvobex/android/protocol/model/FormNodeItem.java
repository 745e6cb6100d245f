/*
 * Handling node of a form whose identity is its id: equals and hashCode both use only id. Two
 * items with the same id are therefore interchangeable in sets and maps even when their names or
 * chosen handlers differ.
 */
package cn.telvobex.android.protocol.model;

/**
 * 表单办理节点; value 为选定的办理人, 如 "X12,Y7" (人员 X, 岗位 Y)。
 * figureID/figureName/figureType 为节点预设的办理人 (figureType "1" 为人员)。同一 id 为同一节点。
 */
public class FormNodeItem {

    /** 节点类型; 普通节点为 null */
    public enum FromNodeType {
        FromNodeTypeLogic, FromNodeTypeMultiNode, FromNodeTypeEnd, FromNodeTypeUnion, FromNodeTypeOrion
    }

    private String id;
    private String GUID;
    private String name;
    private String value;
    /**
     * Null for an ordinary node, so check for null before switching on it.
     */
    private FromNodeType type;
    private String figureID;
    private String figureName;
    private String figureType;
    private boolean defaultNode;
    private boolean sendPost;

    public String getId() {
        return id;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Changing value does not affect equality or hashing, so an item already in a set can be
     * updated in place.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public FromNodeType getType() {
        return type;
    }

    /**
     * Like setValue, this leaves equality and the hash unchanged.
     */
    public void setType(FromNodeType type) {
        this.type = type;
    }

    public String getFigureID() {
        return figureID;
    }

    public String getFigureName() {
        return figureName;
    }

    public String getFigureType() {
        return figureType;
    }

    /** 默认选中的路径节点 */
    public boolean isDefaultNode() {
        return defaultNode;
    }

    /** 只能发给岗位 */
    public boolean isSendPost() {
        return sendPost;
    }

    @Override
    public boolean equals(Object o) {
        // An item with a null id equals only itself, since the id check fails and only the
        // identity test can pass; two new items that both have null ids are therefore unequal.
        return o == this || o instanceof FormNodeItem && id != null && id.equals(((FormNodeItem) o).id);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id, which stays consistent with equals because equal items share a
        // non-null id and so the same hash.
        return id == null ? 0 : id.hashCode();
    }
}
