/*
 * Holds one room chat message, filled from JSON through the Gson names type, userid and username,
 * and carried between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * form one fixed layout of eleven values, so the two must be changed together. Besides the sender
 * and the text, it carries the sender's income, level, arich, manager flag and icon, plus an over
 * flag.
 */
package com.galridex.live.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fast.library.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 描述：房间信息内容的实体类
 * <p>
 */

public class RoomMessageInfo extends BaseBean implements Parcelable {
    @SerializedName("type")
    private String messageType;
    private String body;// 消息内容
    private String channel;// 频道信息

    @SerializedName("userid")
    private int userId;// 发消息人的id

    @SerializedName("username")
    private String userName;// 发消息人的名字
    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel; it
     * delegates to the protected constructor.
     */
    public static final Creator<RoomMessageInfo> CREATOR = new Creator<RoomMessageInfo>() {
        @Override
        public RoomMessageInfo createFromParcel(Parcel in) {
            return new RoomMessageInfo(in);
        }

        @Override
        public RoomMessageInfo[] newArray(int size) {
            return new RoomMessageInfo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: type, sender id, sender name, body,
     * channel, three ints, then manager, icon and over; reading one value out of place shifts
     * every value after it.
     */
    protected RoomMessageInfo(Parcel in) {
        messageType = in.readString();
        userId = in.readInt();
        userName = in.readString();
        body = in.readString();
        channel = in.readString();
        income = in.readInt();
        level = in.readInt();
        arich = in.readInt();
        // Booleans travel as a single byte, so any non-zero byte reads back as true.
        manager = in.readByte() != 0;
        icon = in.readString();
        over = in.readByte() != 0;
    }

    private int income;
    private int level;
    private int arich;
    private boolean manager;    // 是否是管理员
    private String icon;
    /**
     * Starts false for objects built with the no-argument constructor; a parceled copy takes
     * whatever value was written.
     */
    private boolean over = false;


    public RoomMessageInfo() {
    }

    public int getArich() {
        return arich;
    }

    public String getBody() {
        return body;
    }

    public String getChannel() {
        return channel;
    }

    public String getIcon() {
        return icon;
    }

    public int getIncome() {
        return income;
    }

    public int getLevel() {
        return level;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isManager() {
        return manager;
    }

    public boolean isOver() {
        return over;
    }

    public void setArich(int arich) {
        this.arich = arich;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageType);
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(body);
        dest.writeString(channel);
        dest.writeInt(income);
        dest.writeInt(level);
        dest.writeInt(arich);
        // Writes 1 or 0 for each flag, matching the byte checks in the Parcel constructor.
        dest.writeByte((byte) (manager ? 1 : 0));
        dest.writeString(icon);
        dest.writeByte((byte) (over ? 1 : 0));
    }
}
