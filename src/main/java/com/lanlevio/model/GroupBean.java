/*
 * Holds one group's URL, ID and name, with a plain getter and setter for each.
 */
package com.lanlevio.model;

/**
 *
 * <p>标题: 群</p>
 */
public class GroupBean {
    /**
     * The fields start as empty strings, so a no-argument instance returns "" rather than null;
     * the three-argument constructor and the setters store whatever they receive, including null.
     */
    private String groupUrl = "";
    private String groupID = "";
    private String groupName = "";

    public GroupBean() {
    }

    public GroupBean(String groupUrl, String groupID, String groupName) {
        this.groupUrl = groupUrl;
        this.groupID = groupID;
        this.groupName = groupName;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

}
