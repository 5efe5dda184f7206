/*
 * Pull hooks: update on entering the pull band, afterUpdate after 50 ms.
 */
package cn.dranobex.boc.iforex.widget;

public interface UpdateCallBack {

	public void update();

	public void afterUpdate();
}
