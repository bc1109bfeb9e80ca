/*
 * Carries one chat message (type code, channel, sender names, text) with an optional attached
 * IrcGift, and moves it across Android Parcel boundaries. writeToParcel writes the fields in a
 * fixed order and nests the gift with writeParcelable. The Parcel constructor, reached through
 * CREATOR, reads them back in the same order and hands the gift to IrcGift's own parceling.
 */
package com.galridex.live.irc.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class IrcMessage implements Parcelable {

    private int messageType;
    private String channel;
    private String userName;
    private String userDisplayName;
    private String message;
    private IrcGift ircGift;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public IrcGift getIrcGift() {
        return ircGift;
    }

    public void setIrcGift(IrcGift ircGift) {
        this.ircGift = ircGift;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.messageType);
        dest.writeString(this.channel);
        dest.writeString(this.userName);
        dest.writeString(this.userDisplayName);
        dest.writeString(this.message);
        // writeParcelable records the gift's class name before its contents, and writes a null
        // marker when no gift is attached. A message without a gift therefore round-trips with
        // ircGift still null.
        dest.writeParcelable(this.ircGift, flags);
    }

    public IrcMessage() {
    }

    protected IrcMessage(Parcel in) {
        this.messageType = in.readInt();
        this.channel = in.readString();
        this.userName = in.readString();
        this.userDisplayName = in.readString();
        this.message = in.readString();
        // The IrcGift class loader lets the recorded class name be resolved. This read must stay
        // last, matching its place in writeToParcel.
        this.ircGift = in.readParcelable(IrcGift.class.getClassLoader());
    }

    public static final Parcelable.Creator<IrcMessage> CREATOR = new Parcelable.Creator<IrcMessage>() {
        @Override
        public IrcMessage createFromParcel(Parcel source) {
            return new IrcMessage(source);
        }

        @Override
        public IrcMessage[] newArray(int size) {
            return new IrcMessage[size];
        }
    };

    @Override
    public String toString() {
        return "IrcMessage{" +
                "messageType=" + messageType +
                ", channel='" + channel + '\'' +
                ", userName='" + userName + '\'' +
                ", userDisplayName='" + userDisplayName + '\'' +
                ", message='" + message + '\'' +
                ", ircGift=" + ircGift +
                '}';
    }
}
