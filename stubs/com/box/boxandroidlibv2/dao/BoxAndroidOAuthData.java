package com.box.boxandroidlibv2.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.box.boxjavalibv2.dao.BoxOAuthToken;
import com.box.boxjavalibv2.dao.IBoxParcelWrapper;
import com.box.boxjavalibv2.interfaces.IAuthData;

import java.util.Map;

/**
 * Stand-in for the Box Android SDK's OAuth data: the served Box jar's BoxOAuthToken (access token,
 * refresh token, expiry, type) that can go into a Bundle or an Intent.
 */
public class BoxAndroidOAuthData extends BoxOAuthToken implements IAuthData, Parcelable {

    public BoxAndroidOAuthData() {
    }

    /** Copy constructor; Box objects copy their nested objects through it. */
    public BoxAndroidOAuthData(BoxAndroidOAuthData other) {
        super(other);
    }

    public BoxAndroidOAuthData(Map<String, Object> map) {
        super(map);
    }

    public BoxAndroidOAuthData(IBoxParcelWrapper in) {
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

    public static final Parcelable.Creator<BoxAndroidOAuthData> CREATOR = new Parcelable.Creator<BoxAndroidOAuthData>() {
        @Override
        public BoxAndroidOAuthData createFromParcel(Parcel source) {
            return new BoxAndroidOAuthData(new BoxParcel(source));
        }

        @Override
        public BoxAndroidOAuthData[] newArray(int size) {
            return new BoxAndroidOAuthData[size];
        }
    };
}
