/*
 * Strategy column activity: onCreate marks the tactics menu and builds the opinion list handler.
 * It tags that handler's view with the handler, adds the view to mainView and resets the static
 * back stack to hold only that view. onResume marks the menu again and refreshes the handler
 * tagged on the top stack view, printing any exception. onBackPressed uses the base behaviour when
 * one view or none remains. Otherwise it calls the header back button's click handler directly.
 */
package cn.dranobex.boc.iforex.opinion;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;

import java.util.Stack;

/**
 * 策略栏目活动：主界面为专家策略意见列表（OpinionNormalListViewHandler）。
 */
public class OpinionActivity extends BaseActivity {
	private static final String TAG = "OpinionActivity";
	/**
	 * 本活动的回退视图堆栈（静态，为各实例共用）：最底层为主界面，每次onCreate时清空。
	 */
	public static Stack<View> backViewStack = new Stack<View>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMenuClicked(AndroidGlobalParams.COLUMN_ID_TACTICS);
		OpinionNormalListViewHandler homepage = new OpinionNormalListViewHandler(this);
		// 以标签记下主界面的Handler，返回或恢复时据此重载主界面
		homepage.getView().setTag(R.integer.tag_abstract_view_handler, homepage);
		mainView.addView(homepage.getView());
		backViewStack.clear();
		backViewStack.push(homepage.getView());
		BaseViewHandler.debugPrintBackViewStack(this, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume called, should refresh the top view on stack(if any)");
		setMenuClicked(AndroidGlobalParams.COLUMN_ID_TACTICS);
		try {
			if (backViewStack != null && backViewStack.size() > 0) {
				// 通过顶层视图的标签取得其Handler以重载
				View topView = backViewStack.peek();
				// Views pushed without this tag give null and are skipped.
				IViewHandler vh = (IViewHandler) topView.getTag(R.integer.tag_abstract_view_handler);
				if (vh != null) {
					vh.refreshView();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		BaseViewHandler.debugPrintBackViewStack(this, TAG);
		// 只剩主界面时按通用方式询问退出，否则交给标题栏返回按钮的处理
		if (backViewStack.size() <= 1) {
			super.onBackPressed();
		} else {
			// A fresh BaseViewHandler is made only to reach the header back view and its click
			// listener, which is then invoked as if tapped.
			BaseViewHandler vh = new BaseViewHandler(this);
			vh.getBackMenuOnClick().onClick(vh.getHeaderTitleBack());
		}
	}
}
