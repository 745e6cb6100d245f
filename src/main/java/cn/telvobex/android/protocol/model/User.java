/*
 * Minimal person record of id and name, read only through getters.
 */
package cn.telvobex.android.protocol.model;

/** 人员 (接收人、抄送人、相关人员等) */
public class User {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
