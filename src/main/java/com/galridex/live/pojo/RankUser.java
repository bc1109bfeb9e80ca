/*
 * A ranking user that crosses Android component boundaries as a Parcelable, with the Parcel
 * constructor and writeToParcel mirroring each other over nine fields. Its getters and setters
 * store and return values unchanged.
 */
package com.galridex.live.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Like Rank, but with long counters and a displayName. It does not extend BaseBean and has no userId.
 */
public class RankUser implements Parcelable {

	/**
	 * displayName and username are separate strings with no fallback from one to the other.
	 */
	private String displayName;
	private String username;
	private String profileImageURL;
	/**
	 * The four counters are longs written with writeLong, so reading them with readInt on the
	 * other side would misalign every later field.
	 */
	private long income;
	private long money;
	private long charm;
	private long rich;
	private String createdAt;
	private String updatedAt;

	/**
	 * Calls only Object's constructor, so all fields start as null or 0.
	 */
	public RankUser() {
		super();
	}

	/**
	 * The read order is displayName, username, profileImageURL, income, money, charm, rich,
	 * createdAt, updatedAt. Any new field must go in at the same position here and in
	 * writeToParcel.
	 */
	protected RankUser(Parcel parcel) {
		this.displayName = parcel.readString();
		this.username = parcel.readString();
		this.profileImageURL = parcel.readString();
		this.income = parcel.readLong();
		this.money = parcel.readLong();
		this.charm = parcel.readLong();
		this.rich = parcel.readLong();
		this.createdAt = parcel.readString();
		this.updatedAt = parcel.readString();
	}

	public long getCharm() {
		return charm;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getDisplayName() {
		return displayName;
	}

	public long getIncome() {
		return income;
	}

	public long getMoney() {
		return money;
	}

	public String getProfileImageURL() {
		return profileImageURL;
	}

	public long getRich() {
		return rich;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public String getUsername() {
		return username;
	}

	public void setCharm(long charm) {
		this.charm = charm;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setIncome(long income) {
		this.income = income;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public void setProfileImageURL(String profileImageURL) {
		this.profileImageURL = profileImageURL;
	}

	public void setRich(long rich) {
		this.rich = rich;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Lists all nine fields for logging, with strings quoted, so a null string prints as null
	 * inside the quotes.
	 */
	@Override
	public String toString() {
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

	/**
	 * The Parcelable entry point, which rebuilds instances through the protected constructor and
	 * sizes typed arrays.
	 */
	public static final Parcelable.Creator<RankUser> CREATOR = new Parcelable.Creator<RankUser>() {
		@Override
		public RankUser createFromParcel(Parcel parcel) {
			return new RankUser(parcel);
		}

		@Override
		public RankUser[] newArray(int size) {
			return new RankUser[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is ignored, so every write uses the same layout.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.displayName);
		parcel.writeString(this.username);
		parcel.writeString(this.profileImageURL);
		parcel.writeLong(this.income);
		parcel.writeLong(this.money);
		parcel.writeLong(this.charm);
		parcel.writeLong(this.rich);
		parcel.writeString(this.createdAt);
		parcel.writeString(this.updatedAt);
	}
}
