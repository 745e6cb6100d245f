/*
 * DBFlow group row keyed here by id and type. Its members are AddressBookTable rows linked through
 * queenForeignKeyContactsTable and loaded lazily by getFollows.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * 常用联系人（type "common"）与标签联系人（type "tag"）分组。
 */
@Table
public class ContactsPersonnelTable extends BaseModel {
    public long id;
    public String type;
    public List<AddressBookTable> personnels;

    /**
     * 分组内的人员，未设置时从库中加载。
     */
    public List<AddressBookTable> getFollows() {
        // Loads once and caches, keeping only rows whose id and type both match. Later calls
        // return the same list, even an empty one, until personnels is set to null.
        if (personnels == null) {
            personnels = SQLite.select().from(AddressBookTable.class)
                    .where(AddressBookTable_Table.queenForeignKeyContactsTable_id.eq(id))
                    .and(AddressBookTable_Table.queenForeignKeyContactsTable_type.eq(type))
                    .queryList();
        }
        return personnels;
    }
}
