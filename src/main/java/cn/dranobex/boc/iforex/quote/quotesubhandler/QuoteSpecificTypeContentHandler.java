/*
 * Shows a scrolling list of quotes of one type, polls for fresh data every 5 seconds on a
 * background thread, and swaps to a detail view when a row is tapped. startRefreshTask runs an
 * UpdateDataRunner that fetches a Quote array through getQuoteList and sends it to handler. The
 * handler stores it in quoteListNew and posts a RefreshThread, which builds the rows once and then
 * refills texts and colours, and flashes rows whose change moved. prepareView must run before
 * getView, and the activity lifecycle listener starts and stops polling. Row taps either toggle an
 * id in quoteSelfChoseIdMap or open a QuoteDetailInfoHandler, whose back listener restores the
 * list.
 */
package cn.dranobex.boc.iforex.quote.quotesubhandler;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.listener.OnActivityLifeCycleTransitionListener;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.quote.GetQuoteListRunnable;
import cn.dranobex.boc.iforex.quote.QuoteActivity;
import cn.dranobex.boc.iforex.quote.QuoteLocalConfigManager;
import cn.dranobex.boc.iforex.quote.SynchronizedQuoteDataContainer;

import com.baidu.mobstat.StatService;
import com.dranobex.boc.pojo.data.Quote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteSpecificTypeContentHandler extends BaseViewHandler implements
		AbstractContentHandler {

	/**
	 * These type numbers select the column content in RefreshThread and the title the back
	 * listener restores; quoteType holds one of them, and its default 0 matches none.
	 */
	public static final int EXCHANGE_RATE_TYPE_NUMBER = 3010;

	public static final int NOBLE_METAL_TYPE_NUMBER = 3011;

	public static final int STOCK_INDEX_TYPE_NUMBER = 3012;

	public static final int BOC_YUAN_EXCHANGE_RATE_TYPE_NUMBER = 3013;

	public static final int BOC_YUAN_LONGTERM_EXCHANGE_RATE_TYPE_NUMBER = 3014;

	public static final int SELF_CHOSE_TYPE_NUMBER = 3099;

	private static String TAG = "QuoteSpecificTypeContentHandler";

	/**
	 * Set by stopRefreshTask and cleared by startRefreshTask; while set, RefreshThread draws
	 * nothing and the timeout toast stays hidden.
	 */
	private boolean ifStop = false;

	private Handler handler = null;

	/**
	 * The last list that was drawn; RefreshThread compares it by index with the new list to choose
	 * which rows flash, and it stays null until the first non-null list arrives.
	 */
	private Quote[] quoteListPrevious = null;

	/**
	 * The latest fetched list, written by handler on its own thread; null when the fetch yielded
	 * nothing.
	 */
	private Quote[] quoteListNew = null;

	private String firstColumnTitle = "";

	private String secondColumnTitle = "";

	private String thirdColumnTitle = "";

	private int quoteType = 0;

	/**
	 * When true, rows are built in selection mode with a check icon and the self-chose tap
	 * listener instead of opening the detail view.
	 */
	private boolean updateQuoteListItem = false;

	/**
	 * Parallel row arrays indexed by list position; RefreshThread sizes them from the first
	 * non-null list and never resizes them.
	 */
	private LinearLayout[] quote_content_check_layout = null;
	private ImageView[] quote_check_column = null;

	/**
	 * Each chosen quote id is stored as both key and value; quoteItemSelfChoseListener adds or
	 * removes it on each tap.
	 */
	private Map<String, String> quoteSelfChoseIdMap = new HashMap<String, String>();

	private TextView quoteUpdateText = null;

	private LinearLayout mainFrame = null;

	private LinearLayout mainView = null;

	private LinearLayout quoteUpdateBar = null;

	private LinearLayout quote_header = null;

	private LinearLayout[] quote_item_list = null;

	private TextView[] quote_column1 = null;

	private TextView[] quote_column2 = null;

	private TextView[] quote_column3 = null;

	private TextView updateText = null;

	private TextView pageColumn2TitleText = null;

	private TextView pageColumn3TitleText = null;

	public static final int UPDATE_VIEW_MSG = 256;

	public static final String updateStringPrefix = "最近更新：";

	private View.OnClickListener backClickListener = null;

	/**
	 * Handed to the activity so its resume starts polling and its pause stops it.
	 */
	OnActivityLifeCycleTransitionListener activityLifeCycleListener = null;

	private ColorDrawable redLayer = null;
	private ColorDrawable greenLayer = null;
	private ColorDrawable transparentLayer = null;


	private TransitionDrawable redAlphaOutDrawable = null;

	private TransitionDrawable greenAlphaOutDrawable = null;

	/**
	 * Collects the drawables made in one refresh pass so startTransition can start them all
	 * together and then empty the list.
	 */
	private List<TransitionDrawable> transitionDrawableList = null;

	/**
	 * Each pair holds an opaque colour first and a transparent layer second, so a transition fades
	 * the colour out; every flashing row's TransitionDrawable is built from these shared arrays.
	 */
	ColorDrawable[] redTransparent = null;
	ColorDrawable[] greenTransparent = null;

	/**
	 * Created on the first row tap that opens a detail view, and set back to null by the back
	 * listener.
	 */
	private QuoteDetailInfoHandler detailViewHandler = null;

	/**
	 * Set through setParentHandler; the back listener hands the activity's back button back to
	 * this handler's listener, so it must be set before back is pressed.
	 */
	private AbstractContentHandler parentViewHandler = null;

	/**
	 * Replaced on every startRefreshTask, so stopRefreshTask reaches only the most recently
	 * started runner.
	 */
	private UpdateDataRunner updateDataRunner = new UpdateDataRunner();

	public Map<String, String> getQuoteSelfChoseIdMap() {
		return quoteSelfChoseIdMap;
	}

	public void setQuoteSelfChoseIdMap(Map<String, String> quoteSelfChoseIdMap) {
		this.quoteSelfChoseIdMap = quoteSelfChoseIdMap;
	}

	/**
	 * Builds the listeners, the message handler, the column titles and the flash drawables; the
	 * list views themselves come from prepareView.
	 */
	public QuoteSpecificTypeContentHandler(Activity activity) {
		super(activity);
		activityLifeCycleListener = new OnActivityLifeCycleTransitionListener() {

			@Override
			public void onCreate(Bundle savedInstanceState) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onRestart() {

			}

			@Override
			public void onResume() {
				// Resume restarts polling and pause stops it, so no fetch loop keeps running while
				// the activity is in the background.
				startRefreshTask();
			}

			@Override
			public void onPause() {

				System.out.println("on pause called."
						+ QuoteSpecificTypeContentHandler.TAG);
				stopRefreshTask();
			}

			@Override
			public void onStop() {

			}

			@Override
			public void onDestroy() {

			}

		};

		// Back from the detail view restores the type's title, shows the footer, stops the detail
		// polling, puts mainView back into mainFrame, restarts list polling, forces portrait and
		// gives the back button and lifecycle events back to the list. Only the exchange-rate and
		// noble-metal types show the add-self-chose button again.
		backClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (quoteType) {
				case EXCHANGE_RATE_TYPE_NUMBER:
					headerTitleText.setText(context
							.getString(R.string.quote_list_title_exchange_rate));
					headerAddSelfChose.setVisibility(View.VISIBLE);
					break;
				case NOBLE_METAL_TYPE_NUMBER:
					headerTitleText.setText(context
							.getString(R.string.quote_list_title_noble_metal));
					headerAddSelfChose.setVisibility(View.VISIBLE);
					break;
				case SELF_CHOSE_TYPE_NUMBER:
					headerTitleText.setText(context
							.getString(R.string.quote_list_title_self_chose));
					break;
				case STOCK_INDEX_TYPE_NUMBER:
					headerTitleText.setText(context
							.getString(R.string.quote_list_title_stock_index));
					break;
				case BOC_YUAN_EXCHANGE_RATE_TYPE_NUMBER:
					headerTitleText
							.setText(context
									.getString(R.string.quote_list_title_yuan_exchange_rate));
					break;
				case BOC_YUAN_LONGTERM_EXCHANGE_RATE_TYPE_NUMBER:
					headerTitleText
							.setText(context
									.getString(R.string.quote_list_title_yuan_longterm_exchange_rate));
					break;
				default:
					break;
				}
				// The chart interval is reset so the next detail view opens at the 1_MINUTE
				// setting.
				QuoteLocalConfigManager.setChartInterval(context, "1_MINUTE");
				detailViewHandler.stopRefreshTask();
				Animation bottomBar = AnimationUtils.loadAnimation(context,
						R.anim.footer_show_up);
				footerMenu.setVisibility(LinearLayout.VISIBLE);
				Animation animationOutToRight = AnimationUtils.loadAnimation(context,
						R.anim.translateouttoright);

				detailViewHandler.getView();
				// mainView left mainFrame when the detail view was opened, so clearing the frame
				// first leaves it free to be added again.
				mainFrame.removeAllViews();
				Animation animationInFromLeft = AnimationUtils.loadAnimation(context,
						R.anim.translateinfromleft);
				mainFrame.addView(mainView);
				// List polling was stopped when the row was tapped, so it must be restarted here.
				startRefreshTask();
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				((BaseActivity) context).setBackButtonClickListener(parentViewHandler
						.getBackClickListener());
				((BaseActivity) context)
						.setActivityLifeCycleTransitionListener(getActivityLifeCycleTransitionListener());

				headerTitleBackWrap
						.setOnClickListener(parentViewHandler.getBackClickListener());



				// Dropping the reference makes the next row tap create a fresh detail handler.
				detailViewHandler = null;
				System.gc();
			}
		};

		// A no-argument Handler binds to the Looper of the thread that builds it, so the
		// constructor must run on the UI thread for the row updates to run there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATE_VIEW_MSG: {
					quoteListNew = (Quote[]) msg.obj;
					// The list rides in on the message; running RefreshThread through post keeps
					// all drawing on the handler's thread.
					post(new RefreshThread());
				}
				}
				super.handleMessage(msg);
			}

		};

		firstColumnTitle = context.getString(R.string.quote_text_type);
		secondColumnTitle = context.getString(R.string.quote_text_newest);
		thirdColumnTitle = context.getString(R.string.quote_text_change);

		transitionDrawableList = new ArrayList<TransitionDrawable>();
		// The red layer flashes rows whose new change is zero or above, and the green layer
		// flashes rows whose change is below zero.
		redLayer = new ColorDrawable(Color.argb(255, 200, 0, 0));
		greenLayer = new ColorDrawable(Color.argb(255, 50, 200, 0));
		transparentLayer = new ColorDrawable(Color.argb(0, 0, 0, 0));

		redTransparent = new ColorDrawable[2];
		redTransparent[0] = redLayer;
		redTransparent[1] = transparentLayer;
		greenTransparent = new ColorDrawable[2];
		greenTransparent[0] = greenLayer;
		greenTransparent[1] = transparentLayer;

		redAlphaOutDrawable = new TransitionDrawable(redTransparent);
		greenAlphaOutDrawable = new TransitionDrawable(greenTransparent);

		redAlphaOutDrawable.setCrossFadeEnabled(true);
		greenAlphaOutDrawable.setCrossFadeEnabled(true);




	}

	/**
	 * Posted to handler, so run executes on the handler's thread; it draws one fetched list into
	 * the rows.
	 */
	class RefreshThread implements AbstractRefreshThread {

		@Override
		public void run() {
			// A null list means the fetch failed, so a toast is shown and the drawing branch below
			// is skipped.
			if (quoteListNew == null) {
				makeTimeOutToastMsg(quoteListNew);
			}
			// An auto-refresh analytics event is sent only for the exchange-rate, noble-metal and
			// self-chose types, and only while BaiDuTongJi_Flag is on.
			if (quoteType == EXCHANGE_RATE_TYPE_NUMBER) {
				if (BocApplication.BaiDuTongJi_Flag) {
					StatService.onEvent(context, "QuoteAutoRefresh",
							"forex_autorefresh");
				}
			} else if (quoteType == NOBLE_METAL_TYPE_NUMBER) {
				if (BocApplication.BaiDuTongJi_Flag) {
					StatService.onEvent(context, "QuoteAutoRefresh",
							"metal_autorefresh");
				}
			} else if (quoteType == SELF_CHOSE_TYPE_NUMBER
					&& BocApplication.BaiDuTongJi_Flag) {
				StatService.onEvent(context, "QuoteAutoRefresh",
						"selfchose_autorefresh");
			}
			if (!ifStop) {
				if (quoteListNew != null || quoteListPrevious != null) {
					if (quoteListNew != null) {
						if (updateText == null) {
							updateText = (TextView) mainView
									.findViewById(R.id.quote_list_update_date_text);
						}
						// The update date comes from the first quote; an empty list leaves the
						// earlier text in place.
						if (quoteListNew.length > 0) {
							updateText.setText(context
									.getString(R.string.last_update)
									+ quoteListNew[0].getQuoteDate());
						}

						// Rows are built only from the first non-null list, and later lists reuse
						// them. For example, if the first list has 10 quotes and a later one has
						// 12, only the first 10 are shown.
						if (quote_item_list == null) {

							quote_item_list = new LinearLayout[quoteListNew.length];
							quote_content_check_layout = new LinearLayout[quoteListNew.length];
							quote_check_column = new ImageView[quoteListNew.length];
							quote_column1 = new TextView[quoteListNew.length];
							quote_column2 = new TextView[quoteListNew.length];
							quote_column3 = new TextView[quoteListNew.length];

							LinearLayout scroll = (LinearLayout) mainView
									.findViewById(R.id.quote_scroll_area_layout);
							// The scroll area stays hidden while the rows are added and is shown
							// again after the loop.
							scroll.setVisibility(View.INVISIBLE);

							for (int i = 0; i < quoteListNew.length; i++) {
								// Inflating with a null parent gives the row no layout params, so
								// they are set here: full width and 60 pixels high.
								quote_item_list[i] = (LinearLayout) inflater
										.inflate(R.layout.quote_list_item, null);
								quote_item_list[i]
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.FILL_PARENT,
												60));

								quote_item_list[i].setWeightSum(1);

								quote_column1[i] = (TextView) quote_item_list[i]
										.findViewById(R.id.quote_content_col1_text);
								quote_column2[i] = (TextView) quote_item_list[i]
										.findViewById(R.id.quote_content_col2_text);
								quote_column3[i] = (TextView) quote_item_list[i]
										.findViewById(R.id.quote_content_col3_text);
								quote_content_check_layout[i] = (LinearLayout) quote_item_list[i]
										.findViewById(R.id.quote_content_check_layout);
								quote_check_column[i] = (ImageView) quote_content_check_layout[i]
										.findViewById(R.id.quote_content_check);
								quote_check_column[i]
										.setImageResource(R.drawable.quote_uncheck_icon);

								// The selection-mode background has no arrow, and the check column
								// is shown only in that mode.
								if (isUpdateQuoteListItem()) {
									quote_item_list[i]
											.setBackgroundResource(R.drawable.bocpressquoteitembackground_noarrow);
									quote_content_check_layout[i]
											.setVisibility(View.VISIBLE);
								} else {
									quote_item_list[i]
											.setBackgroundResource(R.drawable.bocpressquoteitembackground);
									quote_content_check_layout[i]
											.setVisibility(View.GONE);
								}
								quote_content_check_layout[i].invalidate();

								// In selection mode a tap toggles the check. Rows whose
								// getIsTradable is "2" get no listener and cannot be opened, and
								// every other row opens the detail view.
								if (isUpdateQuoteListItem()) {
									quote_item_list[i]
											.setOnClickListener(quoteItemSelfChoseListener);
									quote_item_list[i]
											.setOnTouchListener(quoteItemSelfChoseTouchListener);
								} else if (quoteListNew[i].getIsTradable()
										.equals("2")) {
									quote_item_list[i]
											.setBackgroundResource(R.drawable.bocpressquoteitembackground_noarrow);
								} else {
									quote_item_list[i]
											.setOnClickListener(quoteItemListener);
									quote_item_list[i]
											.setOnTouchListener(quoteItemTouchListener);
								}
								// The tag carries the Quote that the click listeners read.
								quote_item_list[i].setTag(quoteListNew[i]);
								scroll.addView(quote_item_list[i]);

							}
							scroll.setVisibility(View.VISIBLE);
						}
						// The loop is bounded by both lengths, so a longer new list never indexes
						// past the rows built earlier.
						for (int i = 0; i < quoteListNew.length
								&& i < quote_column1.length; i++) {
							String quoteId = String
									.valueOf(quoteListNew[i].getId());
							// The row opens the quote it now shows.
							quote_item_list[i].setTag(quoteListNew[i]);

							if (isUpdateQuoteListItem()) {
								// The map stores each chosen id as both key and value, so a match
								// means the quote is chosen. This loop sets the check icon and the
								// ticked state the tap reads, and never clears them.
								if (quoteId.equals(quoteSelfChoseIdMap
										.get(quoteId))) {
									quote_check_column[i]
											.setImageResource(R.drawable.quote_check_icon);
									quote_check_column[i].setTag(R.drawable.quote_check_icon);
								}
							}

							// The yuan type fills its columns with name, ask price and spot bid
							// price, with the last one in black. Other types show name, quote and
							// change percentage, coloured by the sign of getChange.
							if (quoteType == BOC_YUAN_EXCHANGE_RATE_TYPE_NUMBER) {
								quote_column1[i].setText(quoteListNew[i]
										.getName());
								quote_column2[i].setText(quoteListNew[i]
										.getAskPrice());
								quote_column3[i].setText(quoteListNew[i]
										.getBidPriceSpot());
								quote_column3[i]
										.setTextColor(ColorStateList
												.valueOf(Color.BLACK));
							} else {
								quote_column1[i].setText(quoteListNew[i]
										.getName());
								quote_column2[i].setText(quoteListNew[i]
										.getQuote());
								quote_column3[i].setText(quoteListNew[i]
										.getChangePercentage());

								// An empty change, or one that is not a number (such as "-"),
								// leaves the colour unchanged.
								if (!quoteListNew[i].getChange().equals("")) {
									try {
										// Zero counts as non-negative, so a change of "0.00" gets
										// the same colour as "0.5".
										if (Double.parseDouble(quoteListNew[i]
												.getChange()) >= 0) {
											quote_column3[i]
													.setTextColor(ColorStateList
															.valueOf(-3670016));
										} else {
											quote_column3[i]
													.setTextColor(ColorStateList
															.valueOf(-13449216));
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
							}

							// A flash needs an earlier list to compare with, so the first draw
							// never flashes.
							if (quoteListPrevious != null) {
								transitionDrawableList.clear();
								// Rows are matched by position and not by id, so the comparison
								// depends on both lists keeping the same order.
								for (int j = 0; j < quoteListPrevious.length; j++) {

									// A change that does not parse counts as 0, so "-" followed by
									// "0.12" counts as a move of 0.12.
									double prevChange = 0;
									try {
										prevChange = Double
												.parseDouble(quoteListPrevious[j]
														.getChange());
									} catch (Exception e) {
										e.printStackTrace();
									}
									double newChange = 0;
									try {
										newChange = Double
												.parseDouble(quoteListNew[j]
														.getChange());
									} catch (Exception e) {
										e.printStackTrace();
									}

									// The 1e-6 threshold ignores rounding noise. For example, 0.12
									// followed by 0.12 does not flash, while 0.12 followed by
									// -0.05 flashes green because the new change is negative.
									if (Math.abs(prevChange - newChange) > 1e-6) {
										if (newChange >= 0) {
											// Each flashing row gets its own TransitionDrawable,
											// so the rows' fades run independently of one another.
											TransitionDrawable drawable = new TransitionDrawable(
													redTransparent);
											drawable.setCrossFadeEnabled(true);
											quote_item_list[j]
													.findViewById(
															R.id.quote_content_refresh_layout)
													.setBackgroundDrawable(
															drawable);
											transitionDrawableList
													.add(drawable);
										} else {
											TransitionDrawable drawable = new TransitionDrawable(
													greenTransparent);
											drawable.setCrossFadeEnabled(true);
											quote_item_list[j]
													.findViewById(
															R.id.quote_content_refresh_layout)
													.setBackgroundDrawable(
															drawable);
											transitionDrawableList
													.add(drawable);
										}
									}
								}
								// Starts a 1-second fade on every collected drawable and then
								// empties the list.
								startTransition();
							}
						}
						// This is set only when the new list is non-null, so a failed fetch keeps
						// the older list as the baseline for the next comparison.
						quoteListPrevious = quoteListNew;
					}
				}
			}
		}

		@Override
		public void sendStopRequest() {

		}

	}

	public String getFirstColumnTitle() {
		return firstColumnTitle;
	}

	public void setFirstColumnTitle(String firstColumnTitle) {
		this.firstColumnTitle = firstColumnTitle;
	}

	public String getSecondColumnTitle() {
		return secondColumnTitle;
	}

	public void setSecondColumnTitle(String secondColumnTitle) {
		this.secondColumnTitle = secondColumnTitle;
	}

	public String getThirdColumnTitle() {
		return thirdColumnTitle;
	}

	public void setThirdColumnTitle(String thirdColumnTitle) {
		this.thirdColumnTitle = thirdColumnTitle;
	}

	/**
	 * Starts a GetQuoteListRunnable on a new thread that fills a SynchronizedQuoteDataContainer,
	 * then returns whatever the container's getData yields; callers treat null as a failed fetch.
	 */
	public Quote[] getQuoteList() {
		SynchronizedQuoteDataContainer dataContainer = new SynchronizedQuoteDataContainer(
				context);
		GetQuoteListRunnable runnable = new GetQuoteListRunnable(dataContainer,
				quoteType);
		new Thread(runnable).start();

		return dataContainer.getData();
	}

	public void makeTimeOutToastMsg(Quote[] quotes) {
		// 提示数据未能加载；取数线程也会调用，故交界面线程显示。刷新已停止时（如中途离开本页）不提示。
		context.runOnUiThread(new Runnable() {
			public void run() {
				if (!ifStop)
					Toast.makeText(context, R.string.data_loading_fail_popup_msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds a horizontal bar whose centred 14dip text fills the width through weight 1, and keeps
	 * both views in fields.
	 */
	public View constructUpdateInfoBar() {

		quoteUpdateBar = new LinearLayout(context);
		quoteUpdateBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		quoteUpdateBar.setOrientation(LinearLayout.HORIZONTAL);
		quoteUpdateBar.setBackgroundColor(-13421773);

		quoteUpdateText = new TextView(context);
		quoteUpdateText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		quoteUpdateText.setGravity(Gravity.CENTER);
		quoteUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		quoteUpdateBar.addView(quoteUpdateText);
		return quoteUpdateBar;
	}

	/**
	 * Builds an empty vertical layout and keeps it in quote_header.
	 */
	public View constructHeader() {

		quote_header = new LinearLayout(context);
		quote_header.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		quote_header.setOrientation(LinearLayout.VERTICAL);


		return quote_header;
	}

	@Override
	public View getView() {

		// The frame is built once and wraps mainView, so prepareView must already have set
		// mainView; later calls return the same frame.
		if (mainFrame == null) {
			mainFrame = new LinearLayout(context);
			mainFrame.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			mainFrame.addView(mainView);
		}
		return mainFrame;

	}

	/**
	 * In selection mode a press shows the pressed background, and move, up and cancel restore the
	 * no-arrow background.
	 */
	View.OnTouchListener quoteItemSelfChoseTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			System.out.println("ontouch number :" + event.getAction());
			// The handler returns true and consumes every event, so the click fires only through
			// performClick on UP.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v
						.setBackgroundResource(R.drawable.bocpressquoteitembackground_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				v
						.setBackgroundResource(R.drawable.bocpressquoteitembackground_noarrow);
			}

			else if (event.getAction() == MotionEvent.ACTION_UP) {
				v
						.setBackgroundResource(R.drawable.bocpressquoteitembackground_noarrow);
				v.performClick();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				v
						.setBackgroundResource(R.drawable.bocpressquoteitembackground_noarrow);

			}
			return true;
		}

	};

	/**
	 * The check state lives in the check icon's tag. An Integer tag's hashCode is its int value,
	 * so the test compares the tag with the check drawable id. An untagged icon counts as
	 * unchecked, so the first tap checks it and puts the id in the map.
	 */
	View.OnClickListener quoteItemSelfChoseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String tagQuoteId = String.valueOf(((Quote) v.getTag()).getId());
			System.out.println("+++++++++++++++++++  self chose quote id="
					+ tagQuoteId);
			System.out.println("+++++++++++++++++++  self chose quote name="
					+ ((Quote) v.getTag()).getName());

			ImageView quote_check_view = (ImageView) v
					.findViewById(R.id.quote_content_check);
			if (quote_check_view.getTag() != null
					&& quote_check_view.getTag().hashCode() == R.drawable.quote_check_icon) {
				quote_check_view.setTag(R.drawable.quote_uncheck_icon);
				quote_check_view
						.setImageResource(R.drawable.quote_uncheck_icon);
				quoteSelfChoseIdMap.remove(tagQuoteId);
			} else {
				quote_check_view.setTag(R.drawable.quote_check_icon);
				quote_check_view.setImageResource(R.drawable.quote_check_icon);
				quoteSelfChoseIdMap.put(tagQuoteId, tagQuoteId);
			}
		}

	};

	/**
	 * A normal row shows the pressed background on down, and move, up and cancel restore the arrow
	 * background; it consumes every event and clicks on up.
	 */
	View.OnTouchListener quoteItemTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			System.out.println("ontouch number :" + event.getAction());
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v
						.setBackgroundResource(R.drawable.bocpressquoteitembackground_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				v.setBackgroundResource(R.drawable.bocpressquoteitembackground);
			}

			else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.bocpressquoteitembackground);
				v.performClick();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundResource(R.drawable.bocpressquoteitembackground);

			}
			return true;
		}

	};

	/**
	 * Opens the detail view for the tapped quote. It saves the id, stops list polling, configures
	 * one reused detail handler, swaps it into mainFrame, starts its polling and routes back,
	 * rotation and lifecycle events to it. The context must be a QuoteActivity for the casts
	 * below.
	 */
	View.OnClickListener quoteItemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			System.out.println("quote id=" + ((Quote) v.getTag()).getId());
			PersonalInfoLocalDataManager
					.SetGetQuoteDataTriggerFlag(context);
			PersonalInfoLocalDataManager
					.SetFigureTriggerFlag(context);
			headerTitleText
					.setText(((Quote) v.getTag()).getName());
			headerAddSelfChose.setVisibility(View.GONE);
			headerSelfChoseConfirm.setVisibility(View.GONE);

			QuoteLocalConfigManager.setQuoteId(context,
					String.valueOf(((Quote) v.getTag()).getId()));

			// List polling stops before detail polling starts, so only one of them fetches at a
			// time.
			stopRefreshTask();
			if (detailViewHandler == null) {
				detailViewHandler = new QuoteDetailInfoHandler(context);
				detailViewHandler
						.setParentHandler(QuoteSpecificTypeContentHandler.this);
			}

			detailViewHandler.setQuoteTag((Quote) v.getTag());
			detailViewHandler.setQuoteId(((Quote) v.getTag()).getId());
			detailViewHandler.setQuoteType(quoteType);
			detailViewHandler.prepareView();
			detailViewHandler.clearView();

			Animation bottomBar = AnimationUtils.loadAnimation(context,
					R.anim.footer_hide_down);
			bottomBar.setFillBefore(true);
			bottomBar.setFillAfter(true);
			bottomBar.setFillEnabled(true);
			bottomBar.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					footerMenu.setVisibility(LinearLayout.GONE);
					Animation animationInFromRight = AnimationUtils.loadAnimation(
							context, R.anim.translateinfromright);

				}
			});
			// The footer is hidden at once, before the frame content is swapped.
			footerMenu.setVisibility(LinearLayout.GONE);
			Animation animationToLeft = AnimationUtils.loadAnimation(context,
					R.anim.translateouttoleft);

			// The list is removed before the detail view is added, so the frame holds only one of
			// them.
			mainFrame.removeAllViews();
			detailViewHandler.getView();

			mainFrame.addView(detailViewHandler.getView());

			detailViewHandler.startRefreshTask();

			// Back now runs this handler's backClickListener, which reverses these steps.
			headerTitleBackWrap.setOnClickListener(getBackClickListener());
			((BaseActivity) context).setBackButtonClickListener(getBackClickListener());
			((QuoteActivity) context).setConfigurationChangeListener(detailViewHandler.getOrientationChangeListener());
			
			((QuoteActivity) context).setActivityLifeCycleTransitionListener(detailViewHandler.getActivityLifeCycleTransitionListener());
			
			if (BocApplication.BaiDuTongJi_Flag) {
				StatService.onEvent(context, "QuoteListClick", "list_click_"
						+ ((Quote) v.getTag()).getId());
				StatService.onEvent(context, "DetailQuote_" + quoteType,
						"kind_" + ((Quote) v.getTag()).getId());
			}
		}

	};

	/**
	 * Every call starts a new thread on a new updateDataRunner, so stopping one run never leaves an
	 * earlier thread running.
	 */
	@Override
	public void startRefreshTask() {
		ifStop = false;
		updateDataRunner = new UpdateDataRunner();
		new Thread(updateDataRunner).start();
	}

	@Override
	public void stopRefreshTask() {
		// ifStop is set first, so a message already queued draws nothing, and the interrupt wakes
		// the runner from its sleep.
		ifStop = true;
		updateDataRunner.stopRequest();
	}

	/**
	 * Loops fetch, send and a 5-second sleep until stopRequested is set; each runner is used for
	 * one thread.
	 */
	class UpdateDataRunner implements Runnable {

		private volatile boolean stopRequested = false;
		/**
		 * Captured when run starts so stopRequest can interrupt the sleeping thread.
		 */
		private Thread runThread = null;

		@Override
		public void run() {

			runThread = Thread.currentThread();
			stopRequested = false;

			while (!stopRequested) {
				try {

					Quote[] quoteList = getQuoteList();

					// The list rides on the message; quoteListNew is set on the UI thread only.
					Message msg = new Message();
					msg.what = UPDATE_VIEW_MSG;
					msg.obj = quoteList;
					handler.sendMessage(msg);
					System.out.println("Sent refresh view message");

					// The 5-second pause comes after each fetch, so the real period is the fetch
					// time plus 5 seconds.
					Thread.sleep(5000);

				} catch (InterruptedException ex) {
					// The interrupt flag is restored, and the loop then rechecks stopRequested,
					// which stopRequest sets before interrupting.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
					// Any other failure is printed and the loop goes on to its next fetch.
					e.printStackTrace();
				}
			}
			System.out.println("stoped");
		}

		public void stopRequest() {
			stopRequested = true;
			if (runThread != null) {
				runThread.interrupt();
			}
		}
	}

	@Override
	public void prepareView() {
		// Each call inflates a new mainView. The yuan type replaces the second and third column
		// titles, so setQuoteType must be called before this.
		mainView = (LinearLayout) inflater.inflate(R.layout.quote_list_page,
				null);
		mainView.setDrawingCacheEnabled(false);
		pageColumn2TitleText = (TextView) mainView
				.findViewById(R.id.quote_detail_list_page_col2_name);
		pageColumn3TitleText = (TextView) mainView
				.findViewById(R.id.quote_detail_list_page_col3_name);
		if (quoteType == BOC_YUAN_EXCHANGE_RATE_TYPE_NUMBER) {
			pageColumn2TitleText.setText("卖出价");
			pageColumn3TitleText.setText("现汇买入价");
		}

		// When the frame already exists, as on a second prepareView, the new view is added to it
		// here; getView handles the first build.
		if (mainFrame != null) {
			mainFrame.addView(mainView);
		}

	}

	/**
	 * Starts a 1-second transition for each drawable collected in this pass, then clears the list
	 * so the next pass starts empty.
	 */
	public void startTransition() {
		for (int i = 0; i < transitionDrawableList.size(); i++) {
			transitionDrawableList.get(i).startTransition(1000);
		}
		transitionDrawableList.clear();
	}

	/**
	 * Fetches on the calling thread without drawing, and shows the timeout toast when nothing
	 * comes back.
	 */
	public void updateData() {
		quoteListNew = getQuoteList();
		if (quoteListNew == null) {
			makeTimeOutToastMsg(quoteListNew);
		}
	}

	@Override
	public AbstractContentHandler getParentHandler() {
		// Returns null whatever setParentHandler stored.
		return null;
	}

	@Override
	public void setParentHandler(AbstractContentHandler handler) {
		parentViewHandler = handler;
	}

	@Override
	public View.OnClickListener getBackClickListener() {
		return backClickListener;
	}

	@Override
	public OnActivityLifeCycleTransitionListener getActivityLifeCycleTransitionListener() {
		return activityLifeCycleListener;
	}

	public int getQuoteType() {
		return quoteType;
	}

	public void setQuoteType(int quoteType) {
		this.quoteType = quoteType;
	}

	/**
	 * Read when the rows are first built and on every refresh to set the check icons.
	 */
	public boolean isUpdateQuoteListItem() {
		return updateQuoteListItem;
	}

	public void setUpdateQuoteListItem(boolean updateQuoteListItem) {
		this.updateQuoteListItem = updateQuoteListItem;
	}

}
