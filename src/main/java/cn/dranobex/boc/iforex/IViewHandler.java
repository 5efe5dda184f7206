/*
 * The contract between the back stack and each page: the page supplies its view, reloads itself,
 * and redirects to login or purchase.
 */
package cn.dranobex.boc.iforex;

import android.view.View;

/**
 * 视图Handler接口。<br/>
 * 每个可放入回退堆栈的页面都由一个Handler提供其视图，并可在需登录或购买服务时跳转。
 */
public interface IViewHandler {
	View getView();

	/**
	 * 页面重新显示时（回退或活动恢复）调用，以重载标题、栏目及数据。
	 */
	void refreshView();

	void forwardToLogin();

	void forwardToPurchase();
}
