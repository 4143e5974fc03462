/*
 * Parcelable record of a file path, display name and selection flag, so the record can be passed
 * through Android Parcels; SelectableFileCreator rebuilds it through the Parcel constructor.
 * writeToParcel and that constructor must use the same field order, path then name then selected,
 * or values land in the wrong fields.
 */
package com.dalleria.mobile.security.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectableFile implements Parcelable {

    private String path;
    private String name;
    private boolean selected;

    public static final Creator<SelectableFile> CREATOR = new SelectableFileCreator();

    protected SelectableFile(Parcel in) {
        selected = false;
        path = in.readString();
        name = in.readString();
        // Any non-zero byte reads as selected; writeToParcel writes only 1 or 0.
        selected = in.readByte() != 0;
    }

    public SelectableFile(String path, String name, boolean selected) {
        this.path = path;
        this.name = name;
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }


    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
