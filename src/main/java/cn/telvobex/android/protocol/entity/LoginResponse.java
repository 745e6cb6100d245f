/*
 * Login result read through public fields. Every field is a String except userType, an int that
 * stays 0 if it is never assigned.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.ResponseContent;

/** 登录结果 */
public class LoginResponse extends ResponseContent {
    public String userId;
    public String userName;
    public String token;
    public String deptId;
    public String deptName;
    public int userType;
}
