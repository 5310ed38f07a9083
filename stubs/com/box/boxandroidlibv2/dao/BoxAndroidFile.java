package com.box.boxandroidlibv2.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.boxjavalibv2.dao.BoxFile;
import com.box.boxjavalibv2.dao.IBoxParcelWrapper;

import java.util.Map;

/**
 * Stand-in for the Box Android SDK's file: the served Box jar's BoxFile, which can go into a
 * Bundle.
 */
public class BoxAndroidFile extends BoxFile implements Parcelable {

    public BoxAndroidFile() {
    }

    /** Copy constructor; Box objects copy their nested objects through it. */
    public BoxAndroidFile(BoxAndroidFile other) {
        super(other);
    }

    public BoxAndroidFile(Map<String, Object> map) {
        super(map);
    }

    public BoxAndroidFile(IBoxParcelWrapper in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcel(new BoxParcel(dest), flags);
    }

    public static final Parcelable.Creator<BoxAndroidFile> CREATOR = new Parcelable.Creator<BoxAndroidFile>() {
        @Override
        public BoxAndroidFile createFromParcel(Parcel source) {
            return new BoxAndroidFile(new BoxParcel(source));
        }

        @Override
        public BoxAndroidFile[] newArray(int size) {
            return new BoxAndroidFile[size];
        }
    };
}
