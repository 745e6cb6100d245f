// Replacement for the drag-and-drop grid library (not served): what an adapter of a DragGridView does.
package com.drag.framework;

public interface DragGridBaseAdapter {

    /** 把 oldPosition 的项移到 newPosition */
    void reorderItems(int oldPosition, int newPosition);

    /** 拖动中的项在原位置隐藏 */
    void setHideItem(int hidePosition);

    void setIsShowDelete(boolean isShowDelete);
}
