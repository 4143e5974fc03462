/*
 * Parcelable.Creator exposed as SelectableFile's CREATOR field; it builds each object through the
 * Parcel constructor and allocates arrays of the requested size.
 */
package com.dalleria.mobile.security.models;

import android.os.Parcel;
import android.os.Parcelable;

final class SelectableFileCreator implements Parcelable.Creator<SelectableFile> {
    @Override
    public SelectableFile createFromParcel(Parcel in) {
        return new SelectableFile(in);
    }

    @Override
    public SelectableFile[] newArray(int size) {
        return new SelectableFile[size];
    }
}
