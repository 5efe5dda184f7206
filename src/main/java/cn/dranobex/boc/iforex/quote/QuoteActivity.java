/*
 * Hosts the quote screens. onCreate builds the column list handler, takes its first column, and
 * shows a QuoteContentViewHandler prepared for it; that first column is the self-chosen one the
 * handler inserts at index 0. The static backViewStack holds views pushed during navigation, and
 * onResume refreshes the handler attached to the top view. Back presses go to
 * backButtonClickListener when one is set, and otherwise to the default behaviour.
 */
package cn.dranobex.boc.iforex.quote;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.component.Menu;

import java.util.Stack;

/**
 * 牌价主界面活动。<br/>
 * 此活动调用牌价主界面Handler以完成显示初始视窗。
 * 
 */
public class QuoteActivity extends BaseActivity {

	private static final String TAG = "QuoteActivity";
	
	/**
	 * 用于记录分页操作的堆栈
	 */
	public static Stack<View> backViewStack = new Stack<View>();

	/**
	 * 初始化方法。<br/>
	 * 设置牌价活动主界面为第一个牌价栏目之内容视窗。
	 * 
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 30：牌价菜单
		this.setMenuClicked(AndroidGlobalParams.COLUMN_ID_QUOTE);
		// 显示牌价类别子菜单Handler，并将符合UI形式之菜单栏发往此活动的分页主界面UI；
		QuoteColumnListViewHandler handler = new QuoteColumnListViewHandler(this);
		// Index 0 is the self-chosen menu added by addSelfChoseMenu.
		Menu currMenu = handler.columnList.get(0);
		
		QuoteContentViewHandler viewHandler = new QuoteContentViewHandler(this);
		viewHandler.setParentHandler(handler);
		
		// Prepared with the column list view and the first menu.
		viewHandler.prepareView(handler.getView(), currMenu);
		mainView.addView(viewHandler.getView());
	}

	public void onResume() {
		super.onResume();
		Log.d(TAG,
				"onResult called, should refresh the top view on stack(if any)");
		this.setMenuClicked(AndroidGlobalParams.COLUMN_ID_QUOTE);
		try {
			if (backViewStack != null && backViewStack.size() > 0) {
				View topView = backViewStack.peek();
				// Only a top view whose tag_abstract_view_handler tag holds an IViewHandler is
				// refreshed. An untagged view is skipped, and a tag of another type throws
				// ClassCastException, which the catch only logs.
				IViewHandler handler = (IViewHandler) topView
						.getTag(R.integer.tag_abstract_view_handler);

				if (handler != null) {
					handler.refreshView();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onBackPressed() {
		Log.d(TAG + ":", "back pressed");
		Log.d(TAG + ":", "backButtonClickListener=" + backButtonClickListener);
		// The listener receives mainView as the clicked view.
		if (backButtonClickListener != null)
			backButtonClickListener.onClick(this.mainView);
		else
			super.onBackPressed();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setMenuClicked(AndroidGlobalParams.COLUMN_ID_QUOTE);
	}
}
