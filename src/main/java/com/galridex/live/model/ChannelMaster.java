/*
 * Holds a channel owner's profile and balances (income, money, charm and rich as longs, timestamps
 * as strings) for JSON mapping and Android parceling. Gson fills the fields by their names, except
 * userId, which the annotation maps from the JSON key userid. writeToParcel and the Parcel
 * constructor, reached through CREATOR, carry all eleven fields in one shared order. userId and
 * countryId have getters only, so after construction their values come from JSON or a Parcel.
 */
package com.galridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChannelMaster implements Parcelable {

    /**
     * displayName
     */
    private String displayName;
    /**
     * username
     */
    private String username;
    /**
     * profileImageURL
     */
    private String profileImageURL;
    /**
     * income
     */
    private long income;
    /**
     * money
     */
    private long money;
    /**
     * charm
     */
    private long charm;
    /**
     * rich
     */
    private long rich;
    /**
     * createdAt
     */
    private String createdAt;
    /**
     * updatedAt
     */
    private String updatedAt;
    /**
     * userid
     */
    @SerializedName("userid")
    private long userId;
    /**
     * countryId
     */
    private int countryId;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public long getIncome() {
        return income;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public long getCharm() {
        return charm;
    }

    public void setCharm(long charm) {
        this.charm = charm;
    }

    public long getRich() {
        return rich;
    }

    public void setRich(long rich) {
        this.rich = rich;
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
     * Returns the value Gson read from the JSON key userid, or the one restored from a Parcel. No
     * setter exists for it.
     */
    public long getUserId() {
        return userId;
    }

    public int getCountryId() {
        return countryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order: three strings, four longs, two strings, a long
        // and an int. A mismatch with the reads shifts every later field, for example reading a
        // long where a string was written.
        dest.writeString(this.displayName);
        dest.writeString(this.username);
        dest.writeString(this.profileImageURL);
        dest.writeLong(this.income);
        dest.writeLong(this.money);
        dest.writeLong(this.charm);
        dest.writeLong(this.rich);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeLong(this.userId);
        dest.writeInt(this.countryId);
    }

    public ChannelMaster() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. Each read consumes the next
     * slot, so adding a field means adding it at the same position on both sides.
     */
    protected ChannelMaster(Parcel in) {
        this.displayName = in.readString();
        this.username = in.readString();
        this.profileImageURL = in.readString();
        this.income = in.readLong();
        this.money = in.readLong();
        this.charm = in.readLong();
        this.rich = in.readLong();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        // userId is a long and countryId an int on both sides. Changing either type on one side
        // alone misreads that value and anything after it.
        this.userId = in.readLong();
        this.countryId = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, for example when a
     * ChannelMaster is read from a Bundle.
     */
    public static final Parcelable.Creator<ChannelMaster> CREATOR = new Parcelable.Creator<ChannelMaster>() {
        @Override
        public ChannelMaster createFromParcel(Parcel source) {
            return new ChannelMaster(source);
        }

        @Override
        public ChannelMaster[] newArray(int size) {
            return new ChannelMaster[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out userId and countryId, so output built from it does not show them.
        return "ChannelMaster{" +
                "displayName='" + displayName + '\'' +
                ", username='" + username + '\'' +
                ", profileImageURL='" + profileImageURL + '\'' +
                ", income=" + income +
                ", money=" + money +
                ", charm=" + charm +
                ", rich=" + rich +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
