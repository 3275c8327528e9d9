/*
 * A mutable holder for one order, filled by the game before it calls pay. Every field is a String,
 * money included, so an amount arrives as text such as "6" and its numeric meaning is left to the
 * reader.
 */
package com.dralevex.sdk.beans;

/**
 * An order as the game places it.
 */
public class OrderInfo {
	private String orderId;
	private String productName;
	private String money;
	private String cpOrderId;
	private String extString;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getExtString() {
		return extString;
	}

	public void setExtString(String extString) {
		this.extString = extString;
	}
}
