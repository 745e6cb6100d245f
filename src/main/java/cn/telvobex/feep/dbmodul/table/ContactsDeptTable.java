/*
 * DBFlow model with five public String columns and no methods beyond those BaseModel provides.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 通讯录数据中的部门（dept 的第一项）。
 */
@Table
public class ContactsDeptTable extends BaseModel {
    public String deptId;
    public String name;
    public String unitcode;
    public String level;
    public String fatherId;
}
