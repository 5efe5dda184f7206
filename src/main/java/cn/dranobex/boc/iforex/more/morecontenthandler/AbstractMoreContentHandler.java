/*
 * Base class for "more" pages: a subclass passes a layout and a title resource. The constructor
 * inflates the layout and tags it with the handler. The header is first applied on the first
 * getView call, and again on each refreshView.
 */
package cn.dranobex.boc.iforex.more.morecontenthandler;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;

/**
 * 更多栏目下各页面Handler的基类：页面视图及其标题，标题栏显示返回与标题，底部菜单可见。
 */
public abstract class AbstractMoreContentHandler extends BaseViewHandler implements IViewHandler {
	protected LinearLayout view;
	private final int titleId;
	/** 第一次取视图时设置标题栏，见getView */
	private boolean headerShown = false;

	protected AbstractMoreContentHandler(Activity activity, int layoutId, int titleId) {
		super(activity);
		this.titleId = titleId;
		view = (LinearLayout) inflater.inflate(layoutId, null);
		// This tag lets the back stack find the handler and call refreshView when the page
		// returns.
		view.setTag(R.integer.tag_abstract_view_handler, this);
	}

	/**
	 * 页面将显示时（第一次取视图）才设置标题栏：构造之后调用者可能还要记下前一页面的标题。
	 */
	@Override
	public LinearLayout getView() {
		if (!headerShown) {
			headerShown = true;
			refreshView();
		}
		return view;
	}

	@Override
	public void refreshView() {
		View[] viewToShow = { headerTitleBackWrap, footerMenu };
		setViews(viewToShow);
		// The title comes from a string resource id, not from text.
		headerTitleText.setText(titleId);
	}
}
