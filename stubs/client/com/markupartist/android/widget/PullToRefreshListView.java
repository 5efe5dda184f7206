/*
 * Stand-in for the pull-to-refresh ListView widget library, which no registry serves: a plain
 * ListView (no header art, no animations) that calls its OnRefreshListener when the user pulls
 * the list down while it is scrolled to the top. Written for this app's callers.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新列表：列表位于顶部时（第一个可见位置为 0 且第一个子 View 的 top 不低于 paddingTop，
 * 或没有子 View），从 ACTION_DOWN 到 ACTION_UP 向下移动超过 PULL_DISTANCE 像素即调用
 * onRefresh()；在 onRefreshComplete() 之前不会再次调用。
 * 手势在 dispatchTouchEvent 中识别，因此子 View 接收了触摸时同样有效。
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 触发刷新所需的最小下拉距离（像素） */
	private static final float PULL_DISTANCE = 60f;

	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	/** ACTION_DOWN 时列表是否在顶部 */
	private boolean downAtTop;
	private float downY;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** 刷新完成：之后的下拉可再次触发 onRefresh()。 */
	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downAtTop = isAtTop();
			break;
		case MotionEvent.ACTION_UP:
			if (downAtTop && ev.getY() - downY > PULL_DISTANCE && !refreshing
					&& onRefreshListener != null) {
				refreshing = true;
				onRefreshListener.onRefresh();
			}
			downAtTop = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			downAtTop = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		if (getChildCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}
}
