package cn.telvobex.feep.data;

/**
 * 封装了 `text` 的结构体
 */
public class TextHolder {
    /**
     * Public and mutable; starts null until assigned, so check before use.
     */
    public String text;
}
