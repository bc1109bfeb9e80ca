package com.galridex.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server addresses, guest identity and message prices. It is parcelable so a single instance can
 * be handed between components.
 */
public class ServerConfig implements Parcelable {

    /**
     * serverAddress
     */
    private String serverAddress;
    /**
     * serverPort
     */
    private int serverPort;
    /**
     * serverPass
     */
    private String serverPass;
    /**
     * userHost
     */
    private String userHost;
    /**
     * userInfo
     */
    private String userInfo;
    /**
     * vServerAddress
     */
    private String vServerAddress;
    /**
     * httpPrefix
     */
    private String httpPrefix;
    /**
     * serverCount
     */
    private int serverCount;
    /**
     * flyMessagePrice
     */
    private float flyMessagePrice;
    /**
     * localHornPrice
     */
    private float localHornPrice;
    /**
     * globalHornPrice
     */
    private float globalHornPrice;
    /**
     * guestNick
     */
    private String guestNick;
    /**
     * guestName
     */
    private String guestName;

    /**
     * Getter for serverAddress <br>
     * serverAddress
     */
    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * Setter for serverAddress <br>
     * serverAddress
     */
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * Getter for serverPort <br>
     * serverPort
     */
    public int getServerPort() {
        return serverPort;
    }

    /**
     * Setter for serverPort <br>
     * serverPort
     */
    public void setServerPort(int serverPort) {
        // No validation is done. Values outside the TCP port range 0 to 65535 are stored as given.
        this.serverPort = serverPort;
    }

    /**
     * Getter for serverPass <br>
     * serverPass
     */
    public String getServerPass() {
        return serverPass;
    }

    /**
     * Setter for serverPass <br>
     * serverPass
     */
    public void setServerPass(String serverPass) {
        this.serverPass = serverPass;
    }

    /**
     * Getter for userHost <br>
     * userHost
     */
    public String getUserHost() {
        return userHost;
    }

    /**
     * Setter for userHost <br>
     * userHost
     */
    public void setUserHost(String userHost) {
        this.userHost = userHost;
    }

    /**
     * Getter for userInfo <br>
     * userInfo
     */
    public String getUserInfo() {
        return userInfo;
    }

    /**
     * Setter for userInfo <br>
     * userInfo
     */
    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Getter for vServerAddress <br>
     * vServerAddress
     */
    public String getvServerAddress() {
        // The lowercase v after get is part of the public method name. JavaBeans introspection
        // reads the property as vServerAddress.
        return vServerAddress;
    }

    /**
     * Setter for vServerAddress <br>
     * vServerAddress
     */
    public void setvServerAddress(String vServerAddress) {
        this.vServerAddress = vServerAddress;
    }

    /**
     * Getter for httpPrefix <br>
     * httpPrefix
     */
    public String getHttpPrefix() {
        return httpPrefix;
    }

    /**
     * Setter for httpPrefix <br>
     * httpPrefix
     */
    public void setHttpPrefix(String httpPrefix) {
        this.httpPrefix = httpPrefix;
    }

    /**
     * Getter for serverCount <br>
     * serverCount
     */
    public int getServerCount() {
        return serverCount;
    }

    /**
     * Setter for serverCount <br>
     * serverCount
     */
    public void setServerCount(int serverCount) {
        // Stored as given, with no check against zero or negative counts.
        this.serverCount = serverCount;
    }

    /**
     * Getter for flyMessagePrice <br>
     * flyMessagePrice
     */
    public float getFlyMessagePrice() {
        // These prices are floats, four bytes each in the parcel, unlike the doubles in GiftInfo
        // and IrcGift. The read side must stay readFloat.
        return flyMessagePrice;
    }

    /**
     * Setter for flyMessagePrice <br>
     * flyMessagePrice
     */
    public void setFlyMessagePrice(float flyMessagePrice) {
        this.flyMessagePrice = flyMessagePrice;
    }

    /**
     * Getter for localHornPrice <br>
     * localHornPrice
     */
    public float getLocalHornPrice() {
        return localHornPrice;
    }

    /**
     * Setter for localHornPrice <br>
     * localHornPrice
     */
    public void setLocalHornPrice(float localHornPrice) {
        this.localHornPrice = localHornPrice;
    }

    /**
     * Getter for globalHornPrice <br>
     * globalHornPrice
     */
    public float getGlobalHornPrice() {
        return globalHornPrice;
    }

    /**
     * Setter for globalHornPrice <br>
     * globalHornPrice
     */
    public void setGlobalHornPrice(float globalHornPrice) {
        this.globalHornPrice = globalHornPrice;
    }

    /**
     * Getter for guestNick <br>
     * guestNick
     */
    public String getGuestNick() {
        return guestNick;
    }

    /**
     * Setter for guestNick <br>
     * guestNick
     */
    public void setGuestNick(String guestNick) {
        this.guestNick = guestNick;
    }

    /**
     * Getter for guestName <br>
     * guestName
     */
    public String getGuestName() {
        return guestName;
    }

    /**
     * Setter for guestName <br>
     * guestName
     */
    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Write order: a string, an int, five strings, an int, three floats, then two strings. The
        // constructor must mirror this exactly.
        dest.writeString(this.serverAddress);
        dest.writeInt(this.serverPort);
        dest.writeString(this.serverPass);
        dest.writeString(this.userHost);
        dest.writeString(this.userInfo);
        dest.writeString(this.vServerAddress);
        dest.writeString(this.httpPrefix);
        dest.writeInt(this.serverCount);
        // The three prices go out in the order fly message, local horn, global horn. Because they
        // share a type, swapping two on one side would exchange the prices without any error.
        dest.writeFloat(this.flyMessagePrice);
        dest.writeFloat(this.localHornPrice);
        dest.writeFloat(this.globalHornPrice);
        // guestNick comes before guestName. Both are strings, so swapping them on only one side
        // would swap the values with no error.
        dest.writeString(this.guestNick);
        dest.writeString(this.guestName);
    }

    public ServerConfig() {
    }

    /**
     * Reads back in the write order and overwrites every field.
     */
    protected ServerConfig(Parcel in) {
        this.serverAddress = in.readString();
        this.serverPort = in.readInt();
        this.serverPass = in.readString();
        this.userHost = in.readString();
        this.userInfo = in.readString();
        this.vServerAddress = in.readString();
        this.httpPrefix = in.readString();
        this.serverCount = in.readInt();
        this.flyMessagePrice = in.readFloat();
        this.localHornPrice = in.readFloat();
        this.globalHornPrice = in.readFloat();
        this.guestNick = in.readString();
        this.guestName = in.readString();
    }

    /**
     * Public static and named CREATOR, because Android looks it up by that name.
     */
    public static final Parcelable.Creator<ServerConfig> CREATOR = new Parcelable.Creator<ServerConfig>() {
        @Override public ServerConfig createFromParcel(Parcel source) {
            return new ServerConfig(source);
        }

        @Override public ServerConfig[] newArray(int size) {
            return new ServerConfig[size];
        }
    };

    @Override public String toString() {
        return "ServerConfig{" +
                "serverAddress='" + serverAddress + '\'' +
                ", serverPort=" + serverPort +
                ", serverPass='" + serverPass + '\'' +
                ", userHost='" + userHost + '\'' +
                ", userInfo='" + userInfo + '\'' +
                ", vServerAddress='" + vServerAddress + '\'' +
                ", httpPrefix='" + httpPrefix + '\'' +
                ", serverCount=" + serverCount +
                ", flyMessagePrice=" + flyMessagePrice +
                ", localHornPrice=" + localHornPrice +
                ", globalHornPrice=" + globalHornPrice +
                ", guestNick='" + guestNick + '\'' +
                ", guestName='" + guestName + '\'' +
                '}';
    }
}
