/*
 * Robolectric tests that drive MoreActivity's "more" section against a freshly restarted stub
 * server. Each page opened from the list or built through a content handler is pushed onto the
 * static MoreActivity.backViewStack and shown as the first child of mainView. The tests check that
 * page's texts, toasts, dialogs, started intents, the local pushmsgtb table and the server's
 * state. Results fetched in the background are awaited with TestServer.waitFor, and queued
 * main-thread work is run with idle(). setUp marks the push poller as already started, so only the
 * last test runs GetPushMsgNotificationRunnable, on its own daemon thread.
 */
package cn.dranobex.boc.iforex.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.TestServer;
import cn.dranobex.boc.iforex.component.Menu;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.news.flash.AutoScrollTextView;
import cn.dranobex.boc.iforex.sqlite.DBHelper;
import cn.dranobex.boc.iforex.sqlite.sqliteManager;
import cn.dranobex.boc.iforex.vote.VoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.server.BocStubData;
import stubs.server.BocStubServer;

/**
 * “更多”栏目：栏目列表与返回、关于/帮助/免责声明/意见反馈、登录与注销、VIP服务与订单、
 * 转到登录页面、消息中心、推送设置及推送消息的轮询。
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSectionTest {
	/**
	 * Restarted in every setUp, so counts read from server.state() describe only the current test.
	 */
	private BocStubServer server;
	private MoreActivity more;
	/**
	 * Taken from MoreActivity's static handler after setup; open() clicks items on it by position.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		server = TestServer.restart();
		// 活动自行启动的轮询与测试争用同一数据库，这里当作已启动
		Field started = BaseActivity.class.getDeclaredField("pushPollerStarted");
		started.setAccessible(true);
		// The field is static, so null stands for the instance; setAccessible above is needed
		// because the field is not public.
		started.set(null, true);
		more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Read only after setup(), once the activity has prepared the handler's list.
		list = MoreActivity.handler.getView();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so posted view updates are in place before the
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Positions follow the list order checked in the first test: 0 personal info, 1 help, 2 about,
	 * 3 disclaimer, 4 feedback.
	 */
	private View open(int position) {
		list.performItemClick(null, position, 0);
		// The click pushes the new page, so the top of the back stack is the page just opened.
		return MoreActivity.backViewStack.peek();
	}

	private View shown() {
		// The page on screen is whatever sits as the first child of mainView.
		return more.mainView.getChildAt(0);
	}

	private void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	private void dialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idling after the click lets the dialog's handler finish before the caller asserts.
		idle();
	}

	private void fillLogin(View page, String email, String password) {
		((TextView) page.findViewById(R.id.personal_info_email_edit)).setText(email);
		((TextView) page.findViewById(R.id.personal_info_password_edit)).setText(password);
		click(page, R.id.personal_info_login_btn);
	}

	private View login(String email, String password) throws Exception {
		final View page = open(0);
		fillLogin(page, email, password);
		// The login page stays on top until the server answers, so a change of the top page marks
		// a successful login.
		TestServer.waitFor(() -> MoreActivity.backViewStack.peek() != page);
		return shown();
	}

	private View content(int menuId) {
		// Builds a page for a menu id without the list: prepareView must run before getView
		// returns the page.
		MoreContentViewHandler handler = new MoreContentViewHandler(more);
		Menu menu = new Menu();
		menu.setId(menuId);
		handler.prepareView(more.mainView, menu);
		return handler.getView();
	}

	@Test
	public void listOpensPagesOnTheBackStackAndBackReturns() throws Exception {
		// The list labels are updated through posted tasks, so the looper is run before they are
		// read.
		idle();
		assertTrue(text(list, AndroidGlobalParams.COLUMN_ID_MORE_PERSONAL_INFO)
				.contains(more.getString(R.string.not_loged_in)));
		// Item 0's name is checked as raw text for a quoted "red", not as rendered styling.
		assertTrue(((Menu) list.getAdapter().getItem(0)).getName().contains("\"red\""));
		int[] names = { R.string.help, R.string.about, R.string.disclaimer, R.string.feedback };
		for (int i = 0; i < names.length; i++) {
			assertEquals(more.getString(names[i]), ((Menu) list.getAdapter().getItem(i + 1)).getName());
		}

		View about = open(2);
		assertSame(about, shown());
		assertEquals(more.getString(R.string.app_name), text(about, R.id.more_about_app_name));
		assertTrue(text(about, R.id.more_about_version).contains("2.5.0"));
		// The stack holds the list and the about page, so its size is 2.
		assertEquals(2, MoreActivity.backViewStack.size());
		click(more.getWindow().getDecorView(), R.id.header_title_back_wrap);
		assertSame(list, shown());
		assertEquals(more.getString(R.string.more), text(more.getWindow().getDecorView(), R.id.header_title_text));
		more.onBackPressed(); // 回到列表后，返回键询问是否退出
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Declining the exit dialog keeps the activity on the list for the rest of the test.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		View disclaimer = open(3);
		assertEquals(more.getString(R.string.more_disclaimer_text), text(disclaimer, R.id.more_text_page_text));
		more.onBackPressed();
		assertSame(list, shown());

		// The help page fills its rows in the background, so the expected row count comes from the
		// server's posts in the help column.
		final ViewGroup rows = open(1).findViewById(R.id.more_text_list_rows);
		int helpPosts = 0;
		StringBuilder titles = new StringBuilder();
		for (BocStubData.Post p : server.state().posts) {
			if (p.columnId == AndroidGlobalParams.COLUMN_ID_MORE_HELP) {
				helpPosts++;
				// Each title is followed by '|', so a shown title must appear in this string
				// followed by the separator.
				titles.append(p.title).append('|');
			}
		}
		// Copied into a final local so the wait lambda can read it.
		final int expected = helpPosts;
		TestServer.waitFor(() -> rows.getChildCount() == expected);
		for (int i = 0; i < expected; i++) {
			assertTrue(titles.toString().contains(text(rows.getChildAt(i), R.id.more_item_title) + "|"));
		}
	}

	@Test
	public void feedbackSendsMailRefusesEmptyAndAsksBeforeLeavingUnsentText() {
		View page = open(4);
		TextView box = page.findViewById(R.id.more_feedback_edit);
		// With an empty box the send button only shows a toast and starts no activity.
		click(page, R.id.more_feedback_send);
		assertEquals(more.getString(R.string.more_feedback_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(more).getNextStartedActivity());

		box.setText("希望增加日元牌价");
		click(page, R.id.more_feedback_send);
		// A non-empty box starts a mailto SENDTO intent carrying the typed text.
		Intent mail = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("希望增加日元牌价", mail.getStringExtra(Intent.EXTRA_TEXT));

		box.setText("未发送");
		// Leaving with unsent text raises a dialog; the negative button keeps the feedback page.
		more.onBackPressed();
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertSame(page, shown());
		click(more.getWindow().getDecorView(), R.id.header_title_back_wrap);
		// Through the header back button, the positive button drops the page, leaving only the
		// list on the stack.
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertSame(list, shown());
		assertEquals(1, MoreActivity.backViewStack.size());
	}

	@Test
	public void loginRefusesEmptyAndWrongFieldsThenLogsInAndOut() throws Exception {
		// With payExpired false the stub user counts as VIP, which the VIP state text checks
		// below.
		server.state().user("lina@example.com").payExpired = false;
		View page = open(0);
		click(page, R.id.personal_info_login_btn);
		assertEquals(more.getString(R.string.personal_info_login_empty), ShadowToast.getTextOfLatestToast());
		fillLogin(page, "lina@example.com", "wrong");
		// The error text comes from the server reply, so the test waits for the toast instead of
		// asserting at once.
		TestServer.waitFor(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(PersonalInfoLocalDataManager.isLogedIn(more));

		fillLogin(page, "lina@example.com", "lina2012");
		TestServer.waitFor(() -> MoreActivity.backViewStack.peek() != page);
		View in = shown();
		assertSame(in, MoreActivity.backViewStack.peek());
		assertTrue(text(in, R.id.personal_info_email_text).endsWith("lina@example.com"));
		assertTrue(text(in, R.id.personal_info_nickname_text).endsWith("李娜"));
		assertTrue(text(in, R.id.personal_info_vip_state_text).endsWith(more.getString(R.string.personal_info_vip_user)));
		more.onBackPressed();
		// The list label is refreshed through a posted task, so the looper is run before reading
		// it.
		idle();
		assertTrue(text(list, AndroidGlobalParams.COLUMN_ID_MORE_PERSONAL_INFO)
				.contains(more.getString(R.string.loged_in)));

		in = open(0);
		// Logging out replaces the personal page with the login page, which stays on top of the
		// stack.
		click(in, R.id.personal_info_logout_btn);
		assertFalse(PersonalInfoLocalDataManager.isLogedIn(more));
		assertSame(shown(), MoreActivity.backViewStack.peek());
		assertNotNull(shown().findViewById(R.id.personal_info_login_btn));
	}

	@Test
	public void vipPageListsFeesAndCreatesAnUnpaidOrder() throws Exception {
		View in = login("zhangwei@example.com", "zw123456");
		click(in, R.id.personal_info_vip_services_btn);
		View vip = shown();
		assertSame(vip, MoreActivity.backViewStack.peek());
		final ViewGroup fees = vip.findViewById(R.id.vip_services_fee_list);
		// Fees arrive in the background, so the test waits for the first row.
		TestServer.waitFor(() -> fees.getChildCount() > 0);
		// GetFeeScheduleHandler在服务器的收费项之后另加一个调试项
		for (int i = 0; i < server.state().feeSchedules.size(); i++) {
			assertEquals(server.state().feeSchedules.get(i).feeName, text(fees.getChildAt(i), R.id.fee_schedule_name));
		}

		// Clicking the first fee creates an order on the server; its info view turns visible once
		// the reply has been shown.
		fees.getChildAt(0).performClick();
		final View order = vip.findViewById(R.id.vip_services_order_info);
		TestServer.waitFor(() -> order.getVisibility() == View.VISIBLE);
		assertTrue(text(vip, R.id.vip_services_order_info).contains("UNPAID"));
		assertEquals("UNPAID", server.state().orders.get(0).status);
		// Creating the order sets payExpired for this user, so going back shows the personal page
		// as not VIP.
		assertTrue(server.state().user("zhangwei@example.com").payExpired);

		more.onBackPressed();
		assertSame(in, shown());
		assertTrue(text(in, R.id.personal_info_vip_state_text).endsWith(more.getString(R.string.personal_info_not_vip_user)));
	}

	@Test
	public void forwardToLoginPutsTheLoginPageOnTheActivityStack() {
		VoteActivity vote = Robolectric.buildActivity(VoteActivity.class).setup().get();
		View home = vote.mainView.getChildAt(0);
		vote.findViewById(R.id.vote_submit_button).performClick();
		// The positive button of the dialog raised by submitting the vote pushes the login page
		// onto VoteActivity's own back stack, giving size 2.
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertSame(VoteActivity.backViewStack.peek(), vote.mainView.getChildAt(0));
		assertNotNull(vote.mainView.findViewById(R.id.personal_info_login_btn));
		assertEquals(2, VoteActivity.backViewStack.size());
		// Back pops the login page, restoring the first page and the vote header title.
		vote.onBackPressed();
		assertSame(home, vote.mainView.getChildAt(0));
		assertEquals(vote.getString(R.string.vote), text(vote.getWindow().getDecorView(), R.id.header_title_text));
	}

	@Test
	public void messageCenterListsStoredMessagesNewestFirstAndMarksThemRead() {
		SQLiteDatabase db = new DBHelper(more).getWritableDatabase();
		// Two unread rows with ids 7 and 9; a newest-first list must show id 9 first.
		for (int id : new int[] { 7, 9 }) {
			ContentValues row = new ContentValues();
			row.put("msg_id", id);
			row.put("title", "消息" + id);
			row.put("readStatus", 0);
			row.put("status", 0);
			db.insert("pushmsgtb", null, row);
		}
		((BocApplication) more.getApplication()).setMsgCenterIndicator(true);

		// Building the page for menu 2037 reads both stored rows at once, so no wait is needed.
		ViewGroup rows = content(2037).findViewById(R.id.more_text_list_rows);
		assertEquals(2, rows.getChildCount());
		assertEquals("消息9", text(rows.getChildAt(0), R.id.more_item_title));
		// Showing the list marks every stored message read and clears the indicator set above.
		assertEquals(0, db.rawQuery("select * from pushmsgtb where readStatus = 0", null).getCount());
		assertFalse(BocApplication.isMsgCenterIndicator());

		// sqliteManager 返回的游标在关闭前仍可重新查询
		Cursor stored = sqliteManager.getInstance().rawQuery(more, "select * from pushmsgtb");
		assertTrue(stored.requery());
		assertEquals(2, stored.getCount());
		stored.close();
	}

	@Test
	public void pushConfigShowsTheServersConfiguration() throws Exception {
		final View page = content(2034);
		// The page text is filled in the background and must end up equal to the server's
		// pushConfig.
		TestServer.waitFor(() -> server.state().pushConfig.equals(text(page, R.id.more_text_page_text)));
	}

	@Test
	public void pollerStoresNewMessagesRaisesIndicatorAndFillsNewsFlash() throws Exception {
		((BocApplication) more.getApplication()).setMsgCenterIndicator(false);
		// Both fields are static, so they are reset here to keep values from other tests out of
		// the checks below.
		GetPushMsgNotificationRunnable.lastTime = 0;
		AutoScrollTextView.text = null;
		// 先建好数据表，免得与轮询线程同时建表
		final SQLiteDatabase db = new DBHelper(more).getReadableDatabase();
		Thread poller = new Thread(new GetPushMsgNotificationRunnable(more));
		// A daemon thread does not keep the JVM alive if the runnable keeps looping.
		poller.setDaemon(true);
		poller.start();
		// One round is complete when the table holds as many rows as the server has push messages,
		// the indicator is raised and lastTime has been set.
		TestServer.waitFor(() -> db.rawQuery("select * from pushmsgtb", null).getCount() == server.state().pushMessages.size()
				&& BocApplication.isMsgCenterIndicator() && GetPushMsgNotificationRunnable.lastTime != 0);
		assertNull(AutoScrollTextView.text);

		// With lastTime at 1 the refresh is called directly, and every post in column 6010 must
		// then appear in the flash text.
		GetPushMsgNotificationRunnable.lastTime = 1;
		new GetPushMsgNotificationRunnable(more).RefreshNewsFlash();
		for (BocStubData.Post p : server.state().posts) {
			if (p.columnId == 6010) {
				assertTrue(AutoScrollTextView.text.contains(p.title));
			}
		}
	}
}
