/*
 * Parcelable creator used as UCSMessageCell.CREATOR; it rebuilds each cell through the Parcel
 * constructor.
 */
package com.lanlevio.im_UIdemo.trans.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class UCSMessageCellCreator implements Parcelable.Creator {
    @Override
    public final UCSMessageCell createFromParcel(Parcel parcel) {
        return new UCSMessageCell(parcel);
    }

    @Override
    public final UCSMessageCell[] newArray(int i) {
        // Every slot of the new array starts as null.
        return new UCSMessageCell[i];
    }
}
