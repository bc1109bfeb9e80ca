/*
 * Holds one record of a gift sent in a live channel, nesting the gift's catalogue details and the
 * sending user's account figures. The outer class and its two static nested classes are plain
 * mutable holders. Every field is private and exposed only through a setter and a getter that
 * assign or return it as is, with no validation, defaults or derived values. Getters for the
 * nested objects return the stored reference itself, so a caller that edits the returned GiftBean
 * or FromUserBean also changes this record.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;

public class LiveMoneyBean extends BaseBean {

	/**
	 * Kept as unparsed free text; nothing in this class splits or checks it.
	 */
	private String channelToChannelName;

	/**
	 * This field name is capitalized, unlike the rest. No serialization annotation renames it, so
	 * any mapper that binds by field name sees it spelled exactly this way. It stays null until
	 * setGift is called.
	 */
	private GiftBean Gift;

	/**
	 * Uses the same capitalized naming as Gift and is null until setFromUser is called, so readers
	 * must check it before dereferencing.
	 */
	private FromUserBean FromUser;
	/**
	 * Both timestamps are stored as raw strings with no parsing or format check.
	 */
	private String createdAt;
	private int giftId;
	private int id;
	private int logType;
	/**
	 * Despite the text-like name, this field and nickToUsername are ints and default to 0 when
	 * never set.
	 */
	private int nickFromUsername;
	private int nickToUsername;
	/**
	 * A plain int count with no bounds enforced, so negative values pass through unchanged.
	 */
	private int totalNum;
	private String transName;
	private int transNumber;
	private String updatedAt;

	public void setChannelToChannelName(String channelToChannelName) {
		this.channelToChannelName = channelToChannelName;
	}

	public void setGift(GiftBean Gift) {
		this.Gift = Gift;
	}

	public void setFromUser(FromUserBean FromUser) {
		this.FromUser = FromUser;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public void setNickFromUsername(int nickFromUsername) {
		this.nickFromUsername = nickFromUsername;
	}

	public void setNickToUsername(int nickToUsername) {
		this.nickToUsername = nickToUsername;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public void setTransNumber(int transNumber) {
		this.transNumber = transNumber;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getChannelToChannelName() {
		return channelToChannelName;
	}

	public GiftBean getGift() {
		return Gift;
	}

	public FromUserBean getFromUser() {
		return FromUser;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public int getGiftId() {
		return giftId;
	}

	public int getId() {
		return id;
	}

	public int getLogType() {
		return logType;
	}

	public int getNickFromUsername() {
		return nickFromUsername;
	}

	public int getNickToUsername() {
		return nickToUsername;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public String getTransName() {
		return transName;
	}

	public int getTransNumber() {
		return transNumber;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	/**
	 * A static nested holder with no reference to an outer LiveMoneyBean, so it can be created and
	 * filled on its own; it does not extend BaseBean.
	 */
	public static class GiftBean {
		private String createdAt;
		private int giftAddIncome;
		private String giftEffectUrl;
		private String giftImage;
		private String giftName;
		/**
		 * Price and sale price are independent ints; nothing ties one to the other or to
		 * giftSunnyMoney.
		 */
		private int giftPrice;
		private int giftSalePrice;
		private int giftSunnyMoney;
		/**
		 * This numeric type code is kept separately from giftTypeName, and setting one never
		 * updates the other.
		 */
		private int giftType;
		private String giftTypeName;
		private int giftWeight;
		private int id;
		private String updatedAt;

		public void setCreatedAt(String createdAt) {
			this.createdAt = createdAt;
		}

		public void setGiftAddIncome(int giftAddIncome) {
			this.giftAddIncome = giftAddIncome;
		}

		public void setGiftEffectUrl(String giftEffectUrl) {
			this.giftEffectUrl = giftEffectUrl;
		}

		public void setGiftImage(String giftImage) {
			this.giftImage = giftImage;
		}

		public void setGiftName(String giftName) {
			this.giftName = giftName;
		}

		public void setGiftPrice(int giftPrice) {
			this.giftPrice = giftPrice;
		}

		public void setGiftSalePrice(int giftSalePrice) {
			this.giftSalePrice = giftSalePrice;
		}

		public void setGiftSunnyMoney(int giftSunnyMoney) {
			this.giftSunnyMoney = giftSunnyMoney;
		}

		public void setGiftType(int giftType) {
			this.giftType = giftType;
		}

		public void setGiftTypeName(String giftTypeName) {
			this.giftTypeName = giftTypeName;
		}

		public void setGiftWeight(int giftWeight) {
			this.giftWeight = giftWeight;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setUpdatedAt(String updatedAt) {
			this.updatedAt = updatedAt;
		}

		public String getCreatedAt() {
			return createdAt;
		}

		public int getGiftAddIncome() {
			return giftAddIncome;
		}

		public String getGiftEffectUrl() {
			return giftEffectUrl;
		}

		public String getGiftImage() {
			return giftImage;
		}

		public String getGiftName() {
			return giftName;
		}

		public int getGiftPrice() {
			return giftPrice;
		}

		public int getGiftSalePrice() {
			return giftSalePrice;
		}

		public int getGiftSunnyMoney() {
			return giftSunnyMoney;
		}

		public int getGiftType() {
			return giftType;
		}

		public String getGiftTypeName() {
			return giftTypeName;
		}

		public int getGiftWeight() {
			return giftWeight;
		}

		public int getId() {
			return id;
		}

		public String getUpdatedAt() {
			return updatedAt;
		}
	}

	/**
	 * A static nested holder for the sender; like GiftBean, it does not extend BaseBean and holds
	 * no link back to the record.
	 */
	public static class FromUserBean {
		private int anchorrich;
		private int charm;
		private String createdAt;
		private int income;
		private int money;
		private String profileImageURL;
		private int rich;
		private int status;
		private String updatedAt;
		/**
		 * Spelled lower-case userid, unlike the userId used in Rank.
		 */
		private int userid;
		private String username;

		public void setAnchorrich(int anchorrich) {
			this.anchorrich = anchorrich;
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

		public void setUserid(int userid) {
			this.userid = userid;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public int getAnchorrich() {
			return anchorrich;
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

		public int getUserid() {
			return userid;
		}

		public String getUsername() {
			return username;
		}
	}
}
