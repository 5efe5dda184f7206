/*
 * Holds one row of a price list: name, current price, change in absolute and percent terms, ask
 * price, spot bid price, time, a tradable flag and a type number. Prices and changes stay as text,
 * so they keep whatever formatting they arrive with, and no arithmetic happens in this class.
 */
package com.dranobex.boc.pojo.data;

/**
 * 行情列表中的一条报价
 */
public class Quote extends Base {
	private static final long serialVersionUID = 1L;

	/** 报价编号 */
	private long id;
	/** 名称 */
	private String name = "";
	/** 现价 */
	private String quote = "";
	/** 涨跌 */
	private String change = "";
	/** 涨跌幅 */
	private String changePercentage = "";
	/** 卖出价 */
	private String askPrice = "";
	/** 现汇买入价 */
	private String bidPriceSpot = "";
	/** 报价时间 */
	private String quoteDate = "";
	/** 是否可交易（"2" 为不可点击进入详情） */
	private String isTradable = "";
	/** 行情类型 */
	private int type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getChangePercentage() {
		return changePercentage;
	}

	public void setChangePercentage(String changePercentage) {
		this.changePercentage = changePercentage;
	}

	public String getAskPrice() {
		return askPrice;
	}

	public void setAskPrice(String askPrice) {
		this.askPrice = askPrice;
	}

	public String getBidPriceSpot() {
		return bidPriceSpot;
	}

	public void setBidPriceSpot(String bidPriceSpot) {
		this.bidPriceSpot = bidPriceSpot;
	}

	public String getQuoteDate() {
		return quoteDate;
	}

	public void setQuoteDate(String quoteDate) {
		this.quoteDate = quoteDate;
	}

	/**
	 * isTradable is a string, not a boolean, so callers compare it as text; like every string
	 * field here it starts as an empty string rather than null.
	 */
	public String getIsTradable() {
		return isTradable;
	}

	public void setIsTradable(String isTradable) {
		this.isTradable = isTradable;
	}

	/**
	 * type starts at zero until set.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
