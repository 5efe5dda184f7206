/*
 * Base screen that the tab activities extend. onCreate builds the shared frame and wires five
 * footer tabs. Each tab stores a static appId, updates the static menu selection in
 * BaseViewHandler and brings its activity to the front. Every lifecycle callback is passed on to
 * an optional listener, and the push-message poller starts once per process. Ten seconds after
 * creation a floating ad overlay is shown unless it was already clicked or was closed earlier the
 * same day. onWindowFocusChanged highlights the tab that matches the running subclass.
 */
package cn.dranobex.boc.iforex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dranobex.boc.iforex.listener.OnActivityLifeCycleTransitionListener;
import cn.dranobex.boc.iforex.media.MediaActivity;
import cn.dranobex.boc.iforex.misc.AdsActivity;
import cn.dranobex.boc.iforex.more.GetPushMsgNotificationRunnable;
import cn.dranobex.boc.iforex.more.MoreActivity;
import cn.dranobex.boc.iforex.news.NewsActivity;
import cn.dranobex.boc.iforex.opinion.OpinionActivity;
import cn.dranobex.boc.iforex.quote.QuoteActivity;
import cn.dranobex.boc.iforex.vote.VoteActivity;

import com.baidu.mobstat.StatActivity;
import com.baidu.mobstat.StatService;
import com.dranobex.boc.pojo.data.Post;

import java.util.Date;

/**
 * 通用基础模块
 */
public class BaseActivity extends StatActivity {
	/**
	 * Log tag for the floating-ad decisions in showFloatingAds.
	 */
	private static final String TAG = "BaseActivity";
	
	/**
	 * Holds this activity so the anonymous listeners and the ad Runnable can reach it, because
	 * `this` inside them is the inner object.
	 */
	private Context context;
	/**
	 * Set only when the delayed ad Runnable runs; the close button and the link handler later
	 * remove floatingAdsLayout through this manager.
	 */
	protected WindowManager floatingAdsWindowMgr;
	protected RelativeLayout floatingAdsLayout;
	
	//当前选中的APPID
	public static String appId = AndroidGlobalParams.APP_ID_OTHER;

	/**
	 * The null check in onCreate comes after the tab wiring, so a listener set before
	 * super.onCreate also gets onCreate. One set after that gets only the later callbacks.
	 */
	protected OnActivityLifeCycleTransitionListener activityLifeCycleTransitionListener = null;
	
	// all root view will have a id = main, so we can have a common mapping here
	public LinearLayout mainView;
	
	/**
	 * Footer tab icons from main_frame, which onWindowFocusChanged resets and highlights.
	 */
	protected ImageView imageViewVote;
	protected ImageView imageViewNews;
	protected ImageView imageViewQuote;
	protected ImageView imageViewOpinion;
	protected ImageView imageViewMore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_frame);
		context = this;

		// menus are cached in the application
		BaseViewHandler.menus = ((BocApplication)getApplication()).getMenus();

		// 取得layout中的对应控件
		mainView = (LinearLayout)findViewById(R.id.main);
		imageViewVote = (ImageView) findViewById(R.id.footer_menu_vote);
		imageViewNews = (ImageView) findViewById(R.id.footer_menu_news);
		imageViewQuote = (ImageView) findViewById(R.id.footer_menu_quote);
		imageViewOpinion = (ImageView) findViewById(R.id.footer_menu_opinion);
		imageViewMore= (ImageView) findViewById(R.id.footer_menu_more);

		// Each tab listener follows the same order: set appId, select the menu, start the
		// activity, then log a statistics event if the flag is on. REORDER_TO_FRONT moves an
		// existing instance of the target activity to the front instead of stacking a new one.
		imageViewVote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// appId becomes the column id as text, so later readers of the static see the vote
				// column.
				appId = String.valueOf(AndroidGlobalParams.COLUMN_ID_VOTE);
				
				setMenuClicked(AndroidGlobalParams.COLUMN_ID_VOTE);

				Intent intent = new Intent(context, VoteActivity.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        startActivity(intent);

		        if (BocApplication.BaiDuTongJi_Flag) {
					StatService.onEvent(BaseActivity.this, "FuncClick", "vote_click");
		        }
			}
		});
		imageViewNews.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appId = String.valueOf(AndroidGlobalParams.COLUMN_ID_NEWS);

				setMenuClicked(AndroidGlobalParams.COLUMN_ID_NEWS);

				Intent intent = new Intent(context, NewsActivity.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        startActivity(intent);

		        if (BocApplication.BaiDuTongJi_Flag) {
					StatService.onEvent(BaseActivity.this, "FuncClick", "news_click");
		        }
			}
		});
		imageViewQuote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appId = String.valueOf(AndroidGlobalParams.COLUMN_ID_QUOTE);

				setMenuClicked(AndroidGlobalParams.COLUMN_ID_QUOTE);

				Intent intent = new Intent(context, QuoteActivity.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        startActivity(intent);


		        if (BocApplication.BaiDuTongJi_Flag) {
					StatService.onEvent(BaseActivity.this, "FuncClick", "quote_click");
		        }
			}
		});
		imageViewOpinion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appId = String.valueOf(AndroidGlobalParams.COLUMN_ID_TACTICS);

				setMenuClicked(AndroidGlobalParams.COLUMN_ID_TACTICS);

				Intent intent = new Intent(context, OpinionActivity.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        startActivity(intent);

		        if (BocApplication.BaiDuTongJi_Flag) {
		        	StatService.onEvent(BaseActivity.this, "FuncClick", "viewpoint_click");
		        }
			}
		});
		imageViewMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// More resets appId to APP_ID_OTHER, not to a column id, but still selects the
				// COLUMN_ID_MORE menu.
				appId = AndroidGlobalParams.APP_ID_OTHER;

				setMenuClicked(AndroidGlobalParams.COLUMN_ID_MORE);

				Intent intent = new Intent(context, MoreActivity.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        System.out.println("MoreActivity click");
		        startActivity(intent);

		        if (BocApplication.BaiDuTongJi_Flag) {
		        	// Unlike the other tabs, this event passes an extra count argument of 1.
		        	StatService.onEvent(BaseActivity.this, "FuncClick", "more_click", 1);
		        }
			}
		});

		if (activityLifeCycleTransitionListener != null) {
			activityLifeCycleTransitionListener.onCreate(savedInstanceState);
		}

		// 第一个活动启动推送消息的轮询，每个进程一次
		if (!pushPollerStarted) {
			// The flag is static, so it is shared by every BaseActivity subclass. It is set before
			// the thread starts, and because onCreate runs on the main thread, two activities
			// cannot both pass the check.
			pushPollerStarted = true;
			Thread poller = new Thread(new GetPushMsgNotificationRunnable(this));
			// Daemon thread, so the polling loop does not keep the VM alive on its own.
			poller.setDaemon(true);
			poller.start();
		}
		// Only schedules the ad check result; any overlay appears 10 s later.
		showFloatingAds();
	}

	private static boolean pushPollerStarted = false;
	
	/**
	 * Looks up the parent menu and its children in BaseViewHandler's statics and preselects the
	 * first child. With no children, menuSelected keeps whatever value it had before.
	 */
	protected void setMenuClicked (int selectedColumnId) {
		BaseViewHandler.menuParentSelected = BaseViewHandler.getMenuById(selectedColumnId);
		BaseViewHandler.childMenus = BaseViewHandler.getSubMenusById(selectedColumnId);
		
		if (BaseViewHandler.childMenus.size() > 0) {
			BaseViewHandler.menuSelected = BaseViewHandler.childMenus.get(0);
		}
	}
	
	// 完成选中不同页面时的背景图标联动
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, so all five icons are first reset to normal, then the one
		// matching the subclass is set to selected. MediaActivity is tested first and leaves every
		// tab unselected.
		super.onWindowFocusChanged(hasFocus);
		
		// 首先布署各图标的默认显示
		imageViewVote.setImageResource(R.drawable.bocpressvotetabbutton);
		imageViewNews.setImageResource(R.drawable.bocpressnewstabbutton);
		imageViewQuote.setImageResource(R.drawable.bocpressquotetabbutton);
		imageViewOpinion.setImageResource(R.drawable.bocpresscritictabbutton);
		imageViewMore.setImageResource(R.drawable.bocpressmoretabbutton);
		
		if (this instanceof MediaActivity)
		{
			// do nothing here
		}
		else if (this instanceof VoteActivity)
		{
			imageViewVote.setImageResource(R.drawable.bocpressvotetabbuttonselected);
		}
		else if (this instanceof NewsActivity)
		{
			imageViewNews.setImageResource(R.drawable.bocpressnewstabbuttonselected);
		}
		else if (this instanceof OpinionActivity)
		{
			imageViewOpinion.setImageResource(R.drawable.bocpresscritictabbuttonselected);
		}
		else if (this instanceof QuoteActivity)
		{
			imageViewQuote.setImageResource(R.drawable.bocpressquotetabbuttonselected);
		}
		else if (this instanceof MoreActivity)
		{
			imageViewMore.setImageResource(R.drawable.bocpressmoretabbuttonselected);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Same forwarding pattern as the other lifecycle methods: call super first, then the
		// listener if one is set.
		if (activityLifeCycleTransitionListener != null) {
			activityLifeCycleTransitionListener.onStart();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();

		if (activityLifeCycleTransitionListener != null) {
			activityLifeCycleTransitionListener.onRestart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (activityLifeCycleTransitionListener != null) {
			activityLifeCycleTransitionListener.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (activityLifeCycleTransitionListener != null) {
			activityLifeCycleTransitionListener.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (activityLifeCycleTransitionListener != null) {
			activityLifeCycleTransitionListener.onStop();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (activityLifeCycleTransitionListener != null) {
			activityLifeCycleTransitionListener.onDestroy();
		}
	}
	
	// 返回键点击监听
	protected OnClickListener backButtonClickListener = null;
	
	/**
	 * Only stored here; subclasses decide whether to attach it to a back button.
	 */
	public void setBackButtonClickListener(OnClickListener backButtonClickListener) {
		this.backButtonClickListener = backButtonClickListener; 
	}
	
	public void setActivityLifeCycleTransitionListener(
			OnActivityLifeCycleTransitionListener activityLifeCycleTransitionListener) {
		this.activityLifeCycleTransitionListener = activityLifeCycleTransitionListener;
	}
	
	@Override
	public void onBackPressed() {
		// The back key does not finish this activity; it goes to GenericDialog.onExitApp instead.
		GenericDialog.onExitApp(BaseActivity.this);
	}

	protected OnConfigurationChangeListener configurationChangeListener = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Lets a subclass react to a rotation or other config change that Android delivers here
		// instead of recreating the activity.
		if (configurationChangeListener != null) {
			configurationChangeListener.onConfigurationChange(newConfig);
		}
	}
	
	public OnConfigurationChangeListener getConfigurationChangeListener() {
		return configurationChangeListener;
	}

	public void setConfigurationChangeListener(
			OnConfigurationChangeListener configurationChangeListener) {
		this.configurationChangeListener = configurationChangeListener;
	}
	
	/**
	 * Clicked ad ids are kept in a preference separated by "|". Wrapping the whole string in "|"
	 * makes the lookup match whole ids only. For example, stored "12|305" becomes "|12|305|": id
	 * 30 searches "|30|" and is not found, while id 305 is found.
	 */
	private void showFloatingAds() {
		Post activeFloatingAds = ((BocApplication)getApplication()).getFloatingAds();
		boolean needToShowAds = false;
		
		String clickedFloatingAdsIds = "|" + Util.getSharedPrefByKey(context,
				AndroidGlobalParams.PREFS_KEY_CLICKED_FLOATING_ADS_IDS) + "|";
		Log.d(TAG, "clickedFloatingAdsIds=" + clickedFloatingAdsIds);
		
		if ((activeFloatingAds == null) || (clickedFloatingAdsIds.contains("|" + activeFloatingAds.getId() + "|"))) {
			needToShowAds = false;
		} else {
			Log.d(TAG, "activeFloatingAds.getId=" + activeFloatingAds.getId());
			String strCloseFloatingAdsDate = Util.getSharedPrefByKey(context,
					AndroidGlobalParams.PREFS_KEY_CLOSE_FLOATING_ADS_DATE);
			Log.d(TAG, "CloseFloatingAdsDate=" + strCloseFloatingAdsDate);
			
			
			// An empty close date means the ad was never closed, so it is shown.
			if ("".equals(strCloseFloatingAdsDate)) {
				needToShowAds = true;
			} else {
				// The ad is shown only when now is after the close time and falls on a different
				// calendar day. For example, closing at 23:50 shows it again at 00:05 the next
				// day, while closing at 09:00 hides it until the next day.
				Date closeFloatingAdsDate = Util.parseDateTime(strCloseFloatingAdsDate);
				Date now = new Date();
				// show again only on a later calendar day than the one it was closed on
				if ((now.after(closeFloatingAdsDate)) &&
						((now.getYear() != closeFloatingAdsDate.getYear()) ||
						(now.getMonth() != closeFloatingAdsDate.getMonth()) ||
						(now.getDate() != closeFloatingAdsDate.getDate()))) {
					needToShowAds = true;
				}
			}
		}
		
		if (!needToShowAds) {
			Log.d(TAG, "Ads will not be shown");
		} else {
			Log.d(TAG, "Ads to be shown - floatingAds.getId=" + activeFloatingAds.getId());
			// Created on the main thread, so it uses the main looper and the Runnable runs on the
			// UI thread, as WindowManager and WebView need.
			Handler handler = new Handler();

			Runnable ads = new Runnable() {
				public void run() {
					floatingAdsWindowMgr = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
					WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
					wmParams.format = PixelFormat.RGBA_8888;
					// NOT_TOUCH_MODAL lets touches outside the overlay reach the activity behind
					// it, and NOT_FOCUSABLE keeps key events such as back going to the activity.
					wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					// A 300x66 dp box, converted to pixels and centred 60 dp above the bottom
					// edge.
					wmParams.width = Util.getPxByDip(context, 300);
					wmParams.height = Util.getPxByDip(context, 66);
					wmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
					wmParams.y = Util.getPxByDip(context, 60);

					floatingAdsLayout = new RelativeLayout(context);

					WebView webview = new WebView(context);
					webview.setHorizontalScrollBarEnabled(false);
					webview.setVerticalScrollBarEnabled(false);
					WebSettings webSetting = webview.getSettings();
					webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

					webview.setBackgroundColor(Color.WHITE);
					// The ad's HTML content is wrapped in a page with zero body padding and margin
					// so it fills the WebView.
					String html = "<html>"
							+ "  <body style='padding:0;margin:0;' align='center'>"
							+ activeFloatingAds.getContent()
							+ "  </body>" + "</html>";
					webview.loadData(html, "text/html", "utf-8");
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// The 15 px top and side margins leave space for the close icon, which is
					// aligned to the top right of the same layout.
					params.setMargins(15, 15, 15, 0);
					floatingAdsLayout.addView(webview, params);

					// Links are intercepted only when the ad excerpt is "INTERNAL"; otherwise the
					// WebView handles link clicks itself.
					if ("INTERNAL".equalsIgnoreCase(((BocApplication)getApplication()).getFloatingAds().getExcerpt().trim())) {
						webview.setWebViewClient(new WebViewClient() { 
				            @Override 
				            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				            	// A link click stores the ad id as clicked, which hides this ad
				            	// for good, and stores the close date. It then opens AdsActivity
				            	// with the url and removes the overlay. Returning true stops the
				            	// WebView from loading the url itself.
				            	Post floatingAds = ((BocApplication)getApplication()).getFloatingAds();
								Util.saveSharedPref(context, AndroidGlobalParams.PREFS_KEY_CLICKED_FLOATING_ADS_IDS, "" + floatingAds.getId(), false);
								Util.saveSharedPref(context, AndroidGlobalParams.PREFS_KEY_CLOSE_FLOATING_ADS_DATE, Util.formatDateTime(new Date()), true);

								Intent intent = new Intent(context, AdsActivity.class);
								intent.putExtra("url", url);
								context.startActivity(intent);
								
								floatingAdsWindowMgr.removeView(floatingAdsLayout);
								
				                return true; 
				            } 
				        });
					}

					ImageView imgAdsClose = new ImageView(context);
					imgAdsClose.setImageResource(R.drawable.floating_ads_close);
					RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					floatingAdsLayout.addView(imgAdsClose, closeParams);
					
					imgAdsClose.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closing stores only the date, not the id, so the same ad can return
							// on a later calendar day.
							Util.saveSharedPref(context, AndroidGlobalParams.PREFS_KEY_CLOSE_FLOATING_ADS_DATE, Util.formatDateTime(new Date()), true);
							
							floatingAdsWindowMgr.removeView(floatingAdsLayout);
						}
					});
					
					// Adds the overlay as its own window above the activity content.
					floatingAdsWindowMgr.addView(floatingAdsLayout, wmParams);
				}
			};
			
			// Waits 10000 ms, which is 10 s; each created activity that passes the checks
			// schedules its own overlay.
			handler.postDelayed(ads, 10000L);
		}
	}
}
