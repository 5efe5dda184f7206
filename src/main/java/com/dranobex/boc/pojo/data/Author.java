/*
 * Holds an author's number, name, title, avatar address and description as plain bean properties,
 * with no checks in any setter.
 */
package com.dranobex.boc.pojo.data;

/**
 * 作者
 */
public class Author extends Base {
	private static final long serialVersionUID = 1L;

	/** 作者编号 */
	private long id;
	/** 姓名 */
	private String name;
	/** 头衔 */
	private String title;
	/** 头像地址 */
	private String avatar;
	/** 简介 */
	private String desc;

	/**
	 * Id is 0 and the strings are null until set.
	 */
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
