/*
 * Builds the exit confirmation dialog shown from an activity.
 */
package cn.dranobex.boc.iforex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 通用对话框。
 */
public class GenericDialog {
	/**
	 * 询问是否退出应用；确定则关闭应用的全部活动，取消则留在当前页面。
	 */
	public static void onExitApp(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(activity.getText(R.string.app_name))
				.setMessage(activity.getText(R.string.exit_app_confirm))
				.setPositiveButton(activity.getText(R.string.button_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// finishAffinity finishes this activity and those below it in the task
						// that share its affinity.
						activity.finishAffinity();
					}
				})
				.setNegativeButton(activity.getText(R.string.button_cancel), null)
				.show();
	}
}
