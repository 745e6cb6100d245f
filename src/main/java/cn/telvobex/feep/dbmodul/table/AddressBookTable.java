/*
 * DBFlow row for one contact: mostly public String columns plus two ForeignKeyContainer links. The
 * associate methods fill a link from a DepartmentTable or a ContactsPersonnelTable object.
 * ContactsPersonnelTable.getFollows reads a group's members back by the linked id and type.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

/**
 * 通讯录人员，属于一个部门（DepartmentTable）或一个常用/标签分组（ContactsPersonnelTable）。
 */
@Table
public class AddressBookTable extends BaseModel {
    // 自增主键
    public long id;
    public String userID;
    public String name;
    public String departmentName;
    public String imageHref;
    public String position;
    public String tel;
    public String phone;
    public String email;
    public String charType;
    public String py;
    public String deptPY;
    public boolean IsChar;
    public String address;
    public String phone1;
    public String phone2;
    public String pinyin;
    public String sex;
    public String brithday;
    public String imid;
    // 所属部门
    public ForeignKeyContainer<DepartmentTable> queenForeignKeyContainer;
    // 所属分组
    public ForeignKeyContainer<ContactsPersonnelTable> queenForeignKeyContactsTable;

    /**
     * Only sets the field; the link is stored when this row is saved.
     */
    public void associateDepartmentTable(DepartmentTable department) {
        queenForeignKeyContainer = FlowManager.getContainerAdapter(DepartmentTable.class).toForeignKeyContainer(department);
    }

    /**
     * Has the same name as the department overload but fills queenForeignKeyContactsTable;
     * getFollows matches on that container's id and type columns.
     */
    public void associateDepartmentTable(ContactsPersonnelTable personnel) {
        queenForeignKeyContactsTable = FlowManager.getContainerAdapter(ContactsPersonnelTable.class).toForeignKeyContainer(personnel);
    }
}
