/*
 * Adapts a list of Post objects to list rows. Each row shows the title, publish date, duration and
 * feature image. Rows are recycled through a ViewHolder kept as the view's plain tag, and the post
 * id is stored under the separate tag_post_id key so that a click handler can read it.
 */
package cn.dranobex.boc.iforex.media;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranobex.boc.iforex.R;

import com.dranobex.boc.pojo.data.Post;
import com.google.android.imageloader.ImageLoader;

import java.util.List;

public class MediaListAdapter extends ArrayAdapter<Post> {
	private final static String TAG = "MediaListAdapter";

	private LayoutInflater mInflater;

	private ImageLoader imageLoader;

	public MediaListAdapter(Activity context, List<Post> posts) {
		super(context, 0, posts);
		Log.d(TAG, "Entering constructor of MediaListAdapter");

		imageLoader = ImageLoader.get(context);

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a freshly inflated row does the findViewById lookups. A recycled row gets its
		// holder back from the plain tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_media, parent,
					false);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.text_title);
			holder.publishDate = (TextView) convertView
					.findViewById(R.id.text_publish_date);
			holder.duration = (TextView) convertView
					.findViewById(R.id.text_duration);
			holder.featureImage = (ImageView) convertView
					.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Stored under a keyed tag so it does not overwrite the holder held in the plain tag. It
		// is refreshed on every call because recycled rows move between posts.
		convertView.setTag(R.integer.tag_post_id, getItem(position).getId());

		holder.title.setText(getItem(position).getTitle());
		holder.publishDate.setText(getItem(position).getPostDate());
		holder.duration.setText(getItem(position).getDuration());

		String imgUrl = getItem(position).getFeatureImage();
		imageLoader.clearErrors();
		// The image is rebound on every call, so a recycled row does not keep the previous post's
		// picture as its target.
		imageLoader.bind(this, holder.featureImage, imgUrl);

		return convertView;
	}

	/**
	 * Caches the four child views of one row so they are looked up once per inflation.
	 */
	class ViewHolder {
		TextView title;
		TextView publishDate;
		TextView duration;
		ImageView featureImage;
	}

}
