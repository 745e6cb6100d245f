/*
 * Persists ContactsPersonnelTable rows keyed by the pair (id, type), and carries the list returned
 * by getFollows() along with each write. Each of save, insert, update and delete first runs the
 * matching DBFlow transaction over getFollows() synchronously through onExecute. Only then does it
 * perform the parent's operation on this row, so the listed models are processed before the row
 * itself. loadFromCursor fills id and type and then calls getFollows() on the model.
 */
package cn.telvobex.feep.dbmodul.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.runtime.transaction.process.DeleteModelListTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.process.InsertModelTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.process.UpdateModelListTransaction;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public final class ContactsPersonnelTable_Adapter extends ModelAdapter<ContactsPersonnelTable> {
    public ContactsPersonnelTable_Adapter(DatabaseHolder holder) {
    }

    public final Class<ContactsPersonnelTable> getModelClass() {
        return ContactsPersonnelTable.class;
    }

    public final String getTableName() {
        return "`ContactsPersonnelTable`";
    }

    public final void bindToInsertValues(ContentValues values, ContactsPersonnelTable model) {
        // id is a primitive long, so it is always written and is never NULL; an unset id goes in
        // as 0. Only type can be NULL.
        values.put("`id`", model.id);
        if(model.type != null) {
            values.put("`type`", model.type);
        } else {
            values.putNull("`type`");
        }

    }

    public final void bindToContentValues(ContentValues values, ContactsPersonnelTable model) {
        this.bindToInsertValues(values, model);
    }

    public final void bindToInsertStatement(DatabaseStatement statement, ContactsPersonnelTable model, int start) {
        // id goes to start+1 and type to start+2, matching the column order of the INSERT text.
        statement.bindLong(start + 1, model.id);
        if(model.type != null) {
            statement.bindString(start + 2, model.type);
        } else {
            statement.bindNull(start + 2);
        }

    }

    public final void bindToStatement(DatabaseStatement statement, ContactsPersonnelTable model) {
        this.bindToInsertStatement(statement, model, 0);
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `ContactsPersonnelTable`(`id`,`type`) VALUES (?,?)";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ContactsPersonnelTable`(`id`,`type`) VALUES (?,?)";
    }

    public final String getCreationQuery() {
        // The key is composite, so rows with the same id and different type values coexist.
        // Because the key is not a single INTEGER column, id does not alias SQLite's rowid and is
        // never assigned automatically.
        return "CREATE TABLE IF NOT EXISTS `ContactsPersonnelTable`(`id` INTEGER,`type` TEXT, PRIMARY KEY(`id`,`type`));";
    }

    /**
     * A missing or NULL id becomes 0L, the same value as an unset primitive field.
     */
    public final void loadFromCursor(Cursor cursor, ContactsPersonnelTable model) {
        int index = cursor.getColumnIndex("id");
        if(index != -1 && !cursor.isNull(index)) {
            model.id = cursor.getLong(index);
        } else {
            model.id = 0L;
        }

        index = cursor.getColumnIndex("type");
        if(index != -1 && !cursor.isNull(index)) {
            model.type = cursor.getString(index);
        } else {
            model.type = null;
        }

        // This call comes only after id and type are loaded, so the model already holds its row's
        // key when it runs.
        model.getFollows();
    }

    public final boolean exists(ContactsPersonnelTable model) {
        return new Select(Method.count()).from(ContactsPersonnelTable.class).where(this.getPrimaryConditionClause(model)).count() > 0L;
    }

    public final ConditionGroup getPrimaryConditionClause(ContactsPersonnelTable model) {
        // Both key parts must match. For example, a model with id 7 and type "a" does not match
        // the row with id 7 and type "b".
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(ContactsPersonnelTable_Table.id.eq(model.id));
        clause.and(ContactsPersonnelTable_Table.type.eq(model.type));
        return clause;
    }

    /**
     * The models from getFollows() are deleted first. Then personnels is cleared, and only after
     * that is this row removed.
     */
    public final void delete(ContactsPersonnelTable model) {
        (new DeleteModelListTransaction(ProcessModelInfo.withModels(model.getFollows()))).onExecute();
        model.personnels = null;
        super.delete(model);
    }

    /**
     * The listed models are saved before this row, each through the same synchronous transaction
     * step.
     */
    public final void save(ContactsPersonnelTable model) {
        (new SaveModelTransaction(ProcessModelInfo.withModels(model.getFollows()))).onExecute();
        super.save(model);
    }

    /**
     * The listed models are inserted before this row is inserted.
     */
    public final void insert(ContactsPersonnelTable model) {
        (new InsertModelTransaction(ProcessModelInfo.withModels(model.getFollows()))).onExecute();
        super.insert(model);
    }

    /**
     * The listed models are updated before this row is updated.
     */
    public final void update(ContactsPersonnelTable model) {
        (new UpdateModelListTransaction(ProcessModelInfo.withModels(model.getFollows()))).onExecute();
        super.update(model);
    }

    public final ContactsPersonnelTable newInstance() {
        return new ContactsPersonnelTable();
    }

    public final BaseProperty getProperty(String columnName) {
        return ContactsPersonnelTable_Table.getProperty(columnName);
    }
}
