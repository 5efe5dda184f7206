/*
 * Carries one choice of a vote: its number, its text and its vote count, each kept in a field
 * behind a plain getter and setter.
 */
package com.dranobex.boc.pojo.data;

/**
 * 投票选项
 */
public class Option extends Base {
	private static final long serialVersionUID = 1L;

	/** 选项编号 */
	private int id;
	/** 选项内容 */
	private String value;
	/** 票数 */
	private int count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
