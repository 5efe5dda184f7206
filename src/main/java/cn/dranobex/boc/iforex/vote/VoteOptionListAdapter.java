/*
 * Renders vote options as list rows, reusing recycled rows through a ViewHolder kept in each row's
 * tag. Each row shows its option's value and keeps the option id on the text view. Position 0 gets
 * the vote_red_icon drawable and every other position gets vote_huise_icon.
 */
package cn.dranobex.boc.iforex.vote;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranobex.boc.iforex.R;

import com.dranobex.boc.pojo.data.Option;

import java.util.List;

public class VoteOptionListAdapter extends ArrayAdapter<Option> {

	private static final String TAG = "VoteOptionListAdapter";

	public VoteOptionListAdapter(Context context, List<Option> options) {
		super(context, 0, options);
		Log.d(TAG, "Entering constructor of " + TAG);
		// The inflater is fetched once here, so getView does not look it up for every row.
		vInflater = LayoutInflater.from(context);
	}

	private LayoutInflater vInflater;

	static class ViewHolder {
		TextView text;
		ImageView option_icon;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		ViewHolder holder;

		// Here view may be passed in for re-use, or we make a new one.
		if (v == null) {
			holder = new ViewHolder();
			v = vInflater
					.inflate(R.layout.list_item_vote_option, parent, false);
			holder.text = (TextView) v.findViewById(R.id.option_name);
			holder.option_icon = (ImageView) v.findViewById(R.id.option_icon);
			// Keeping the holder in the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.text.setText(getItem(position).getValue());
		// The option id goes into the text view's tag, so the id stays with whichever row
		// currently shows that option.
		holder.text.setTag(getItem(position).getId());
		// Both branches set an icon because a recycled row still shows the icon from its previous
		// position.
		if (position == 0) {
			holder.option_icon.setImageResource(R.drawable.vote_red_icon);
		} else {
			holder.option_icon.setImageResource(R.drawable.vote_huise_icon);
		}

		return v;
	}

}
