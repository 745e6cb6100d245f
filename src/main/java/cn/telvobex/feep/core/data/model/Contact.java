/*
 * Plain data holder for a frequently used contact: user id, name, position and imageHref, as
 * public fields with no logic.
 */
package cn.telvobex.feep.core.data.model;

/**
 * 常用联系人
 */
public class Contact {
    public String userId;
    public String name;
    public String position;
    public String imageHref;
}
