/*
 * Shows one quote category page inside a frame and switches it by menu id. prepareView(View, Menu)
 * picks or lazily builds that category's content handler, makes it contentHandler, takes its view
 * as mainView, starts its refresh and gives its lifecycle listener to the activity. getView wraps
 * mainView in mainframe, so prepareView must run first, and selection mode needs mainframe to
 * exist. On the exchange-rate and noble-metal pages, header buttons rebuild the handler in
 * selection mode and then submit the chosen ids. The back click restores the parent handler's view
 * and drops every cached handler.
 */
package cn.dranobex.boc.iforex.quote;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.component.Menu;
import cn.dranobex.boc.iforex.listener.OnActivityLifeCycleTransitionListener;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.quote.quotesubhandler.AbstractContentHandler;
import cn.dranobex.boc.iforex.quote.quotesubhandler.BocYuanLongTermExchangeRateContentHandler;
import cn.dranobex.boc.iforex.quote.quotesubhandler.QuoteSpecificTypeContentHandler;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Quote;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuoteContentViewHandler extends BaseViewHandler implements
		AbstractContentHandler {
	/**
	 * The page handler currently shown. The back click and both header buttons stop its refresh
	 * task; prepareView and the selection rebuild replace it.
	 */
	private AbstractContentHandler contentHandler;
	/**
	 * Built on the first getView call and reused afterwards. Its parent is the layout the back
	 * click refills, and the selection rebuild swaps the page straight into it.
	 */
	private LinearLayout mainframe = null;
	/**
	 * View of contentHandler, taken by prepareView and the selection rebuild. getView places it
	 * into mainframe.
	 */
	private LinearLayout mainView = null;

	/**
	 * One cached handler per category, null until that category is first shown. The back click
	 * resets all of them so the next visit builds fresh ones.
	 */
	private QuoteSpecificTypeContentHandler selfChoseContentHandler = null;
	private QuoteSpecificTypeContentHandler exchangeRateContentHandler = null;
	private QuoteSpecificTypeContentHandler nobleMetalContentHandler = null;
	private QuoteSpecificTypeContentHandler stockIndexContentHandler = null;
	private QuoteSpecificTypeContentHandler bocYuanExchangeRateContentHandler = null;
	/**
	 * Built without a quote type or update flag, unlike the other handlers.
	 */
	private BocYuanLongTermExchangeRateContentHandler bocYuanLongTermExchangeRateContentHandler = null;
	/**
	 * Set by setParentHandler and null until then. The back click shows its view again, and
	 * submitting passes it on as an IViewHandler.
	 */
	private AbstractContentHandler parentViewHandler = null;

	/**
	 * Rebuilt from the handler's id map on each confirm click.
	 */
	private List<String> quoteSelfChoseIds;
	/**
	 * Id of the category last chosen in prepareView, 0 before any. Both header buttons act only
	 * when it is the exchange-rate or noble-metal id.
	 */
	private int currentMenuId = 0;

	public QuoteContentViewHandler(Activity activity) {
		super(activity);
		// Chart defaults are written to preferences before any page can read them.
		initLocalConfiguration();
		((QuoteActivity) context).setBackButtonClickListener(backClick);
		((QuoteActivity) context)
				.setActivityLifeCycleTransitionListener(new OnActivityLifeCycleTransitionListener() {

					// Every callback is empty, so the activity's lifecycle transitions reach
					// nothing until a category page installs its own listener.
					@Override
					public void onStop() {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onResume() {
					}

					@Override
					public void onRestart() {
					}

					@Override
					public void onPause() {
					}

					@Override
					public void onDestroy() {
					}

					@Override
					public void onCreate(Bundle icicle) {
					}

				});
		View[] viewToShow = { headerTitleBackWrap, footerMenu };
		setViews(viewToShow);
	}

	@Override
	public LinearLayout getView() {
		View[] viewToShow = { headerTitleBackWrap, footerMenu };
		setViews(viewToShow);
		// The first call builds the full-size frame. Later calls empty it and add the current
		// mainView, so a category chosen since then appears.
		if (mainframe == null) {
			mainframe = new LinearLayout(context);
			mainframe.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			mainframe.addView(mainView);

			return mainframe;
		} else {
			mainframe.removeAllViews();
			mainframe.addView(mainView);

			return mainframe;
		}
	}

	@Override
	public void prepareView() {
	}

	private View.OnClickListener backClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The frame's parent is the container this page was placed in; its content is replaced
			// by the parent handler's view.
			LinearLayout parent = (LinearLayout) mainframe.getParent();
			// The shown page's refresh task is stopped before its handler reference is dropped
			// below.
			contentHandler.stopRefreshTask();
			Log.d("QuoteContnetViewHandler", "parent=" + parent);
			parent.removeAllViews();
			parent.addView(getParentHandler().getView());
			// Back handling is detached from the header and the activity. prepareView installs it
			// again on the next visit.
			headerTitleBackWrap.setOnClickListener(null);
			((QuoteActivity) context).setBackButtonClickListener(null);
			((QuoteActivity) context)
					.setActivityLifeCycleTransitionListener(null);
			Log.d("QuoteContentViewHandler", "back menu clicked");
			headerTitleText.setText(context.getString(R.string.quote));
			// Both selection controls are hidden because the parent page does not use them.
			headerAddSelfChose.setVisibility(View.GONE);
			headerSelfChoseConfirm.setVisibility(View.GONE);
			// Nulling every cache makes the null checks in prepareView create new handlers next
			// time.
			contentHandler = null;
			selfChoseContentHandler = null;
			exchangeRateContentHandler = null;
			nobleMetalContentHandler = null;
			stockIndexContentHandler = null;
			bocYuanExchangeRateContentHandler = null;
			bocYuanLongTermExchangeRateContentHandler = null;
			System.gc();
		}
	};

	private View.OnClickListener addSelfChoseOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String userId = PersonalInfoLocalDataManager.GetUserId(context);

			// A user counts as logged in only when the stored id is non-null, is not the text
			// "null" and is not empty; otherwise a toast is shown.
			if (userId != null && !"null".equals(userId) && !"".equals(userId)) {
				headerAddSelfChose.setVisibility(View.GONE);
				headerSelfChoseConfirm.setVisibility(View.VISIBLE);
				headerSelfChoseConfirmBtn
						.setOnClickListener(selfChoseConfirmOnClick);
				// prepareView makes the add button visible only for these two categories, so only
				// their ids are handled.
				if (currentMenuId == QuoteSpecificTypeContentHandler.EXCHANGE_RATE_TYPE_NUMBER) {
					contentHandler.stopRefreshTask();
					// The handler is rebuilt with item updates on before the saved ids are
					// fetched, so the ids land in the new handler's map rather than the discarded
					// one.
					refreshAddSelfChoseContHandler(
							QuoteSpecificTypeContentHandler.EXCHANGE_RATE_TYPE_NUMBER, true);
					setUserQuoteSelfChose(userId,
							String.valueOf(currentMenuId),
							exchangeRateContentHandler.getQuoteSelfChoseIdMap());
				} else if (currentMenuId == QuoteSpecificTypeContentHandler.NOBLE_METAL_TYPE_NUMBER) {
					contentHandler.stopRefreshTask();
					refreshAddSelfChoseContHandler(
							QuoteSpecificTypeContentHandler.NOBLE_METAL_TYPE_NUMBER, true);
					setUserQuoteSelfChose(userId,
							String.valueOf(currentMenuId),
							nobleMetalContentHandler.getQuoteSelfChoseIdMap());
				}
			} else {
				Toast.makeText(context,
						context.getText(R.string.quote_add_self_chose_not_login),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Fills the map with the user's saved quote ids of this type, each keyed by itself, so
	 * duplicates collapse. The web call runs on a background thread and the ids are put into the
	 * map on the UI thread, where the page's next refresh ticks them. On a failure the trace is
	 * printed and the map keeps whatever it already held.
	 */
	private void setUserQuoteSelfChose(String userId, String type,
			final Map<String, String> quoteSelfChoseIdMap) {
		// The client carries the user id and the operation data carries the category type as text,
		// for example "2" if the type number is 2.
		final ClientAdaptor client = new ClientAdaptor();
		client.setUserId(userId);
		final OperationDataAdaptor data = new OperationDataAdaptor();
		data.setRsvdStr1(type);
		new Thread(new Runnable() {
			public void run() {
				try {
					final Quote[] result = BocWsClient.getUserQuoteList(client, data);
					// The map is filled on the UI thread, the same thread whose click handlers
					// read it when confirming.
					context.runOnUiThread(new Runnable() {
						public void run() {
							if (result != null && result.length > 0) {
								for (int i = 0; i < result.length; i++) {
									String quoteId = String.valueOf(result[i].getId());
									quoteSelfChoseIdMap.put(quoteId, quoteId);
								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private View.OnClickListener selfChoseConfirmOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String userId = PersonalInfoLocalDataManager.GetUserId(context);

			if (userId != null && !"null".equals(userId) && !"".equals(userId)) {
				Map<String, String> quoteSelfChoseIdMap = null;
				// A new list on each click keeps ids from an earlier confirm from carrying over.
				quoteSelfChoseIds = new ArrayList<String>();
				if (currentMenuId == QuoteSpecificTypeContentHandler.EXCHANGE_RATE_TYPE_NUMBER) {
					quoteSelfChoseIdMap = exchangeRateContentHandler
							.getQuoteSelfChoseIdMap();
				} else if (currentMenuId == QuoteSpecificTypeContentHandler.NOBLE_METAL_TYPE_NUMBER) {
					quoteSelfChoseIdMap = nobleMetalContentHandler
							.getQuoteSelfChoseIdMap();
				}
				if (quoteSelfChoseIdMap != null) {
					// Keys equal values, so copying the values adds each id once.
					for (Map.Entry<String, String> entry : quoteSelfChoseIdMap
							.entrySet()) {
						quoteSelfChoseIds.add(entry.getValue());
					}
				}

				if (quoteSelfChoseIds != null && quoteSelfChoseIds.size() > 0) {
					// The ids become a JSON array, e.g. ids 12 and 15 give ["12","15"], in the
					// map's iteration order.
					String quoteIdsStr = new Gson().toJson(quoteSelfChoseIds);
					// The header returns to add mode so the user can start another selection.
					headerSelfChoseConfirm.setVisibility(View.GONE);
					headerAddSelfChose.setVisibility(View.VISIBLE);
					headerAddSelfChoseBtn.setOnClickListener(addSelfChoseOnClick);
					if (currentMenuId == QuoteSpecificTypeContentHandler.EXCHANGE_RATE_TYPE_NUMBER) {
						contentHandler.stopRefreshTask();
						// The ids are submitted as "ADD", and the page is then rebuilt with item
						// updates off to leave selection mode.
						submitQuoteSelfChose(userId, quoteIdsStr,
								String.valueOf(currentMenuId), "ADD");
						refreshAddSelfChoseContHandler(
								QuoteSpecificTypeContentHandler.EXCHANGE_RATE_TYPE_NUMBER, false);
					} else if (currentMenuId == QuoteSpecificTypeContentHandler.NOBLE_METAL_TYPE_NUMBER) {
						contentHandler.stopRefreshTask();
						submitQuoteSelfChose(userId, quoteIdsStr,
								String.valueOf(currentMenuId), "ADD");
						refreshAddSelfChoseContHandler(
								QuoteSpecificTypeContentHandler.NOBLE_METAL_TYPE_NUMBER, false);
					}
				} else {
					// An empty selection submits nothing and leaves the header in confirm mode.
					Toast.makeText(context,
							context.getText(R.string.quote_add_self_chose_not_select),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context,
						context.getText(R.string.quote_add_self_chose_not_login),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private void submitQuoteSelfChose(String userId, String quoteIdsStr,
			String quoteType, String type) {
		AddUserSelfChoseQuoteAsynHandler handler = new AddUserSelfChoseQuoteAsynHandler(
				context, userId, quoteIdsStr, quoteType, type);
		// The parent handler must also implement IViewHandler, or this cast throws.
		handler.setControlViewHandler((IViewHandler) getParentHandler());
		handler.execute();
	}

	/**
	 * Always builds a new handler, replacing the cached one, because the update flag is set only
	 * during setup. It swaps the view straight into mainframe, so getView must have run before.
	 * For other quote types nothing happens.
	 */
	private void refreshAddSelfChoseContHandler(int quoteType,
			boolean isUpdateItem) {
		if (quoteType == QuoteSpecificTypeContentHandler.EXCHANGE_RATE_TYPE_NUMBER) {
			exchangeRateContentHandler = new QuoteSpecificTypeContentHandler(
					context);
			exchangeRateContentHandler.setUpdateQuoteListItem(isUpdateItem);
			exchangeRateContentHandler.setParentHandler(this);
			exchangeRateContentHandler.setQuoteType(quoteType);
			exchangeRateContentHandler.prepareView();

			contentHandler = exchangeRateContentHandler;

			contentHandler.setParentHandler(this);
			mainView = (LinearLayout) contentHandler.getView();

			// getView is not called again here, so the frame is refilled directly.
			mainframe.removeAllViews();
			mainframe.addView(mainView);

			headerTitleBackWrap.setOnClickListener(getBackClickListener());
			((QuoteActivity) context)
					.setBackButtonClickListener(getBackClickListener());
			// The rebuilt page gets its own refresh task and lifecycle listener, since the old
			// handler's were stopped or replaced.
			contentHandler.startRefreshTask();
			((BaseActivity) context)
					.setActivityLifeCycleTransitionListener(contentHandler
							.getActivityLifeCycleTransitionListener());
		} else if (quoteType == QuoteSpecificTypeContentHandler.NOBLE_METAL_TYPE_NUMBER) {
			nobleMetalContentHandler = new QuoteSpecificTypeContentHandler(
					context);
			nobleMetalContentHandler.setUpdateQuoteListItem(isUpdateItem);
			nobleMetalContentHandler.setParentHandler(this);
			nobleMetalContentHandler.setQuoteType(quoteType);
			nobleMetalContentHandler.prepareView();

			contentHandler = nobleMetalContentHandler;

			contentHandler.setParentHandler(this);

			mainView = (LinearLayout) contentHandler.getView();

			mainframe.removeAllViews();
			mainframe.addView(mainView);

			headerTitleBackWrap.setOnClickListener(getBackClickListener());
			((QuoteActivity) context)
					.setBackButtonClickListener(getBackClickListener());
			contentHandler.startRefreshTask();
			((BaseActivity) context)
					.setActivityLifeCycleTransitionListener(contentHandler
							.getActivityLifeCycleTransitionListener());
		}
	}

	// 刷新页面view
	public void prepareView(View parent, Menu menu) {
		// Both header selection controls are hidden first and shown again only in the
		// exchange-rate and noble-metal cases.
		headerTitleText.setText(menu.getName());
		headerAddSelfChose.setVisibility(View.GONE);
		headerSelfChoseConfirm.setVisibility(View.GONE);
		// An id matching no case changes only the title, leaving contentHandler, mainView and
		// currentMenuId as they were.
		switch (menu.getId()) {
		case QuoteSpecificTypeContentHandler.SELF_CHOSE_TYPE_NUMBER:
			currentMenuId = QuoteSpecificTypeContentHandler.SELF_CHOSE_TYPE_NUMBER;

			// The handler is built once and reused on later visits until the back click clears it,
			// so it keeps its state between switches.
			if (selfChoseContentHandler == null) {
				selfChoseContentHandler = new QuoteSpecificTypeContentHandler(
						context);
				selfChoseContentHandler.setParentHandler(this);
				selfChoseContentHandler
						.setQuoteType(QuoteSpecificTypeContentHandler.SELF_CHOSE_TYPE_NUMBER);
				selfChoseContentHandler.prepareView();
			}

			contentHandler = selfChoseContentHandler;

			contentHandler.setParentHandler(this);
			mainView = (LinearLayout) contentHandler.getView();
			headerTitleBackWrap.setOnClickListener(getBackClickListener());
			((QuoteActivity) context)
					.setBackButtonClickListener(getBackClickListener());
			// The refresh task is started on every visit, not only when the handler is first
			// built.
			contentHandler.startRefreshTask();
			((BaseActivity) context)
					.setActivityLifeCycleTransitionListener(contentHandler
							.getActivityLifeCycleTransitionListener());
			break;
		case QuoteSpecificTypeContentHandler.EXCHANGE_RATE_TYPE_NUMBER:
			currentMenuId = QuoteSpecificTypeContentHandler.EXCHANGE_RATE_TYPE_NUMBER;

			// Built with item updates off; only the selection rebuild turns them on.
			if (exchangeRateContentHandler == null) {
				exchangeRateContentHandler = new QuoteSpecificTypeContentHandler(
						context);
				exchangeRateContentHandler.setUpdateQuoteListItem(false);
				exchangeRateContentHandler.setParentHandler(this);
				exchangeRateContentHandler
						.setQuoteType(QuoteSpecificTypeContentHandler.EXCHANGE_RATE_TYPE_NUMBER);
				exchangeRateContentHandler.prepareView();
			}

			contentHandler = exchangeRateContentHandler;
			contentHandler.setParentHandler(this);
			mainView = (LinearLayout) contentHandler.getView();
			headerTitleBackWrap.setOnClickListener(getBackClickListener());
			((QuoteActivity) context)
					.setBackButtonClickListener(getBackClickListener());
			contentHandler.startRefreshTask();
			((BaseActivity) context)
					.setActivityLifeCycleTransitionListener(contentHandler
							.getActivityLifeCycleTransitionListener());
			// The add button is offered only on this page and the noble-metal page.
			headerAddSelfChose.setVisibility(View.VISIBLE);
			headerAddSelfChoseBtn.setOnClickListener(addSelfChoseOnClick);
			break;
		case QuoteSpecificTypeContentHandler.NOBLE_METAL_TYPE_NUMBER:
			currentMenuId = QuoteSpecificTypeContentHandler.NOBLE_METAL_TYPE_NUMBER;
			if (nobleMetalContentHandler == null) {
				nobleMetalContentHandler = new QuoteSpecificTypeContentHandler(
						context);
				nobleMetalContentHandler.setUpdateQuoteListItem(false);
				nobleMetalContentHandler.setParentHandler(this);
				nobleMetalContentHandler
						.setQuoteType(QuoteSpecificTypeContentHandler.NOBLE_METAL_TYPE_NUMBER);
				nobleMetalContentHandler.prepareView();
			}

			contentHandler = nobleMetalContentHandler;
			contentHandler.setParentHandler(this);
			mainView = (LinearLayout) contentHandler.getView();
			headerTitleBackWrap.setOnClickListener(getBackClickListener());
			((QuoteActivity) context)
					.setBackButtonClickListener(getBackClickListener());
			contentHandler.startRefreshTask();
			((BaseActivity) context)
					.setActivityLifeCycleTransitionListener(contentHandler
							.getActivityLifeCycleTransitionListener());
			headerAddSelfChose.setVisibility(View.VISIBLE);
			headerAddSelfChoseBtn.setOnClickListener(addSelfChoseOnClick);
			break;
		case QuoteSpecificTypeContentHandler.STOCK_INDEX_TYPE_NUMBER:
			currentMenuId = QuoteSpecificTypeContentHandler.STOCK_INDEX_TYPE_NUMBER;
			if (stockIndexContentHandler == null) {
				stockIndexContentHandler = new QuoteSpecificTypeContentHandler(
						context);
				stockIndexContentHandler.setParentHandler(this);
				stockIndexContentHandler
						.setQuoteType(QuoteSpecificTypeContentHandler.STOCK_INDEX_TYPE_NUMBER);
				stockIndexContentHandler.prepareView();
			}

			contentHandler = stockIndexContentHandler;
			contentHandler.setParentHandler(this);
			mainView = (LinearLayout) contentHandler.getView();
			headerTitleBackWrap.setOnClickListener(getBackClickListener());
			((QuoteActivity) context)
					.setBackButtonClickListener(getBackClickListener());
			contentHandler.startRefreshTask();
			((BaseActivity) context)
					.setActivityLifeCycleTransitionListener(contentHandler
							.getActivityLifeCycleTransitionListener());
			break;
		case QuoteSpecificTypeContentHandler.BOC_YUAN_EXCHANGE_RATE_TYPE_NUMBER:
			currentMenuId = QuoteSpecificTypeContentHandler.BOC_YUAN_EXCHANGE_RATE_TYPE_NUMBER;
			if (bocYuanExchangeRateContentHandler == null) {
				bocYuanExchangeRateContentHandler = new QuoteSpecificTypeContentHandler(
						context);
				bocYuanExchangeRateContentHandler.setParentHandler(this);
				bocYuanExchangeRateContentHandler
						.setQuoteType(QuoteSpecificTypeContentHandler.BOC_YUAN_EXCHANGE_RATE_TYPE_NUMBER);
				bocYuanExchangeRateContentHandler.prepareView();
			}

			contentHandler = bocYuanExchangeRateContentHandler;
			contentHandler.setParentHandler(this);
			mainView = (LinearLayout) contentHandler.getView();
			headerTitleBackWrap.setOnClickListener(getBackClickListener());
			((QuoteActivity) context)
					.setBackButtonClickListener(getBackClickListener());
			contentHandler.startRefreshTask();
			((BaseActivity) context)
					.setActivityLifeCycleTransitionListener(contentHandler
							.getActivityLifeCycleTransitionListener());
			break;
		// This branch starts no refresh task, sets no lifecycle listener, and sets the parent only
		// when the handler is first built.
		case QuoteSpecificTypeContentHandler.BOC_YUAN_LONGTERM_EXCHANGE_RATE_TYPE_NUMBER:
			currentMenuId = QuoteSpecificTypeContentHandler.BOC_YUAN_LONGTERM_EXCHANGE_RATE_TYPE_NUMBER;
			if (bocYuanLongTermExchangeRateContentHandler == null) {
				bocYuanLongTermExchangeRateContentHandler = new BocYuanLongTermExchangeRateContentHandler(
						context);
				bocYuanLongTermExchangeRateContentHandler.setParentHandler(this);
				bocYuanLongTermExchangeRateContentHandler.prepareView();
			}

			contentHandler = bocYuanLongTermExchangeRateContentHandler;
			mainView = (LinearLayout) contentHandler.getView();
			headerTitleBackWrap.setOnClickListener(getBackClickListener());
			((QuoteActivity) context)
					.setBackButtonClickListener(getBackClickListener());
			break;
		}

	}

	@Override
	public AbstractContentHandler getParentHandler() {
		// Null until setParentHandler is called.
		return this.parentViewHandler;
	}

	/**
	 * This class runs no refresh of its own; each category page's task is started through
	 * contentHandler.
	 */
	@Override
	public void startRefreshTask() {
	}

	@Override
	public void stopRefreshTask() {
	}

	@Override
	public void setParentHandler(AbstractContentHandler handler) {
		this.parentViewHandler = handler;
	}

	@Override
	public View.OnClickListener getBackClickListener() {
		return backClick;
	}

	@Override
	public OnActivityLifeCycleTransitionListener getActivityLifeCycleTransitionListener() {
		// The activity's lifecycle listener comes from the category handlers instead.
		return null;
	}

	/**
	 * Chart type and points get defaults only when unset, so stored choices survive: "120" points
	 * stays, while an empty value becomes "60". The interval is reset to "1_MINUTE" on every
	 * construction.
	 */
	public void initLocalConfiguration() {
		if (QuoteLocalConfigManager.getChartType(context).equals("")) {
			QuoteLocalConfigManager.setChartType(context, "Candle");
		}
		QuoteLocalConfigManager.setChartInterval(context, "1_MINUTE");
		if (QuoteLocalConfigManager.getChartPoints(context).equals("")) {
			QuoteLocalConfigManager.setChartPoints(context, "60");
		}
	}
}
