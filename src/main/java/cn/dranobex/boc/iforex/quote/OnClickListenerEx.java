/*
 * Wraps a click listener so that a click goes to ChargeMessageDialog.ShowDialogForQuote, which
 * receives the context, menu, view handler, wrapped listener and clicked view. The wrapped
 * listener is not called from this class; whether it runs is left to that dialog method.
 */
package cn.dranobex.boc.iforex.quote;

import android.app.Activity;
import android.view.View;

import cn.dranobex.boc.iforex.ChargeMessageDialog;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.component.Menu;

/**
 * 点击监听器包装。<br/>
 * 点击时交由ChargeMessageDialog显示牌价相关的对话框，并传入原监听器。
 * 
 * 
 */
public class OnClickListenerEx implements View.OnClickListener {
	private View.OnClickListener listener;
	private Activity context;
	private Menu menuSelected;
	private IViewHandler handler;
	/**
	 * 构造器。
	 * 
	 * @param cont
	 *            安卓上下文。
	 * 
	 */
	public OnClickListenerEx(Activity cont, Menu menu, IViewHandler viewHandler,
			View.OnClickListener lis) {
		this.listener = lis;
		this.context = cont;
		this.menuSelected = menu;
		this.handler = viewHandler;
	}

	/**
	 * 在此显示牌价相关的对话框。
	 * 
	 */
	public void onClick(View v){

		ChargeMessageDialog.ShowDialogForQuote(context, menuSelected, handler, listener, v);
	}

	
}
