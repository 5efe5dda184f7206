/*
 * Contract for nested quote pages: each builds and returns its view, starts and stops its own
 * refreshing, supplies back-click and lifecycle listeners, and links to a parent page.
 */
package cn.dranobex.boc.iforex.quote.quotesubhandler;

import android.view.View;

import cn.dranobex.boc.iforex.listener.OnActivityLifeCycleTransitionListener;

/**
 * 牌价内容Handler接口。<br/>
 * 各层牌价页面以父Handler相连，回退时显示父Handler之视图。
 */
public interface AbstractContentHandler {
	View getView();

	void prepareView();

	AbstractContentHandler getParentHandler();

	void setParentHandler(AbstractContentHandler parentHandler);

	void startRefreshTask();

	void stopRefreshTask();

	View.OnClickListener getBackClickListener();

	OnActivityLifeCycleTransitionListener getActivityLifeCycleTransitionListener();
}
