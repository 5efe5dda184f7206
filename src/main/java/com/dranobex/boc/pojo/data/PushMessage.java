/*
 * Holds one push message: its id, its title, an action type with extra text for that action, and
 * when its status last changed, all as plain getter and setter pairs.
 */
package com.dranobex.boc.pojo.data;

/**
 * 推送消息
 */
public class PushMessage extends Base {
	private static final long serialVersionUID = 1L;

	/** 消息编号 */
	private long id;
	/** 标题 */
	private String msgTitle;
	/** 动作类型 */
	private String msgActionType;
	/** 动作附加信息 */
	private String msgActionExtra;
	/** 最后更新时间 */
	private String statusLastUpdate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgActionType() {
		return msgActionType;
	}

	public void setMsgActionType(String msgActionType) {
		this.msgActionType = msgActionType;
	}

	public String getMsgActionExtra() {
		return msgActionExtra;
	}

	public void setMsgActionExtra(String msgActionExtra) {
		this.msgActionExtra = msgActionExtra;
	}

	/**
	 * The last-update time is kept as text and never parsed here; like every string field in this
	 * class it is null until set.
	 */
	public String getStatusLastUpdate() {
		return statusLastUpdate;
	}

	public void setStatusLastUpdate(String statusLastUpdate) {
		this.statusLastUpdate = statusLastUpdate;
	}
}
