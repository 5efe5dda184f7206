/*
 * Adapter for the list of votes. Each row shows the vote's name and gets the selected background
 * when its id equals the id given to the constructor, otherwise the normal cell background. Rows
 * are recycled through the ViewHolder kept in the row's tag, so findViewById runs once per
 * inflated row.
 */
package cn.dranobex.boc.iforex.vote;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.dranobex.boc.iforex.R;

import com.dranobex.boc.pojo.data.VoteReturn;

import java.util.List;

public class VoteColumnListAdapter extends ArrayAdapter<VoteReturn> {
	private static final String TAG = "VoteColumnListAdapter";
	private LayoutInflater vInflater;
	/**
	 * Fixed at construction, so moving the highlight needs a new adapter, as refreshMainFrame
	 * builds.
	 */
	private long voteId;

	public VoteColumnListAdapter(Context context, List<VoteReturn> votes,
			long selectedVoteId) {
		// A resource id of 0 is enough because getView inflates its own layout.
		super(context, 0, votes);
		Log.d(TAG, "Entering constructor of " + TAG);
		vInflater = LayoutInflater.from(context);
		voteId = selectedVoteId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = vInflater.inflate(R.layout.list_item_vote, parent,
					false);
			holder.text = (TextView) convertView.findViewById(R.id.vote_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		long itemId = getItem(position).getId();

		holder.text.setText(getItem(position).getName());
		holder.text.setTag(itemId);
		// 改变选中的投票列表行背景色

		if (voteId == itemId) {
			// A background is set in both branches because a recycled row may still carry another
			// row's highlight.
			convertView
					.setBackgroundResource(R.drawable.bocpressvoteselectcellbackground);
		} else {
			convertView
					.setBackgroundResource(R.drawable.bocpressvotetabcellbackground);
		}

		return convertView;

	}

	static class ViewHolder {
		TextView text;
	}
}
