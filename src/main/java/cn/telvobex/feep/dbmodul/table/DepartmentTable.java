/*
 * DBFlow table model for one department in the org tree, holding its id, name, unit code, level,
 * parent id and a lazily filled list of its members.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * 组织架构中的部门；保存、删除时连同下属人员一起处理。
 */
@Table
public class DepartmentTable extends BaseModel {
    public String deptId;
    public String name;
    public String unitcode;
    public String level;
    public String fatherId;
    public List<AddressBookTable> users;

    /**
     * 下属人员，未设置时从库中加载。
     */
    public List<AddressBookTable> getUsers() {
        // The AddressBookTable rows whose department foreign key equals deptId are queried only on
        // the first call. The result stays cached in users, so later database changes are not seen
        // unless users is set back to null.
        if (users == null) {
            users = SQLite.select().from(AddressBookTable.class)
                    .where(AddressBookTable_Table.queenForeignKeyContainer_deptId.eq(deptId))
                    .queryList();
        }
        return users;
    }
}
