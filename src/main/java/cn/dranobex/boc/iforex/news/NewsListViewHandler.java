/*
 * News home view: the constructor inflates news_page, tags it with the news title, and sets up a
 * pull-to-refresh list of posts for the first child column. The shared listMoreFooterView carries
 * the fetch range and column as tags and runs ListViewAsynHandler for more posts. Pulling down
 * runs it in refresh mode, and the constructor starts the first load. Tapping an item runs
 * OpinionDataAsynHandler for that position, with this handler as its controller.
 */
package cn.dranobex.boc.iforex.news;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.ListViewAsynHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.component.Menu;
import cn.dranobex.boc.iforex.opinion.OpinionDataAsynHandler;
import cn.dranobex.boc.iforex.opinion.OpinionNormalListAdapter;

import com.dranobex.boc.pojo.data.Post;
import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 资讯主界面：上方为滚动的快讯（AutoScrollTextView），其下为第一个资讯栏目的文章列表。<br/>
 * 列表与策略列表一样分页加载（“加载更多”及下拉刷新）；点击一项则如策略般显示该文章。
 */
public class NewsListViewHandler extends BaseViewHandler implements IViewHandler {
	private LinearLayout view;
	private PullToRefreshListView listView;

	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			OpinionDataAsynHandler postHandler = new OpinionDataAsynHandler(position,
					context.getString(R.string.loading), parent, context, true);
			postHandler.setControlViewHandler(NewsListViewHandler.this);
			postHandler.execute();
		}
	};

	private View.OnClickListener moreOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			new ListViewAsynHandler(listMoreFooterView, listView, context, false, false).execute();
		}
	};

	private PullToRefreshListView.OnRefreshListener onListRefresh = new PullToRefreshListView.OnRefreshListener() {
		public void onRefresh() {
			new ListViewAsynHandler(listMoreFooterView, listView, context, false, true).execute();
		}
	};

	/**
	 * 须在setMenuClicked(20)之后创建：列表为childMenus中第一个资讯栏目的文章。
	 */
	public NewsListViewHandler(Activity act) {
		super(act);
		// The first child column supplies both the fetch size and the column tag used by every
		// list load.
		Menu column = childMenus.get(0);

		view = (LinearLayout) inflater.inflate(R.layout.news_page, null);
		view.setTag(R.integer.tag_head_title, act.getString(R.string.news));
		listView = (PullToRefreshListView) view.findViewById(R.id.news_list);
		listView.setOnItemClickListener(listItemClick);

		// “加载更多”Footer：先隐藏，在setAdapter之前加入
		listMoreFooterView.setTag(R.integer.tag_fetch_more_index_begin, 0);
		// The starting range runs from 0 to the column's fetch size; a fetch size of 20 gives 0 to
		// 20.
		listMoreFooterView.setTag(R.integer.tag_fetch_more_index_end, column.getFetchSize());
		listMoreFooterView.setTag(R.integer.tag_fetch_more_menu_selected, column);
		listMoreFooterView.setOnClickListener(moreOnClick);
		listMoreFooterView.setVisibility(View.GONE);
		// The footer is added before setAdapter, because older Android list views do not accept
		// footers added after an adapter is set.
		listView.addFooterView(listMoreFooterView);

		listView.setOnRefreshListener(onListRefresh);
		listView.setAdapter(new OpinionNormalListAdapter(context, new ArrayList<Post>()));

		refreshView();

		// Passes true as the first flag, unlike the footer handler (false, false) and the
		// pull-to-refresh handler (false, true).
		new ListViewAsynHandler(listMoreFooterView, listView, context, true, false).execute();
	}

	public View getView() {
		return view;
	}

	/**
	 * 重新显示时恢复标题及标题栏、底部菜单。
	 */
	public void refreshView() {
		// Runs at construction and when this view is on top again, so the title and both menus are
		// restored after another page changed them.
		headerTitleText.setText(R.string.news);
		View[] viewToShow = { headerMenu, footerMenu };
		setViews(viewToShow);
	}
}
