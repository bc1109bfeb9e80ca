/*
 * Describes one IRC server connection: address, credentials, channel, user mode, status flags, the
 * message of the day and a list of IrcUserInfo entries. The values are plain fields with no logic
 * beyond storage. writeToParcel and the Parcel constructor, reached through CREATOR, share one
 * fixed field order. The user list travels as a typed list that IrcUserInfo's CREATOR rebuilds
 * element by element.
 */
package com.galridex.live.irc.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IrcServer implements Parcelable {

    private int serverPort;
    private String serverName;
    private String serverHost;
    private String serverPassword;
    private int serverCount;
    private String channel;
    private String userMode;

    /**
     * These defaults hold for an instance built with the no-argument constructor: type 0, not
     * authenticated, not connected.
     */
    private int serverType = 0;
    private boolean authenticated = false;
    private boolean connected = false;
    private String motd;

    /**
     * Only the Parcel constructor assigns this here, so an instance built with the no-argument
     * constructor holds null.
     */
    private ArrayList<IrcUserInfo> userInfos;

    public IrcServer() {
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }


    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public int getServerPort() {
        return serverPort;
    }


    public String getServerPassword() {
        return serverPassword;
    }

    public void setServerPassword(String serverPassword) {
        this.serverPassword = serverPassword;
    }

    public int getServerCount() {
        return serverCount;
    }

    public void setServerCount(int serverCount) {
        this.serverCount = serverCount;
    }


    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUserMode() {
        return userMode;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getMotd() {
        return motd;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.serverPort);
        dest.writeString(this.serverName);
        dest.writeString(this.serverHost);
        dest.writeString(this.serverPassword);
        dest.writeInt(this.serverCount);
        dest.writeString(this.channel);
        dest.writeString(this.userMode);
        dest.writeInt(this.serverType);
        // Each flag goes out as one byte, 1 for true and 0 for false. The read side treats any
        // nonzero byte as true.
        dest.writeByte(this.authenticated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.connected ? (byte) 1 : (byte) 0);
        dest.writeString(this.motd);
        // writeTypedList writes the element count and then each element without class names. A
        // null list is written as count -1, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.userInfos);
    }

    protected IrcServer(Parcel in) {
        this.serverPort = in.readInt();
        this.serverName = in.readString();
        this.serverHost = in.readString();
        this.serverPassword = in.readString();
        this.serverCount = in.readInt();
        this.channel = in.readString();
        this.userMode = in.readString();
        this.serverType = in.readInt();
        this.authenticated = in.readByte() != 0;
        this.connected = in.readByte() != 0;
        this.motd = in.readString();
        // This read must come last to match the writes. IrcUserInfo.CREATOR builds each element,
        // so IrcUserInfo's own write and read order must agree as well.
        this.userInfos = in.createTypedArrayList(IrcUserInfo.CREATOR);
    }

    public static final Parcelable.Creator<IrcServer> CREATOR = new Parcelable.Creator<IrcServer>() {
        @Override
        public IrcServer createFromParcel(Parcel source) {
            return new IrcServer(source);
        }

        @Override
        public IrcServer[] newArray(int size) {
            return new IrcServer[size];
        }
    };
}
