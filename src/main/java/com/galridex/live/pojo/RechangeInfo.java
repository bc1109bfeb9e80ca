/*
 * A plain trade record whose getters and setters store and return each value unchanged and apply
 * no checks.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;

public class RechangeInfo extends BaseBean {
	/**
	 * Timestamps stay as unparsed strings.
	 */
	private String createdAt;
	private int id;
	/**
	 * Amounts are doubles, so values such as 0.1 are held as binary approximations. tradeMoney and
	 * tradePay are independent, and nothing compares them.
	 */
	private double tradeMoney;
	/**
	 * tradeNo is a string, so leading zeros or letters are kept intact.
	 */
	private String tradeNo;
	private double tradePay;
	/**
	 * The status is a bare int code, while tradeType is a string; neither is validated or mapped
	 * here.
	 */
	private int tradeStatus;
	private String tradeType;
	private String tradeUsername;
	private String updatedAt;

	public String getCreatedAt() {
		return createdAt;
	}

	public int getId() {
		return id;
	}

	public double getTradeMoney() {
		return tradeMoney;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public double getTradePay() {
		return tradePay;
	}

	public int getTradeStatus() {
		return tradeStatus;
	}

	public String getTradeType() {
		return tradeType;
	}

	public String getTradeUsername() {
		return tradeUsername;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTradeMoney(double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setTradePay(double tradePay) {
		this.tradePay = tradePay;
	}

	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setTradeUsername(String tradeUsername) {
		this.tradeUsername = tradeUsername;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

}
