/*
 * Checks under Robolectric that a delayed close set up by an earlier, already dismissed
 * ProgressDialogEx does not close a dialog shown later, and that dismissing a directly built
 * instance leaves the other showing dialog open.
 */
package cn.dranobex.boc.iforex.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 带超时的进度框：先前的超时不关闭后显示的框，实例的 dismiss 只关闭自身。
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogExTest {

	@Test
	public void earlierTimeoutLeavesTheNextDialogAndDismissClosesOnlyItself() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialogEx.show(activity, "", "1").dismiss();
		// The main-looper clock runs 5 s before and 6 s after the second show, so any delay posted
		// by the first show that ends within that span has already fired when the check runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ProgressDialog second = ProgressDialogEx.show(activity, "", "2");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(second.isShowing());

		ProgressDialogEx own = new ProgressDialogEx(activity);
		own.show();
		own.dismiss();
		assertFalse(own.isShowing());
		assertTrue(second.isShowing());
	}
}
