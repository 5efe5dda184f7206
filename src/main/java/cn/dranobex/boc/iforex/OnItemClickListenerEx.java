/*
 * Wraps an item-click listener so each click first passes ChargeMessageDialog's check, and the
 * row's own data decides which column is checked. The wrapped listener runs only if the check lets
 * the action through.
 */
package cn.dranobex.boc.iforex;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import cn.dranobex.boc.iforex.component.Menu;

/**
 * 列表项点击监听器包装。<br/>
 * 点击时交由ChargeMessageDialog做收费检查；被点击之行本身为栏目时检查该栏目，否则检查构造时给出的栏目。
 */
public class OnItemClickListenerEx implements AdapterView.OnItemClickListener {
	private AdapterView.OnItemClickListener listener;
	private Activity context;
	private Menu menuSelected;
	private IViewHandler handler;

	public OnItemClickListenerEx(Activity cont, Menu menu, IViewHandler viewHandler,
			AdapterView.OnItemClickListener lis) {
		this.listener = lis;
		this.context = cont;
		this.menuSelected = menu;
		this.handler = viewHandler;
	}

	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows holding a Post or any other non-Menu item are checked against the column passed to
		// the constructor.
		Menu menu = (item instanceof Menu) ? (Menu) item : menuSelected;
		ChargeMessageDialog.ShowDialogForQuote(context, menu, handler, new View.OnClickListener() {
			public void onClick(View v) {
				listener.onItemClick(parent, view, position, id);
			}
		}, view);
	}
}
