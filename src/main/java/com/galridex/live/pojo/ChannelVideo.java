/*
 * Holds one user's profile and counter values, filled from JSON where the key "userid" maps to
 * userId, and carried between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the twelve fields in one fixed order. CREATOR is the entry point the platform
 * uses to rebuild an instance from that stream.
 */
package com.galridex.live.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChannelVideo implements Parcelable {

	/**
	 * The JSON key is lowercase "userid"; without this annotation Gson would look for the field
	 * name as the key and the id would stay 0.
	 */
	@SerializedName("userid")
	private int userId;
	private String displayName;
	private String username;
	private int status;
	private String profileImageURL;
	private int income;
	private int money;
	private int charm;
	private int rich;
	private int anchorrich;
	private String createdAt;
	private String updatedAt;

	/**
	 * This protected constructor is the only one, so code outside the package and its subclasses
	 * gets instances through CREATOR. Reads must follow writeToParcel's order exactly: int,
	 * string, string, int, string, five ints, two strings. Any change to that order makes every
	 * later field read from the wrong position.
	 */
	protected ChannelVideo(Parcel in) {
		userId = in.readInt();
		displayName = in.readString();
		username = in.readString();
		status = in.readInt();
		profileImageURL = in.readString();
		income = in.readInt();
		money = in.readInt();
		charm = in.readInt();
		rich = in.readInt();
		anchorrich = in.readInt();
		createdAt = in.readString();
		updatedAt = in.readString();
	}

	/**
	 * Returns zero because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is ignored. String fields may be null, which Parcel.writeString records
	 * and readString gives back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userId);
		dest.writeString(displayName);
		dest.writeString(username);
		dest.writeInt(status);
		dest.writeString(profileImageURL);
		dest.writeInt(income);
		dest.writeInt(money);
		dest.writeInt(charm);
		dest.writeInt(rich);
		dest.writeInt(anchorrich);
		dest.writeString(createdAt);
		dest.writeString(updatedAt);
	}

	/**
	 * The platform calls this to unparcel; createFromParcel delegates to the protected Parcel
	 * constructor, and newArray only allocates an empty array.
	 */
	public static final Parcelable.Creator<ChannelVideo> CREATOR = new Parcelable.Creator<ChannelVideo>() {
		@Override
		public ChannelVideo createFromParcel(Parcel in) {
			return new ChannelVideo(in);
		}

		@Override
		public ChannelVideo[] newArray(int size) {
			return new ChannelVideo[size];
		}
	};

	public int getAnchorrich() {
		return anchorrich;
	}

	public int getCharm() {
		return charm;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getIncome() {
		return income;
	}

	public int getMoney() {
		return money;
	}

	public String getProfileImageURL() {
		return profileImageURL;
	}

	public int getRich() {
		return rich;
	}

	public int getStatus() {
		return status;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public int getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public void setAnchorrich(int anchorrich) {
		this.anchorrich = anchorrich;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setProfileImageURL(String profileImageURL) {
		this.profileImageURL = profileImageURL;
	}

	public void setRich(int rich) {
		this.rich = rich;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
