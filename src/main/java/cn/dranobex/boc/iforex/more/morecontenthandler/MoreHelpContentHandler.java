/*
 * Help page: the constructor shows loading text and starts LoadHelpTask, which fetches posts for
 * COLUMN_ID_MORE_HELP in the background. onPostExecute picks one of three outcomes. Null shows the
 * load-failure text and a toast. An empty array shows the empty-help text. Otherwise the status
 * line is hidden and one inflated row per post is appended to rows. The task uses statusText and
 * rows, so both are assigned before execute.
 */
package cn.dranobex.boc.iforex.more.morecontenthandler;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Post;

/**
 * 帮助：后台取得帮助文章（getHelpInfo），逐篇显示标题与内容；失败时提示数据加载失败。
 */
public class MoreHelpContentHandler extends AbstractMoreContentHandler {
	private TextView statusText;
	private LinearLayout rows;

	public MoreHelpContentHandler(Activity activity) {
		super(activity, R.layout.more_text_list, R.string.help);
		statusText = (TextView) view.findViewById(R.id.more_text_list_status);
		rows = (LinearLayout) view.findViewById(R.id.more_text_list_rows);
		statusText.setText(R.string.loading);
		new LoadHelpTask().execute();
	}

	/**
	 * 后台取帮助文章；onPostExecute收到null表示失败。
	 */
	private class LoadHelpTask extends AsyncTask<Void, Void, Post[]> {
		@Override
		protected Post[] doInBackground(Void... params) {
			try {
				OperationDataAdaptor data = new OperationDataAdaptor();
				data.setApplicationId(BaseActivity.appId);
				data.setColumnId(AndroidGlobalParams.COLUMN_ID_MORE_HELP);
				// Any exception, including one from building the client info, is reduced to null,
				// so the main thread has a single failure path.
				return BocWsClient.getHelpInfo(ClientAdaptor.getClientInfo(context), data);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Post[] posts) {
			if (posts == null) {
				statusText.setText(R.string.data_loading_fail_popup_msg);
				Toast.makeText(context, R.string.data_loading_fail_popup_msg, Toast.LENGTH_LONG).show();
				return;
			}
			if (posts.length == 0) {
				statusText.setText(R.string.more_help_empty);
				return;
			}
			statusText.setVisibility(View.GONE);
			for (Post post : posts) {
				// Passing rows as parent with attachToRoot false gives the row its layout params;
				// addView below does the attaching.
				View row = inflater.inflate(R.layout.list_item_more_text, rows, false);
				((TextView) row.findViewById(R.id.more_item_title)).setText(post.getTitle());
				// Help posts carry no time here, so the time field of the shared row layout is
				// hidden.
				row.findViewById(R.id.more_item_time).setVisibility(View.GONE);
				// 列表中的文章可能只带摘要
				String content = post.getContent() != null ? post.getContent() : post.getExcerpt();
				((TextView) row.findViewById(R.id.more_item_content)).setText(
						Html.fromHtml(content == null ? "" : content));
				rows.addView(row);
			}
		}
	}
}
