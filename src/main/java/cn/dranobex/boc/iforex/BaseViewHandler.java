/*
 * Keeps the header and footer parts of the activity's main_frame, the shared column selection, and
 * the activity's stack of pages. forwardTo and pushToBackViewStack push pages onto the stack.
 * Before that, forwardTo tags the page being left with its title and visible parts.
 * backMenuOnClick reverses this: it pops the top page, re-attaches the one below, and restores
 * that page's tagged header and back-key listener. The stack itself lives in a static field of the
 * activity class, which getBackViewStack reaches by reflection. So every handler built in the same
 * activity works on one shared stack.
 */
package cn.dranobex.boc.iforex;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranobex.boc.iforex.component.Menu;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoNotLogedInViewHandler;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoVIPServicesViewHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 视图Handler基类。<br/>
 * 取得活动main_frame中的标题栏与底部菜单，维护栏目菜单的选中状态，并管理活动的回退视图堆栈。
 */
public class BaseViewHandler {
	private static final String TAG = "BaseViewHandler";

	/** 全部栏目（含各级子栏目） */
	public static List<Menu> menus = null;
	/**
	 * These static fields are shared by every handler instance. MediaListViewHandler compares
	 * menuSelected's parent with menuParentSelected to decide which column it lists.
	 */
	public static Menu menuParentSelected = null;
	public static Menu menuSelected = null;
	public static List<Menu> childMenus = null;

	protected Activity context;
	protected LayoutInflater inflater;

	protected LinearLayout headerTitleBackWrap;
	protected View headerTitleBack;
	protected TextView headerTitleText;
	protected LinearLayout headerAddSelfChose;
	protected View headerAddSelfChoseBtn;
	protected LinearLayout headerSelfChoseConfirm;
	protected View headerSelfChoseConfirmBtn;
	protected View headerTitleShadow;
	protected LinearLayout headerMenu;
	protected LinearLayout footerMenu;
	/** 列表底部的“加载更多” */
	protected View listMoreFooterView;

	/**
	 * 标题栏返回：弹出活动回退堆栈的顶层视图，显示其下一层视图，按其标签恢复标题与显示部分，
	 * 恢复进入顶层视图前的返回键监听，并调用其Handler的refreshView。
	 */
	protected View.OnClickListener backMenuOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			Stack<View> stack = getBackViewStack(context);
			// Fewer than two entries means only the root page or nothing is on the stack, so there
			// is no lower page to return to.
			if (stack.size() < 2) {
				return;
			}
			View top = stack.pop();
			View below = stack.peek();
			// The popped view may already be detached; in that case the activity's mainView is
			// used as the container for the lower page.
			ViewGroup parent = (ViewGroup) top.getParent();
			if (parent == null) {
				parent = ((BaseActivity) context).mainView;
			}
			parent.removeView(top);
			// A view can have only one parent, so the lower page is detached from wherever it sits
			// before being added.
			if (below.getParent() != null) {
				((ViewGroup) below.getParent()).removeView(below);
			}
			parent.addView(below);

			// 回到最底层时，标题栏返回也交还给进入前的监听
			View.OnClickListener[] saved = (View.OnClickListener[]) top.getTag(R.integer.tag_back_listener);
			// saved[0] is the back-key listener that was active when the popped page was pushed.
			// It may itself be null, which is why it is wrapped in an array: a missing tag and a
			// stored null stay distinguishable.
			if (saved != null) {
				((BaseActivity) context).setBackButtonClickListener(saved[0]);
				headerTitleBackWrap.setOnClickListener(
						(stack.size() == 1 && saved[0] != null) ? saved[0] : backMenuOnClick);
			} else if (stack.size() == 1) {
				// 回到根视图：返回键不再由页面处理，交还活动（询问是否退出）
				((BaseActivity) context).setBackButtonClickListener(null);
			}
			// These tags were snapshotted by forwardTo or set by the page's own handler; a view
			// without them leaves the header as it is.
			Object title = below.getTag(R.integer.tag_head_title);
			if (title != null) {
				headerTitleText.setText(title.toString());
			}
			View[] viewToShow = (View[]) below.getTag(R.integer.tag_view_to_show);
			if (viewToShow != null) {
				setViews(viewToShow);
			}
			IViewHandler handler = (IViewHandler) below.getTag(R.integer.tag_abstract_view_handler);
			if (handler != null) {
				handler.refreshView();
			}
			debugPrintBackViewStack(context, TAG);
		}
	};

	public BaseViewHandler(Activity activity) {
		context = activity;
		inflater = LayoutInflater.from(activity);
		headerTitleBackWrap = (LinearLayout) activity.findViewById(R.id.header_title_back_wrap);
		headerTitleBack = activity.findViewById(R.id.header_title_back);
		headerTitleText = (TextView) activity.findViewById(R.id.header_title_text);
		headerAddSelfChose = (LinearLayout) activity.findViewById(R.id.header_add_self_chose);
		headerAddSelfChoseBtn = activity.findViewById(R.id.header_add_self_chose_btn);
		headerSelfChoseConfirm = (LinearLayout) activity.findViewById(R.id.header_self_chose_confirm);
		headerSelfChoseConfirmBtn = activity.findViewById(R.id.header_self_chose_confirm_btn);
		headerTitleShadow = activity.findViewById(R.id.header_title_shadow);
		headerMenu = (LinearLayout) activity.findViewById(R.id.header_menu);
		footerMenu = (LinearLayout) activity.findViewById(R.id.footer_menu);
		// The header menu text follows the shared menuSelected, so handlers built after a column
		// change show the new name.
		if (menuSelected != null) {
			((TextView) activity.findViewById(R.id.header_menu_text)).setText(menuSelected.getName());
		}
		// Each handler inflates its own footer without a parent, so a list can add it as a footer
		// view.
		listMoreFooterView = inflater.inflate(R.layout.list_more_footer, null);
		headerTitleBackWrap.setOnClickListener(backMenuOnClick);
	}

	/**
	 * 显示给出的标题栏及底部菜单部分，隐藏其余部分。
	 */
	public void setViews(View[] viewToShow) {
		// All six parts are hidden first, so any part not passed in ends up gone. For example,
		// passing headerTitleBackWrap and footerMenu leaves the other four hidden.
		for (View part : getParts()) {
			part.setVisibility(View.GONE);
		}
		for (View part : viewToShow) {
			part.setVisibility(View.VISIBLE);
		}
	}

	private View[] getParts() {
		return new View[] { headerTitleBackWrap, headerAddSelfChose, headerSelfChoseConfirm,
				headerTitleShadow, headerMenu, footerMenu };
	}

	/**
	 * 将视图放入活动的回退堆栈，由标题栏及返回键的返回弹出；返回时恢复进入前的返回键监听。
	 */
	public void pushToBackViewStack(Activity activity, View view, IViewHandler handler, String tag) {
		BaseActivity baseActivity = (BaseActivity) activity;
		// This tag lets backMenuOnClick and MediaActivity.onResume call refreshView on the page
		// when it is on top again.
		view.setTag(R.integer.tag_abstract_view_handler, handler);
		view.setTag(R.integer.tag_back_listener,
				new View.OnClickListener[] { baseActivity.backButtonClickListener });
		getBackViewStack(activity).push(view);
		headerTitleBackWrap.setOnClickListener(backMenuOnClick);
		// From here on, both the hardware back key and the title-bar back go through
		// backMenuOnClick until the stack unwinds.
		baseActivity.setBackButtonClickListener(backMenuOnClick);
		headerTitleBackWrap.setVisibility(View.VISIBLE);
		debugPrintBackViewStack(activity, tag);
	}

	public void forwardToLogin() {
		forwardTo(new PersonalInfoNotLogedInViewHandler(context));
	}

	public void forwardToPurchase() {
		forwardTo(new PersonalInfoVIPServicesViewHandler(context));
	}

	/**
	 * 以给出之页面替换活动主视图的内容并放入回退堆栈；堆栈为空时先放入当前内容，以便返回。
	 */
	private void forwardTo(IViewHandler handler) {
		LinearLayout main = ((BaseActivity) context).mainView;
		Stack<View> stack = getBackViewStack(context);
		// 已不在界面上的顶层视图是此前自行返回后遗留的，先行移除
		while (!stack.isEmpty() && stack.peek().getParent() == null) {
			stack.pop();
		}
		// Snapshots the current page's title and visible parts for backMenuOnClick. This must run
		// before handler.getView(), because the first getView of an AbstractMoreContentHandler
		// rewrites the title.
		if (main.getChildCount() > 0) {
			View current = main.getChildAt(0);
			// 记下当前的标题与显示部分，返回时恢复
			current.setTag(R.integer.tag_head_title, headerTitleText.getText());
			List<View> shown = new ArrayList<View>();
			for (View part : getParts()) {
				if (part.getVisibility() == View.VISIBLE) {
					shown.add(part);
				}
			}
			current.setTag(R.integer.tag_view_to_show, shown.toArray(new View[shown.size()]));
			// Prevents pushing the same view twice when it is already the top entry.
			if (stack.isEmpty() || stack.peek() != current) {
				stack.push(current);
			}
		}
		main.removeAllViews();
		View view = handler.getView();
		main.addView(view);
		pushToBackViewStack(context, view, handler, TAG);
	}

	public View.OnClickListener getBackMenuOnClick() {
		return backMenuOnClick;
	}

	public View getHeaderTitleBack() {
		return headerTitleBack;
	}

	/**
	 * 活动的回退堆栈，即其类的静态字段backViewStack；没有时返回一个空堆栈。
	 */
	@SuppressWarnings("unchecked")
	public static Stack<View> getBackViewStack(Activity activity) {
		try {
			// Reads a public static field named backViewStack on the activity's runtime class, so
			// each activity type keeps its own stack and the field's name is part of the contract.
			return (Stack<View>) activity.getClass().getField("backViewStack").get(null);
		} catch (Exception e) {
			// If the field is missing or unreadable, pushes and pops act on this throwaway stack
			// and are not kept anywhere.
			return new Stack<View>();
		}
	}

	public static void debugPrintBackViewStack(Activity activity, String tag) {
		Stack<View> stack = getBackViewStack(activity);
		Log.d(tag, "backViewStack(" + activity.getClass().getSimpleName() + ") size=" + stack.size() + " " + stack);
	}

	public static Menu getMenuById(int id) {
		// Linear search over the flat list of all levels; returns the first menu with that id, or
		// null.
		for (Menu menu : menus) {
			if (menu.getId() == id) {
				return menu;
			}
		}
		return null;
	}

	/**
	 * 每次返回新的列表，调用者可自行增删。
	 */
	public static List<Menu> getSubMenusById(int id) {
		List<Menu> list = new ArrayList<Menu>();
		for (Menu menu : menus) {
			// Only direct children match. Top-level menus have no parent and are skipped, and the
			// results keep the order of menus.
			if (menu.getParentMenu() != null && menu.getParentMenu().getId() == id) {
				list.add(menu);
			}
		}
		return list;
	}
}
