/*
 * Immutable message pairing the chosen Position with an isNew flag, both set once in the
 * constructor.
 */
package cn.telvobex.feep.addressbook.model;

/**
 * 岗位筛选面板选中了一个岗位。
 */
public class PositionEvent {
    public final Position position;
    public final boolean isNew;

    public PositionEvent(Position position, boolean isNew) {
        this.position = position;
        this.isNew = isNew;
    }
}
