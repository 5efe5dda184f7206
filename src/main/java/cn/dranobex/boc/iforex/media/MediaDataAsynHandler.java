/*
 * Fetches one post by id in the background and hands its media URL to another app. onPreExecute
 * shows a modal progress dialog. doInBackground stores any exception in error, because the result
 * type can only carry the post. onPostExecute dismisses the dialog, then shows a server message,
 * shows a generic failure toast, or fires an ACTION_VIEW intent.
 */
package cn.dranobex.boc.iforex.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Fault;
import com.dranobex.boc.pojo.data.Post;

/**
 * 加载一条音视频文章（getPost），将其媒体地址交给设备的播放器（ACTION_VIEW）。<br/>
 * 服务端错误以其中文信息提示，其余失败提示数据加载失败。
 */
public class MediaDataAsynHandler extends AsyncTask<Void, Void, Post> {
	private static final String TAG = "MediaDataAsynHandler";

	private Activity context;
	private long postId;

	private ProgressDialog dialog = null;
	private Exception error = null;

	public MediaDataAsynHandler(Activity context, long postId) {
		this.context = context;
		this.postId = postId;
	}

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(context, "", context.getText(R.string.loading), true);
	}

	@Override
	protected Post doInBackground(Void... params) {
		try {
			OperationDataAdaptor data = new OperationDataAdaptor();
			data.setApplicationId(BaseActivity.appId);
			// The post id travels in the request's rsvdLong1 field.
			data.setRsvdLong1(postId);
			return BocWsClient.getPost(ClientAdaptor.getClientInfo(context), data);
		} catch (Exception e) {
			Log.e(TAG, "media post " + postId + " not loaded: " + e);
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(Post post) {
		dialog.dismiss();

		// Fault is checked first so the server's own message takes precedence over the generic
		// text.
		if (error instanceof Fault) {
			Toast.makeText(context, ((Fault) error).getErrMsgCN(), Toast.LENGTH_SHORT).show();
		} else if (post == null || post.getMediaUrl() == null || post.getMediaUrl().length() == 0) {
			Toast.makeText(context, context.getText(R.string.data_loading_fail_popup_msg),
					Toast.LENGTH_SHORT).show();
		} else {
			String mediaUrl = post.getMediaUrl();
			Log.d(TAG, "Play media: " + mediaUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(mediaUrl), mediaType(mediaUrl));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, context.getText(R.string.media_no_player),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 按扩展名判断：常见音频格式为"audio/*"，其余为"video/*"。
	 */
	private static String mediaType(String url) {
		String path = Uri.parse(url).getPath();
		String lower = (path == null ? url : path).toLowerCase();
		if (lower.endsWith(".mp3") || lower.endsWith(".m4a") || lower.endsWith(".aac")
				|| lower.endsWith(".wav") || lower.endsWith(".ogg") || lower.endsWith(".wma")) {
			return "audio/*";
		}
		return "video/*";
	}
}
