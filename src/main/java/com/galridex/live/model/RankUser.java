/*
 * Holds one ranked user's names, profile image URL, four long balances (income, money, charm,
 * rich) and timestamp strings. Each field has a getter and a setter. Parceling runs through
 * writeToParcel and the Parcel constructor, reached through CREATOR, which share one fixed field
 * order. Its fields and their order match the first nine of ChannelMaster's, but the two types are
 * separate and neither converts to the other.
 */
package com.galridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RankUser implements Parcelable {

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and longs are written in declaration order. The Parcel constructor must read the
        // same types in the same positions, because a Parcel holds values by position, not by
        // name.
        dest.writeString(this.displayName);
        dest.writeString(this.username);
        dest.writeString(this.profileImageURL);
        // The four balances are longs, not ints. Writing one as an int while the read stays
        // readLong would shift everything after it.
        dest.writeLong(this.income);
        dest.writeLong(this.money);
        dest.writeLong(this.charm);
        dest.writeLong(this.rich);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
    }

    public RankUser() {
    }

    /**
     * Rebuilds an entry from data that writeToParcel wrote, consuming values in exactly the order
     * they were written.
     */
    protected RankUser(Parcel in) {
        this.displayName = in.readString();
        this.username = in.readString();
        this.profileImageURL = in.readString();
        this.income = in.readLong();
        this.money = in.readLong();
        this.charm = in.readLong();
        this.rich = in.readLong();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    /**
     * Android locates this static field by the name CREATOR when reading a RankUser, or a list of
     * them, out of a Parcel. newArray sizes the arrays for that.
     */
    public static final Parcelable.Creator<RankUser> CREATOR = new Parcelable.Creator<RankUser>() {
        @Override
        public RankUser createFromParcel(Parcel source) {
            return new RankUser(source);
        }

        @Override
        public RankUser[] newArray(int size) {
            return new RankUser[size];
        }
    };

    @Override
    public String toString() {
        // Includes all nine fields, in the same order they are parceled.
        return "RankUser{" +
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
