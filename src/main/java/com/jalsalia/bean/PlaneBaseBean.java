/*
 * A Parcelable that writes nothing and reads nothing, so a parceled instance comes back as a new,
 * empty object.
 */
package com.jalsalia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A flight's base data, carried inside PlaneDataBean's parcel. */
public class PlaneBaseBean implements Parcelable {

    public PlaneBaseBean() {
    }

    protected PlaneBaseBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * The Parcelable contract requires CREATOR. Unparceling calls the Parcel constructor, which
     * reads nothing and so matches the empty writeToParcel.
     */
    public static final Creator<PlaneBaseBean> CREATOR = new Creator<PlaneBaseBean>() {
        @Override
        public PlaneBaseBean createFromParcel(Parcel source) {
            return new PlaneBaseBean(source);
        }

        @Override
        public PlaneBaseBean[] newArray(int size) {
            return new PlaneBaseBean[size];
        }
    };
}
