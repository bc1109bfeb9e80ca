/*
 * Turns a third-party login result into one holder, with create choosing which keys to read from
 * the raw map based on the platform name.
 */
package com.galridex.live.pojo;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * 第三方登录获取的用户信息
 */
public class PlatformUserInfo {
	private String platformName;
	private String headImgUrl;
	private String nickName;
	private String  token;


	/**
	 * For Wechat it reads headimgurl, nickname and openid; for SinaWeibo it reads
	 * profile_image_url, name and idstr; any other platform returns null. String.valueOf turns a
	 * missing key into the text "null" rather than a null field, and data must be non-null for the
	 * two known platforms.
	 */
	public static PlatformUserInfo create(String platform, HashMap<String ,Object> data) {

		PlatformUserInfo info;
		if(Wechat.NAME.equals(platform)) {
			info = new PlatformUserInfo();
			info.setPlatformName(Wechat.NAME);
			info.setHeadImgUrl(String.valueOf(data.get("headimgurl")));
			info.setNickName(String.valueOf(data.get("nickname")));
			info.setToken(String.valueOf(data.get("openid")));
		}else if(SinaWeibo.NAME.equals(platform)) {
			info = new PlatformUserInfo();
			info.setPlatformName(SinaWeibo.NAME);
			info.setHeadImgUrl(String.valueOf(data.get("profile_image_url")));
			info.setNickName(String.valueOf(data.get("name")));
			info.setToken(String.valueOf(data.get("idstr")));
		}else {
			info = null;
		}
		return info;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPlatformName() {
		return platformName;
	}

	public String getToken() {
		return token;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The token is left out of this text, so logging the object does not print it.
	 */
	@Override
	public String toString() {
		return "PlatformUserInfo{" +
				"platformName='" + platformName + '\'' +
				", headImgUrl='" + headImgUrl + '\'' +
				", nickName='" + nickName + '\'' +
				'}';
	}
}
