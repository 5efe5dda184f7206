/*
 * Loads the column tree from the menus.json asset when the process starts, and starts one
 * background thread that fetches floating ads through the web-service client. Screens read both
 * through getters. The menu list is filled synchronously in onCreate, while floatingAds stays null
 * until that thread finishes.
 */
package cn.dranobex.boc.iforex;

import android.app.Application;
import android.util.Log;

import cn.dranobex.boc.iforex.component.Menu;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Post;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序：缓存栏目菜单树（assets/menus.json）、浮动广告及新消息标志。
 */
public class BocApplication extends Application {
	private static final String TAG = "BocApplication";

	/**
	 * 是否向百度统计发送事件。
	 */
	public static boolean BaiDuTongJi_Flag = true;

	/**
	 * Static, so the message-centre flag is shared process-wide and readable without an
	 * application instance.
	 */
	private static boolean msgCenterIndicator = false;

	private List<Menu> menus = null;
	/**
	 * Volatile because it is written by the background thread and read from the UI thread.
	 */
	private volatile Post floatingAds = null;
	private boolean newIndicator = false;

	@Override
	public void onCreate() {
		super.onCreate();
		menus = loadMenus();
		// 浮动广告只在后台取一次
		new Thread(new Runnable() {
			public void run() {
				try {
					ClientAdaptor client = new ClientAdaptor();
					client.setPlatform(AndroidGlobalParams.CLIENT_INFO_PLATFORM);
					client.setProductId(AndroidGlobalParams.CLIENT_INFO_PRODUCT_ID);
					client.setChannelId(AndroidGlobalParams.CLIENT_INFO_CHANNEL_ID);
					client.setSoftwareVersion(AndroidGlobalParams.CLIENT_INFO_SOFTWARE_VERSION);
					floatingAds = BocWsClient.getFloatingAds(client, new OperationDataAdaptor());
				} catch (Exception e) {
					Log.e(TAG, "floating ads not loaded: " + e);
				}
			}
		}).start();
	}

	/**
	 * 读取菜单树，返回包含全部层级栏目的列表；子栏目以parentMenu指向上级。
	 */
	private List<Menu> loadMenus() {
		List<Menu> list = new ArrayList<Menu>();
		try {
			InputStreamReader reader = new InputStreamReader(getAssets().open("menus.json"), "UTF-8");
			// Parse errors, a missing asset or missing id/name keys are caught below; menus added
			// before the failure remain in the list.
			addMenus(JsonParser.parseReader(reader).getAsJsonArray(), null, list);
			reader.close();
		} catch (Exception e) {
			Log.e(TAG, "menus not loaded", e);
		}
		return list;
	}

	/**
	 * Adds menus depth-first, each parent before its children. For example,
	 * [{id:1,children:[{id:2}]},{id:3}] gives the list 1, 2, 3, with 2's parent set to 1. Missing
	 * chargeFlag and currentCharge default to 0, and a missing fetchSize defaults to 10.
	 */
	private void addMenus(JsonArray array, Menu parent, List<Menu> list) {
		for (JsonElement element : array) {
			JsonObject o = element.getAsJsonObject();
			Menu menu = new Menu();
			menu.setId(o.get("id").getAsInt());
			menu.setName(o.get("name").getAsString());
			menu.setChargeFlag(o.has("chargeFlag") ? o.get("chargeFlag").getAsInt() : 0);
			menu.setCurrentCharge(o.has("currentCharge") ? o.get("currentCharge").getAsInt() : 0);
			menu.setFetchSize(o.has("fetchSize") ? o.get("fetchSize").getAsInt() : 10);
			menu.setParentMenu(parent);
			list.add(menu);
			if (o.has("children")) {
				addMenus(o.getAsJsonArray("children"), menu, list);
			}
		}
	}

	public List<Menu> getMenus() {
		return menus;
	}

	/**
	 * 后台取得之前或无有效广告时为null。
	 */
	public Post getFloatingAds() {
		return floatingAds;
	}

	public void setNewIndicator(boolean newIndicator) {
		this.newIndicator = newIndicator;
	}

	public void setMsgCenterIndicator(boolean indicator) {
		msgCenterIndicator = indicator;
	}

	public static boolean isMsgCenterIndicator() {
		return msgCenterIndicator;
	}
}
