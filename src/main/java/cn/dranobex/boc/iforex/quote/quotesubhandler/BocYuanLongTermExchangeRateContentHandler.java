/*
 * Shows one fixed quote type as a three-column list, fetched once for each prepareView call. A
 * background thread calls the web service, then hands the result to the UI thread, or null on any
 * error. There showQuotes fills the rows or shows a failure toast. The refresh hooks are empty and
 * the back button reuses the parent's listener, so setParentHandler must be called before
 * getBackClickListener.
 */
package cn.dranobex.boc.iforex.quote.quotesubhandler;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.listener.OnActivityLifeCycleTransitionListener;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Quote;

/**
 * 人民币远期牌价（3014）页。<br/>
 * 打开时在后台取一次该类牌价，以名称、卖出价、现汇买入价三列显示；不定时刷新，也不能点入详情。
 * 返回由QuoteContentViewHandler处理。
 */
public class BocYuanLongTermExchangeRateContentHandler extends BaseViewHandler implements
		AbstractContentHandler {

	public static final int QUOTE_TYPE = 3014;

	private AbstractContentHandler parentViewHandler = null;
	private LinearLayout mainView = null;

	public BocYuanLongTermExchangeRateContentHandler(Activity activity) {
		super(activity);
	}

	/**
	 * 建立页面（列标题改为卖出价、现汇买入价），并在后台取数，取到后交界面线程填入各行。
	 */
	@Override
	public void prepareView() {
		// Each call builds a fresh page and starts a new fetch, and the old view is dropped.
		mainView = (LinearLayout) inflater.inflate(R.layout.quote_list_page, null);
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		((TextView) mainView.findViewById(R.id.quote_detail_list_page_col2_name))
				.setText(R.string.quote_text_ask_price);
		((TextView) mainView.findViewById(R.id.quote_detail_list_page_col3_name))
				.setText(R.string.quote_text_bid_price_spot);

		new Thread(new Runnable() {
			public void run() {
				Quote[] quotes = null;
				try {
					OperationDataAdaptor operationData = new OperationDataAdaptor();
					operationData.setApplicationId(BaseActivity.appId);
					operationData.setType(QUOTE_TYPE);
					quotes = BocWsClient.getQuoteList(ClientAdaptor.getClientInfo(context),
							operationData);
				} catch (Exception e) {
					// Errors are only printed; quotes stays null, which showQuotes reports as a
					// load failure.
					e.printStackTrace();
				}
				final Quote[] result = quotes;
				// Row views may only be touched on the UI thread, so the result is posted there.
				context.runOnUiThread(new Runnable() {
					public void run() {
						showQuotes(result);
					}
				});
			}
		}).start();
	}

	/**
	 * 每个牌价一行：名称 / 卖出价 / 现汇买入价。未取到时提示。
	 */
	private void showQuotes(Quote[] quotes) {
		if (quotes == null) {
			Toast.makeText(context, R.string.data_loading_fail_popup_msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// The update time comes from the first quote only; an empty array shows no time and no
		// rows.
		if (quotes.length > 0) {
			((TextView) mainView.findViewById(R.id.quote_list_update_date_text)).setText(context
					.getString(R.string.last_update) + quotes[0].getQuoteDate());
		}
		LinearLayout scroll = (LinearLayout) mainView.findViewById(R.id.quote_scroll_area_layout);
		// Clearing first keeps rows from piling up if showQuotes runs again on the same view.
		scroll.removeAllViews();
		for (Quote quote : quotes) {
			View row = inflater.inflate(R.layout.quote_list_item, scroll, false);
			// Rows get no click listener, so tapping one opens nothing.
			row.setBackgroundResource(R.drawable.bocpressquoteitembackground_noarrow);
			((TextView) row.findViewById(R.id.quote_content_col1_text)).setText(quote.getName());
			((TextView) row.findViewById(R.id.quote_content_col2_text)).setText(quote.getAskPrice());
			((TextView) row.findViewById(R.id.quote_content_col3_text)).setText(quote.getBidPriceSpot());
			scroll.addView(row);
		}
	}

	@Override
	public LinearLayout getView() {
		return mainView;
	}

	@Override
	public AbstractContentHandler getParentHandler() {
		return parentViewHandler;
	}

	@Override
	public void setParentHandler(AbstractContentHandler parentHandler) {
		this.parentViewHandler = parentHandler;
	}

	/** 只取一次，没有刷新任务。 */
	@Override
	public void startRefreshTask() {
	}

	@Override
	public void stopRefreshTask() {
	}

	/**
	 * 返回即离开本页，由上级（QuoteContentViewHandler）处理。
	 */
	@Override
	public View.OnClickListener getBackClickListener() {
		// Throws a NullPointerException if no parent has been set.
		return parentViewHandler.getBackClickListener();
	}

	@Override
	public OnActivityLifeCycleTransitionListener getActivityLifeCycleTransitionListener() {
		// No lifecycle listener; with nothing refreshing, there is nothing to pause or resume.
		return null;
	}
}
