/*
 * Callback that receives a ScrollView's new and previous scroll offsets.
 */
package cn.dranobex.boc.iforex.quote.quotesubhandler;

import android.widget.ScrollView;

public interface ScrollChangedListener {
	void onScrollChanged(ScrollView scrollView, int x, int y, int oldx,
			int oldy);
}
