/*
 * A Parcelable record carrying an rs flag, an image URL, a topic and a ch value, with isHost
 * comparing the flag to MASTER_FLAG.
 */
package com.galridex.live.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReadyPushManBean implements Parcelable {

    private static final int MASTER_FLAG = 1;

	/**
	 * Starts at -1, so an instance whose field initializers ran reports isHost false until a value
	 * is set.
	 */
	@SerializedName("rs")
	private int master = -1;

	private String imgurl;

	private String topic;

	@SerializedName("ch")
	private String channelName;

	/**
	 * The only declared constructor; it reads master, imgurl, topic and channelName in the same
	 * order writeToParcel writes them.
	 */
	protected ReadyPushManBean(Parcel in) {
		master = in.readInt();
		imgurl = in.readString();
		topic = in.readString();
		channelName = in.readString();
	}

	public static final Creator<ReadyPushManBean> CREATOR = new Creator<ReadyPushManBean>() {
		@Override
		public ReadyPushManBean createFromParcel(Parcel in) {
			return new ReadyPushManBean(in);
		}

		@Override
		public ReadyPushManBean[] newArray(int size) {
			return new ReadyPushManBean[size];
		}
	};

	public String getChannelName() {
		return channelName;
	}

	public String getImgurl() {
		return imgurl;
	}

	public int getMaster() {
		return master;
	}

	public String getTopic() {
		return topic;
	}

	/**
	 * True only when master equals 1; -1, 0 and any other value mean not host.
	 */
	public boolean isHost() {
		return getMaster() == MASTER_FLAG;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setMaster(int master) {
		this.master = master;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(master);
		parcel.writeString(imgurl);
		parcel.writeString(topic);
		parcel.writeString(channelName);
	}
}
