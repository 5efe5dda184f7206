/*
 * Shows the quote columns as a list with a self-chosen column at the top, and opens a column's
 * content when a row is tapped. The constructor reads the sub menus of the quote column id, puts
 * the self-chosen menu first, and binds the list to a QuoteColumnListAdapter. Row taps go to an
 * OnItemClickListenerEx that wraps the inner listener. The inner listener sets the quote-list
 * trigger flag that GetQuoteListRunnable reads, then swaps this list for a reused
 * QuoteContentViewHandler in the same LinearLayout parent. The remaining interface methods are
 * empty or return null.
 */
package cn.dranobex.boc.iforex.quote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.OnItemClickListenerEx;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.component.Menu;
import cn.dranobex.boc.iforex.listener.OnActivityLifeCycleTransitionListener;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.quote.quotesubhandler.AbstractContentHandler;
import cn.dranobex.boc.iforex.quote.quotesubhandler.QuoteSpecificTypeContentHandler;

import com.baidu.mobstat.StatService;

import java.util.List;

/**
 * 牌价栏目主界面视角Handler。<br/>
 * 此Handler显示牌价栏目主界面，并在列表首位加入用户自选栏目。
 *
 */
public class QuoteColumnListViewHandler extends BaseViewHandler implements AbstractContentHandler, IViewHandler {

	public static final String TAG = "QuoteColumnListViewHandler";
	private ListView view;
	private QuoteContentViewHandler subViewHandler = null;
	/**
	 * Filled in the constructor, and the adapter gets this same list, so a tapped row's position
	 * is its index here; index 0 is the self-chosen menu.
	 */
	public List<Menu> columnList = null;
	
	/**
	 * Sets the pressed background on ACTION_DOWN and the normal background on move, up and cancel;
	 * ACTION_UP also calls performClick. Returning true consumes every event.
	 */
	View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			System.out.println("ontouch number :" + event.getAction());
			if(event.getAction()== MotionEvent.ACTION_DOWN)//按下事件
			{
				v.setBackgroundResource(R.drawable.bocpressquoteitembackground_pressed);
			}
			else if (event.getAction()==MotionEvent.ACTION_MOVE) {
				v.setBackgroundResource(R.drawable.bocpressquoteitembackground);
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				v.setBackgroundResource(R.drawable.bocpressquoteitembackground);
				v.performClick();
			}	
			else if(event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				v.setBackgroundResource(R.drawable.bocpressquoteitembackground);
			}
			return true;//处理了触摸信息，消息不再传递
		}
	};
	
	/**
	 * Field initializers run after super(act) returns, so the wrapper gets the context and
	 * menuSelected values set by then. Later reassignments of menuSelected do not reach it.
	 */
	private AdapterView.OnItemClickListener listItemClick =new OnItemClickListenerEx(context, menuSelected,
			this, new AdapterView.OnItemClickListener() {

		/**
		 * 牌价栏目主界面中的具体项目被点击后，跳转到牌价内容之分页主Handler并将相应之内容Handler挂载于其下。
		 * 
		 * @param parent
		 *            此牌价栏目之列表视窗（整体）。忽略。
		 * @param clickedView
		 *            被点击之具体外汇牌价所属栏目。忽略。
		 * @param position
		 *            被点击项目之位置。
		 * @param id
		 *            忽略。
		 * 
		 */
		public void onItemClick(AdapterView<?> parent, View clickedView, int position,
				long id) {
			Log.d(TAG, "Clicked COLUMN(ID="+ columnList.get(position).getId() + 
					", Name=" + columnList.get(position).getName()+")"); 

			// Sets the flag GetQuoteListRunnable reads, so its next fetch is sent as USER_TRIGGER
			// and the flag is then cleared.
			PersonalInfoLocalDataManager.SetQuoteListTriggerFlag(context);
			int menuid = columnList.get(position).getId();
			// menuSelected is looked up by id rather than taken directly from the list entry.
			menuSelected = getMenuById(menuid);


			// Requires the list to sit directly in a LinearLayout; it is removed from that parent
			// below.
			LinearLayout mainView = (LinearLayout) view.getParent();
			// Created once and reused for later taps; prepareView runs on every tap with the
			// tapped column.
			if (subViewHandler == null)
				subViewHandler = new QuoteContentViewHandler(context);
			// 牌价内容之分页主Handler需知道上级为何原子类Handler以作回退参考。
			subViewHandler.setParentHandler(QuoteColumnListViewHandler.this);
			// Prepared while the list is still attached, before it is removed.
			subViewHandler.prepareView(mainView, columnList.get(position));
			Log.v("QuoteColumnListView:","parent=" + mainView);
			//释放当前Activity_Main上显示的View_Main
			mainView.removeView(view);
			//获取子窗口page容器
			subViewHandler.getView(); 
			//将子窗口page作为离开前界面
			mainView.addView(subViewHandler.getView());
			// The event label joins the column id, e.g. list_click_12 for a column with id 12.
			if (BocApplication.BaiDuTongJi_Flag) 
				StatService.onEvent(context, "QuoteListClick","list_click_" + columnList.get(position).getId());

		}
	}
	);

	/**
	 * 牌价栏目主界面。
	 * 
	 * @param act
	 *            牌价主活动。
	 */
	@SuppressLint("InflateParams") 
	public QuoteColumnListViewHandler(Activity act) {
		super(act);
		// Only the footer menu is shown on this screen; getView applies the same setting again.
		View[] viewToShow = { footerMenu };
		this.setViews(viewToShow);
		headerTitleText.setText(context.getString(R.string.quote));
		view = (ListView) inflater.inflate(R.layout.common_list_view, null);

		// 30：牌价菜单
		columnList =BaseViewHandler.getSubMenusById(AndroidGlobalParams.COLUMN_ID_QUOTE);
		
		QuoteColumnListAdapter adapter = new QuoteColumnListAdapter(context);
		
		// Must run after columnList is loaded and before setmData, so the adapter sees the
		// self-chosen menu at index 0.
		addSelfChoseMenu();
		
		adapter.setmData(columnList);
		
		view.setAdapter(adapter);
		view.setOnItemClickListener(listItemClick);
		view.setFocusable(true);
		// The views-to-show array is stored on the list itself under tag_view_to_show.
		view.setTag(R.integer.tag_view_to_show, viewToShow);//显示行情列表标题头
		view.setTag(R.integer.tag_head_title, context.getString(R.string.quote));

	}
	
	/**
	 * columnList must be non-null here. The check below only guards copying the parent menu from
	 * the first entry, so for an empty list the self-chosen menu is added with no parent.
	 */
	private void addSelfChoseMenu(){
		Menu selfMenu = new Menu();
		// 3099：用户自选牌价栏目
		selfMenu.setId(QuoteSpecificTypeContentHandler.SELF_CHOSE_TYPE_NUMBER);
		selfMenu.setName(context.getString(R.string.quote_list_title_self_chose));
		selfMenu.setChargeFlag(1);
		selfMenu.setCurrentCharge(1);
		if (columnList != null && columnList.size() > 0)
			selfMenu.setParentMenu(columnList.get(0).getParentMenu());
		columnList.add(0, selfMenu);
	}

	/**
	 * Each call re-applies the footer-only layout before returning the list.
	 */
	public  ListView getView() {
		View[] viewToShow = { footerMenu };
		this.setViews(viewToShow);
		return view;
	}

	public void prepareView() {
	}

	@Override
	public AbstractContentHandler getParentHandler() {
		// The column list always reports no parent, and setParentHandler ignores its argument.
		return null;
	}

	@Override
	public void setParentHandler(AbstractContentHandler parentHandler) {
	}
	
	@Override
	public void startRefreshTask() {
		
	}

	@Override
	public void stopRefreshTask() {
		
	}

	@Override
	public View.OnClickListener getBackClickListener() {
		return null;
	}

	@Override
	public OnActivityLifeCycleTransitionListener getActivityLifeCycleTransitionListener() {
		return null;
	}

	@Override
	public void refreshView() {
		
	}

}
