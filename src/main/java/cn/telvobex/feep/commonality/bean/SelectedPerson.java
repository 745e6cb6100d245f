/*
 * A chosen person, with id and name, that can be passed between screens in a Parcel; an entry with
 * no user id counts as empty.
 */
package cn.telvobex.feep.commonality.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 选中的人员
 */
public class SelectedPerson implements Parcelable {

    public String userId;
    public String userName;

    public SelectedPerson() {
    }

    /**
     * Reads the strings in the same order that writeToParcel writes them, so the two must change
     * together.
     */
    private SelectedPerson(Parcel in) {
        userId = in.readString();
        userName = in.readString();
    }

    public boolean isEmpty() {
        // True for both a null and an empty userId, whatever the name is.
        return TextUtils.isEmpty(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
    }

    public static final Creator<SelectedPerson> CREATOR = new Creator<SelectedPerson>() {
        @Override
        public SelectedPerson createFromParcel(Parcel in) {
            return new SelectedPerson(in);
        }

        @Override
        public SelectedPerson[] newArray(int size) {
            return new SelectedPerson[size];
        }
    };
}
