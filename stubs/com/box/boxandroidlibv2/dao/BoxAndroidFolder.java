package com.box.boxandroidlibv2.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.boxjavalibv2.dao.BoxFolder;
import com.box.boxjavalibv2.dao.IBoxParcelWrapper;

import java.util.Map;

/**
 * Stand-in for the Box Android SDK's folder: the served Box jar's BoxFolder, which can go into a
 * Bundle.
 */
public class BoxAndroidFolder extends BoxFolder implements Parcelable {

    public BoxAndroidFolder() {
    }

    /** Copy constructor; Box objects copy their nested objects through it. */
    public BoxAndroidFolder(BoxAndroidFolder other) {
        super(other);
    }

    public BoxAndroidFolder(Map<String, Object> map) {
        super(map);
    }

    public BoxAndroidFolder(IBoxParcelWrapper in) {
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

    public static final Parcelable.Creator<BoxAndroidFolder> CREATOR = new Parcelable.Creator<BoxAndroidFolder>() {
        @Override
        public BoxAndroidFolder createFromParcel(Parcel source) {
            return new BoxAndroidFolder(new BoxParcel(source));
        }

        @Override
        public BoxAndroidFolder[] newArray(int size) {
            return new BoxAndroidFolder[size];
        }
    };
}
