/*
 * Collects options for the address book picker through chained setters, then start packs them into
 * Intent extras and opens AddressBookActivity for a result from the given activity. Each setter
 * returns this, so calls can be chained in any order before start. The flag setters can only
 * switch an option on. Options left unset keep Java defaults: false flags, zero dataKeep and
 * requestCode, and a null title.
 */
package cn.telvobex.feep.addressbook;

import android.app.Activity;
import android.content.Intent;

/**
 * <p>Desc : 通讯录选择器
 */
public class ChoicePickerBuilder {
    private boolean selectMode;
    private int dataKeep;
    private boolean companyOnly;
    private boolean withPosition;
    private String addressTitle;
    private int requestCode;
    private boolean startChat;
    private boolean onlyUserCompany;
    private boolean excludeSelf;
    /**
     * The screen that launches the picker and later receives its result through onActivityResult.
     */
    private Activity activity;

    public ChoicePickerBuilder(Activity activity) {
        this.activity = activity;
    }

    public ChoicePickerBuilder selectMode() {
        selectMode = true;
        return this;
    }

    public ChoicePickerBuilder dataKeep(int dataKeep) {
        this.dataKeep = dataKeep;
        return this;
    }

    public ChoicePickerBuilder companyOnly() {
        companyOnly = true;
        return this;
    }

    public ChoicePickerBuilder onlyUserCompany() {
        onlyUserCompany = true;
        return this;
    }

    public ChoicePickerBuilder addressTitle(String title) {
        addressTitle = title;
        return this;
    }

    public ChoicePickerBuilder requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ChoicePickerBuilder startChat() {
        startChat = true;
        return this;
    }

    /** 列表中不显示当前用户 */
    public ChoicePickerBuilder excludeSelf() {
        excludeSelf = true;
        return this;
    }

    /**
     * Every option is written under a fixed extra key, including withPosition, which stays false
     * because no setter changes it. The result comes back to the calling activity's
     * onActivityResult carrying the request code. For example, requestCode(3) makes that call
     * arrive with 3.
     */
    public void start() {
        Intent intent = new Intent(activity, AddressBookActivity.class);
        intent.putExtra("EXTRA_SELECT_MODE", selectMode);
        intent.putExtra("EXTRA_DATA_KEEP", dataKeep);
        intent.putExtra("EXTRA_COMPANY_ONLY", companyOnly);
        intent.putExtra("EXTRA_ONLY_USER_COMPANY", onlyUserCompany);
        intent.putExtra("EXTRA_WITH_POSITION", withPosition);
        intent.putExtra("EXTRA_START_CHAT", startChat);
        intent.putExtra("EXTRA_ADDRESS_TITLE", addressTitle);
        intent.putExtra("EXTRA_EXCLUDE_SELF", excludeSelf);
        activity.startActivityForResult(intent, requestCode);
    }
}
