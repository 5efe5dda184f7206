/*
 * Gates an action behind the charging rule. ShowDialogForQuote either runs the given listener on
 * the given view, or shows a confirm dialog whose OK button sends the user to login or purchase
 * through the handler.
 */
package cn.dranobex.boc.iforex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.dranobex.boc.iforex.component.Menu;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;

/**
 * 收费栏目检查。<br/>
 * 正在收费的栏目（chargeFlag为1且currentCharge为1）须由已登录的VIP用户使用：未登录则提示登录，
 * 非VIP则提示开通VIP服务；其余情况直接执行原监听器。
 */
public class ChargeMessageDialog {

	public static void ShowDialogForQuote(Activity context, Menu menu, final IViewHandler handler,
			View.OnClickListener listener, View v) {
		// For example, chargeFlag 1 with currentCharge 0 skips both checks and runs the listener;
		// a null menu does the same.
		if (menu != null && menu.getChargeFlag() == 1 && menu.getCurrentCharge() == 1) {
			if (!PersonalInfoLocalDataManager.isLogedIn(context)) {
				show(context, R.string.charge_need_login, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.forwardToLogin();
					}
				});
				return;
			}
			// Checked only after the login check passes, so a logged-out user sees the login
			// prompt and never the VIP prompt.
			if (PersonalInfoLocalDataManager.isPayExpired(context)) {
				show(context, R.string.charge_need_vip, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.forwardToPurchase();
					}
				});
				return;
			}
		}
		listener.onClick(v);
	}

	/**
	 * Cancel has no listener, so it only closes the dialog and the original action does not run.
	 */
	private static void show(Activity context, int messageId, DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(context)
				.setTitle(context.getText(R.string.reminding))
				.setMessage(context.getText(messageId))
				.setPositiveButton(context.getText(R.string.button_ok), ok)
				.setNegativeButton(context.getText(R.string.button_cancel), null)
				.show();
	}
}
