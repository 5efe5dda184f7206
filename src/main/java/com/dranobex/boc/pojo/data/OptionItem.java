/*
 * Wraps the array of vote choices as one object; the setter keeps the caller's array itself.
 */
package com.dranobex.boc.pojo.data;

/**
 * 投票选项集合
 */
public class OptionItem extends Base {
	private static final long serialVersionUID = 1L;

	/** 选项数组 */
	private Option[] option;

	public Option[] getOption() {
		return option;
	}

	public void setOption(Option[] option) {
		this.option = option;
	}
}
