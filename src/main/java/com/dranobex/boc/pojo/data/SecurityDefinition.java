/*
 * Holds the definition of one security: id, symbol, short and long name, type, alternate symbol
 * and a sequence number, as plain fields behind getters and setters. Strings start as null and
 * numbers at zero.
 */
package com.dranobex.boc.pojo.data;

/**
 * 证券定义
 */
public class SecurityDefinition extends Base {
	private static final long serialVersionUID = 1L;

	/** 证券编号 */
	private long secId;
	/** 代码 */
	private String secSymbol;
	/** 名称 */
	private String secName;
	/** 全称 */
	private String secLongName;
	/** 类型 */
	private String secType;
	/** 别名代码 */
	private String secAltSymbol;
	/** 序号 */
	private long secSeq;

	public long getSecId() {
		return secId;
	}

	public void setSecId(long secId) {
		this.secId = secId;
	}

	public String getSecSymbol() {
		return secSymbol;
	}

	public void setSecSymbol(String secSymbol) {
		this.secSymbol = secSymbol;
	}

	public String getSecName() {
		return secName;
	}

	public void setSecName(String secName) {
		this.secName = secName;
	}

	public String getSecLongName() {
		return secLongName;
	}

	public void setSecLongName(String secLongName) {
		this.secLongName = secLongName;
	}

	public String getSecType() {
		return secType;
	}

	public void setSecType(String secType) {
		this.secType = secType;
	}

	public String getSecAltSymbol() {
		return secAltSymbol;
	}

	public void setSecAltSymbol(String secAltSymbol) {
		this.secAltSymbol = secAltSymbol;
	}

	/**
	 * secSeq is a long, and nothing here checks that it is unique or ordered; any ordering by it
	 * is up to callers.
	 */
	public long getSecSeq() {
		return secSeq;
	}

	public void setSecSeq(long secSeq) {
		this.secSeq = secSeq;
	}
}
