package cn.telvobex.feep.data;

/**
 * 封装了 `flag` 的结构体
 */
public class FlagHolder {
    /**
     * Public and mutable with no synchronisation; starts false until assigned.
     */
    public boolean flag;
}
