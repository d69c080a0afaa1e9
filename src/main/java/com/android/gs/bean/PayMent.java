/*
 * Holds the payment details that GSAdapter passes to pay and moneyChange. Each field has a plain
 * getter and setter with no checks.
 */
package com.android.gs.bean;

public class PayMent {

	private String transId;
	private String currency;
	/**
	 * amount and level default to 0 when never set; the String fields default to null.
	 */
	private float amount;
	private String goodsName;
	private int level;


	public String getTransId() {
		return transId;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}
	
}
