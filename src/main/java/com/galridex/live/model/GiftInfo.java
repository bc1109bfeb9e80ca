/*
 * Describes one purchasable gift (prices as doubles, add-income and sunny-money amounts as ints,
 * image and effect URLs, timestamps) together with a checked flag. Every field has a getter and a
 * setter. writeToParcel and the Parcel constructor, reached through CREATOR, carry all twelve
 * fields in one shared order. Because the checked flag is included, a selection survives a Parcel
 * round trip.
 */
package com.galridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftInfo implements Parcelable {

    /**
     * id
     */
    private int id;
    /**
     * giftName
     */
    private String giftName;
    /**
     * giftTypeName
     */
    private String giftTypeName;
    /**
     * giftPrice
     */
    private double giftPrice;
    /**
     * giftSalePrice
     */
    private double giftSalePrice;
    /**
     * giftImage
     */
    private String giftImage;
    /**
     * giftEffectUrl
     */
    private String giftEffectUrl;
    /**
     * giftAddIncome
     */
    private int giftAddIncome;
    /**
     * giftSunnyMoney
     */
    private int giftSunnyMoney;
    /**
     * createdAt
     */
    private String createdAt;
    /**
     * updatedAt
     */
    private String updatedAt;

    /**
     * is checked
     */
    private boolean isChecked = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftTypeName() {
        return giftTypeName;
    }

    public void setGiftTypeName(String giftTypeName) {
        this.giftTypeName = giftTypeName;
    }

    public double getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public double getGiftSalePrice() {
        return giftSalePrice;
    }

    public void setGiftSalePrice(double giftSalePrice) {
        this.giftSalePrice = giftSalePrice;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getGiftEffectUrl() {
        return giftEffectUrl;
    }

    public void setGiftEffectUrl(String giftEffectUrl) {
        this.giftEffectUrl = giftEffectUrl;
    }

    public int getGiftAddIncome() {
        return giftAddIncome;
    }

    public void setGiftAddIncome(int giftAddIncome) {
        this.giftAddIncome = giftAddIncome;
    }

    public int getGiftSunnyMoney() {
        return giftSunnyMoney;
    }

    public void setGiftSunnyMoney(int giftSunnyMoney) {
        this.giftSunnyMoney = giftSunnyMoney;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Starts false for a new instance, and only setChecked and the Parcel constructor change it.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter is named checked, so the bare assignment target is the field isChecked without
     * needing this.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is int, two strings, two doubles, two strings, two ints, two strings, then the
        // checked byte. The Parcel constructor mirrors it one for one, because a Parcel stores
        // values by position, not by name.
        dest.writeInt(this.id);
        dest.writeString(this.giftName);
        dest.writeString(this.giftTypeName);
        dest.writeDouble(this.giftPrice);
        dest.writeDouble(this.giftSalePrice);
        dest.writeString(this.giftImage);
        dest.writeString(this.giftEffectUrl);
        dest.writeInt(this.giftAddIncome);
        dest.writeInt(this.giftSunnyMoney);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        // The boolean goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public GiftInfo() {
    }

    /**
     * Rebuilds a gift from data that writeToParcel wrote. A read of the wrong type or in the wrong
     * position shifts every later field, so both methods must change together.
     */
    protected GiftInfo(Parcel in) {
        this.id = in.readInt();
        this.giftName = in.readString();
        this.giftTypeName = in.readString();
        this.giftPrice = in.readDouble();
        this.giftSalePrice = in.readDouble();
        this.giftImage = in.readString();
        this.giftEffectUrl = in.readString();
        this.giftAddIncome = in.readInt();
        this.giftSunnyMoney = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        // Any nonzero byte reads as true.
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling, and newArray lets it
     * size typed arrays of GiftInfo.
     */
    public static final Parcelable.Creator<GiftInfo> CREATOR = new Parcelable.Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel source) {
            return new GiftInfo(source);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };

    @Override
    public String toString() {
        // Includes every field, isChecked among them, so a logged entry shows the selection state
        // as well.
        return "GiftInfo{" +
                "id=" + id +
                ", giftName='" + giftName + '\'' +
                ", giftTypeName='" + giftTypeName + '\'' +
                ", giftPrice=" + giftPrice +
                ", giftSalePrice=" + giftSalePrice +
                ", giftImage='" + giftImage + '\'' +
                ", giftEffectUrl='" + giftEffectUrl + '\'' +
                ", giftAddIncome=" + giftAddIncome +
                ", giftSunnyMoney=" + giftSunnyMoney +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
