/*
 * Saves two logins with UserInfoTableUtils and checks that only the last is kept, as one database
 * row. The password column must not hold the plain text. After DBFlow is torn down and set up
 * again, find must restore every field of the saved UserBean.
 */
package cn.telvobex.feep.dbmodul.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.telvobex.android.shared.bean.UserBean;
import cn.telvobex.feep.dbmodul.table.UserInfoTable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTableUtilsTest {

    /**
     * Sets every field this test later compares except the VPN flag, which is left at its default.
     */
    private static UserBean user(String loginName, String password) {
        UserBean user = new UserBean();
        user.setUserID("u-" + loginName);
        user.setLoginName(loginName);
        user.setPassword(password);
        user.setServerAddress("127.0.0.1");
        user.setServerPort("8080");
        user.setSavePassword(true);
        user.setAutoLogin(true);
        user.setVpnPort("443");
        return user;
    }

    @Test
    public void savedLoginIsOneRowWithEncryptedPasswordAndSurvivesRestart() {
        // With an empty table, find still returns a bean, with a null login name.
        assertNull(UserInfoTableUtils.find().getLoginName());

        // Each insert reports one row. The second replaces the first, so the table holds only
        // lisi.
        assertEquals(1, UserInfoTableUtils.insert(user("zhangsan", "secret-1")));
        assertEquals(1, UserInfoTableUtils.insert(user("lisi", "secret-2")));

        List<UserInfoTable> rows = SQLite.select().from(UserInfoTable.class).queryList();
        assertEquals(1, rows.size());
        // The stored password is neither the plain text nor empty; find must turn it back into
        // secret-2 below.
        assertNotEquals("secret-2", rows.get(0).password);
        assertFalse(rows.get(0).password.isEmpty());

        // 关闭并重新打开数据库
        FlowManager.destroy();
        // Re-initialising after destroy makes find read the row back from the database.
        FlowManager.init(RuntimeEnvironment.getApplication());

        UserBean found = UserInfoTableUtils.find();
        assertEquals("lisi", found.getLoginName());
        assertEquals("u-lisi", found.getUserID());
        assertEquals("secret-2", found.getPassword());
        assertEquals("127.0.0.1", found.getServerAddress());
        assertEquals("8080", found.getServerPort());
        assertEquals("443", found.getVpnPort());
        assertTrue(found.isSavePassword());
        assertTrue(found.isAutoLogin());
        // isVPN is false because user() never sets it.
        assertFalse(found.isVPN());
    }
}
