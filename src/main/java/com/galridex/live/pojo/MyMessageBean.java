/*
 * A plain message record whose getters and setters store and return values unchanged, with no
 * validation.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;

public class MyMessageBean extends BaseBean {

	private String msgDesc;
	private int msgNumber;
	/**
	 * Time and type are kept as strings, while msgNumber is an int that defaults to 0 when unset.
	 */
	private String msgTime;
	private String msgTitle;
	private String msgType;

	public String getMsgDesc() {
		return msgDesc;
	}

	public int getMsgNumber() {
		return msgNumber;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgDesc(String msgDesc) {
		this.msgDesc = msgDesc;
	}

	public void setMsgNumber(int msgNumber) {
		this.msgNumber = msgNumber;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
}
