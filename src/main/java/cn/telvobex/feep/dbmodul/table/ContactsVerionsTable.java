/*
 * DBFlow table model recording an imported contacts snapshot for one server URL and user: the full
 * and persons version strings plus the department and person counts, all stored as strings. build
 * fills every field except id, which stays at 0.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 已导入的通讯录版本与部门数、人数。
 */
@Table
public class ContactsVerionsTable extends BaseModel {
    public long id;
    public String userId;
    public String serviceUrl;
    public String allVersion;
    public String personsVersion;
    public String departmentNums;
    public String personNums;

    public static ContactsVerionsTable build(String serviceUrl, String userId, String allVersion,
                                             String personsVersion, String departmentNums, String personNums) {
        ContactsVerionsTable table = new ContactsVerionsTable();
        table.serviceUrl = serviceUrl;
        table.userId = userId;
        table.allVersion = allVersion;
        table.personsVersion = personsVersion;
        table.departmentNums = departmentNums;
        table.personNums = personNums;
        return table;
    }
}
