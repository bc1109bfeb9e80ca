/*
 * A ranking entry for one user, filled by Gson and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel move all eleven fields in one matching
 * order, and CREATOR is the entry point Android uses to rebuild instances.
 */
package com.galridex.live.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fast.library.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

public class Rank extends BaseBean implements Parcelable{

	/**
	 * The counters here are ints and so are limited to int range, whereas RankUser holds the same
	 * figures as longs.
	 */
	private int charm;
	private String createdAt;
	private int income;
	private int money;
	private String profileImageURL;
	private int rich;
	private int status;
	private String updatedAt;
	private int level;

    /**
     * Only userid and username are renamed for JSON; every other field maps to a key spelled like
     * the field.
     */
    @SerializedName("userid")
    private int userId;
    @SerializedName("username")
    private String userName;

	/**
	 * A no-arg constructor for ordinary creation followed by field-by-field filling through the
	 * setters.
	 */
	public Rank() {
		super();
	}

	/**
	 * The read order is userId, userName, status, profileImageURL, income, money, charm, rich,
	 * createdAt, updatedAt, level. It must match writeToParcel exactly, because a Parcel carries
	 * no field names and a swap would read an int slot as a string.
	 */
	protected Rank(Parcel parcel) {
		this.userId = parcel.readInt();
		this.userName = parcel.readString();
		this.status = parcel.readInt();
		this.profileImageURL = parcel.readString();
		this.income = parcel.readInt();
		this.money = parcel.readInt();
		this.charm = parcel.readInt();
		this.rich = parcel.readInt();
		this.createdAt = parcel.readString();
		this.updatedAt = parcel.readString();
		this.level = parcel.readInt();
	}

	public int getCharm() {
		return charm;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public int getIncome() {
		return income;
	}

	public int getLevel() {
		return level;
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

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public void setLevel(int level) {
		this.level = level;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The Parcelable contract requires a static field named CREATOR; it delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Rank> CREATOR = new Parcelable.Creator<Rank>() {
		@Override
		public Rank createFromParcel(Parcel parcel) {
			return new Rank(parcel);
		}

		@Override
		public Rank[] newArray(int size) {
			return new Rank[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.userId);
		parcel.writeString(this.userName);
		parcel.writeInt(this.status);
		parcel.writeString(this.profileImageURL);
		parcel.writeInt(this.income);
		parcel.writeInt(this.money);
		parcel.writeInt(this.charm);
		parcel.writeInt(this.rich);
		parcel.writeString(this.createdAt);
		parcel.writeString(this.updatedAt);
		parcel.writeInt(this.level);
	}
}
