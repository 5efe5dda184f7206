/*
 * Describes one chargeable item: its number, code, name, description, payment method, currency
 * unit, owning product and price, all held as plain bean properties with no checks.
 */
package com.dranobex.boc.pojo.data;

/**
 * 收费项
 */
public class FeeSchedule extends Base {
	private static final long serialVersionUID = 1L;

	/** 收费项编号 */
	private long feeId;
	/** 收费项代码 */
	private String feeCode;
	/** 名称 */
	private String feeName;
	/** 描述 */
	private String feeDesc;
	/** 支付方式 */
	private String feeFor;
	/** 货币单位 */
	private String feeUnit;
	/** 所属产品 */
	private String feeBelongsProd;
	/** 价格 */
	private float feeRate;

	public long getFeeId() {
		return feeId;
	}

	/**
	 * 0 until set; no uniqueness is enforced here.
	 */
	public void setFeeId(long feeId) {
		this.feeId = feeId;
	}

	public String getFeeCode() {
		return feeCode;
	}

	public void setFeeCode(String feeCode) {
		this.feeCode = feeCode;
	}

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public String getFeeDesc() {
		return feeDesc;
	}

	public void setFeeDesc(String feeDesc) {
		this.feeDesc = feeDesc;
	}

	public String getFeeFor() {
		return feeFor;
	}

	public void setFeeFor(String feeFor) {
		this.feeFor = feeFor;
	}

	public String getFeeUnit() {
		return feeUnit;
	}

	public void setFeeUnit(String feeUnit) {
		this.feeUnit = feeUnit;
	}

	public String getFeeBelongsProd() {
		return feeBelongsProd;
	}

	public void setFeeBelongsProd(String feeBelongsProd) {
		this.feeBelongsProd = feeBelongsProd;
	}

	/**
	 * The price is a float, so a decimal such as 0.1 is held only as the nearest float value, and
	 * sums of prices can drift by small amounts.
	 */
	public float getFeeRate() {
		return feeRate;
	}

	public void setFeeRate(float feeRate) {
		this.feeRate = feeRate;
	}
}
