/*
 * News-flash ticker: a single-line TextView set to marquee without limit and marked selected so it
 * scrolls without focus. It displays the static text field. While attached to a window, a runnable
 * re-reads that field every five seconds and swaps in changed content; detaching stops the loop.
 */
package cn.dranobex.boc.iforex.news.flash;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 快讯滚动条：以跑马灯方式横向循环滚动静态字段text的内容。<br/>
 * text由推送消息轮询（GetPushMsgNotificationRunnable.RefreshNewsFlash）在后台更新；
 * 本控件显示于窗口期间每隔几秒重读一次，内容有变时换上新内容。
 */
public class AutoScrollTextView extends TextView {

	/** 快讯内容，为null时不显示 */
	public static String text = null;

	/** 重读text的间隔（毫秒） */
	private static final long CHECK_INTERVAL_MS = 5000L;

	/**
	 * Posts itself again after each check, forming a loop on the view's message queue until
	 * removeCallbacks cancels it.
	 */
	private Runnable checkText = new Runnable() {
		public void run() {
			updateText();
			postDelayed(this, CHECK_INTERVAL_MS);
		}
	};

	public AutoScrollTextView(Context context) {
		super(context);
		init();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
		// 跑马灯只在选中或获得焦点时滚动
		setSelected(true);
		updateText();
	}

	/**
	 * 静态text有变时换上新内容。
	 */
	private void updateText() {
		String current = text;
		// A null field keeps the text already shown, and identical content is skipped rather than
		// set again.
		if (current != null && !current.equals(getText().toString())) {
			setText(current);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first stops repeated attaches from running two loops at once.
		removeCallbacks(checkText);
		post(checkText);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(checkText);
		super.onDetachedFromWindow();
	}
}
