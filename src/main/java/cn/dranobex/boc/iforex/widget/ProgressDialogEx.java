/*
 * Static show helpers wrap ProgressDialog.show, keep the last dialog shown, and schedule a shared
 * runnable that dismisses it after 10 seconds. Each call sets needCancel, removes any pending run
 * and posts a fresh one, so only the latest dialog is timed. All four overloads repeat the same
 * steps and differ only in the arguments passed through.
 */
package cn.dranobex.boc.iforex.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class ProgressDialogEx extends ProgressDialog {

	/**
	 * Milliseconds, as postDelayed expects: 10000 is 10 seconds.
	 */
	private static final int delay = 10000;

	private static ProgressDialog dialog;

	private static boolean needCancel = true;

	/**
	 * Created when the class loads, so it is bound to the Looper of the thread that first uses
	 * this class.
	 */
	private static Handler handler = new Handler();

	private static Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Skips the dismiss if dismiss() on an instance of this class cleared the flag first.
			if (needCancel && dialog != null) {
				dialog.dismiss();
				needCancel = false;
			}
		}
	};

	public ProgressDialogEx(Context context) {
		super(context);
	}

	public ProgressDialogEx(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialog show(Context context, CharSequence title,
			CharSequence message) {
		needCancel = true;
		if (handler == null)
			handler = new Handler();
		// Removing first keeps a single pending timeout, so showing again restarts the 10 seconds.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, delay);
		return dialog = ProgressDialog.show(context, title, message);
	}

	public static ProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		needCancel = true;
		if (handler == null)
			handler = new Handler();
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, delay);
		return dialog = ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static ProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		needCancel = true;
		if (handler == null)
			handler = new Handler();
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, delay);
		return dialog = ProgressDialog.show(context, title, message, indeterminate, cancelable,
				cancelListener);
	}

	public static ProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate) {
		needCancel = true;
		if (handler == null)
			handler = new Handler();
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, delay);
		return dialog = ProgressDialog.show(context, title, message, indeterminate);
	}

	@Override
	public void dismiss() {
		// Clears the shared flag, so a pending timeout leaves the last shown dialog alone.
		needCancel = false;
		super.dismiss();
	}

}
