/*
 * Adapts a list of Menu columns to rows that show each column name. The list starts empty and is
 * replaced through setmData, which also tells attached views to redraw.
 */
package cn.dranobex.boc.iforex.quote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.component.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 牌价栏目列表的适配器。<br/>
 * 每个栏目一行，显示栏目名称；getItem返回该行的栏目（Menu）。
 */
public class QuoteColumnListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Menu> mData = new ArrayList<Menu>();

	public QuoteColumnListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置栏目列表并刷新显示。
	 */
	public void setmData(List<Menu> mData) {
		// The given list is held by reference and must not be null, since getCount reads its size.
		this.mData = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Menu getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the Menu's own id rather than from the position.
		return mData.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when no recycled view is offered; the name is set on every
			// call.
			convertView = inflater.inflate(R.layout.quote_column_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.quote_column_name)).setText(getItem(position).getName());
		return convertView;
	}
}
