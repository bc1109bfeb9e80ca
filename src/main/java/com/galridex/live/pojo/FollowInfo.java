/*
 * Models one follow record that links followFrom to followTo. The followed profile is nested as
 * ToUserBean, and that profile's channels are nested below it as ChannelsBean. Values are filled
 * from JSON into these holders. The only derived value is ChannelsBean.isSignOn, which is read
 * from videoFlag.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowInfo extends BaseBean {

	/**
	 * followFrom and followTo are int ids held as given; nothing here checks that they differ.
	 */
	private int id;
	private int followFrom;
	private int followTo;
	private String createdAt;
	private String updatedAt;
	/**
	 * The capitalised field name is the JSON key under Gson's default naming, so the nested object
	 * is filled only while the name matches. When the key is absent the getter returns null.
	 */
	private ToUserBean ToUser;

	/**
	 * This level belongs to the follow record and is independent of ToUserBean.level.
	 */
	private int level;

	public String getCreatedAt() {
		return createdAt;
	}

	public int getFollowFrom() {
		return followFrom;
	}

	public int getFollowTo() {
		return followTo;
	}

	public int getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public ToUserBean getToUser() {
		return ToUser;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setFollowFrom(int followFrom) {
		this.followFrom = followFrom;
	}

	public void setFollowTo(int followTo) {
		this.followTo = followTo;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setToUser(ToUserBean ToUser) {
		this.ToUser = ToUser;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	/**
	 * Holds the followed profile. Two JSON keys, userid and username, are renamed onto camel-case
	 * fields; all other fields map by their own names.
	 */
	public static class ToUserBean {

		@SerializedName("userid")
		private int userId;
		private int anchorrich;
		private int charm;
		private String createdAt;
		private String updatedAt;
		/**
		 * countryId here is an int, whereas ChannelsBean.countryId is an Object.
		 */
		private int countryId;
		private int gender;
		private int income;
		private int level;
		private int money;
		private String profileImageURL;
		private int rich;
		private String signature;
		private int status;

		public int getAnchorrich() {
			return anchorrich;
		}

		public int getCharm() {
			return charm;
		}

		public String getCreatedAt() {
			return createdAt;
		}

		public int getCountryId() {
			return countryId;
		}

		public int getGender() {
			return gender;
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

		public String getSignature() {
			return signature;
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

		public void setAnchorrich(int anchorrich) {
			this.anchorrich = anchorrich;
		}

		public void setCharm(int charm) {
			this.charm = charm;
		}

		public void setCreatedAt(String createdAt) {
			this.createdAt = createdAt;
		}

		public void setCountryId(int countryId) {
			this.countryId = countryId;
		}

		public void setGender(int gender) {
			this.gender = gender;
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

		public void setSignature(String signature) {
			this.signature = signature;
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

		/**
		 * Declared after the accessors above; the key "username" fills userName.
		 */
		@SerializedName("username")
		private String userName;

		/**
		 * Capitalised to match its key. It stays null, not empty, when the key is missing, so
		 * callers that iterate it need a null check.
		 */
		private List<ChannelsBean> Channels;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public List<ChannelsBean> getChannels() {
			return Channels;
		}

		public void setChannels(List<ChannelsBean> Channels) {
			this.Channels = Channels;
		}

		/**
		 * One channel record; all its fields map by name with no renames.
		 */
		public static class ChannelsBean {

			private String channelImage;
			private String channelName;
			private String channelTopic;
			private String channelVideoFrom;
			private String channelVideoTo;
			/**
			 * Typed Object so that a number, a string or null can all be stored; callers must
			 * check the runtime type before using it.
			 */
			private Object countryId;
			private String createdAt;
			private String updatedAt;
			private int follows;
			/**
			 * founderUsername and videoUsername hold int values, not text.
			 */
			private int founderUsername;
			private int onlineUsers;
			private int videoFlag;
			private int videoUsername;

			public String getChannelImage() {
				return channelImage;
			}

			public String getChannelName() {
				return channelName;
			}

			public String getChannelTopic() {
				return channelTopic;
			}

			public String getChannelVideoFrom() {
				return channelVideoFrom;
			}

			public String getChannelVideoTo() {
				return channelVideoTo;
			}

			public Object getCountryId() {
				return countryId;
			}

			public String getCreatedAt() {
				return createdAt;
			}

			public int getFollows() {
				return follows;
			}

			public int getFounderUsername() {
				return founderUsername;
			}

			public int getOnlineUsers() {
				return onlineUsers;
			}

			public String getUpdatedAt() {
				return updatedAt;
			}

			public int getVideoFlag() {
				return videoFlag;
			}

			public int getVideoUsername() {
				return videoUsername;
			}

			/**
			 * True only when videoFlag is exactly 1; a value of 0, 2 or a negative number gives
			 * false.
			 */
			public boolean isSignOn() {
				return videoFlag == 1;
			}

			public void setChannelImage(String channelImage) {
				this.channelImage = channelImage;
			}

			public void setChannelName(String channelName) {
				this.channelName = channelName;
			}

			public void setChannelTopic(String channelTopic) {
				this.channelTopic = channelTopic;
			}

			public void setChannelVideoFrom(String channelVideoFrom) {
				this.channelVideoFrom = channelVideoFrom;
			}

			public void setChannelVideoTo(String channelVideoTo) {
				this.channelVideoTo = channelVideoTo;
			}

			public void setCountryId(Object countryId) {
				this.countryId = countryId;
			}

			public void setCreatedAt(String createdAt) {
				this.createdAt = createdAt;
			}

			public void setFollows(int follows) {
				this.follows = follows;
			}

			public void setFounderUsername(int founderUsername) {
				this.founderUsername = founderUsername;
			}

			public void setOnlineUsers(int onlineUsers) {
				this.onlineUsers = onlineUsers;
			}

			public void setUpdatedAt(String updatedAt) {
				this.updatedAt = updatedAt;
			}

			public void setVideoFlag(int videoFlag) {
				this.videoFlag = videoFlag;
			}

			public void setVideoUsername(int videoUsername) {
				this.videoUsername = videoUsername;
			}
		}
	}
}
