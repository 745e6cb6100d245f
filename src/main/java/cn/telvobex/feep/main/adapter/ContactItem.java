/*
 * Holds one entry of the contact list, which is either a section header or a contact row; the
 * adapter tells them apart by whether tagName is empty. The nested builder applies that split: a
 * header keeps only its tag name, and a contact row gets either a photo URL or a badge resource,
 * with the photo winning, plus its text, flags, sort order and extra.
 */
package cn.telvobex.feep.main.adapter;

import android.text.TextUtils;

public class ContactItem {

    public String tagName;
    /**
     * Left at 0 when the item has a photo URL or no badge was given.
     */
    public int badgeRes;
    public String photoUrl;
    public String name;
    public String subName;
    public boolean showArrow;
    public boolean showDivider;
    public int sortOrder;
    /**
     * When set together with photoUrl, the adapter uses loadAvatar with this value and name
     * instead of a plain image load.
     */
    public String extra;

    public static class ContactItemBuilder {

        private String tagName;
        /**
         * -1 marks "no badge given", so build leaves the item's badgeRes at 0.
         */
        private int badgeRes = -1;
        private String photoUrl;
        private String name;
        private String subName;
        private int sortOrder;
        private boolean showArrow;
        private boolean showDivider;
        private String extra;


        public ContactItemBuilder setTagName(String tagName) {
            this.tagName = tagName;
            return this;
        }

        public ContactItemBuilder setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public ContactItemBuilder setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
            return this;
        }

        public ContactItemBuilder setBadgeRes(int badgeRes) {
            this.badgeRes = badgeRes;
            return this;
        }

        public ContactItemBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ContactItemBuilder setSubName(String subName) {
            this.subName = subName;
            return this;
        }

        public ContactItemBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public ContactItemBuilder setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public ContactItemBuilder setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public ContactItem build() {
            ContactItem contactItem = new ContactItem();
            // Worked example: tagName "A" with name "x" builds a header whose name stays null; no
            // tag with photoUrl "u" and badgeRes 5 builds a row with photoUrl "u" and badgeRes 0.
            if (!TextUtils.isEmpty(tagName)) {
                contactItem.tagName = tagName;
            } else {
                if (!TextUtils.isEmpty(photoUrl)) {
                    contactItem.photoUrl = photoUrl;
                } else if (badgeRes != -1) {
                    contactItem.badgeRes = badgeRes;
                }
                contactItem.sortOrder = sortOrder;
                contactItem.showArrow = showArrow;
                contactItem.showDivider = showDivider;
                contactItem.extra = extra;
                contactItem.name = name;
                contactItem.subName = subName;
            }
            return contactItem;
        }
    }
}
