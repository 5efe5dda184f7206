/*
 * Builds one pull-to-refresh list page for a media column and drives its loading through
 * ListViewAsynHandler. The constructor seeds the footer's tags with the first page range and the
 * column, then starts the first load. Footer clicks and pull gestures later start further tasks
 * against the same footer. The adapter starts empty and is filled only by those tasks. The title,
 * visible parts and handler are tagged on the view so the back stack can restore this page.
 */
package cn.dranobex.boc.iforex.media;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.ListViewAsynHandler;
import cn.dranobex.boc.iforex.OnItemClickListenerEx;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.component.Menu;

import com.baidu.mobstat.StatService;
import com.dranobex.boc.pojo.data.Post;
import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 音视频栏目列表：所选音视频栏目（由MediaHomepageViewHandler.moreClick选定）的文章，可分页加载及下拉刷新。<br/>
 * 点击一项先经收费检查，再如首页般交由MediaDataAsynHandler播放。
 */
public class MediaListViewHandler extends BaseViewHandler implements IViewHandler {
	private static final String TAG = "MediaListViewHandler";

	private PullToRefreshListView view;
	/** 本列表的栏目 */
	private Menu column;
	private View[] viewToShow;

	/**
	 * The item is cast to Post. Each click starts a new MediaDataAsynHandler and, if statistics
	 * are enabled, logs two events carrying the post id and the column id.
	 */
	private AdapterView.OnItemClickListener mediaItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Post post = (Post) parent.getItemAtPosition(position);
			Log.d(TAG, "Media clicked, ID=" + post.getId());
			new MediaDataAsynHandler(context, post.getId()).execute();

			if (BocApplication.BaiDuTongJi_Flag) {
				StatService.onEvent(context, "MediaView", "video_" + post.getId());
				StatService.onEvent(context, "MediaView", "path_" + column.getId());
			}
		}
	};

	private View.OnClickListener moreOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			new ListViewAsynHandler(listMoreFooterView, view, context, false, false).execute();
		}
	};

	private PullToRefreshListView.OnRefreshListener onListRefresh = new PullToRefreshListView.OnRefreshListener() {
		public void onRefresh() {
			new ListViewAsynHandler(listMoreFooterView, view, context, false, true).execute();
		}
	};

	/**
	 * @param activity 活动
	 * @param firstLoad 为true时首次加载显示加载对话框
	 */
	public MediaListViewHandler(Activity activity, boolean firstLoad) {
		super(activity);
		// menuSelected为所选栏目的子栏目；所选栏目（menuParentSelected）没有子栏目时
		// moreClick不改动menuSelected，此时列表即所选栏目本身
		column = (menuSelected != null && menuSelected.getParentMenu() == menuParentSelected)
				? menuSelected : menuParentSelected;

		view = (PullToRefreshListView) inflater.inflate(R.layout.list_view_with_pull_to_refresh, null);
		view.setOnItemClickListener(new OnItemClickListenerEx(context, column, this, mediaItemClick));

		// The initial range is 0 to fetchSize, and the footer stays hidden until a full first page
		// arrives.
		listMoreFooterView.setTag(R.integer.tag_fetch_more_index_begin, 0);
		listMoreFooterView.setTag(R.integer.tag_fetch_more_index_end, column.getFetchSize());
		listMoreFooterView.setTag(R.integer.tag_fetch_more_menu_selected, column);
		listMoreFooterView.setOnClickListener(moreOnClick);
		listMoreFooterView.setVisibility(View.GONE);
		// The footer is added before setAdapter, so the list wraps the adapter in a
		// HeaderViewListAdapter, which ListViewAsynHandler unwraps.
		view.addFooterView(listMoreFooterView);

		view.setOnRefreshListener(onListRefresh);
		view.setAdapter(new MediaListAdapter(context, new ArrayList<Post>()));

		// 返回到本列表时据此恢复标题及标题栏、底部菜单
		viewToShow = new View[] { headerTitleBackWrap, footerMenu };
		view.setTag(R.integer.tag_head_title, column.getName());
		view.setTag(R.integer.tag_view_to_show, viewToShow);
		view.setTag(R.integer.tag_abstract_view_handler, this);
		// Sets the title and header immediately; unlike AbstractMoreContentHandler, this handler
		// does not defer that to getView.
		refreshView();

		// Only this first load can show the progress dialog, and only when firstLoad is true;
		// footer and pull loads never do.
		new ListViewAsynHandler(listMoreFooterView, view, context, firstLoad, false).execute();
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void refreshView() {
		headerTitleText.setText(column.getName());
		setViews(viewToShow);
	}
}
