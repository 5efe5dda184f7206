/*
 * Renders vote results as list rows, each showing an option's value, its vote count and a progress
 * bar for that option's share of all votes. The total is summed once in the constructor from the
 * list passed in. Later changes to the list or its counts are not added to it.
 */
package cn.dranobex.boc.iforex.vote;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dranobex.boc.iforex.R;

import com.dranobex.boc.pojo.data.Option;

import java.util.List;

public class VoteReturnListAdapter extends ArrayAdapter<Option> {

	private static final String TAG = "VoteReturnListAdapter";

	/**
	 * Sum of every option's count, used as the denominator of each row's percentage.
	 */
	private int voteCountTotal;

	public VoteReturnListAdapter(Context context, List<Option> options) {
		super(context, 0, options);
		Log.d(TAG, "Entering constructor of " + TAG);
		// An empty list leaves the total at 0, which getView handles.
		for (Option opt : options) {
			voteCountTotal += opt.getCount();
		}
		vInflater = LayoutInflater.from(context);
	}

	private LayoutInflater vInflater;

	static class ViewHolder {
		TextView vo_return_name;
		TextView vo_return_count;
		ProgressBar vo_return_progressBar;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		ViewHolder holder;

		if (v == null) {
			holder = new ViewHolder();
			v = vInflater
					.inflate(R.layout.list_item_vote_return, parent, false);
			holder.vo_return_name = (TextView) v
					.findViewById(R.id.vo_return_name);
			holder.vo_return_count = (TextView) v
					.findViewById(R.id.vo_return_count);
			holder.vo_return_progressBar = (ProgressBar) v
					.findViewById(R.id.vo_return_progressBar);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		int count = getItem(position).getCount();
		holder.vo_return_name.setText(getItem(position).getValue());
		holder.vo_return_count.setText(String.valueOf(count));
		// Integer percentage, truncated toward zero; the zero check avoids division by zero when
		// nobody has voted. Example: count 3 of total 8 gives 300 / 8 = 37.
		int progress = this.voteCountTotal == 0 ? 0 : count * 100 / this.voteCountTotal;
		holder.vo_return_progressBar.setProgress(progress);
		return v;
	}

}
