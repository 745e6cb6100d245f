/*
 * RxJava Action1 that casts each emitted value to ContactInfo and hands it, together with the
 * keyword captured at creation, to UserInfoActivity.showContactInfo; an emitted value of any other
 * type fails the cast.
 */
package cn.telvobex.feep.commonality;

import cn.telvobex.feep.addressbook.model.ContactInfo;

import rx.functions.Action1;

final class UserInfoContactListener implements Action1 {

    private final UserInfoActivity activity;
    private final String keyword;

    private UserInfoContactListener(UserInfoActivity activity, String keyword) { this.activity = activity;
        this.keyword = keyword;
    }

    public static Action1 create(UserInfoActivity activity, String keyword) {
        return new UserInfoContactListener(activity, keyword);
    }

    @Override
    public void call(Object o) {
        activity.showContactInfo(keyword, (ContactInfo) o);
    }
}
