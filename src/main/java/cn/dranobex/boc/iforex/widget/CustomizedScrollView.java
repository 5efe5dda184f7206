/*
 * A ScrollView that builds a vertical frame of header, content area and footer, sends the
 * one-argument addView into the content area, and starts scrolled to 300 so the header is out of
 * sight. Each scroll change goes to an inner listener. When the shared touched flag, kept by
 * onTouchEvent, is false, the listener flings or smooth-scrolls back to rest offsets. Coming to
 * rest between 125 and 150 counts as a pull and calls UpdateCallBack.update, then afterUpdate.
 * Every change is also passed to an optional ScrollChangedListener.
 */
package cn.dranobex.boc.iforex.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class CustomizedScrollView extends ScrollView {

	interface ScrollViewListener {

		void onScrollChanged(CustomizedScrollView scrollView, int x, int y,
				int oldx, int oldy);

	}

	/**
	 * The constructor sets this to MyScrollViewListener; replacing it through the setter removes
	 * all the snapping and pull handling.
	 */
	private ScrollViewListener scrollViewListener = null;

	/**
	 * True from a down or move event until an up event; it gates every automatic scroll in the
	 * listener.
	 */
	private boolean touched = false;

	private LinearLayout mainFrame = null;

	private LinearLayout topLayout = null;

	private LinearLayout bottomLayout = null;

	private LinearLayout contentLayout = null;

	private TextView topTextView = null;

	private TextView bottomTextView = null;

	private int scrollOnChangedLastPosition = 0;

	/** 上次滚动时是否已在下拉刷新区间内 */
	private boolean pulling = false;

	/**
	 * Optional outside observer, called first on each scroll change.
	 */
	private ScrollChangedListener listener = null;

	private UpdateCallBack updateCallBack = null;

	public void setUpdateCallBack(UpdateCallBack updateCallBack) {
		this.updateCallBack = updateCallBack;
	}

	public ScrollViewListener getScrollViewListener() {
		return scrollViewListener;
	}

	public CustomizedScrollView(Context context) {

		super(context);
		setVerticalScrollBarEnabled(false);
		topTextView = new TextView(context);
		mainFrame = new LinearLayout(context);
		mainFrame.setOrientation(LinearLayout.VERTICAL);
		topLayout = new LinearLayout(context);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout = new LinearLayout(context);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		topTextView.setTextColor(ColorStateList.valueOf(Color.WHITE));
		bottomTextView = new TextView(context);
		mainFrame.addView(topLayout);
		// ContentView
		mainFrame.addView(contentLayout);
		mainFrame.addView(bottomLayout);
		topLayout.addView(topTextView);
		bottomLayout.addView(bottomTextView);
		// The 150-high text plus the 150-high row added below make the header about 300 tall,
		// which is why the rest offset is 300.
		topTextView.setHeight(150);
		bottomTextView.setHeight(140);
		setSmoothScrollingEnabled(true);

		LinearLayout main = new LinearLayout(context);
		main.setOrientation(LinearLayout.VERTICAL);
		LinearLayout lowerTop = new LinearLayout(context);
		lowerTop.setOrientation(LinearLayout.HORIZONTAL);
		lowerTop.setWeightSum(3);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
		lowerTop.setLayoutParams(params);
		main.addView(lowerTop);
		topLayout.addView(main);

		// super.addView is needed because the override below would put mainFrame inside its own
		// contentLayout; ScrollView takes a single direct child.
		super.addView(mainFrame);
		this.setScrollViewListener(new MyScrollViewListener());
		scrollOnChangedLastPosition = 300;
		// Posted so the scroll runs after layout, once the content has a height to scroll within.
		this.post(new Runnable() {

			@Override
			public void run() {
				scrollTo(0, 300);
			}
		});
	}

	// This is where we append view
	@Override
	public void addView(View child) {
		// Only this one-argument overload is redirected; other addView overloads still go straight
		// to the ScrollView.
		contentLayout.addView(child);
	}

	class MyScrollViewListener implements ScrollViewListener {

		/**
		 * Saved so the delayed runnable below can scroll the same view.
		 */
		private CustomizedScrollView lastScrollView = null;

		@Override
		public void onScrollChanged(CustomizedScrollView scrollView, int x,
				int y, int oldx, int oldy) {
			if (listener != null)
				listener.onScrollChanged(scrollView, x, y, oldx, oldy);
			lastScrollView = scrollView;
			// Released near the top: fling toward larger offsets, faster the higher up it is;
			// y=100 gives velocity (150-100)*10 = 500.
			if (!scrollView.isTouched() && y < 120) {
				scrollView.fling((150 - y) * 10);
			}
			// Released inside the header but past the pull band: glide back to 300 to hide the
			// header.
			if (!scrollView.isTouched() && (y < 300) && (y > 150)) {
				scrollView.smoothScrollTo(0, 300);
			}
			// Between 125 and 150 counts as a pull: settle at 150 and call update(), once on
			// entering the band. After 50 ms, return to 300 and call afterUpdate(), unless touched again.
			boolean pull = !scrollView.isTouched() && (y < 150) && (y > 125);
			if (pull && !pulling) {
				scrollView.smoothScrollTo(0, 150);
				if (updateCallBack != null)
					updateCallBack.update();
				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isTouched()) {
							lastScrollView.smoothScrollTo(0, 300);
							if (updateCallBack != null)
								updateCallBack.afterUpdate();
						}
					}
				}, 50);
			}
			// Remembering the band stops update() from firing again while the offset stays inside
			// it.
			pulling = pull;
			// The farthest scroll offset: content height minus view height.
			int maxScrollY = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
			// distanceToBottom is the distance left to the bottom. Below 120 it flings back up:
			// distanceToBottom=100 gives velocity -400.
			int distanceToBottom = maxScrollY - y;
			if (!scrollView.isTouched() && (distanceToBottom < 120)) {
				scrollView.fling((140 - distanceToBottom) * -10);
			}
			if (!scrollView.isTouched() && (distanceToBottom < 140) && (distanceToBottom > 130)) {
				// Settles at 150 above the farthest offset, partly showing the footer.
				scrollView.smoothScrollTo(0, (maxScrollY - 150));
			}
			if (Math.abs(y - scrollOnChangedLastPosition) > 3)
				scrollOnChangedLastPosition = y;

		}

	}

	/**
	 * Read by the listener and by the delayed runnable to avoid fighting the user's finger.
	 */
	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The super call still runs ScrollView's own dragging and flinging before the flag is
		// updated.
		super.onTouchEvent(ev);
		if ((ev.getAction() == MotionEvent.ACTION_DOWN)
				|| (ev.getAction() == MotionEvent.ACTION_MOVE)) {
			touched = true;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			touched = false;
		}
		// Moving one pixel and back makes a scroll change happen, so the listener runs its snap
		// checks again with the new touched state right after release.
		scrollBy(0, 1);
		scrollBy(0, -1);
		// Every event is reported as consumed, whatever the super call returned.
		return true;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public ScrollChangedListener getScrollChangedListener() {
		return listener;
	}

	public void setScrollChangedListener(ScrollChangedListener listener) {
		this.listener = listener;
	}

}
