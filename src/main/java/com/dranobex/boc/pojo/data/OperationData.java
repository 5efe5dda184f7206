/*
 * Bundles the query settings sent with each web service call: application and column numbers, a
 * type, a begin and end position, a keyword and five reserved fields, three strings and two longs.
 * Every handler method passes one as arg1.
 */
package com.dranobex.boc.pojo.data;

/**
 * 操作数据：每次调用 Web 服务时作为 arg1 发送的查询条件
 */
public class OperationData extends Base {
	private static final long serialVersionUID = 1L;

	/** 应用（栏目）编号 */
	private String applicationId;
	/** 栏目编号 */
	private long columnId;
	/** 操作/行情类型 */
	private int type;
	/** 起始序号（含） */
	private long begin;
	/** 结束序号（不含） */
	private long end;
	/** 保留字符串1 */
	private String rsvdStr1;
	/** 保留字符串2 */
	private String rsvdStr2;
	/** 保留字符串3 */
	private String rsvdStr3;
	/** 保留长整数1 */
	private long rsvdLong1;
	/** 保留长整数2 */
	private long rsvdLong2;
	/** 关键字 */
	private String keyword;

	/**
	 * Fields never set keep their defaults, 0 for numbers and null for strings.
	 */
	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public long getColumnId() {
		return columnId;
	}

	public void setColumnId(long columnId) {
		this.columnId = columnId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getBegin() {
		return begin;
	}

	/**
	 * The setters do not check that begin is at most end. Taking the field comments' inclusive
	 * begin and exclusive end, begin 20 with end 40 spans 20 positions, 20 through 39.
	 */
	public void setBegin(long begin) {
		this.begin = begin;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public String getRsvdStr1() {
		return rsvdStr1;
	}

	public void setRsvdStr1(String rsvdStr1) {
		this.rsvdStr1 = rsvdStr1;
	}

	public String getRsvdStr2() {
		return rsvdStr2;
	}

	public void setRsvdStr2(String rsvdStr2) {
		this.rsvdStr2 = rsvdStr2;
	}

	public String getRsvdStr3() {
		return rsvdStr3;
	}

	public void setRsvdStr3(String rsvdStr3) {
		this.rsvdStr3 = rsvdStr3;
	}

	public long getRsvdLong1() {
		return rsvdLong1;
	}

	public void setRsvdLong1(long rsvdLong1) {
		this.rsvdLong1 = rsvdLong1;
	}

	public long getRsvdLong2() {
		return rsvdLong2;
	}

	public void setRsvdLong2(long rsvdLong2) {
		this.rsvdLong2 = rsvdLong2;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
