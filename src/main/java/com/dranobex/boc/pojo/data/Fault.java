/*
 * An exception carrying an error code and a Chinese message, reported together through getMessage.
 */
package com.dranobex.boc.pojo.data;

/**
 * Web 服务返回的错误：错误码与中文错误信息。
 * 10002 表示需要登录，10003 表示仅限 VIP 用户。
 */
public class Fault extends Exception {
	private static final long serialVersionUID = 1L;

	/** 错误码 */
	private int errCode;
	/** 中文错误信息 */
	private String errMsgCN;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getErrMsgCN() {
		return errMsgCN;
	}

	public void setErrMsgCN(String errMsgCN) {
		this.errMsgCN = errMsgCN;
	}

	/**
	 * 错误码与错误信息，如 "10002: 请先登录"（toString 亦由此显示两者）
	 */
	@Override
	public String getMessage() {
		// With nothing set this yields "0: null", since errCode defaults to 0 and errMsgCN to
		// null.
		return errCode + ": " + errMsgCN;
	}
}
