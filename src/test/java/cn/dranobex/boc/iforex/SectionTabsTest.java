/*
 * Drives the vote, tactics and news sections through real activity start-up and view clicks
 * against a stub server restarted before each case, checking screens, server state and footer
 * tabs. Helpers start an activity and drain the main looper, store a logged-in user locally, read
 * drawable resource ids, and reach the post adapter behind a list's header wrapper. Fetches finish
 * on other threads, so checks that depend on them go through TestServer.waitFor.
 */
package cn.dranobex.boc.iforex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dranobex.boc.iforex.more.MoreActivity;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.news.NewsActivity;
import cn.dranobex.boc.iforex.news.flash.AutoScrollTextView;
import cn.dranobex.boc.iforex.opinion.OpinionActivity;
import cn.dranobex.boc.iforex.quote.QuoteActivity;
import cn.dranobex.boc.iforex.vote.VoteActivity;

import com.dranobex.boc.pojo.data.Post;
import com.dranobex.boc.pojo.data.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BocStubData;
import stubs.server.BocStubServer;

/**
 * 投票、策略、资讯三个栏目及底部标签：经各活动及其Handler、对视图的点击，对替身服务器的数据。
 */
@RunWith(RobolectricTestRunner.class)
public class SectionTabsTest {
	/**
	 * The current case's stub server; its state() is edited directly to shape what the app loads,
	 * and read back to see what the app sent.
	 */
	private BocStubServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.restart();
	}

	/**
	 * Runs create, start and resume, then runs main-looper tasks already due, so posted view
	 * updates are in place before any check.
	 */
	private <T extends Activity> T start(Class<T> cls) {
		T activity = Robolectric.buildActivity(cls).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Counts as logged in by saving a UserInfo with id 1001 through the app's local store, using
	 * the activity as the context.
	 */
	private void login(Activity activity) {
		UserInfo user = new UserInfo();
		user.setId(1001);
		user.setEmail("zhangwei@example.com");
		PersonalInfoLocalDataManager.SaveUserInfo(activity, user);
	}

	private static int resId(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/**
	 * The list's adapter is a HeaderViewListAdapter around the post ArrayAdapter; unwrapping it
	 * gives post counts and items without header or footer rows.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayAdapter<Post> posts(ListView list) {
		return (ArrayAdapter<Post>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Builds the view at the wrapping adapter's last position, which is the load-more footer,
	 * since that count includes the footer.
	 */
	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** 列表首页10篇文章，“加载更多”取到第二页（3篇）后隐藏 */
	private static void pageThrough(ListView list, long firstId) throws Exception {
		// Waits for a full first page and an enabled footer together, so the click below is not
		// made while the first load is still running.
		TestServer.waitFor(() -> posts(list).getCount() == 10 && footer(list).isEnabled());
		assertEquals(firstId, posts(list).getItem(0).getId());
		assertEquals(View.VISIBLE, footer(list).getVisibility());
		footer(list).performClick();
		TestServer.waitFor(() -> posts(list).getCount() == 13);
		// Ids run on from the first one: with first id 501001, index 12, the thirteenth post, must
		// be 501013.
		assertEquals(firstId + 12, posts(list).getItem(12).getId());
		assertEquals(View.GONE, footer(list).getVisibility());
	}

	private static void tap(ListView list, int position) {
		list.performItemClick(null, position, position);
	}

	private static View detail(Activity activity) throws Exception {
		TestServer.waitFor(() -> activity.findViewById(R.id.post_detail_title) != null);
		return activity.findViewById(R.id.post_detail_title);
	}

	@Test
	public void voteSelectsChoosesSubmitsAndShowsResults() throws Exception {
		// 选项多于屏上的行
		List<BocStubData.Option> more = new ArrayList<>(server.state().votes.get(0).options);
		// Works on a copy of the first vote's choices, appends thirty with ids 100 to 129, and
		// puts the copy back before the activity loads.
		for (int i = 0; i < 30; i++) {
			BocStubData.Option option = new BocStubData.Option();
			option.id = 100 + i;
			option.value = "选项" + i;
			more.add(option);
		}
		server.state().votes.get(0).options = more;
		VoteActivity activity = start(VoteActivity.class);
		login(activity);
		// The vote page is mainView's first child; inside it the results panel is child 0, the
		// choice panel child 1 and the vote list child 2.
		ViewGroup frame = (ViewGroup) activity.mainView.getChildAt(0);
		View options = frame.getChildAt(1), results = frame.getChildAt(0);
		ListView votes = (ListView) frame.getChildAt(2);
		assertEquals(2, votes.getCount());
		assertEquals(R.drawable.bocpressvoteselectcellbackground, shadowOf(
				votes.getAdapter().getView(0, null, votes).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, options.getVisibility());
		assertEquals("下周欧元兑美元走势", ((TextView) frame.findViewById(R.id.vote_title_text)).getText());

		// Tapping the second vote swaps the choice panel for its results, and tapping the first
		// brings the choice panel back.
		tap(votes, 1);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(View.GONE, options.getVisibility());
		assertEquals("年底黄金价格", ((TextView) frame.findViewById(R.id.vote_ret_title_text)).getText());
		tap(votes, 0);
		assertEquals(View.VISIBLE, options.getVisibility());

		shadowOf(Looper.getMainLooper()).idle();
		ListView optionList = frame.findViewById(R.id.option_list_view);
		optionList.performItemClick(optionList.getChildAt(1), 1, 1);
		int[] icons = { R.drawable.vote_huise_icon, R.drawable.vote_red_icon, R.drawable.vote_huise_icon };
		for (int i = 0; i < 3; i++) {
			assertEquals(icons[i], resId((ImageView) optionList.getChildAt(i).findViewById(R.id.option_icon)));
		}

		frame.findViewById(R.id.vote_submit_button).performClick();
		assertEquals(activity.getString(R.string.vote_submit_success), ShadowToast.getTextOfLatestToast());
		// The submit reached the server: choice 1 of the first vote now holds 98 votes.
		assertEquals(98, server.state().votes.get(0).options.get(1).count);
		assertEquals(View.VISIBLE, results.getVisibility());
		ListView counts = frame.findViewById(R.id.vote_ret_list_view);
		View row = counts.getAdapter().getView(1, null, counts);
		// The count is read back as 98, and progress is each choice's share of all votes with the
		// fraction dropped: 98 of 290 is 33.8 percent, shown as 33.
		assertEquals("98", ((TextView) row.findViewById(R.id.vo_return_count)).getText().toString());
		// 98 / (128 + 98 + 64)
		assertEquals(33, ((ProgressBar) row.findViewById(R.id.vo_return_progressBar)).getProgress());
	}

	@Test
	public void voteSubmitLoggedOutAsksToLoginAndBackReturns() throws Exception {
		// With no stored user, submit raises a login prompt; confirming it detaches the vote page
		// in favour of the login page, and back reattaches that same vote page object.
		VoteActivity activity = start(VoteActivity.class);
		View frame = activity.mainView.getChildAt(0);
		frame.findViewById(R.id.vote_submit_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.findViewById(R.id.personal_info_login_btn));
		assertNull(frame.getParent());

		activity.onBackPressed();
		assertEquals(activity.mainView, frame.getParent());
		assertNull(activity.findViewById(R.id.personal_info_login_btn));
	}

	@Test
	public void tacticsListPagesAndRefreshes() throws Exception {
		OpinionActivity activity = start(OpinionActivity.class);
		ListView list = (ListView) activity.mainView.getChildAt(0);
		pageThrough(list, 501001);

		list.setSelection(0); // 回到顶部再下拉
		shadowOf(Looper.getMainLooper()).idle();
		// A down at y 10 and an up at y 100 make a 90-pixel pull from the top, which reloads the
		// first page: the list falls back to 10 posts and the footer shows again.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100, 0));
		TestServer.waitFor(() -> posts(list).getCount() == 10);
		assertEquals(View.VISIBLE, footer(list).getVisibility());
	}

	@Test
	public void tacticsPostOpensAndBackReturns() throws Exception {
		OpinionActivity activity = start(OpinionActivity.class);
		ListView list = (ListView) activity.mainView.getChildAt(0);
		TestServer.waitFor(() -> posts(list).getCount() == 10);
		tap(list, 0);
		assertEquals(posts(list).getItem(0).getTitle(), ((TextView) detail(activity)).getText().toString());
		String date = ((TextView) activity.findViewById(R.id.post_detail_date)).getText().toString();
		assertTrue(date.endsWith("2012-12-20 10:00:00"));
		String content = ((TextView) activity.findViewById(R.id.post_detail_content)).getText().toString();
		assertTrue(content.contains("目标1.3300，止损1.2950"));
		// Opening a post detaches the list; back must reattach that same list object and remove
		// the detail view.
		assertNull(list.getParent());

		activity.onBackPressed();
		assertEquals(activity.mainView, list.getParent());
		assertNull(activity.findViewById(R.id.post_detail_title));
	}

	@Test
	public void tacticsLockedPostsLeadToLoginAndVipPages() throws Exception {
		OpinionActivity activity = start(OpinionActivity.class);
		ListView list = (ListView) activity.mainView.getChildAt(0);
		TestServer.waitFor(() -> posts(list).getCount() == 10);
		tap(list, 2); // 501003 须登录
		// Without a stored user, the locked post leads to the login page.
		TestServer.waitFor(() -> activity.findViewById(R.id.personal_info_login_btn) != null);
		activity.onBackPressed();
		assertEquals(activity.mainView, list.getParent());

		login(activity);
		tap(list, 4); // 501005 仅限VIP
		// Even with a stored user, the VIP-only post leads to the fee list page in place of the
		// list.
		TestServer.waitFor(() -> activity.findViewById(R.id.vip_services_fee_list) != null);
		assertNull(list.getParent());
	}

	@Test
	public void newsShowsFlashAndPagedPostsThatOpen() throws Exception {
		// AutoScrollTextView.text is static and is set before start, so the new flash bar shows
		// it; the value stays set for later cases in the same process.
		AutoScrollTextView.text = "快讯：测试";
		NewsActivity activity = start(NewsActivity.class);
		assertEquals("快讯：测试", ((TextView) activity.findViewById(R.id.news_flash)).getText().toString());
		ListView list = activity.findViewById(R.id.news_list);
		pageThrough(list, 201001);
		tap(list, 12);
		assertEquals(posts(list).getItem(12).getTitle(), ((TextView) detail(activity)).getText().toString());
	}

	@Test
	public void footerTabsOpenTheirActivitiesAndShowSelected() throws Exception {
		VoteActivity vote = start(VoteActivity.class);
		int[] tabs = { R.id.footer_menu_vote, R.id.footer_menu_news, R.id.footer_menu_quote,
				R.id.footer_menu_opinion, R.id.footer_menu_more };
		Class<?>[] opened = { VoteActivity.class, NewsActivity.class, QuoteActivity.class,
				OpinionActivity.class, MoreActivity.class };
		// Every tab click, including the vote page's own tab, queues a start of its activity;
		// getNextStartedActivity takes those starts off in order.
		for (int i = 0; i < tabs.length; i++) {
			vote.findViewById(tabs[i]).performClick();
			assertEquals(opened[i].getName(), shadowOf(vote).getNextStartedActivity().getComponent().getClassName());
		}

		// After focus, each page marks only its own tab: the vote image is selected only on the
		// vote page, the news image only on the news page, and neither on the tactics page.
		Activity[] shown = { vote, start(NewsActivity.class), start(OpinionActivity.class) };
		int[][] images = { { R.drawable.bocpressvotetabbuttonselected, R.drawable.bocpressnewstabbutton },
				{ R.drawable.bocpressvotetabbutton, R.drawable.bocpressnewstabbuttonselected },
				{ R.drawable.bocpressvotetabbutton, R.drawable.bocpressnewstabbutton } };
		for (int i = 0; i < shown.length; i++) {
			shown[i].onWindowFocusChanged(true);
			assertEquals(images[i][0], resId((ImageView) shown[i].findViewById(R.id.footer_menu_vote)));
			assertEquals(images[i][1], resId((ImageView) shown[i].findViewById(R.id.footer_menu_news)));
		}
		assertEquals(R.drawable.bocpresscritictabbuttonselected,
				resId((ImageView) shown[2].findViewById(R.id.footer_menu_opinion)));
	}
}
