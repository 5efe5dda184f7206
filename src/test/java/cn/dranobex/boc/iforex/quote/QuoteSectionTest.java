/*
 * Robolectric tests that drive QuoteActivity's quote section through its own controller against a
 * restarted stub server. They cover launch and back navigation, checks on paid columns, list pages
 * and their periodic refresh, the detail page and chart, own-quote selection and the yuan price
 * pages. Background refresh threads are found by scanning every thread's stack for frames of inner
 * classes ending in "$UpdateDataRunner" or "$RefreshRunner". This lets a test assert that the
 * threads it saw end once a page is left or the activity pauses. holdServer keeps the stub server
 * busy so later requests wait, and tearDown pauses the controller, so every test assigns
 * controller first.
 */
package cn.dranobex.boc.iforex.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.TestServer;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.quote.quotesubhandler.QuoteSpecificTypeContentHandler;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Quote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import stubs.server.BocStubData;
import stubs.server.BocStubServer;

/**
 * 牌价栏目：启动页与返回、收费栏目检查、牌价列表及其刷新、详情页与图形、自选牌价、人民币牌价，经活动及其Handler驱动。
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteSectionTest {
	/**
	 * Expected text colors of the change column: UP for a change of zero or more, DOWN for a
	 * negative one.
	 */
	private static final int UP = -3670016, DOWN = -13449216;
	private BocStubServer server;
	private ActivityController<QuoteActivity> controller;
	private QuoteActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestServer.restart();
		// The back stack is static and outlives each activity, so pages from earlier tests are
		// cleared here.
		QuoteActivity.backViewStack.clear();
	}

	@After
	public void tearDown() {
		// 暂停即停止当前页的刷新，免得后台线程延续到下一测试
		controller.pause();
	}

	/** 启动后返回到栏目列表 */
	private void launchToColumns() {
		// setup() lands on the own-quote page, as the first test checks; the back press then shows
		// the column list.
		controller = Robolectric.buildActivity(QuoteActivity.class).setup();
		activity = controller.get();
		activity.onBackPressed();
	}

	/**
	 * Logs in without the UI: payExpired is set from the vip flag before the server call, and the
	 * reply is saved as the local login.
	 */
	private void login(String email, boolean vip) throws Exception {
		BocStubData.User user = server.state().user(email);
		user.payExpired = !vip;
		OperationDataAdaptor op = new OperationDataAdaptor();
		op.setRsvdStr1(email);
		op.setRsvdStr2(user.pass);
		// The email and password travel in the adaptor's first two reserved strings.
		PersonalInfoLocalDataManager.SaveUserInfo(activity, BocWsClient.login(new ClientAdaptor(), op));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String title() {
		return text(activity.getWindow().getDecorView(), R.id.header_title_text);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks every row whose item id equals the column id, with a freshly built row view; if none
	 * matches, nothing is clicked.
	 */
	private void open(int column) {
		ListView list = (ListView) activity.mainView.getChildAt(0);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemIdAtPosition(i) == column) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, column);
			}
		}
		// The click posts page changes, so the looper is run before the caller reads the page.
		idle();
	}

	/** 当前牌价页的各行（等到取数显示之后） */
	private List<View> rows() throws InterruptedException {
		// The scroll area may not exist yet or may be empty until the first fetch is shown.
		TestServer.waitFor(() -> {
			ViewGroup scroll = activity.findViewById(R.id.quote_scroll_area_layout);
			return scroll != null && scroll.getChildCount() > 0;
		});
		// Looked up again because the lambda's lookup is not kept.
		ViewGroup scroll = activity.findViewById(R.id.quote_scroll_area_layout);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < scroll.getChildCount(); i++) {
			rows.add(scroll.getChildAt(i));
		}
		return rows;
	}

	private static List<String> column(List<View> rows, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows) {
			texts.add(text(row, id));
		}
		return texts;
	}

	/** 服务器数据中某类（type）或某些编号（ids）的牌价名称 */
	private List<String> names(int type, Long... ids) {
		List<String> names = new ArrayList<String>();
		for (BocStubData.Quote q : server.state().quotes) {
			// Names follow the server list order; the own-quote check passes type 0 together with
			// the chosen ids.
			if (q.type == type || Arrays.asList(ids).contains(q.id)) {
				names.add(q.name);
			}
		}
		return names;
	}

	private static List<Boolean> ticked(List<View> rows) {
		List<Boolean> ticked = new ArrayList<Boolean>();
		for (View row : rows) {
			ImageView check = row.findViewById(R.id.quote_content_check);
			// A row counts as ticked when its check image was created from the ticked drawable
			// resource.
			ticked.add(shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.quote_check_icon);
		}
		return ticked;
	}

	/** 正在执行某刷新循环（UpdateDataRunner / RefreshRunner）的线程 */
	private static Set<Thread> pollers(String runner) {
		// Matching "$" plus the name keeps the check to inner classes with that simple name.
		return threadsAt(frame -> frame.getClassName().endsWith("$" + runner));
	}

	/** 栈中有符合条件的帧的线程 */
	private static Set<Thread> threadsAt(Predicate<StackTraceElement> at) {
		Set<Thread> threads = new HashSet<Thread>();
		// The stack traces are a snapshot, so a returned thread may have ended by the time it is
		// used.
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			for (StackTraceElement frame : stack) {
				if (at.test(frame)) {
					threads.add(thread);
				}
			}
		});
		return threads;
	}

	/** 占住替身服务器：它逐个处理请求，这一个的请求体不来，其后的都要等到连接关闭 */
	private Socket holdServer() throws Exception {
		Socket socket = new Socket("127.0.0.1", server.getPort());
		// The header promises a 9-byte body that is never sent, so the server stays busy on this
		// request until the socket closes.
		socket.getOutputStream().write("POST /boc/boc HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 9\r\n\r\n".getBytes("US-ASCII"));
		// Waiting until some thread is inside BocStubServer.soap confirms the server has taken the
		// request before the caller goes on.
		TestServer.waitFor(() -> !threadsAt(f -> f.getClassName().equals(BocStubServer.class.getName())
				&& f.getMethodName().equals("soap")).isEmpty());
		return socket;
	}

	private void confirmDialog(int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is checked before its positive button is pressed.
		assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void waitForToast(int message) throws InterruptedException {
		TestServer.waitFor(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
	}

	private ShadowCanvas drawChart() {
		// The chart view is the first child of its container; drawing onto a shadowed canvas
		// records rectangle and path paint counts.
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		((ViewGroup) activity.findViewById(R.id.quote_detail_chart_container)).getChildAt(0).draw(canvas);
		return shadowOf(canvas);
	}

	@Test
	public void launchShowsOwnQuotesBackShowsColumnsThenAsksToExit() throws Exception {
		controller = Robolectric.buildActivity(QuoteActivity.class).setup();
		activity = controller.get();
		assertEquals(activity.getString(R.string.quote_list_title_self_chose), title());
		activity.onBackPressed();
		ListView list = (ListView) activity.mainView.getChildAt(0);
		// The column list must hold exactly these six ids in this order.
		long[] ids = { 3099, 3010, 3011, 3012, 3013, 3014 };
		assertEquals(ids.length, list.getCount());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], list.getItemIdAtPosition(i));
		}
		assertEquals(activity.getString(R.string.quote), title());
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exit_app_confirm),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void paidColumnSendsToLoginThenVipPageFreeColumnOpens() throws Exception {
		launchToColumns();
		open(QuoteSpecificTypeContentHandler.SELF_CHOSE_TYPE_NUMBER);
		// The own-quote column needs a login: the dialog's positive button opens the login page.
		confirmDialog(R.string.charge_need_login);
		assertEquals(activity.getString(R.string.personal_info_login_title), title());
		activity.onBackPressed();
		login("lina@example.com", false);
		open(QuoteSpecificTypeContentHandler.SELF_CHOSE_TYPE_NUMBER);
		// A logged-in user who is not VIP gets the VIP dialog instead, which leads to the VIP
		// services page.
		confirmDialog(R.string.charge_need_vip);
		assertEquals(activity.getString(R.string.vip_services_title), title());
		activity.onBackPressed();
		// Column 3012 opens without any dialog for the same user.
		open(3012);
		assertEquals("股指", title());
		assertEquals(names(3012), column(rows(), R.id.quote_content_col1_text));
	}

	@Test
	public void typePageListsRefreshesFlashesStopsWhenLeftAndToldWhenLoadFails() throws Exception {
		launchToColumns();
		// Runner threads that already exist are recorded so the ones started by this page can be
		// told apart.
		Set<Thread> earlier = pollers("UpdateDataRunner");
		open(3010);
		List<View> rows = rows();
		assertEquals(names(3010), column(rows, R.id.quote_content_col1_text));
		for (View row : rows) {
			Quote quote = (Quote) row.getTag();
			assertEquals(quote.getQuote(), text(row, R.id.quote_content_col2_text));
			TextView change = row.findViewById(R.id.quote_content_col3_text);
			assertEquals(quote.getChangePercentage(), change.getText().toString());
			assertEquals(Double.parseDouble(quote.getChange()) >= 0 ? UP : DOWN, change.getCurrentTextColor());
		}
		List<String> first = column(rows, R.id.quote_content_col2_text);
		// 5秒后的刷新：价格变动，涨跌变动的行闪烁
		TestServer.waitFor(() -> rows.stream().anyMatch(row -> row.findViewById(
				R.id.quote_content_refresh_layout).getBackground() instanceof TransitionDrawable));
		// After the flash the prices must differ from the first fetch.
		assertFalse(first.equals(column(rows, R.id.quote_content_col2_text)));

		// The threads that started with this page, used below to check that pausing ends them.
		Set<Thread> paused = pollers("UpdateDataRunner");
		paused.removeAll(earlier);
		assertFalse(paused.isEmpty());
		// 取数途中暂停又恢复：原来的刷新线程结束，只留新的
		try (Socket hold = holdServer()) {
			// With the server held, each of these threads blocks inside
			// SynchronizedQuoteDataContainer, so pause and resume happen in the middle of a fetch.
			TestServer.waitFor(() -> threadsAt(f -> f.getClassName().endsWith("SynchronizedQuoteDataContainer"))
					.containsAll(paused));
			controller.pause();
			controller.resume();
		}
		// Closing the socket releases the blocked fetch; the old threads must then finish.
		TestServer.waitFor(() -> paused.stream().noneMatch(Thread::isAlive));
		// 恢复时新开的刷新线程可能还没跑起来：等它出现
		Set<Thread> mine = new HashSet<Thread>();
		TestServer.waitFor(() -> {
			mine.addAll(pollers("UpdateDataRunner"));
			mine.removeAll(earlier);
			return !mine.isEmpty();
		});
		// Leaving the page must end the threads that resume started.
		activity.onBackPressed();
		TestServer.waitFor(() -> mine.stream().noneMatch(Thread::isAlive));

		ShadowToast.reset();
		// With the server stopped, opening a column must end in the load-failure toast.
		server.stop();
		open(3012);
		waitForToast(R.string.data_loading_fail_popup_msg);
	}

	@Test
	public void rowOpensDetailWithChartIntervalsRotationAndBack() throws Exception {
		launchToColumns();
		// With chart points set to "20", the first chart draws 20 rectangles.
		QuoteLocalConfigManager.setChartPoints(activity, "20");
		open(3010);
		rows().get(0).performClick();
		TextView date = activity.findViewById(R.id.quote_detail_date);
		// The detail values arrive in the background; a filled date marks the first fetch as
		// shown.
		TestServer.waitFor(() -> date.getText().length() > 0);
		View page = activity.mainView;
		assertEquals("欧元/美元", title());
		assertEquals("1.3125", text(page, R.id.quote_detail_pre_close));
		assertTrue(text(page, R.id.quote_detail_high).matches("\\d\\.\\d{4}"));
		assertEquals(20, drawChart().getRectPaintHistoryCount());
		String firstDate = date.getText().toString();
		// A later change of the date shows that the detail page keeps refreshing.
		TestServer.waitFor(() -> !firstDate.equals(date.getText().toString()));

		// A line chart at the 5-minute interval draws one path and no rectangles.
		QuoteLocalConfigManager.setChartType(activity, "Line");
		View fiveMinutes = activity.findViewById(R.id.quote_detail_interval_5_minute);
		fiveMinutes.performClick();
		assertTrue(fiveMinutes.isSelected());
		TestServer.waitFor(() -> drawChart().getPathPaintHistoryCount() == 1);
		assertEquals(0, drawChart().getRectPaintHistoryCount());

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// In landscape the values block is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.quote_detail_values_layout).getVisibility());

		// The detail page's refresh threads, which must end after going back.
		Set<Thread> detail = pollers("RefreshRunner");
		assertFalse(detail.isEmpty());
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.quote_list_title_exchange_rate), title());
		assertEquals(names(3010), column(rows(), R.id.quote_content_col1_text));
		// Going back requests portrait again and leaves the chart interval at "1_MINUTE", even
		// though 5 minutes was chosen on the detail page.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals("1_MINUTE", QuoteLocalConfigManager.getChartInterval(activity));
		TestServer.waitFor(() -> detail.stream().noneMatch(Thread::isAlive));
	}

	@Test
	public void loggedInUserTicksQuotesAndOwnQuotesListsThem() throws Exception {
		launchToColumns();
		login("zhangwei@example.com", true);
		Set<Thread> earlier = pollers("UpdateDataRunner");
		open(3010);
		rows();
		// This list page's own refresh threads, which must end when the add button swaps the page.
		Set<Thread> page = pollers("UpdateDataRunner");
		page.removeAll(earlier);
		// 服务器忙时点“添加”也不等它；换下的页面停止刷新
		try (Socket hold = holdServer()) {
			long start = System.nanoTime();
			activity.findViewById(R.id.header_add_self_chose_btn).performClick();
			// The click must return within 2 seconds even while the server is held.
			assertTrue(System.nanoTime() - start < 2000000000L);
		}
		TestServer.waitFor(() -> page.stream().noneMatch(Thread::isAlive));
		List<View> rows = rows();
		// 已自选的101、103显示为勾选（在后台取到之后），第一次点即取消
		TestServer.waitFor(() -> Arrays.asList(true, false, true, false, false, false, false, false).equals(ticked(rows)));
		// Row 0 is unticked and row 1 ticked, so rows 1 and 2 end up ticked.
		rows.get(0).performClick();
		rows.get(1).performClick();
		assertEquals(Arrays.asList(false, true, true, false, false, false, false, false), ticked(rows));
		activity.findViewById(R.id.header_self_chose_confirm_btn).performClick();
		waitForToast(R.string.quote_add_self_chose_success);
		// The server then stores 102, 103 and 201 under key "1001".
		assertEquals(Arrays.asList(102L, 103L, 201L), server.state().userQuotes.get("1001"));

		activity.onBackPressed();
		open(QuoteSpecificTypeContentHandler.SELF_CHOSE_TYPE_NUMBER);
		// The own-quote column lists exactly those quotes, in server order.
		assertEquals(names(0, 102L, 103L, 201L), column(rows(), R.id.quote_content_col1_text));
	}

	@Test
	public void ownQuoteAddRefusedLoggedOutOrEmptyAndFaultLeadsToLogin() throws Exception {
		launchToColumns();
		open(3011);
		activity.findViewById(R.id.header_add_self_chose_btn).performClick();
		// Without a login, the add button only shows a toast.
		assertEquals(activity.getString(R.string.quote_add_self_chose_not_login), ShadowToast.getTextOfLatestToast());

		login("lina@example.com", false);
		activity.findViewById(R.id.header_add_self_chose_btn).performClick();
		List<View> rows = rows();
		View confirm = activity.findViewById(R.id.header_self_chose_confirm_btn);
		confirm.performClick();
		// Confirming with no row selected is refused with a toast.
		assertEquals(activity.getString(R.string.quote_add_self_chose_not_select), ShadowToast.getTextOfLatestToast());

		// 服务器上已没有该用户：提交得到10002，转到登录页
		rows.get(0).performClick();
		server.state().users.remove(server.state().user("lina@example.com"));
		confirm.performClick();
		// The switch to the login page is awaited because the submit reply arrives in the
		// background.
		TestServer.waitFor(() -> activity.getString(R.string.personal_info_login_title).equals(title()));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void yuanPagesShowAskAndSpotBid() throws Exception {
		launchToColumns();
		// Both pages are checked in turn, going back to the column list after each one.
		for (int type : new int[] { 3013, 3014 }) {
			open(type);
			List<View> rows = rows();
			assertEquals(names(type), column(rows, R.id.quote_content_col1_text));
			assertEquals(activity.getString(R.string.quote_text_ask_price),
					text(activity.mainView, R.id.quote_detail_list_page_col2_name));
			assertEquals(activity.getString(R.string.quote_text_bid_price_spot),
					text(activity.mainView, R.id.quote_detail_list_page_col3_name));
			// i advances only over quotes of this type, pairing rows with server quotes in order.
			int i = 0;
			for (BocStubData.Quote q : server.state().quotes) {
				if (q.type == type) {
					// 价格开盘与每次取数略有变动（远小于0.3%），卖出价与现汇买入价相差更多
					View row = rows.get(i++);
					// A ratio within 0.003 of 1 allows the small drift between fetches but not the
					// larger gap between the two price kinds.
					assertEquals(1, Double.parseDouble(text(row, R.id.quote_content_col2_text))
							/ Double.parseDouble(q.askPrice), 0.003);
					assertEquals(1, Double.parseDouble(text(row, R.id.quote_content_col3_text))
							/ Double.parseDouble(q.bidPriceSpot), 0.003);
				}
			}
			activity.onBackPressed();
		}
	}
}
