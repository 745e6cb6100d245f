/*
 * Holds one typed query property per UserInfoTable column, plus a lookup from column name to
 * property. The properties build conditions such as the id match in UserInfoTable_Adapter.
 * getProperty normalises the incoming name by quoting it and then matches it against the
 * backtick-quoted column names. PROPERTY_CONVERTER and the adapter's getProperty both route
 * through that lookup.
 */
package cn.telvobex.feep.dbmodul.table;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class UserInfoTable_Table {

    /**
     * Lets a content provider turn a column name from a request into its property; unknown names
     * throw, exactly as getProperty does.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return UserInfoTable_Table.getProperty(name);
        }
    };

    /**
     * id uses LongProperty to match the long id field and the INTEGER primary key column; the
     * other columns use generic properties.
     */
    public static final LongProperty id = new LongProperty(UserInfoTable.class, "id");

    public static final Property<String> userID = new Property<>(UserInfoTable.class, "userID");

    public static final Property<String> loginName = new Property<>(UserInfoTable.class, "loginName");

    public static final Property<String> userName = new Property<>(UserInfoTable.class, "userName");

    public static final Property<String> password = new Property<>(UserInfoTable.class, "password");

    public static final Property<String> token = new Property<>(UserInfoTable.class, "token");

    /**
     * The property is typed Boolean, while the table column is an INTEGER holding 1 or 0 as
     * written by the adapter.
     */
    public static final Property<Boolean> isSavePassword = new Property<>(UserInfoTable.class, "isSavePassword");

    public static final Property<Boolean> isAutoLogin = new Property<>(UserInfoTable.class, "isAutoLogin");

    public static final Property<Boolean> isHttps = new Property<>(UserInfoTable.class, "isHttps");

    public static final Property<String> serverAddress = new Property<>(UserInfoTable.class, "serverAddress");

    public static final Property<String> serverPort = new Property<>(UserInfoTable.class, "serverPort");

    public static final Property<String> time = new Property<>(UserInfoTable.class, "time");

    public static final Property<String> httpsPort = new Property<>(UserInfoTable.class, "httpsPort");

    public static final Property<Boolean> isVPN = new Property<>(UserInfoTable.class, "isVPN");

    public static final Property<String> vpnAddress = new Property<>(UserInfoTable.class, "vpnAddress");

    public static final Property<String> vpnPort = new Property<>(UserInfoTable.class, "vpnPort");

    public static final Property<String> vpnUsername = new Property<>(UserInfoTable.class, "vpnUsername");

    public static final Property<String> vpnPassword = new Property<>(UserInfoTable.class, "vpnPassword");

    public static BaseProperty getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both id and `id` reach the same case.
        // Matching after that is exact and case-sensitive, so ID falls through to the default.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`userID`":
                return userID;
            case "`loginName`":
                return loginName;
            case "`userName`":
                return userName;
            case "`password`":
                return password;
            case "`token`":
                return token;
            case "`isSavePassword`":
                return isSavePassword;
            case "`isAutoLogin`":
                return isAutoLogin;
            case "`isHttps`":
                return isHttps;
            case "`serverAddress`":
                return serverAddress;
            case "`serverPort`":
                return serverPort;
            case "`time`":
                return time;
            case "`httpsPort`":
                return httpsPort;
            case "`isVPN`":
                return isVPN;
            case "`vpnAddress`":
                return vpnAddress;
            case "`vpnPort`":
                return vpnPort;
            case "`vpnUsername`":
                return vpnUsername;
            case "`vpnPassword`":
                return vpnPassword;
            default:
                // Any name outside the 18 columns ends here instead of returning null, so callers
                // never receive a null property.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
