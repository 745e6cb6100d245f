/*
 * Immutable snapshot of the logged-in user. The three final fields are set once in the
 * constructor, so a change of user means a new instance.
 */
package cn.telvobex.android.shared.model.user;

/** 登录用户信息 */
public class UserInfo {

    private final String userID;
    private final String userName;
    private final String department;

    public UserInfo(String userID, String userName, String department) {
        this.userID = userID;
        this.userName = userName;
        this.department = department;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getDepartment() {
        return department;
    }
}
