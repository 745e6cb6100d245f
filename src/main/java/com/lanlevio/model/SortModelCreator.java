/*
 * Rebuilds SortModel objects from a Parcel by calling SortModel's Parcel constructor, and creates
 * SortModel arrays of the requested length.
 */
package com.lanlevio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * <p>标题: SortModel 的 Parcelable.Creator</p>
 */
final class SortModelCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new SortModel(parcel);
    }

    public final Object[] newArray(int i) {
        return new SortModel[i];
    }

    SortModelCreator() {
    }
}
