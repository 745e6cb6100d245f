/*
 * Stores the login profile as a single UserInfoTable row through DBFlow. insert empties the table
 * before saving the new row, so find, which reads the first row, sees the user saved last. The
 * password is AES-encrypted and then Base64-encoded on insert, and find reverses both steps.
 */
package cn.telvobex.feep.dbmodul.utils;

import cn.telvobex.android.library.utility.crypto.AesCrypto;
import cn.telvobex.android.library.utility.crypto.Base64Utils;
import cn.telvobex.android.shared.bean.UserBean;
import cn.telvobex.feep.dbmodul.table.UserInfoTable;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserInfoTableUtils {
    /**
     * 插入
     */
    public static long insert(UserBean user) {
        // Clearing the table first keeps it to at most one row.
        if (getCount() > 0) {
            delete();
        }
        UserInfoTable infoTable = new UserInfoTable();
        infoTable.userID = user.getUserID();
        infoTable.loginName = user.getLoginName();
        infoTable.userName = user.getUserName();
        String password = "";
        try {
            // Base64 turns the ciphertext bytes into text for the column. If this step throws,
            // including on a null password, the stored password is empty.
            password = Base64Utils.encodeBase64(AesCrypto.encrypt(user.getPassword().getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoTable.password = password;
        infoTable.isSavePassword = user.isSavePassword();
        infoTable.isAutoLogin = user.isAutoLogin();
        infoTable.isHttps = user.isHttps();
        infoTable.serverAddress = user.getServerAddress();
        infoTable.serverPort = user.getServerPort();
        infoTable.httpsPort = user.getHttpsPort();
        // The save time is stored as local-time text in year-month-day hours:minutes:seconds form,
        // using the default time zone.
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        infoTable.time = dateFormat.format(new Date());
        infoTable.isVPN = user.isVPN();
        infoTable.vpnAddress = user.getVpnAddress();
        infoTable.vpnPort = user.getVpnPort();
        infoTable.vpnUsername = user.getVpnUsername();
        infoTable.vpnPassword = user.getVpnPassword();
        infoTable.save();
        // Returns the row count after saving, which is 1 on a normal save because the table was
        // emptied first.
        return getCount();
    }

    /**
     * 清空User表的数据
     */
    private static void delete() {
        Delete.table(UserInfoTable.class);
    }

    public static UserBean find() {
        // When the table is empty the returned bean is new and unset, never null.
        UserBean userBean = new UserBean();
        final List<UserInfoTable> list = SQLite.select().from(UserInfoTable.class).queryList();
        if (list != null && list.size() > 0) {
            // Only the first row is read, since insert keeps the table to one row.
            UserInfoTable infoTable = list.get(0);
            userBean.setUserID(infoTable.userID);
            userBean.setLoginName(infoTable.loginName);
            userBean.setUserName(infoTable.userName);
            String password = "";
            try {
                // Reverses insert by Base64-decoding and then AES-decrypting. If either step
                // fails, for example on an empty password stored after a failed insert, the
                // password stays empty.
                password = new String(AesCrypto.decrypt(Base64Utils.decodeBase64(infoTable.password)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            userBean.setPassword(password);
            userBean.setSavePassword(infoTable.isSavePassword);
            userBean.setAutoLogin(infoTable.isAutoLogin);
            userBean.setHttps(infoTable.isHttps);
            userBean.setVPN(infoTable.isVPN);
            userBean.setServerAddress(infoTable.serverAddress);
            userBean.setServerPort(infoTable.serverPort);
            userBean.setTime(infoTable.time);
            userBean.setHttpsPort(infoTable.httpsPort);
            userBean.setVpnAddress(infoTable.vpnAddress);
            userBean.setVpnPort(infoTable.vpnPort);
            userBean.setVpnUsername(infoTable.vpnUsername);
            userBean.setVpnPassword(infoTable.vpnPassword);
        }

        return userBean;
    }

    /**
     * 获得条数
     */
    private static long getCount() {
        // insert uses this row count to decide whether to clear the table and reports it as its
        // result.
        return SQLite.selectCountOf()
                .from(UserInfoTable.class)
                .count();
    }
}
