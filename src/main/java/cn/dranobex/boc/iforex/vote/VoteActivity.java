/*
 * Hosts the vote section. onCreate shows the vote home page and resets the static backViewStack so
 * that page is its only entry. On resume, the handler stored in the top stacked view's tag is
 * asked to refresh. The back key leaves the activity once only the home page remains; otherwise it
 * delegates to the header back button's click handler of a fresh BaseViewHandler.
 */
package cn.dranobex.boc.iforex.vote;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;

import java.util.Stack;

public class VoteActivity extends BaseActivity {
	private static final String TAG = "VoteActivity";
	/**
	 * Static, so it is shared by every VoteActivity instance and outlives each one; onCreate
	 * clears it before use.
	 */
	public static Stack<View> backViewStack = new Stack<View>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMenuClicked(AndroidGlobalParams.COLUMN_ID_VOTE);
		VoteHomepageViewHandler homepage = new VoteHomepageViewHandler(this);
		mainView.addView(homepage.getView());
		backViewStack.clear();
		backViewStack.push(homepage.getView());		
		BaseViewHandler.debugPrintBackViewStack(this, TAG);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResult called, should refresh the top view on stack(if any)");
		setMenuClicked(AndroidGlobalParams.COLUMN_ID_VOTE);
		try {
			if (backViewStack != null && backViewStack.size() > 0) {
				View topView = backViewStack.peek();
				// A view with no handler tag yields null and is skipped; a tag of another type
				// throws ClassCastException, which is caught below.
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
    	if (backViewStack.size() <= 1) {
    		super.onBackPressed();
    	} else {
			BaseViewHandler vh = new BaseViewHandler(this);
			vh.getBackMenuOnClick().onClick(vh.getHeaderTitleBack());
    	}
    }
}
