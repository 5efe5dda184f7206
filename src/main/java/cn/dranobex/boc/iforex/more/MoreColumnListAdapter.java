/*
 * Adapts a list of Menu objects to rows of the "more" list. setmData swaps in the list reference
 * and notifies the view, and getView binds each row's name.
 */
package cn.dranobex.boc.iforex.more;

import android.app.Activity;
import android.text.Html;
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
 * “更多”栏目列表的适配器。<br/>
 * 每行的名称TextView以栏目的id为其id（MoreColumnListViewHandler按id 9119找到个人信息一行），
 * 名称按HTML显示。
 */
public class MoreColumnListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Menu> mData = new ArrayList<Menu>();

	public MoreColumnListAdapter(Activity context) {
		inflater = LayoutInflater.from(context);
	}

	public void setmData(List<Menu> mData) {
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
		// Row ids are column ids, so the id passed to item clicks is the menu id.
		return mData.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_more, parent, false);
			// 名称TextView的id随后改为栏目id，故先记在标签中以便重用此行
			name = (TextView) convertView.findViewById(R.id.more_column_name);
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		Menu menu = getItem(position);
		// Reset on every bind because a recycled row may still carry the previous column's id.
		name.setId(menu.getId());
		// Names go through Html.fromHtml, so markup and entities in them are rendered rather than
		// shown literally.
		name.setText(Html.fromHtml(menu.getName()));
		return convertView;
	}
}
