package cn.telvobex.feep.salary.model;

/** 工资明细的一项; type: 1 应发, 2 应扣, 3 其他 */
public class SalaryItem {

    public String key;
    public String value;
    public byte type;
}
