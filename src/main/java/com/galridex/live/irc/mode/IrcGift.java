/*
 * Holds one gift event and carries it across Android Parcel boundaries. writeToParcel flattens the
 * eight fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. id, exp and urlSwf have setters but no getter, so from outside they
 * show only through toString. urlGif is assigned only by the Parcel constructor.
 */
package com.galridex.live.irc.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class IrcGift implements Parcelable {

    private String master;
    private String id;
    private String name;
    private int count;
    private double price;
    private double exp;
    private String urlGif;
    private String urlSwf;

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setExp(double exp) {
        this.exp = exp;
    }

    public void setUrlSwf(String urlSwf) {
        this.urlSwf = urlSwf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is three strings, an int, two doubles, then two strings, and the Parcel
        // constructor must read in exactly this sequence. A Parcel carries no field names, so one
        // swapped read misaligns every later value.
        dest.writeString(this.master);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.count);
        dest.writeDouble(this.price);
        dest.writeDouble(this.exp);
        dest.writeString(this.urlGif);
        dest.writeString(this.urlSwf);
    }

    public IrcGift() {
    }

    /**
     * Rebuilds a gift from a Parcel positioned at data that writeToParcel wrote. Each read
     * consumes the next value, so the reads mirror the writes one for one.
     */
    protected IrcGift(Parcel in) {
        this.master = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.count = in.readInt();
        this.price = in.readDouble();
        this.exp = in.readDouble();
        this.urlGif = in.readString();
        this.urlSwf = in.readString();
    }

    /**
     * Android finds this static field by the exact name CREATOR when unparceling, so renaming it
     * stops IrcGift from being read back.
     */
    public static final Parcelable.Creator<IrcGift> CREATOR = new Parcelable.Creator<IrcGift>() {
        @Override
        public IrcGift createFromParcel(Parcel source) {
            return new IrcGift(source);
        }

        @Override
        public IrcGift[] newArray(int size) {
            return new IrcGift[size];
        }
    };

    @Override
    public String toString() {
        return "IrcGift{" +
                "master='" + master + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", price=" + price +
                ", exp=" + exp +
                ", urlGif='" + urlGif + '\'' +
                ", urlSwf='" + urlSwf + '\'' +
                '}';
    }
}
