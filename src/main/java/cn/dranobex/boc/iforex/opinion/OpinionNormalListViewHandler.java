/*
 * Shows the expert strategy opinion list as a pull-to-refresh ListView and routes the user onward
 * from it. The constructor builds the list with an empty adapter and a hidden "load more" footer
 * whose tags hold the fetch range and the selected menu, then starts a ListViewAsynHandler for the
 * first load. The footer click and the pull gesture start further ListViewAsynHandler tasks that
 * share the same footer and list. Tapping a row starts an OpinionDataAsynHandler with this handler
 * as its control handler. forwardToLogin and forwardToPurchase swap the list out of its
 * LinearLayout parent for another handler's view and record that view on the back stack.
 */
package cn.dranobex.boc.iforex.opinion;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.ListViewAsynHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoNotLogedInViewHandler;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoVIPServicesViewHandler;

import com.baidu.mobstat.StatService;
import com.dranobex.boc.pojo.data.Post;
import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 专家策略意见列表UI主Handler。<br/>
 * 以用于显示专家策略意见之列表的界面。可进入策略意见之列表中的一项以显示其详细内容。
 * 
 * 
 */
public class OpinionNormalListViewHandler extends BaseViewHandler implements
		IViewHandler {
	/**
	 * Tag passed to pushToBackViewStack when this handler swaps in a login or purchase view.
	 */
	private static final String TAG = "OpinionListViewHandler";
	private PullToRefreshListView view;

	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {

		/**
		 * 当前ListView的一项被点击后，启动子项目查询Handler以查询显示该项目具体的内容。
		 * 
		 */
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// 启动查询该项目具体内容的Handler，并以当前Handler作为控制Handler。
			OpinionDataAsynHandler opinionSubHandler = new OpinionDataAsynHandler(
					position, context.getString(R.string.loading), parent,
					context, true);
			// Registers this handler as the sub task's control handler; it is set before execute()
			// is called on the next line.
			opinionSubHandler.setControlViewHandler(OpinionNormalListViewHandler.this);
			opinionSubHandler.execute();

			if (BocApplication.BaiDuTongJi_Flag){
				Post post = (Post)parent.getItemAtPosition(position);
			}

		}
	};
	private View.OnClickListener moreOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Loads the next page using the footer, whose tags carry the fetch range. The two
			// false flags set this task apart from the initial load (true, false) and the pull
			// refresh (false, true).
			ListViewAsynHandler handler = new ListViewAsynHandler(listMoreFooterView, view,
					context, false, false);
			handler.execute();

			// The event id joins the menu id, e.g. a menu with id 5 gives PVGetList_5.
			if (BocApplication.BaiDuTongJi_Flag)
				StatService.onEvent(context, "PVGetList_"
						+ menuSelected.getId(), "more_list");

			
		}
	};

	/**
	 * 在专家策略意见主界面中向下拉可启动以重载专家策略意见列表。
	 * 
	 */
	private PullToRefreshListView.OnRefreshListener onListRefresh = new PullToRefreshListView.OnRefreshListener() {

		public void onRefresh() {

			// Uses the same footer and list as the other load tasks; only the last flag is true
			// here.
			ListViewAsynHandler handler = new ListViewAsynHandler(
					listMoreFooterView, view, context, false, true);
			handler.execute();

		}
	};

	/**
	 * 专家策略意见主界面视角。
	 * 
	 * @param act
	 *            主界面活动。
	 */
	public OpinionNormalListViewHandler(Activity act) {
		super(act);
		// Shows both the header and the footer menus, the same set that refreshView restores.
		View[] viewToShow = { headerMenu, footerMenu };
		this.setViews(viewToShow);
		headerTitleText.setText(act.getString(R.string.tactics));

		// Inflated without a parent; it gets one only when a caller adds getView() to a layout,
		// which forwardToLogin and forwardToPurchase later depend on.
		this.view = (PullToRefreshListView) inflater.inflate(
				R.layout.list_view_with_pull_to_refresh, null);

		view.setDrawingCacheEnabled(false);
		// 定义了ListView中项目的点击事件
		view.setOnItemClickListener(listItemClick);

		view.setTag(R.integer.tag_head_title, act.getString(R.string.tactics));

		// 加载更多作为一个列表View之Footer
		listMoreFooterView.setTag(R.integer.tag_fetch_more_index_begin, 0);
		listMoreFooterView.setTag(R.integer.tag_fetch_more_index_end,
				menuSelected.getFetchSize());
		listMoreFooterView.setTag(R.integer.tag_fetch_more_menu_selected,
				menuSelected);
		listMoreFooterView.setOnClickListener(moreOnClick);
		listMoreFooterView.setVisibility(View.GONE);
		view.addFooterView(listMoreFooterView);

		view.setOnRefreshListener(onListRefresh);

		// An empty adapter is set before the first load task starts, so the list already has an
		// adapter when that task runs.
		OpinionNormalListAdapter adapter = new OpinionNormalListAdapter(context, new ArrayList<Post>()); 
		view.setAdapter(adapter);

		// First load: the first flag is true and the other two are false.
		ListViewAsynHandler handler = new ListViewAsynHandler(listMoreFooterView,
				view, context, true, false);
		handler.execute();
	}

	/**
	 * 专家策略意见主界面布局为一活动式之列表，包覆于分页主UI内。<br/>
	 * 此方法返回此一布局View容器(ListView, specifically).
	 * 
	 * @return 绑定此项布局之View容器(ListView, specifically)。
	 */
	public View getView() {
		return view;
	}

	/**
	 * 从分页Header栏层次之UI返回时重载精简后之专家策略意见主界面。
	 * 
	 */
	public void refreshView() {
		// Restores the title and the header and footer menus as the constructor set them.
		headerTitleText.setText(R.string.tactics);
		View[] viewToShow = { headerMenu, footerMenu };
		this.setViews(viewToShow);
	}

	@Override
	public void forwardToPurchase() {
		IViewHandler handler = new PersonalInfoVIPServicesViewHandler(context);	
		View purchaseWindow = handler.getView();
		
		// Requires the list to sit directly in a LinearLayout. A different parent fails the cast,
		// and a detached list leaves mainView null.
		LinearLayout mainView = (LinearLayout) view.getParent();
		mainView.removeView(view);
		mainView.addView(purchaseWindow);
		// Records the purchase view and its handler on the back stack under TAG.
		pushToBackViewStack(context, purchaseWindow, handler, TAG);
		
	}

	@Override
	public void forwardToLogin() {
		IViewHandler handler = new PersonalInfoNotLogedInViewHandler(context);
		View loginWindow = handler.getView();
		
		LinearLayout mainView = (LinearLayout) view.getParent();
		mainView.removeView(view);
		mainView.addView(loginWindow);
		// Same swap and back-stack record as forwardToPurchase, with the login view instead.
		pushToBackViewStack(context, loginWindow, handler, TAG);
		
	}

}
