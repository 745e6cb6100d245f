/*
 * Performs the same row mapping as the adapter, but reads and writes through a ModelContainer,
 * which stores values by column name, instead of through model fields. The constructor registers
 * each column's Java type in columnMap. The bind methods pull values with getLngValue and
 * getStringValue, and loadFromCursor puts cursor values or column defaults into the container.
 * toModel and toForeignKeyContainer convert between the container form and the model. Identity is
 * again the pair (id, type).
 */
package cn.telvobex.feep.dbmodul.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public final class ContactsPersonnelTable_Container extends ModelContainerAdapter<ContactsPersonnelTable> {
    public ContactsPersonnelTable_Container(DatabaseHolder holder) {
        // The keys are plain unquoted column names, the same ones the get and put calls below use.
        this.columnMap.put("id", long.class);
        this.columnMap.put("type", String.class);
    }

    public final Class<ContactsPersonnelTable> getModelClass() {
        return ContactsPersonnelTable.class;
    }

    public final String getTableName() {
        return "`ContactsPersonnelTable`";
    }

    public final void bindToInsertValues(ContentValues values, ModelContainer<ContactsPersonnelTable, ?> model) {
        // id is bound as a long and never as NULL; only type gets the null check.
        values.put("`id`", model.getLngValue("id"));
        String type = model.getStringValue("type");
        if(type != null) {
            values.put("`type`", type);
        } else {
            values.putNull("`type`");
        }

    }

    public final void bindToContentValues(ContentValues values, ModelContainer<ContactsPersonnelTable, ?> model) {
        this.bindToInsertValues(values, model);
    }

    public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<ContactsPersonnelTable, ?> model, int start) {
        // The placeholder layout is the same as the adapter's: id at start+1, type at start+2.
        statement.bindLong(start + 1, model.getLngValue("id"));
        String type = model.getStringValue("type");
        if(type != null) {
            statement.bindString(start + 2, type);
        } else {
            statement.bindNull(start + 2);
        }

    }

    public final void bindToStatement(DatabaseStatement statement, ModelContainer<ContactsPersonnelTable, ?> model) {
        this.bindToInsertStatement(statement, model, 0);
    }

    public final boolean exists(ModelContainer<ContactsPersonnelTable, ?> model) {
        return new Select(Method.count()).from(ContactsPersonnelTable.class).where(this.getPrimaryConditionClause(model)).count() > 0L;
    }

    public final ConditionGroup getPrimaryConditionClause(ModelContainer<ContactsPersonnelTable, ?> model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(ContactsPersonnelTable_Table.id.eq(model.getLngValue("id")));
        clause.and(ContactsPersonnelTable_Table.type.eq(model.getStringValue("type")));
        return clause;
    }

    /**
     * Only the two columns are copied into the new model. Unlike the adapter's loadFromCursor,
     * this does not call getFollows().
     */
    public final ContactsPersonnelTable toModel(ModelContainer<ContactsPersonnelTable, ?> container) {
        ContactsPersonnelTable model = new ContactsPersonnelTable();
        model.id = container.getLngValue("id");
        model.type = container.getStringValue("type");
        return model;
    }

    /**
     * A missing or NULL column stores the container's default for that column rather than leaving
     * the key absent.
     */
    public final void loadFromCursor(Cursor cursor, ModelContainer<ContactsPersonnelTable, ?> container) {
        int index = cursor.getColumnIndex("id");
        if(index != -1 && !cursor.isNull(index)) {
            container.put("id", Long.valueOf(cursor.getLong(index)));
        } else {
            container.putDefault("id");
        }

        index = cursor.getColumnIndex("type");
        if(index != -1 && !cursor.isNull(index)) {
            container.put("type", cursor.getString(index));
        } else {
            container.putDefault("type");
        }

    }

    /**
     * Entries are keyed by Property objects rather than by name, and they hold just the two key
     * columns of the model.
     */
    public final ForeignKeyContainer<ContactsPersonnelTable> toForeignKeyContainer(ContactsPersonnelTable model) {
        ForeignKeyContainer foreignKeyContainer = new ForeignKeyContainer(ContactsPersonnelTable.class);
        foreignKeyContainer.put(ContactsPersonnelTable_Table.id, model.id);
        foreignKeyContainer.put(ContactsPersonnelTable_Table.type, model.type);
        return foreignKeyContainer;
    }
}
