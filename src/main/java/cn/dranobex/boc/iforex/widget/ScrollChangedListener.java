/*
 * Receives scroll changes forwarded by CustomizedScrollView, with new and previous offsets.
 */
package cn.dranobex.boc.iforex.widget;

public interface ScrollChangedListener {

	public void onScrollChanged(CustomizedScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
