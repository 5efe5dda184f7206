/*
 * Plain data holder for one column, built from menus.json by BocApplication. parentMenu links a
 * sub-column to its parent object and is null at the top level. ChargeMessageDialog reads the
 * charge fields, and ListViewAsynHandler reads fetchSize.
 */
package cn.dranobex.boc.iforex.component;

/**
 * 栏目菜单。<br/>
 * chargeFlag为1表示收费栏目，currentCharge为1表示当前正在收费；fetchSize为列表每页条数。
 */
public class Menu {
	private int id;
	private String name;
	private Menu parentMenu;
	private int chargeFlag;
	private int currentCharge;
	private int fetchSize;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Menu getParentMenu() {
		return parentMenu;
	}

	public void setParentMenu(Menu parentMenu) {
		this.parentMenu = parentMenu;
	}

	public int getChargeFlag() {
		return chargeFlag;
	}

	public void setChargeFlag(int chargeFlag) {
		this.chargeFlag = chargeFlag;
	}

	public int getCurrentCharge() {
		return currentCharge;
	}

	public void setCurrentCharge(int currentCharge) {
		this.currentCharge = currentCharge;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}

	@Override
	public String toString() {
		// Prints only the id, so logs and any default display of a Menu show the number, not the
		// name.
		return String.valueOf(id);
	}
}
