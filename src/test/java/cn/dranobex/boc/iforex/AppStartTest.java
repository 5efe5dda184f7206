/*
 * Checks that the launcher activity opens on the own-quotes page with its header title, all five
 * footer tabs on screen, a visible back area, and the quote column chosen in the shared menu
 * state. The stub server is restarted first, so the activity loads from freshly read data.
 */
package cn.dranobex.boc.iforex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.dranobex.boc.iforex.quote.QuoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 应用启动：启动活动显示五个底部标签及自选牌价页标题，菜单树已载入。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensOnOwnQuotesWithFiveTabs() throws Exception {
		TestServer.restart();
		ActivityController<QuoteActivity> controller = Robolectric.buildActivity(QuoteActivity.class).setup();
		QuoteActivity activity = controller.get();
		assertEquals(activity.getString(R.string.quote_list_title_self_chose),
				((TextView) activity.findViewById(R.id.header_title_text)).getText().toString());
		int[] tabs = { R.id.footer_menu_vote, R.id.footer_menu_news, R.id.footer_menu_quote,
				R.id.footer_menu_opinion, R.id.footer_menu_more };
		for (int tab : tabs) {
			assertTrue(activity.findViewById(tab).isShown());
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.header_title_back_wrap).getVisibility());
		// menuParentSelected is static, so this reads state the activity set during start-up, and
		// that state outlives the activity.
		assertEquals(AndroidGlobalParams.COLUMN_ID_QUOTE, BaseViewHandler.menuParentSelected.getId());
		// 暂停即停止自选牌价页的刷新，免得其后台线程延续到其他测试并弹出提示
		controller.pause();
	}
}
