/*
 * Holds one purchase order: who bought which fee item, for what amount, in what state and when, as
 * plain fields behind getters and setters.
 */
package com.dranobex.boc.pojo.data;

/**
 * 购买订单
 */
public class PurchaseInfo extends Base {
	private static final long serialVersionUID = 1L;

	/** 订单编号 */
	private long orderId;
	/** 用户编号 */
	private long userId;
	/** 收费项编号 */
	private long feeId;
	/** 收费项名称 */
	private String feeName;
	/** 金额 */
	private float amount;
	/** 订单状态，如 "UNPAID" */
	private String status;
	/** 创建时间 */
	private String createDate;

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getFeeId() {
		return feeId;
	}

	public void setFeeId(long feeId) {
		this.feeId = feeId;
	}

	/**
	 * Unlike Post, no string field here has a starting value, so each string getter returns null
	 * until its setter runs.
	 */
	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	/**
	 * amount is a float, so a value such as 0.1 is held only approximately; compare amounts with a
	 * tolerance, not with ==.
	 */
	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
