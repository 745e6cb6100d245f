/*
 * Holds a display name, its sort letters, an ID and a URL, and can be written to an Android Parcel
 * and rebuilt from one. writeToParcel and the Parcel constructor must handle the four strings in
 * the same order (name, sortLetters, id, url), or values end up in the wrong fields.
 */
package com.lanlevio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>标题: 是实体类，包含userName和sortLetters（首字母）</p>
 */
public class SortModel implements Parcelable {
    /**
     * Raw-typed creator; SortModelCreator rebuilds instances through the Parcel constructor below.
     */
    public static final Parcelable.Creator CREATOR = new SortModelCreator();
    private String name = "";// 显示的数据
    private String sortLetters = "";// 显示数据拼音的首字母
    private String id = "";
    private String url = "";

    public SortModel() {
    }

    public SortModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them.
     */
    public SortModel(Parcel parcel) {
        name = parcel.readString();
        sortLetters = parcel.readString();
        id = parcel.readString();
        url = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The stored ID is left unchanged and only the returned copy loses its spaces, so an ID stored
     * as "12 34" comes back as "1234" on every call.
     */
    public String getId() {
        /** 去除空格 **/
        return id.replace(" ", "");
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortLetters(String letters) {
        sortLetters = letters;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(sortLetters);
        parcel.writeString(id);
        parcel.writeString(url);
    }
}
