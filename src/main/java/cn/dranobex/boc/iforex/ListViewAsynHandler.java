/*
 * Runs one page fetch off the UI thread. onPreExecute reads the page range from the footer's tags
 * on the UI thread, and doInBackground calls the web service. onPostExecute then appends the rows
 * and writes the next range back onto the same footer. The footer is therefore the shared state
 * between successive tasks, and the owning list handler must set its three tags before the first
 * execute.
 */
package cn.dranobex.boc.iforex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.dranobex.boc.iforex.component.Menu;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Post;
import com.markupartist.android.widget.PullToRefreshListView;

/**
 * 分页加载文章列表。<br/>
 * 从“加载更多”Footer的标签取得栏目（tag_fetch_more_menu_selected）及下一页的范围
 * （tag_fetch_more_index_begin，含；tag_fetch_more_index_end，不含），以getPostList取得该页文章，
 * 加入列表的ArrayAdapter&lt;Post&gt;，并将Footer的范围后移一页。返回整页时显示Footer，不足一页时隐藏。
 * 下拉刷新时从0重新加载并替换原有各行。
 */
public class ListViewAsynHandler extends AsyncTask<Void, Void, Post[]> {
	private static final String TAG = "ListViewAsynHandler";

	private View footer;
	private ListView listView;
	private Activity context;
	/** 首次加载：显示加载对话框 */
	private boolean firstLoad;
	/** 下拉刷新：从0重新加载并替换原有各行 */
	private boolean refresh;

	private Menu menu;
	private int begin;
	private int end;
	private ProgressDialog dialog = null;

	public ListViewAsynHandler(View footer, ListView listView, Activity context,
			boolean firstLoad, boolean refresh) {
		this.footer = footer;
		this.listView = listView;
		this.context = context;
		this.firstLoad = firstLoad;
		this.refresh = refresh;
	}

	@Override
	protected void onPreExecute() {
		// On refresh the stored range is ignored. For example, with fetchSize 10 the request is 0
		// to 10 however far the list has been paged.
		menu = (Menu) footer.getTag(R.integer.tag_fetch_more_menu_selected);
		if (refresh) {
			begin = 0;
			end = menu.getFetchSize();
		} else {
			// The tags hold boxed Integers; unboxing requires both tags to have been set.
			begin = (Integer) footer.getTag(R.integer.tag_fetch_more_index_begin);
			end = (Integer) footer.getTag(R.integer.tag_fetch_more_index_end);
		}
		// 加载期间不再响应“加载更多”，以免同一页加载两次
		footer.setEnabled(false);
		if (firstLoad) {
			dialog = ProgressDialog.show(context, "", context.getText(R.string.loading), true);
		}
	}

	@Override
	protected Post[] doInBackground(Void... params) {
		try {
			OperationDataAdaptor data = new OperationDataAdaptor();
			data.setApplicationId(BaseActivity.appId);
			data.setColumnId(menu.getId());
			data.setBegin(begin);
			data.setEnd(end);
			return BocWsClient.getPostList(ClientAdaptor.getClientInfo(context), data);
		} catch (Exception e) {
			Log.e(TAG, "posts of column " + menu.getId() + " not loaded: " + e);
			// Null signals failure to onPostExecute, which then leaves the footer range unchanged,
			// so the next tap retries the same page.
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Post[] posts) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Re-enabled whether the fetch succeeded or not.
		footer.setEnabled(true);

		if (posts == null) {
			Toast.makeText(context, context.getText(R.string.data_loading_fail_popup_msg),
					Toast.LENGTH_SHORT).show();
		} else {
			// 有Footer时列表的Adapter为HeaderViewListAdapter，其内包覆的才是ArrayAdapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter instanceof HeaderViewListAdapter) {
				listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
			}
			ArrayAdapter<Post> adapter = (ArrayAdapter<Post>) listAdapter;
			if (refresh) {
				adapter.clear();
			}
			for (Post post : posts) {
				adapter.add(post);
			}

			// 下一页的范围
			int fetchSize = menu.getFetchSize();
			// Example: with begin 20, end 30 and fetchSize 10, ten posts move the range to 30..40
			// and keep the footer visible. Four posts also move the range but hide the footer, and
			// zero posts hide it too.
			footer.setTag(R.integer.tag_fetch_more_index_begin, end);
			footer.setTag(R.integer.tag_fetch_more_index_end, end + fetchSize);
			footer.setVisibility(posts.length > 0 && posts.length >= end - begin ? View.VISIBLE
					: View.GONE);
		}

		// Also called after a failure, so the pull-to-refresh indicator is ended in every case.
		if (listView instanceof PullToRefreshListView) {
			((PullToRefreshListView) listView).onRefreshComplete();
		}
	}
}
