/*
 * Runs the detail page for one quote. prepareView builds the views once, clearView shows the
 * list's last price while data loads, and startRefreshTask launches a RefreshRunner thread. Each
 * loop fetches the detail and the chart through producer threads and blocking containers, then
 * posts showData to the main looper, which updates the text fields and ChartView. Activity resume
 * and pause, the interval buttons and orientation changes restart the refresh or re-lay the page
 * through listeners. setParentHandler must be called before getBackClickListener.
 */
package cn.dranobex.boc.iforex.quote.quotesubhandler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.OnConfigurationChangeListener;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.listener.OnActivityLifeCycleTransitionListener;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.quote.GetChartRunnable;
import cn.dranobex.boc.iforex.quote.GetQuoteDetailRunnable;
import cn.dranobex.boc.iforex.quote.QuoteLocalConfigManager;
import cn.dranobex.boc.iforex.quote.SynchronizedChartDataContainer;
import cn.dranobex.boc.iforex.quote.SynchronizedQuoteDetailDataContainer;
import cn.dranobex.boc.iforex.wsclient.ChartAdaptor;

import com.dranobex.boc.pojo.data.Chart;
import com.dranobex.boc.pojo.data.Quote;
import com.dranobex.boc.pojo.data.QuoteDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个牌价的详情页。<br/>
 * 显示最新数据（QuoteDetail）和图形（Chart：类型为"Candle"时画K线，否则画收盘价折线）。
 * 显示期间每5秒在后台取一次数据，取到后交界面线程更新；未取到（null）时保留原值并提示。
 * 区间按钮改变图形区间并立即重取。
 */
public class QuoteDetailInfoHandler extends BaseViewHandler implements AbstractContentHandler {

	/** 刷新间隔（毫秒） */
	public static final long REFRESH_INTERVAL = 5000;

	/**
	 * Colour for rises and unchanged prices, also used for the selected interval button and for
	 * rising candles.
	 */
	private static final int COLOR_UP = -3670016;
	/**
	 * Colour for falls and falling candles.
	 */
	private static final int COLOR_DOWN = -13449216;

	private AbstractContentHandler parentViewHandler = null;
	private Quote quoteTag = null;
	/**
	 * Key sent in both the detail and the chart request; 0 until setQuoteId is called.
	 */
	private long quoteId = 0;
	private int quoteType = 0;

	private LinearLayout view = null;
	private LinearLayout valuesLayout = null;
	private TextView nameText, quoteText, changeText, changePercentageText, dateText;
	private TextView openText, highText, lowText, preCloseText, bidPriceText, askPriceText;
	private Button[] intervalButtons = null;
	private FrameLayout chartContainer = null;
	private ChartView chartView = null;

	/** 界面线程的Handler，取数线程经它更新视图 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * The runner now in charge; it is replaced on every start, so a stopped runner is never
	 * reused.
	 */
	private RefreshRunner refreshRunner = null;

	private OnActivityLifeCycleTransitionListener activityLifeCycleListener = new OnActivityLifeCycleTransitionListener() {
		public void onCreate(Bundle savedInstanceState) {
		}

		public void onStart() {
		}

		public void onRestart() {
		}

		// Refreshing follows the activity: it starts on resume and stops on pause, so no fetch
		// loop runs while the page is hidden.
		public void onResume() {
			startRefreshTask();
		}

		public void onPause() {
			stopRefreshTask();
		}

		public void onStop() {
		}

		public void onDestroy() {
		}
	};

	/**
	 * 屏幕旋转后按新方向重新布置图形。
	 */
	private OnConfigurationChangeListener orientationChangeListener = new OnConfigurationChangeListener() {
		public void onConfigurationChange(Configuration newConfig) {
			// Needs prepareView to have run, since layoutForOrientation uses the views it creates.
			layoutForOrientation(newConfig.orientation);
		}
	};

	/**
	 * 区间按钮：记下新区间，标记为用户触发，并立即重取。
	 */
	private View.OnClickListener intervalClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The button's tag is the interval value that is stored locally and later read by
			// fetchChart and markInterval.
			QuoteLocalConfigManager.setChartInterval(context, (String) v.getTag());
			PersonalInfoLocalDataManager.SetFigureTriggerFlag(context);
			markInterval();
			// Restarting stops the current runner and fetches at once with the new interval,
			// instead of waiting out the 5 s sleep.
			startRefreshTask();
		}
	};

	public QuoteDetailInfoHandler(Activity activity) {
		super(activity);
	}

	/**
	 * 首次调用时建立视图；每次按当前牌价显示名称、标出当前区间并按屏幕方向布置。
	 */
	@Override
	public void prepareView() {
		// Views are built only on the first call; later calls only refresh the name, the interval
		// marks and the layout.
		if (view == null) {
			view = (LinearLayout) inflater.inflate(R.layout.quote_detail_page, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			valuesLayout = (LinearLayout) view.findViewById(R.id.quote_detail_values_layout);
			nameText = (TextView) view.findViewById(R.id.quote_detail_name);
			quoteText = (TextView) view.findViewById(R.id.quote_detail_quote);
			changeText = (TextView) view.findViewById(R.id.quote_detail_change);
			changePercentageText = (TextView) view.findViewById(R.id.quote_detail_change_percentage);
			dateText = (TextView) view.findViewById(R.id.quote_detail_date);
			openText = (TextView) view.findViewById(R.id.quote_detail_open);
			highText = (TextView) view.findViewById(R.id.quote_detail_high);
			lowText = (TextView) view.findViewById(R.id.quote_detail_low);
			preCloseText = (TextView) view.findViewById(R.id.quote_detail_pre_close);
			bidPriceText = (TextView) view.findViewById(R.id.quote_detail_bid_price);
			askPriceText = (TextView) view.findViewById(R.id.quote_detail_ask_price);
			intervalButtons = new Button[] {
					(Button) view.findViewById(R.id.quote_detail_interval_1_minute),
					(Button) view.findViewById(R.id.quote_detail_interval_5_minute),
					(Button) view.findViewById(R.id.quote_detail_interval_15_minute),
					(Button) view.findViewById(R.id.quote_detail_interval_1_hour),
					(Button) view.findViewById(R.id.quote_detail_interval_1_day) };
			// All five buttons share one listener and are told apart by their tags.
			for (Button button : intervalButtons) {
				button.setOnClickListener(intervalClick);
			}
			chartContainer = (FrameLayout) view.findViewById(R.id.quote_detail_chart_container);
			chartView = new ChartView(context);
			chartContainer.addView(chartView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		if (quoteTag != null) {
			nameText.setText(quoteTag.getName());
		}
		markInterval();
		layoutForOrientation(context.getResources().getConfiguration().orientation);
	}

	/**
	 * 清去上一次显示的数据和图形，先显示列表中该牌价的现价与涨跌。
	 */
	public void clearView() {
		// Must follow prepareView, as every view used here is created there.
		String none = context.getString(R.string.quote_detail_no_value);
		for (TextView text : new TextView[] { quoteText, changeText, changePercentageText, openText,
				highText, lowText, preCloseText, bidPriceText, askPriceText }) {
			text.setText(none);
			text.setTextColor(context.getResources().getColor(R.color.text_dark));
		}
		dateText.setText("");
		// A null chart string empties the point list, so ChartView draws nothing until new data
		// arrives.
		chartView.setChart(null, null);
		if (quoteTag != null) {
			nameText.setText(quoteTag.getName());
			showPrice(quoteTag.getQuote(), quoteTag.getChange(), quoteTag.getChangePercentage());
		}
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * 开始（或重新开始）每5秒一次的刷新，第一次立即取数。
	 */
	@Override
	public void startRefreshTask() {
		// Stopping first means at most one runner is referenced; the old one ends at its next stop
		// check.
		stopRefreshTask();
		refreshRunner = new RefreshRunner();
		new Thread(refreshRunner).start();
	}

	@Override
	public void stopRefreshTask() {
		if (refreshRunner != null) {
			refreshRunner.sendStopRequest();
			refreshRunner = null;
		}
	}

	/**
	 * 取数循环：取最新数据与图形，交界面线程显示，再等5秒。停止后已取到的结果不再显示。
	 */
	class RefreshRunner implements AbstractRefreshThread {
		/**
		 * Volatile because it is written by the UI thread and read by both the runner and the
		 * posted UI task.
		 */
		private volatile boolean stopRequested = false;
		private volatile Thread runThread = null;

		public void run() {
			// Recorded so that sendStopRequest can interrupt the sleep or a blocking wait.
			runThread = Thread.currentThread();
			while (!stopRequested) {
				final QuoteDetail detail = fetchQuoteDetail();
				final Chart chart = fetchChart();
				// A stop that arrived during the fetch discards the results instead of posting
				// them.
				if (stopRequested) {
					break;
				}
				uiHandler.post(new Runnable() {
					public void run() {
						// Checked again on the UI thread, since a stop can come after posting but
						// before this runs.
						if (!stopRequested) {
							showData(detail, chart);
						}
					}
				});
				try {
					Thread.sleep(REFRESH_INTERVAL);
				} catch (InterruptedException e) {
					// An interrupted sleep ends the loop at once rather than after the full 5 s.
					break;
				}
			}
		}

		public void sendStopRequest() {
			stopRequested = true;
			if (runThread != null) {
				// The interrupt wakes the runner from its sleep or from the 15 s wait in the
				// detail container, which then returns what it holds and keeps the interrupt flag
				// set.
				runThread.interrupt();
			}
		}
	}

	private QuoteDetail fetchQuoteDetail() {
		// A fresh container for each fetch; getData blocks this runner for up to 15 s and returns
		// null if nothing arrived.
		SynchronizedQuoteDetailDataContainer container = new SynchronizedQuoteDetailDataContainer(context);
		new Thread(new GetQuoteDetailRunnable(container, quoteId)).start();
		return container.getData();
	}

	/**
	 * 请求带牌价编号及本地设置的图形类型、区间、点数。
	 */
	private Chart fetchChart() {
		ChartAdaptor request = new ChartAdaptor();
		request.setQuoteId(quoteId);
		request.setChartType(QuoteLocalConfigManager.getChartType(context));
		request.setInterval(QuoteLocalConfigManager.getChartInterval(context));
		String points = QuoteLocalConfigManager.getChartPoints(context);
		// An empty stored value falls back to 60 points; any other value is parsed as an integer.
		request.setPoints("".equals(points) ? 60 : Integer.parseInt(points));
		SynchronizedChartDataContainer container = new SynchronizedChartDataContainer(context);
		new Thread(new GetChartRunnable(container, request)).start();
		return container.getData();
	}

	/**
	 * 界面线程中显示取到的数据。GetChartRunnable失败时放回的是请求本身（没有chartData），
	 * 与null同样视为未取到：保留原值并提示。
	 */
	private void showData(QuoteDetail detail, Chart chart) {
		boolean missing = false;
		// Only data that arrived is applied; a missing detail or chart leaves the previous values
		// on screen.
		if (detail != null) {
			nameText.setText(detail.getName());
			showPrice(detail.getQuote(), detail.getChange(), detail.getChangePercentage());
			openText.setText(detail.getOpen());
			highText.setText(detail.getHigh());
			lowText.setText(detail.getLow());
			preCloseText.setText(detail.getPreClose());
			bidPriceText.setText(detail.getBidPrice());
			askPriceText.setText(detail.getAskPrice());
			dateText.setText(context.getString(R.string.last_update) + detail.getQuoteDate());
		} else {
			missing = true;
		}
		if (chart != null && chart.getChartData() != null) {
			chartView.setChart(chart.getChartType(), chart.getChartData());
		} else {
			missing = true;
		}
		if (missing) {
			Toast.makeText(context, R.string.data_loading_fail_popup_msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 现价与涨跌；涨（含平）红，跌绿，与列表一致。
	 */
	private void showPrice(String quote, String change, String changePercentage) {
		quoteText.setText(quote);
		changeText.setText(change);
		changePercentageText.setText(changePercentage);
		try {
			// For example, "-0.35" gives the fall colour, while "0" or "0.12" gives the rise
			// colour.
			int color = Double.parseDouble(change) >= 0 ? COLOR_UP : COLOR_DOWN;
			quoteText.setTextColor(color);
			changeText.setTextColor(color);
			changePercentageText.setTextColor(color);
		} catch (Exception e) {
			// 涨跌为空或非数字时保留原颜色
		}
	}

	/**
	 * 标出本地设置中的当前区间按钮。
	 */
	private void markInterval() {
		String interval = QuoteLocalConfigManager.getChartInterval(context);
		for (Button button : intervalButtons) {
			// Every button must carry a tag, since equals is called on it against the stored
			// interval.
			boolean current = button.getTag().equals(interval);
			button.setSelected(current);
			button.setTextColor(current ? COLOR_UP : context.getResources().getColor(R.color.text_dark));
		}
	}

	/**
	 * 横屏时隐藏数据区，图形占满页面；竖屏时显示数据区。然后按新尺寸重新布置图形。
	 */
	private void layoutForOrientation(int orientation) {
		// In landscape the values block is removed from layout, so the chart container can take
		// its space.
		valuesLayout.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE
				: View.VISIBLE);
		// Both layout passes and a redraw are requested, so ChartView draws again at its new width
		// and height.
		chartContainer.requestLayout();
		chartView.requestLayout();
		chartView.invalidate();
	}

	public void setQuoteTag(Quote quoteTag) {
		this.quoteTag = quoteTag;
	}

	public void setQuoteId(long quoteId) {
		this.quoteId = quoteId;
	}

	public void setQuoteType(int quoteType) {
		this.quoteType = quoteType;
	}

	public OnConfigurationChangeListener getOrientationChangeListener() {
		return orientationChangeListener;
	}

	@Override
	public AbstractContentHandler getParentHandler() {
		return parentViewHandler;
	}

	@Override
	public void setParentHandler(AbstractContentHandler parentHandler) {
		this.parentViewHandler = parentHandler;
	}

	/**
	 * 返回即回到上级（牌价列表）。
	 */
	@Override
	public View.OnClickListener getBackClickListener() {
		// Throws a NullPointerException if no parent has been set.
		return parentViewHandler.getBackClickListener();
	}

	@Override
	public OnActivityLifeCycleTransitionListener getActivityLifeCycleTransitionListener() {
		return activityLifeCycleListener;
	}

	/**
	 * 图形视图：chartData为"time,open,high,low,close;..."，类型"Candle"画K线，否则画收盘价折线。
	 * 左侧标出区间内的最高价与最低价。
	 */
	static class ChartView extends View {
		/**
		 * Last type passed to setChart; only the exact string "Candle" selects candles.
		 */
		private String chartType = null;
		/**
		 * Raw fields of each accepted point, kept in step with values so the labels show the
		 * original text.
		 */
		private List<String[]> points = new ArrayList<String[]>();
		/**
		 * One row per accepted point: open, high, low and close, parsed from fields 1 to 4; field
		 * 0 is ignored.
		 */
		private float[][] values = new float[0][];
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Path path = new Path();

		ChartView(Context context) {
			super(context);
			textPaint.setColor(Color.GRAY);
			// The text size is 11 scaled pixels, so the labels follow the user's font size
			// setting.
			textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
		}

		/**
		 * 换上新的图形数据（null清空）并重画。格式不符的点略过。
		 */
		void setChart(String type, String chartData) {
			chartType = type;
			points.clear();
			List<float[]> parsed = new ArrayList<float[]>();
			if (chartData != null) {
				for (String item : chartData.split(";")) {
					// Example: "t1,6.80,6.90,6.75,6.85" gives five fields and the row {6.80, 6.90,
					// 6.75, 6.85}. Items with fewer than five fields, or with any non-number in
					// fields 1 to 4, are skipped.
					String[] fields = item.trim().split(",");
					if (fields.length < 5) {
						continue;
					}
					try {
						parsed.add(new float[] { Float.parseFloat(fields[1].trim()),
								Float.parseFloat(fields[2].trim()), Float.parseFloat(fields[3].trim()),
								Float.parseFloat(fields[4].trim()) });
						// Added only after parsing succeeds, so points and values always share
						// indexes.
						points.add(fields);
					} catch (NumberFormatException e) {
						// 略过此点
					}
				}
			}
			values = parsed.toArray(new float[parsed.size()][]);
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int n = values.length;
			if (n == 0) {
				return;
			}
			int maxIndex = 0, minIndex = 0;
			// The highest high and the lowest low bound the vertical scale; their indexes also
			// pick the label text.
			for (int i = 1; i < n; i++) {
				if (values[i][1] > values[maxIndex][1]) {
					maxIndex = i;
				}
				if (values[i][2] < values[minIndex][2]) {
					minIndex = i;
				}
			}
			float max = values[maxIndex][1];
			float min = values[minIndex][2];
			// A flat series gives a range of 0; using 1 keeps scale finite and puts every price on
			// the bottom line.
			float range = max - min > 0 ? max - min : 1;
			// Margins are 1.5 text heights on the left, top and bottom, and half of that on the
			// right, leaving room for the labels.
			float pad = textPaint.getTextSize() * 1.5f;
			float left = pad, top = pad, right = getWidth() - pad / 2, bottom = getHeight() - pad;
			// Each point gets an equal slot, and x is the slot's centre. Example: with n = 4 and
			// 400 px between left and right, step is 100, so point 2 sits 250 px from left.
			float step = (right - left) / n;
			// Maps price to pixels; a close halfway between min and max lands halfway between the
			// top and bottom lines.
			float scale = (bottom - top) / range;

			// 最高、最低两条参考线及其价格
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(Color.LTGRAY);
			canvas.drawLine(left, top, right, top, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
			// The labels sit at the left edge, just above the top line and just below the bottom
			// line.
			canvas.drawText(points.get(maxIndex)[2].trim(), 2, top - 4, textPaint);
			canvas.drawText(points.get(minIndex)[3].trim(), 2, bottom + textPaint.getTextSize(), textPaint);

			if ("Candle".equals(chartType)) {
				for (int i = 0; i < n; i++) {
					float open = values[i][0], high = values[i][1], low = values[i][2], close = values[i][3];
					float x = left + step * i + step / 2;
					// A candle whose close equals its open takes the rise colour.
					paint.setColor(close >= open ? COLOR_UP : COLOR_DOWN);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(x, bottom - (high - min) * scale, x, bottom - (low - min) * scale, paint);
					float bodyTop = bottom - (Math.max(open, close) - min) * scale;
					float bodyBottom = bottom - (Math.min(open, close) - min) * scale;
					// Bodies span 70% of the slot and are at least 1 px tall, so a candle with
					// open equal to close is still visible.
					canvas.drawRect(x - step * 0.35f, bodyTop, x + step * 0.35f,
							Math.max(bodyBottom, bodyTop + 1), paint);
				}
			} else {
				// The path object is reused, so it is reset before each draw.
				path.reset();
				for (int i = 0; i < n; i++) {
					float x = left + step * i + step / 2;
					float y = bottom - (values[i][3] - min) * scale;
					if (i == 0) {
						path.moveTo(x, y);
					} else {
						path.lineTo(x, y);
					}
				}
				paint.setColor(Color.rgb(26, 58, 107));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				canvas.drawPath(path, paint);
			}
		}
	}
}
