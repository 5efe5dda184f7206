/*
 * Carries chart parameters one way and chart points the other: the caller sets quote number, chart
 * type, interval and point count, and the reply supplies chartData and lastUpdate. All fields are
 * plain bean properties.
 */
package com.dranobex.boc.pojo.data;

/**
 * 图形数据：请求时带类型、区间、点数，返回时带各点数据
 */
public class Chart extends Base {
	private static final long serialVersionUID = 1L;

	/** 报价编号 */
	private long quoteId;
	/** 图形类型："Candle" 或 "Line" */
	private String chartType;
	/** 时间区间，如 "1_MINUTE" */
	private String interval;
	/** 点数 */
	private int points;
	/** 保留字符串1（触发方式） */
	private String rsvdStr1;
	/** 各点 "time,open,high,low,close"，以 ";" 相连 */
	private String chartData;
	/** 最后更新时间 */
	private String lastUpdate;

	public long getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(long quoteId) {
		this.quoteId = quoteId;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public int getPoints() {
		return points;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public void setPoints(int points) {
		this.points = points;
	}

	public String getRsvdStr1() {
		return rsvdStr1;
	}

	public void setRsvdStr1(String rsvdStr1) {
		this.rsvdStr1 = rsvdStr1;
	}

	/**
	 * Returned as one string; a reader splits on ";" for points, then on "," for each point's five
	 * values.
	 */
	public String getChartData() {
		return chartData;
	}

	public void setChartData(String chartData) {
		this.chartData = chartData;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
