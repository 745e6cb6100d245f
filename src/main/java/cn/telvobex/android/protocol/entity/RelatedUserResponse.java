/*
 * Response with one getter that returns the users as a concrete ArrayList, not the List type used
 * by the other responses.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.User;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.ArrayList;

/** 相关人员 */
public class RelatedUserResponse extends ResponseContent {

    private ArrayList<User> users;

    public ArrayList<User> getUsers() {
        return users;
    }
}
