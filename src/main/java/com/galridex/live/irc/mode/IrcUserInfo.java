/*
 * Holds one user in a channel and orders users by privilege, then rank, then name. The Comparable
 * implementation routes to compareRank, so sorting a list of these uses that ordering. Parceling
 * writes the nine fields in a fixed order, with the booleans as single bytes, and the Parcel
 * constructor reads them back through CREATOR.
 */
package com.galridex.live.irc.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class IrcUserInfo implements Parcelable, Comparable {

    private String userName;
    private String displayName;
    private String realName;
    private String hostName;
    private String avatarUrl;
    private int rank = 0;
    private int level = 0;
    private boolean isOperator = false;
    private boolean isVip = false;

    public IrcUserInfo() {
    }

    public String getUserName() {
        return userName;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Returns a positive result when this user sorts after userInfo2. A VIP or operator outranks
     * anyone who is neither. Between users equal in that respect, the higher rank wins, and equal
     * ranks fall back to String.compareTo on userName. Example: a VIP with rank 1 against a plain
     * user with rank 5 gives 1, so an ascending sort places the VIP later.
     */
    public int compareRank(IrcUserInfo userInfo2) {
        boolean mine = isVip || isOperator;
        boolean theirs = userInfo2.isVip || userInfo2.isOperator;
        if (mine != theirs) {
            return mine ? 1 : -1;
        } else if (this.rank != userInfo2.getRank()) {
            return this.rank > userInfo2.getRank() ? 1 : -1;
        } else {
            return this.getUserName().compareTo(userInfo2.getUserName());
        }
    }

    @Override
    public int compareTo(Object another) {
        return compareRank((IrcUserInfo) another);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.displayName);
        dest.writeString(this.realName);
        dest.writeString(this.hostName);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.rank);
        dest.writeInt(this.level);
        dest.writeByte(this.isOperator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
    }

    protected IrcUserInfo(Parcel in) {
        this.userName = in.readString();
        this.displayName = in.readString();
        this.realName = in.readString();
        this.hostName = in.readString();
        this.avatarUrl = in.readString();
        this.rank = in.readInt();
        this.level = in.readInt();
        this.isOperator = in.readByte() != 0;
        this.isVip = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IrcUserInfo> CREATOR = new Parcelable.Creator<IrcUserInfo>() {
        @Override
        public IrcUserInfo createFromParcel(Parcel source) {
            return new IrcUserInfo(source);
        }

        @Override
        public IrcUserInfo[] newArray(int size) {
            return new IrcUserInfo[size];
        }
    };
}
