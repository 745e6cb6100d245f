/*
 * Maps UserInfoTable objects to and from rows of an 18-column SQLite table for DBFlow's
 * ModelAdapter machinery. Writes take two routes: bindToInsertValues fills ContentValues, and
 * bindToInsertStatement binds positional parameters of the insert SQL. Both must follow the column
 * order used by getInsertStatementQuery and getCreationQuery. Reads go through loadFromCursor,
 * which overwrites an existing model field by field. Row identity rests only on the id column,
 * which getPrimaryConditionClause uses and exists reuses, and column properties and name lookup
 * are taken from UserInfoTable_Table.
 */
package cn.telvobex.feep.dbmodul.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public final class UserInfoTable_Adapter extends ModelAdapter<UserInfoTable> {

    public UserInfoTable_Adapter(DatabaseHolder holder) {
    }

    @Override
    public final Class<UserInfoTable> getModelClass() {
        return UserInfoTable.class;
    }

    @Override
    public final String getTableName() {
        // The name is returned backtick-quoted, matching the quoting used in every SQL string and
        // ContentValues key in this adapter.
        return "`UserInfoTable`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, UserInfoTable model) {
        // id is a primitive long, so it is always written, including a value of 0.
        values.put("`id`", model.id);
        // A null String gets an explicit putNull, so an insert or update sets the column to NULL
        // rather than leaving the key out of the ContentValues.
        if (model.userID != null) {
            values.put("`userID`", model.userID);
        } else {
            values.putNull("`userID`");
        }
        if (model.loginName != null) {
            values.put("`loginName`", model.loginName);
        } else {
            values.putNull("`loginName`");
        }
        if (model.userName != null) {
            values.put("`userName`", model.userName);
        } else {
            values.putNull("`userName`");
        }
        if (model.password != null) {
            values.put("`password`", model.password);
        } else {
            values.putNull("`password`");
        }
        if (model.token != null) {
            values.put("`token`", model.token);
        } else {
            values.putNull("`token`");
        }
        // Booleans are stored as 1 or 0, and loadFromCursor turns them back by comparing with 1.
        values.put("`isSavePassword`", model.isSavePassword ? 1 : 0);
        values.put("`isAutoLogin`", model.isAutoLogin ? 1 : 0);
        values.put("`isHttps`", model.isHttps ? 1 : 0);
        if (model.serverAddress != null) {
            values.put("`serverAddress`", model.serverAddress);
        } else {
            values.putNull("`serverAddress`");
        }
        if (model.serverPort != null) {
            values.put("`serverPort`", model.serverPort);
        } else {
            values.putNull("`serverPort`");
        }
        if (model.time != null) {
            values.put("`time`", model.time);
        } else {
            values.putNull("`time`");
        }
        if (model.httpsPort != null) {
            values.put("`httpsPort`", model.httpsPort);
        } else {
            values.putNull("`httpsPort`");
        }
        values.put("`isVPN`", model.isVPN ? 1 : 0);
        if (model.vpnAddress != null) {
            values.put("`vpnAddress`", model.vpnAddress);
        } else {
            values.putNull("`vpnAddress`");
        }
        if (model.vpnPort != null) {
            values.put("`vpnPort`", model.vpnPort);
        } else {
            values.putNull("`vpnPort`");
        }
        if (model.vpnUsername != null) {
            values.put("`vpnUsername`", model.vpnUsername);
        } else {
            values.putNull("`vpnUsername`");
        }
        if (model.vpnPassword != null) {
            values.put("`vpnPassword`", model.vpnPassword);
        } else {
            values.putNull("`vpnPassword`");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, UserInfoTable model) {
        // Updates bind the same full column set as inserts, id included, so an update rewrites
        // every column from the model, and a null field clears its column.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UserInfoTable model, int start) {
        // Parameter positions are offset by start. With start 0, id binds to placeholder 1 and
        // vpnPassword to placeholder 18. Each position must match the column order in
        // getInsertStatementQuery, because reordering one side without the other writes values
        // into the wrong columns without any error.
        statement.bindLong(start + 1, model.id);
        if (model.userID != null) {
            statement.bindString(start + 2, model.userID);
        } else {
            statement.bindNull(start + 2);
        }
        if (model.loginName != null) {
            statement.bindString(start + 3, model.loginName);
        } else {
            statement.bindNull(start + 3);
        }
        if (model.userName != null) {
            statement.bindString(start + 4, model.userName);
        } else {
            statement.bindNull(start + 4);
        }
        if (model.password != null) {
            statement.bindString(start + 5, model.password);
        } else {
            statement.bindNull(start + 5);
        }
        if (model.token != null) {
            statement.bindString(start + 6, model.token);
        } else {
            statement.bindNull(start + 6);
        }
        // The flags are bound as longs, 1 for true and 0 for false, matching the INTEGER columns
        // and the ContentValues path.
        statement.bindLong(start + 7, model.isSavePassword ? 1 : 0);
        statement.bindLong(start + 8, model.isAutoLogin ? 1 : 0);
        statement.bindLong(start + 9, model.isHttps ? 1 : 0);
        if (model.serverAddress != null) {
            statement.bindString(start + 10, model.serverAddress);
        } else {
            statement.bindNull(start + 10);
        }
        if (model.serverPort != null) {
            statement.bindString(start + 11, model.serverPort);
        } else {
            statement.bindNull(start + 11);
        }
        if (model.time != null) {
            statement.bindString(start + 12, model.time);
        } else {
            statement.bindNull(start + 12);
        }
        if (model.httpsPort != null) {
            statement.bindString(start + 13, model.httpsPort);
        } else {
            statement.bindNull(start + 13);
        }
        statement.bindLong(start + 14, model.isVPN ? 1 : 0);
        if (model.vpnAddress != null) {
            statement.bindString(start + 15, model.vpnAddress);
        } else {
            statement.bindNull(start + 15);
        }
        if (model.vpnPort != null) {
            statement.bindString(start + 16, model.vpnPort);
        } else {
            statement.bindNull(start + 16);
        }
        if (model.vpnUsername != null) {
            statement.bindString(start + 17, model.vpnUsername);
        } else {
            statement.bindNull(start + 17);
        }
        if (model.vpnPassword != null) {
            statement.bindString(start + 18, model.vpnPassword);
        } else {
            statement.bindNull(start + 18);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, UserInfoTable model) {
        // A zero offset binds placeholders 1 through 18 of the single-row insert statement.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // The column list and the 18 placeholders follow the same order as the positions bound in
        // bindToInsertStatement.
        return "INSERT INTO `UserInfoTable`(`id`,`userID`,`loginName`,`userName`,`password`,`token`,`isSavePassword`,`isAutoLogin`,`isHttps`,`serverAddress`,`serverPort`,`time`,`httpsPort`,`isVPN`,`vpnAddress`,`vpnPort`,`vpnUsername`,`vpnPassword`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This is the same SQL as getInsertStatementQuery, so the compiled statement accepts the
        // same bindings.
        return "INSERT INTO `UserInfoTable`(`id`,`userID`,`loginName`,`userName`,`password`,`token`,`isSavePassword`,`isAutoLogin`,`isHttps`,`serverAddress`,`serverPort`,`time`,`httpsPort`,`isVPN`,`vpnAddress`,`vpnPort`,`vpnUsername`,`vpnPassword`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is the only primary key column. Ports, time and addresses are TEXT to match their
        // String fields, and the four flags are INTEGER columns holding 1 or 0.
        return "CREATE TABLE IF NOT EXISTS `UserInfoTable`(`id` INTEGER,`userID` TEXT,`loginName` TEXT,`userName` TEXT,`password` TEXT,`token` TEXT,`isSavePassword` INTEGER,`isAutoLogin` INTEGER,`isHttps` INTEGER,`serverAddress` TEXT,`serverPort` TEXT,`time` TEXT,`httpsPort` TEXT,`isVPN` INTEGER,`vpnAddress` TEXT,`vpnPort` TEXT,`vpnUsername` TEXT,`vpnPassword` TEXT, PRIMARY KEY(`id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, UserInfoTable model) {
        // Columns are looked up by bare name. A column missing from the cursor (index -1) or
        // holding NULL resets the field to 0, null or false instead of keeping its old value. For
        // example, a cursor selecting only id and userName leaves every other field on the model
        // null or false.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
            model.id = 0;
        }
        int index_userID = cursor.getColumnIndex("userID");
        if (index_userID != -1 && !cursor.isNull(index_userID)) {
            model.userID = cursor.getString(index_userID);
        } else {
            model.userID = null;
        }
        int index_loginName = cursor.getColumnIndex("loginName");
        if (index_loginName != -1 && !cursor.isNull(index_loginName)) {
            model.loginName = cursor.getString(index_loginName);
        } else {
            model.loginName = null;
        }
        int index_userName = cursor.getColumnIndex("userName");
        if (index_userName != -1 && !cursor.isNull(index_userName)) {
            model.userName = cursor.getString(index_userName);
        } else {
            model.userName = null;
        }
        int index_password = cursor.getColumnIndex("password");
        if (index_password != -1 && !cursor.isNull(index_password)) {
            model.password = cursor.getString(index_password);
        } else {
            model.password = null;
        }
        int index_token = cursor.getColumnIndex("token");
        if (index_token != -1 && !cursor.isNull(index_token)) {
            model.token = cursor.getString(index_token);
        } else {
            model.token = null;
        }
        int index_isSavePassword = cursor.getColumnIndex("isSavePassword");
        if (index_isSavePassword != -1 && !cursor.isNull(index_isSavePassword)) {
            // Only a stored value of 1 reads as true; 0, 2 or -1 all read as false.
            model.isSavePassword = cursor.getInt(index_isSavePassword) == 1;
        } else {
            model.isSavePassword = false;
        }
        int index_isAutoLogin = cursor.getColumnIndex("isAutoLogin");
        if (index_isAutoLogin != -1 && !cursor.isNull(index_isAutoLogin)) {
            model.isAutoLogin = cursor.getInt(index_isAutoLogin) == 1;
        } else {
            model.isAutoLogin = false;
        }
        int index_isHttps = cursor.getColumnIndex("isHttps");
        if (index_isHttps != -1 && !cursor.isNull(index_isHttps)) {
            model.isHttps = cursor.getInt(index_isHttps) == 1;
        } else {
            model.isHttps = false;
        }
        int index_serverAddress = cursor.getColumnIndex("serverAddress");
        if (index_serverAddress != -1 && !cursor.isNull(index_serverAddress)) {
            model.serverAddress = cursor.getString(index_serverAddress);
        } else {
            model.serverAddress = null;
        }
        int index_serverPort = cursor.getColumnIndex("serverPort");
        if (index_serverPort != -1 && !cursor.isNull(index_serverPort)) {
            model.serverPort = cursor.getString(index_serverPort);
        } else {
            model.serverPort = null;
        }
        int index_time = cursor.getColumnIndex("time");
        if (index_time != -1 && !cursor.isNull(index_time)) {
            model.time = cursor.getString(index_time);
        } else {
            model.time = null;
        }
        int index_httpsPort = cursor.getColumnIndex("httpsPort");
        if (index_httpsPort != -1 && !cursor.isNull(index_httpsPort)) {
            model.httpsPort = cursor.getString(index_httpsPort);
        } else {
            model.httpsPort = null;
        }
        int index_isVPN = cursor.getColumnIndex("isVPN");
        if (index_isVPN != -1 && !cursor.isNull(index_isVPN)) {
            model.isVPN = cursor.getInt(index_isVPN) == 1;
        } else {
            model.isVPN = false;
        }
        int index_vpnAddress = cursor.getColumnIndex("vpnAddress");
        if (index_vpnAddress != -1 && !cursor.isNull(index_vpnAddress)) {
            model.vpnAddress = cursor.getString(index_vpnAddress);
        } else {
            model.vpnAddress = null;
        }
        int index_vpnPort = cursor.getColumnIndex("vpnPort");
        if (index_vpnPort != -1 && !cursor.isNull(index_vpnPort)) {
            model.vpnPort = cursor.getString(index_vpnPort);
        } else {
            model.vpnPort = null;
        }
        int index_vpnUsername = cursor.getColumnIndex("vpnUsername");
        if (index_vpnUsername != -1 && !cursor.isNull(index_vpnUsername)) {
            model.vpnUsername = cursor.getString(index_vpnUsername);
        } else {
            model.vpnUsername = null;
        }
        int index_vpnPassword = cursor.getColumnIndex("vpnPassword");
        if (index_vpnPassword != -1 && !cursor.isNull(index_vpnPassword)) {
            model.vpnPassword = cursor.getString(index_vpnPassword);
        } else {
            model.vpnPassword = null;
        }
    }

    @Override
    public final boolean exists(UserInfoTable model) {
        // Runs a COUNT over rows matching the id condition, so a model counts as existing whenever
        // a row with its id exists, whatever the other columns hold.
        return new Select(Method.count())
                .from(UserInfoTable.class)
                .where(getPrimaryConditionClause(model))
                .count() > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(UserInfoTable model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Identity is id alone, so a fresh model whose id is still 0 matches an existing row keyed
        // 0 if there is one.
        clause.and(UserInfoTable_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final UserInfoTable newInstance() {
        return new UserInfoTable();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Name lookup is delegated to the table class, which throws IllegalArgumentException for
        // names that are not columns of this table.
        return UserInfoTable_Table.getProperty(name);
    }
}
