/*
 * Holds one user's account data: id, email, password, names, channel, register time, status,
 * device code, extra text, a string map of further details, and whether paid membership has run
 * out. Only the map gets a starting value, an empty HashMap, so getUserMeta returns non-null until
 * setUserMeta is handed null.
 */
package com.dranobex.boc.pojo.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */
public class UserInfo extends Base {
	private static final long serialVersionUID = 1L;

	/** 用户编号 */
	private long id;
	/** 邮箱 */
	private String email;
	/** 密码 */
	private String pass;
	/** 昵称 */
	private String nickname;
	/** 显示名 */
	private String displayName;
	/** 渠道编号 */
	private String channelId;
	/** 注册时间 */
	private String registerDate;
	/** 状态 */
	private int status;
	/** 设备编码 */
	private String deviceCode;
	/** 附加信息 */
	private String extraInfo;
	/** 用户扩展信息 */
	private Map<String, String> userMeta = new HashMap<String, String>();
	/** VIP 是否已过期 */
	private boolean payExpired;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Returns the held map itself, so a put on the result changes this object's data without any
	 * setter call.
	 */
	public Map<String, String> getUserMeta() {
		return userMeta;
	}

	/**
	 * Replaces the map outright; entries of the old map are not carried over.
	 */
	public void setUserMeta(Map<String, String> userMeta) {
		this.userMeta = userMeta;
	}

	/**
	 * The boolean getter uses the is prefix that the JavaBeans pattern expects for boolean fields;
	 * it returns false until set.
	 */
	public boolean isPayExpired() {
		return payExpired;
	}

	public void setPayExpired(boolean payExpired) {
		this.payExpired = payExpired;
	}
}
