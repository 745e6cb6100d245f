package cn.telvobex.feep.data;

/**
 * 封装了 `enabled` 的结构体
 */
public class EnabledHolder {
    /**
     * Public and mutable with no synchronisation; starts false until assigned.
     */
    public boolean enabled;
}
