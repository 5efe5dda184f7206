/*
 * Drives the media section, the floating ad, the ad page and the exit prompt through real
 * activities, handlers and view clicks against a stub server restarted before each case. Homepage
 * rows have fixed view ids, 10100 to 10102 for video and 10200 to 10202 for audio, so media()
 * waits for the tag of the last audio row before any check. Ad cases first make the application
 * fetch its ads again, then move the main-looper clock forward and inspect the views the window
 * manager holds.
 */
package cn.dranobex.boc.iforex.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.TestServer;
import cn.dranobex.boc.iforex.Util;
import cn.dranobex.boc.iforex.misc.AdsActivity;
import cn.dranobex.boc.iforex.widget.CustomizedScrollView;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetFloatingAdsHandler;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.BocStubData;
import stubs.server.BocStubServer;

/**
 * 影音栏目、浮动广告、广告页及退出询问：经各活动、Handler与对视图的点击，对替身服务器的数据。
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAdsExitTest {
	private static final String AD_URL = "http://www.example.com/vip-offer";
	private BocStubServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.restart();
	}

	/** 影音首页，两栏各三篇载入后 */
	private MediaActivity media() throws Exception {
		MediaActivity a = Robolectric.buildActivity(MediaActivity.class).setup().get();
		TestServer.waitFor(() -> a.findViewById(10202).getTag() != null);
		return a;
	}

	/**
	 * Finds a post in the server's live state by id; changing the returned object changes what the
	 * next fetch sends.
	 */
	private BocStubData.Post post(long id) {
		return server.state().posts.stream().filter(p -> p.id == id).findFirst().get();
	}

	private static String text(Activity a, int row, int id) {
		return ((TextView) a.findViewById(row).findViewById(id)).getText().toString();
	}

	private static CustomizedScrollView scroll(MediaActivity a) {
		return (CustomizedScrollView) ((ViewGroup) a.mainView.getChildAt(0)).getChildAt(0);
	}

	/** 等到交给播放器的媒体地址 */
	private static Intent player(Activity a) throws Exception {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null one is held
		// in the array and kept for later rounds.
		TestServer.waitFor(() -> started[0] != null || (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		return started[0];
	}

	/** 应用在后台重新取浮动广告后新建的活动 */
	private static MediaActivity withAd() throws Exception {
		// Clearing the handler's static result and rerunning the application's onCreate forces a
		// fresh ad fetch; only an activity created after the ads arrive is checked.
		GetFloatingAdsHandler.result = null;
		BocApplication app = (BocApplication) RuntimeEnvironment.getApplication();
		app.onCreate();
		TestServer.waitFor(() -> app.getFloatingAds() != null);
		return another();
	}

	/** 主线程时钟前移若干秒后窗口中的浮动广告 */
	private static List<RelativeLayout> adsAfter(Activity a, int seconds) {
		// idleFor moves the main-looper clock forward and runs every task that comes due, so a
		// delayed ad appears without real waiting; only RelativeLayout windows count as ads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews().stream()
				.filter(v -> v instanceof RelativeLayout).map(v -> (RelativeLayout) v).collect(Collectors.toList());
	}

	private static MediaActivity another() {
		return Robolectric.buildActivity(MediaActivity.class).setup().get();
	}

	private static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homepageShowsThreeVideoAndThreeAudioPosts() throws Exception {
		MediaActivity a = media();
		long[] ids = { 101001, 101002, 101003, 101101, 101102, 101103 };
		for (int i = 0; i < 6; i++) {
			// Row id from index: i 0 gives 10100, i 2 gives 10102, i 3 gives 10200, and i 5 gives
			// 10202.
			int row = 10100 + i / 3 * 100 + i % 3;
			BocStubData.Post p = post(ids[i]);
			assertEquals(p.title, text(a, row, R.id.media_list_item_homepage_title));
			assertEquals(p.postDate, text(a, row, R.id.media_list_item_homepage_publish_date));
			assertEquals(p.duration, text(a, row, R.id.media_list_item_homepage_duration));
			ImageView image = a.findViewById(row).findViewById(R.id.media_list_item_homepage_image);
			TestServer.waitFor(() -> image.getDrawable() != null);
		}
		assertTrue(a.findViewById(10100).isShown());
	}

	@Test
	public void pullIntoTriggerBandLoadsBothAgain() throws Exception {
		MediaActivity a = media();
		post(101001).title = "新视频";
		post(101101).title = "新音频";
		int dialogs = ShadowDialog.getShownDialogs().size();
		// Only one loading dialog may open for both scrolls, and the edited titles then appear
		// once video and audio have reloaded.
		scroll(a).scrollTo(0, 140);
		scroll(a).scrollTo(0, 145); // 仍在区间内，不再重取
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		TestServer.waitFor(() -> "新视频".equals(text(a, 10100, R.id.media_list_item_homepage_title))
				&& "新音频".equals(text(a, 10200, R.id.media_list_item_homepage_title)));
	}

	@Test
	public void bannerCopyShowsPast300Px() throws Exception {
		MediaActivity a = media();
		View copy = ((ViewGroup) a.mainView.getChildAt(0)).getChildAt(1);
		// The banner copy appears past 300 pixels: hidden at first, shown at 400, hidden again at
		// 250.
		assertEquals(View.INVISIBLE, copy.getVisibility());
		scroll(a).scrollTo(0, 400);
		assertEquals(View.VISIBLE, copy.getVisibility());
		scroll(a).scrollTo(0, 250);
		assertEquals(View.INVISIBLE, copy.getVisibility());

		// 离底部尚远（底栏未露出）时停在原处，不被甩回
		CustomizedScrollView s = scroll(a);
		// y leaves 200 pixels of content below the visible area; a second of clock time plus
		// computeScroll must not move it.
		int y = s.getChildAt(0).getHeight() - s.getHeight() - 200;
		s.scrollTo(0, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		s.computeScroll();
		assertEquals(y, s.getScrollY());
	}

	@Test
	public void moreOpensColumnListWhosePostPlaysAndBackReturns() throws Exception {
		MediaActivity a = media();
		View homepage = a.mainView.getChildAt(0);
		tap(a.findViewById(R.id.media_more));
		ListView list = (ListView) a.mainView.getChildAt(0);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// The column list holds four posts and joins the back stack as a second page.
		TestServer.waitFor(() -> rows.getWrappedAdapter().getCount() == 4);
		assertEquals("视频", ((TextView) a.findViewById(R.id.header_title_text)).getText().toString());
		assertEquals(2, MediaActivity.backViewStack.size());
		// Position 3 plays post 101004's mp4 from the server host; back restores the very same
		// homepage object and shrinks the stack to one.
		list.performItemClick(null, 3, 0);
		assertEquals(server.getHost() + "/media/101004.mp4", player(a).getDataString());
		a.onBackPressed();
		assertSame(homepage, a.mainView.getChildAt(0));
		assertEquals(1, MediaActivity.backViewStack.size());
	}

	@Test
	public void tappedPostGoesThroughPurchaseCheckToPlayer() throws Exception {
		MediaActivity a = media();
		tap(a.findViewById(10200));
		Intent play = player(a);
		assertEquals(server.getHost() + "/media/101101.mp3", play.getDataString());
		assertEquals("audio/*", play.getType());
		// VIP专享：未登录时服务端拒绝，提示其信息，不播放
		tap(a.findViewById(10102));
		TestServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// 收费栏目：未登录时先询问登录，不播放
		BaseViewHandler.getMenuById(AndroidGlobalParams.COLUMN_ID_MEDIA_VIDEO).setCurrentCharge(1);
		tap(a.findViewById(10100));
		assertEquals(a.getText(R.string.charge_need_login),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void floatingAdShowsAtBottom10sAfterCreate() throws Exception {
		MediaActivity a = withAd();
		// No ad after 9 seconds, and one more second brings it; masking with VERTICAL_GRAVITY_MASK
		// drops horizontal bits, so only the bottom placement is compared.
		assertTrue(adsAfter(a, 9).isEmpty());
		RelativeLayout ad = adsAfter(a, 1).get(0);
		assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) ad.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
	}

	@Test
	public void closedAdStaysHiddenUntilTomorrow() throws Exception {
		MediaActivity a = withAd();
		// Child 1 of the ad is its close button; closing hides the ad at once and in a new
		// activity on the same day.
		tap(adsAfter(a, 10).get(0).getChildAt(1));
		assertTrue(adsAfter(a, 0).isEmpty());
		assertTrue(adsAfter(another(), 10).isEmpty());
		// Moving the close date back 86400000 ms, one day, lets the ad show again.
		Util.saveSharedPref(a, AndroidGlobalParams.PREFS_KEY_CLOSE_FLOATING_ADS_DATE,
				Util.formatDateTime(new Date(System.currentTimeMillis() - 86400000L)), true);
		assertEquals(1, adsAfter(another(), 10).size());
	}

	@Test
	public void internalAdLinkOpensAdsPageAndIsNotShownAgain() throws Exception {
		MediaActivity a = withAd();
		// Child 0 is the ad's WebView; the ad link is intercepted (true) and opens AdsActivity
		// with the address as its url extra, while the ad is removed.
		WebView web = (WebView) adsAfter(a, 10).get(0).getChildAt(0);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AD_URL));
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(AdsActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(AD_URL, page.getStringExtra("url"));
		assertTrue(adsAfter(a, 0).isEmpty());
		// 点击过的广告即使今天未关闭也不再显示
		Util.saveSharedPref(a, AndroidGlobalParams.PREFS_KEY_CLOSE_FLOATING_ADS_DATE, "", true);
		assertTrue(adsAfter(another(), 10).isEmpty());
	}

	@Test
	public void adsPageShowsUrlAndHeaderBackLeaves() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdsActivity.class).putExtra("url", AD_URL);
		// The ad page loads its url extra into the WebView, and its header back area finishes the
		// activity.
		AdsActivity a = Robolectric.buildActivity(AdsActivity.class, intent).setup().get();
		assertEquals(AD_URL, shadowOf((WebView) a.findViewById(R.id.ads_container)).getLastLoadedUrl());
		View back = a.findViewById(R.id.header_title_back_wrap);
		assertTrue(back.isShown());
		tap(back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void backOnRootPageAsksBeforeClosing() throws Exception {
		MediaActivity a = media();
		// Back on the root page opens the exit prompt; the negative button keeps the activity and
		// the positive one finishes it.
		a.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getText(R.string.exit_app_confirm), shadowOf(ask).getMessage());
		tap(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(a.isFinishing());
	}
}
