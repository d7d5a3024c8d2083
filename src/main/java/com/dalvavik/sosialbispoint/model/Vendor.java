/*
 * Vendor record that Android can carry inside intents and bundles. writeToParcel flattens the four
 * fields, and CREATOR rebuilds a Vendor through the private Parcel constructor.
 */
package com.dalvavik.sosialbispoint.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Vendor implements Parcelable {
    private String id;
    private String bannerImage;
    private boolean registered;
    private String vendorURL;

    public Vendor(String id, String bannerImage, boolean registered, String vendorURL) {
        this.id = id;
        this.bannerImage = bannerImage;
        this.registered = registered;
        this.vendorURL = vendorURL;
    }

    /**
     * Must read in exactly writeToParcel's order (id, bannerImage, registered, vendorURL);
     * changing one side alone shifts every later field.
     */
    private Vendor(Parcel in) {
        id = in.readString();
        bannerImage = in.readString();
        // The boolean travels as one byte, 1 or 0; any non-zero byte reads back as true.
        registered = in.readByte() != 0;
        vendorURL = in.readString();
    }

    public static final Creator<Vendor> CREATOR = new Creator<Vendor>() {
        @Override
        public Vendor createFromParcel(Parcel in) {
            return new Vendor(in);
        }

        @Override
        public Vendor[] newArray(int size) {
            return new Vendor[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bannerImage);
        dest.writeByte((byte) (registered ? 1 : 0));
        dest.writeString(vendorURL);
    }

    public String getId() {
        return id;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public boolean isRegistered() {
        return registered;
    }

    public String getVendorURL() {
        return vendorURL;
    }
}
