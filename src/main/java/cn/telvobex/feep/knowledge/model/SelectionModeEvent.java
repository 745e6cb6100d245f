package cn.telvobex.feep.knowledge.model;

/**
 * 列表进入或退出选择模式: show 为 true 表示退出选择, 宿主恢复它隐藏的部分
 */
public class SelectionModeEvent {

    public final int type;
    public final boolean show;

    public SelectionModeEvent(int type, boolean show) {
        this.type = type;
        this.show = show;
    }
}
