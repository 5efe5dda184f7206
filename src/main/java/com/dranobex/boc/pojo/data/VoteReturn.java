/*
 * Holds one vote with its choices: id, name, description, whether the current user has voted, last
 * update time, and an OptionItem that wraps the choice array.
 */
package com.dranobex.boc.pojo.data;

/**
 * 投票（调查）及其选项
 */
public class VoteReturn extends Base {
	private static final long serialVersionUID = 1L;

	/** 投票编号 */
	private long id;
	/** 名称 */
	private String name;
	/** 描述 */
	private String desc;
	/** 当前用户是否已投票 */
	private boolean status;
	/** 最后更新时间 */
	private String lastUpdate;
	/** 选项 */
	private OptionItem options;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * This boolean getter is named getStatus, not isStatus; it returns false until set.
	 */
	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * Null until setOptions runs, so a caller reaching the choice array must null-check both this
	 * and the array inside it.
	 */
	public OptionItem getOptions() {
		return options;
	}

	public void setOptions(OptionItem options) {
		this.options = options;
	}
}
