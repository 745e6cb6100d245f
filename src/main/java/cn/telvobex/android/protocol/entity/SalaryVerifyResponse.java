/*
 * Response to the password check whose result is the single public code string.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.ResponseContent;

/** 工资密码验证结果 */
public class SalaryVerifyResponse extends ResponseContent {

    public String code;
}
