/*
 * Holds the full figures of one price: current price, change, open, high, low, previous close,
 * bid, ask and time, all as text with no parsing. It is tied to a price-list row by quoteId rather
 * than id. Its string fields start as null, unlike those of Quote, so figures that are missing
 * come back as null.
 */
package com.dranobex.boc.pojo.data;

/**
 * 一条报价的详细数据
 */
public class QuoteDetail extends Base {
	private static final long serialVersionUID = 1L;

	/** 报价编号 */
	private long quoteId;
	/** 名称 */
	private String name;
	/** 现价 */
	private String quote;
	/** 涨跌 */
	private String change;
	/** 涨跌幅 */
	private String changePercentage;
	/** 开盘 */
	private String open;
	/** 最高 */
	private String high;
	/** 最低 */
	private String low;
	/** 昨收 */
	private String preClose;
	/** 买入价 */
	private String bidPrice;
	/** 卖出价 */
	private String askPrice;
	/** 报价时间 */
	private String quoteDate;

	/**
	 * quoteId holds the id of the price-list row this detail belongs to; it defaults to zero,
	 * which callers cannot tell apart from a real id of zero.
	 */
	public long getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(long quoteId) {
		this.quoteId = quoteId;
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

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getPreClose() {
		return preClose;
	}

	public void setPreClose(String preClose) {
		this.preClose = preClose;
	}

	/**
	 * This is a plain bid price; Quote keeps a separate bidPriceSpot field, and nothing here maps
	 * one onto the other.
	 */
	public String getBidPrice() {
		return bidPrice;
	}

	public void setBidPrice(String bidPrice) {
		this.bidPrice = bidPrice;
	}

	public String getAskPrice() {
		return askPrice;
	}

	public void setAskPrice(String askPrice) {
		this.askPrice = askPrice;
	}

	public String getQuoteDate() {
		return quoteDate;
	}

	public void setQuoteDate(String quoteDate) {
		this.quoteDate = quoteDate;
	}
}
