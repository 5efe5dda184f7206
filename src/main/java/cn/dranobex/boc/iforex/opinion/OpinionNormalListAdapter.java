/*
 * Binds a list of Post objects to rows that show each post's title and date. Row views are reused,
 * and their text views are cached in a holder kept as the view tag.
 */
package cn.dranobex.boc.iforex.opinion;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.dranobex.boc.iforex.R;

import com.dranobex.boc.pojo.data.Post;

import java.util.List;

/**
 * 文章列表（策略、资讯）的Adapter：每行显示标题及发布日期。
 */
public class OpinionNormalListAdapter extends ArrayAdapter<Post> {

	private LayoutInflater mInflater;

	public OpinionNormalListAdapter(Activity context, List<Post> posts) {
		// Resource id 0 is never inflated by the base class, because getView below builds its own
		// rows.
		super(context, 0, posts);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_post, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.post_title);
			holder.postDate = (TextView) convertView.findViewById(R.id.post_date);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the view lookups are skipped.
			holder = (ViewHolder) convertView.getTag();
		}

		Post post = getItem(position);
		holder.title.setText(post.getTitle());
		holder.postDate.setText(post.getPostDate());
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView postDate;
	}
}
