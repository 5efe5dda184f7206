/*
 * Serializable base that holds a record flag, a record sequence number and a flag for whether to
 * keep querying; a new instance starts with flag 0, sequence number 0 and hasNext true.
 */
package com.dranobex.boc.pojo.data;

import java.io.Serializable;

public class Base implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 记录标志
	 **/
	private int recordFlag = 0;
	

	/**
	 * 记录序号
	 * **/
	private int recordSeqNum;
	
	/**
	 * 是否继续查询
	 * **/
	private boolean hasNext = true;

	public int getRecordFlag() {
		return recordFlag;
	}

	public void setRecordFlag(int recordFlag) {
		this.recordFlag = recordFlag;
	}

	public int getRecordSeqNum() {
		return recordSeqNum;
	}

	public void setRecordSeqNum(int recordSeqNum) {
		this.recordSeqNum = recordSeqNum;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
	
	
	
}
