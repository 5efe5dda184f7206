/*
 * Builds a media homepage: a scrolling column with a video section and an audio section, each a
 * banner followed by three rows, filled from two web-service post lists. The constructor builds
 * the whole view tree, keeps it invisible and starts MediaHomepageAsynHandler, which fetches both
 * lists off the UI thread; its onPostExecute then calls updateUI once per section and shows the
 * view. A second video banner sits outside the scroll view and is shown or hidden by the scroll
 * listener. Clicking a row starts MediaDataAsynHandler for the row's post id. Clicking a banner's
 * "more" icon swaps the main view for a MediaListViewHandler and pushes that view on
 * MediaActivity.backViewStack.
 */
package cn.dranobex.boc.iforex.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.quote.OnClickListenerEx;
import cn.dranobex.boc.iforex.widget.CustomizedScrollView;
import cn.dranobex.boc.iforex.widget.ScrollChangedListener;
import cn.dranobex.boc.iforex.widget.UpdateCallBack;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.baidu.mobstat.StatService;
import com.dranobex.boc.pojo.data.Post;
import com.google.android.imageloader.ImageLoader;

public class MediaHomepageViewHandler extends BaseViewHandler implements
		IViewHandler {

	private static final String TAG = "MediaHomepageViewHandler";

	private RelativeLayout view;
	/**
	 * Assigned on the background thread in doInBackground and read on the UI thread in
	 * onPostExecute.
	 */
	private Post postVideo[];
	private Post postAudio[];

	private ImageLoader imageLoader;

	/**
	 * Added to the outer layout rather than to the scrolling content, so it stays fixed at the top
	 * while the list moves beneath it.
	 */
	private LinearLayout mediaSeperatorVideoDup;

	public MediaHomepageViewHandler(Activity activity) {
		super(activity);
		Log.d(TAG, menuSelected.getName());

		imageLoader = ImageLoader.get(context);

		view = new RelativeLayout(context);

		CustomizedScrollView customizedScrollView = new CustomizedScrollView(
				context);
		customizedScrollView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		customizedScrollView.setFadingEdgeLength(0);
		// Each update() starts a new load task, and each task shows its own progress dialog.
		customizedScrollView.setUpdateCallBack(new UpdateCallBack() {

			@Override
			public void update() {
				// while scrollView has the latest offset, it will begin to
				// update UI.
				new MediaHomepageAsynHandler().execute();
			}

			@Override
			public void afterUpdate() {
			}
		});
		customizedScrollView
				.setScrollChangedListener(new ScrollChangedListener() {

					@Override
					public void onScrollChanged(CustomizedScrollView scroll,
							int x, int y, int oldx, int oldy) {
						// The threshold is 300 px. Scrolling up from y=320 to y=290 meets the
						// first test (290 <= 300 and 320 > 290), so the pinned banner is hidden.
						// Scrolling down from y=280 to y=310 meets the second test, so it is
						// shown.
						if (y <= 300 && oldy > y) {
							mediaSeperatorVideoDup.setVisibility(View.INVISIBLE);
						}
						if (y > 300 && oldy <= y) {
							mediaSeperatorVideoDup.setVisibility(View.VISIBLE);
						}
					}
				});

		RelativeLayout mediaListWrap = new RelativeLayout(context);
		mediaListWrap.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		customizedScrollView.addView(mediaListWrap);

		// The placeholder only reserves space in the chain of rows. The real banner is added later
		// and aligned to the placeholder's top and left, so it is drawn over it.
		LinearLayout mediaSeperatorPlaceholderVideo = (LinearLayout) inflater
				.inflate(R.layout.list_item_media_seperator_homepage_placeholder,
						mediaListWrap, false);
		mediaSeperatorPlaceholderVideo.setId(AndroidGlobalParams.VID_MENU_MEDIA_VIDEO_SEPERATOR_PLACE_HOLDER);
		mediaListWrap.addView(mediaSeperatorPlaceholderVideo);

		// Each row is placed BELOW the previous view's id, so every id must be set before the next
		// rule uses it. Rows get ids VID_BASE_MEDIA_VIDEO + i, the ids updateUI looks up.
		LinearLayout lastView = mediaSeperatorPlaceholderVideo;
		for (int i = 0; i < 3; i++) {
			LinearLayout mediaListItem = (LinearLayout) inflater.inflate(
					R.layout.list_item_media_homepage, mediaListWrap, false);
			mediaListItem.setId(AndroidGlobalParams.VID_BASE_MEDIA_VIDEO + i);
			// Java runs field initializers after super() returns and before this body, so
			// mediaClick is already assigned here.
			mediaListItem.setOnClickListener(mediaClick);
			
			LayoutParams itemParams = (LayoutParams) mediaListItem
					.getLayoutParams();
			itemParams.addRule(RelativeLayout.BELOW, lastView.getId());
			mediaListWrap.addView(mediaListItem, itemParams);
			lastView = mediaListItem;
		}
		
		LinearLayout mediaSeperatorPlaceholderAudio = (LinearLayout) inflater
				.inflate(R.layout.list_item_media_seperator_homepage_placeholder,
						mediaListWrap, false);
		mediaSeperatorPlaceholderAudio.setId(AndroidGlobalParams.VID_MENU_MEDIA_AUDIO_SEPERATOR_PLACE_HOLDER);
		// These params are the view's own object, changed in place, so the plain addView below
		// keeps the BELOW rule.
		LayoutParams mediaSeperatorParamsAudioPlaceholder = (LayoutParams) mediaSeperatorPlaceholderAudio
				.getLayoutParams();
		mediaSeperatorParamsAudioPlaceholder.addRule(RelativeLayout.BELOW,
				lastView.getId());
		mediaListWrap.addView(mediaSeperatorPlaceholderAudio);

		lastView = mediaSeperatorPlaceholderAudio;
		for (int i = 0; i < 3; i++) {
			LinearLayout mediaListItem = (LinearLayout) inflater.inflate(
					R.layout.list_item_media_homepage, mediaListWrap, false);
			mediaListItem.setId(AndroidGlobalParams.VID_BASE_MEDIA_AUDIO + i);
			mediaListItem.setOnClickListener(mediaClick);
			
			LayoutParams itemParams = (LayoutParams) mediaListItem
					.getLayoutParams();
			itemParams.addRule(RelativeLayout.BELOW, lastView.getId());
			mediaListWrap.addView(mediaListItem, itemParams);
			lastView = mediaListItem;
		}


		// The shadow is chained below the last audio row and ends the column.
		LinearLayout mediaTailShadow = (LinearLayout) inflater.inflate(
				R.layout.list_item_media_homepage_shadow, mediaListWrap, false);
		LayoutParams mediaTailShadowParams = (LayoutParams) mediaTailShadow
				.getLayoutParams();
		mediaTailShadowParams.addRule(RelativeLayout.BELOW,
				lastView.getId());
		mediaListWrap.addView(mediaTailShadow, mediaTailShadowParams);

		LinearLayout mediaSeperatorVideo = (LinearLayout) inflater.inflate(
				R.layout.list_item_media_seperator_homepage, mediaListWrap,
				false);
		mediaSeperatorVideo
				.setBackgroundResource(R.drawable.bocpressmediatabhomevideosectionbanner);
		LayoutParams mediaSeperatorParamsVideo = (LayoutParams) mediaSeperatorVideo
				.getLayoutParams();
		mediaSeperatorParamsVideo.addRule(RelativeLayout.ALIGN_LEFT,
				mediaSeperatorPlaceholderVideo.getId());
		mediaSeperatorParamsVideo.addRule(RelativeLayout.ALIGN_TOP,
				mediaSeperatorPlaceholderVideo.getId());
		ImageView imageVideoMore = (ImageView) mediaSeperatorVideo.findViewById(R.id.media_more);
		// The tag carries the column id that moreClick turns back into an int with
		// Integer.parseInt.
		imageVideoMore.setTag(AndroidGlobalParams.COLUMN_ID_MEDIA_VIDEO);
		imageVideoMore.setOnClickListener(moreClick);
		mediaListWrap.addView(mediaSeperatorVideo, mediaSeperatorParamsVideo);

		LinearLayout mediaSeperatorAudio = (LinearLayout) inflater.inflate(
				R.layout.list_item_media_seperator_homepage, mediaListWrap,
				false);
		mediaSeperatorAudio
				.setBackgroundResource(R.drawable.bocpressmediatabhomeaudiosectionbanner);
		LayoutParams mediaSeperatorParamsAudio = (LayoutParams) mediaSeperatorAudio
				.getLayoutParams();
		mediaSeperatorParamsAudio.addRule(RelativeLayout.ALIGN_LEFT,
				mediaSeperatorPlaceholderAudio.getId());
		mediaSeperatorParamsAudio.addRule(RelativeLayout.ALIGN_TOP,
				mediaSeperatorPlaceholderAudio.getId());
		ImageView imageAudioMore = (ImageView) mediaSeperatorAudio.findViewById(R.id.media_more);
		imageAudioMore.setTag(AndroidGlobalParams.COLUMN_ID_MEDIA_AUDIO);
		imageAudioMore.setOnClickListener(moreClick);
		mediaListWrap.addView(mediaSeperatorAudio, mediaSeperatorParamsAudio);

		// Passing view as parent only supplies layout params. The banner is attached later, after
		// the scroll view, so it draws above it.
		mediaSeperatorVideoDup = (LinearLayout) inflater.inflate(
				R.layout.list_item_media_seperator_homepage, view, false);
		mediaSeperatorVideoDup.setVisibility(View.INVISIBLE);
		mediaSeperatorVideoDup
				.setBackgroundResource(R.drawable.bocpressmediatabhomevideosectionbanner);
		ImageView imageVideoMoreDup = (ImageView) mediaSeperatorVideoDup.findViewById(R.id.media_more);
		imageVideoMoreDup.setTag(AndroidGlobalParams.COLUMN_ID_MEDIA_VIDEO);
		imageVideoMoreDup.setOnClickListener(moreClick);

		// The view stays invisible until a load succeeds. After a failed load it stays hidden and
		// only a toast appears.
		view.setVisibility(View.INVISIBLE);
		view.addView(customizedScrollView);
		view.addView(mediaSeperatorVideoDup);

		View[] viewToShow = new View[2];
		viewToShow[0] = footerMenu;
		viewToShow[1] = headerTitleShadow;
		setViews(viewToShow);
		view.setTag(R.integer.tag_view_to_show, viewToShow);
		view.setTag(R.integer.tag_head_title, context
				.getText(R.string.media));

		// begin to load data in the background
		new MediaHomepageAsynHandler().execute();
	}

	/**
	 * Fills the rows whose ids start at mediaViewBaseId. posts must not be null and may hold at
	 * most three entries, since only three rows exist per section. With fewer entries, the
	 * remaining rows keep their previous content and tag.
	 */
	private void updateUI(Post[] posts, int mediaViewBaseId) {
		Log.d(TAG, "Begin to update UI for media views(BaseID=" + mediaViewBaseId
				+ "), posts.length=" + posts.length);

		for (int i = 0; i < posts.length; i++) {
			LinearLayout mediaListItem = (LinearLayout) view
					.findViewById(mediaViewBaseId + i);
			// This post id is what mediaClick reads back with Long.parseLong.
			mediaListItem.setTag(posts[i].getId());

			ImageView featureImage = (ImageView) mediaListItem
					.findViewById(R.id.media_list_item_homepage_image);
			TextView title = (TextView) mediaListItem
					.findViewById(R.id.media_list_item_homepage_title);
			TextView publishDate = (TextView) mediaListItem
					.findViewById(R.id.media_list_item_homepage_publish_date);
			TextView duration = (TextView) mediaListItem
					.findViewById(R.id.media_list_item_homepage_duration);

			String imgUrl = posts[i].getFeatureImage();
			// Both callbacks are empty, so load errors leave the image view as it was.
			imageLoader.bind(featureImage, imgUrl, new ImageLoader.Callback() {

				@Override
				public void onImageLoaded(ImageView imageView, String url) {
				}

				@Override
				public void onImageError(ImageView view, String url,
						Throwable error) {
				}
			});

			title.setText(posts[i].getTitle());
			publishDate.setText(posts[i].getPostDate());
			duration.setText(posts[i].getDuration());
		}
	}

	private View.OnClickListener moreClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d(TAG, "Menu[More...] clicked, tag=" + v.getTag());

			// childMenus is replaced by this column's submenus. The first submenu becomes
			// menuSelected only when the list is non-empty; otherwise menuSelected keeps its
			// previous value.
			int parentMenuId = Integer.parseInt(v.getTag().toString());
			menuParentSelected = getMenuById(parentMenuId);

			childMenus = getSubMenusById(parentMenuId);
			if (childMenus.size() > 0)
				menuSelected = childMenus.get(0);

			MediaListViewHandler mediaListViewHandler = new MediaListViewHandler(
					context, true);

			((BaseActivity) context).mainView.removeAllViews();
			((BaseActivity) context).mainView.addView(mediaListViewHandler.getView());

			// The pushed view is what back navigation in MediaActivity can return to.
			MediaActivity.backViewStack.push(mediaListViewHandler.getView());
			debugPrintBackViewStack(context, TAG);

			if (BocApplication.BaiDuTongJi_Flag) {
				// 利用百度统计 获取栏目浏览人数、次数
				StatService.onEvent(context, "MVGetList_"+menuParentSelected, "get_list");
			}
		}
	};

	 /**
	  * context and menuSelected are read when this field initializer runs, right after the base
	  * constructor, so later changes to menuSelected are not seen by the OnClickListenerEx
	  * wrapper.
	  */
	 private View.OnClickListener mediaClick = new OnClickListenerEx(context, menuSelected, this, 
	 new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// A row that has not been filled yet has no tag, so getTag().toString() throws.
				// The generic catch below takes that exception and the click does nothing more.
				long mediaId = Long.parseLong(v.getTag().toString());
				Log.d(TAG, "Media clicked, ID=" + mediaId);

				// jump to media player to play this media
				new MediaDataAsynHandler(context, mediaId).execute();

				if (BocApplication.BaiDuTongJi_Flag) {
					// 利用百度统计 获取栏目浏览人数、次数
					StatService.onEvent(context, "MediaView", "video_" + mediaId);
					StatService.onEvent(context, "MediaView", "path_"+menuSelected.getId());
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 });

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void refreshView() {
	}

	/**
	 * Asynchronous Task to load the video and audio post lists.
	 */
	class MediaHomepageAsynHandler extends AsyncTask<Void, Void, Void> {

		private static final String TAG = "MediaHompageAsynHandler";

		/**
		 * Each task instance owns its dialog, which is dismissed in onPostExecute.
		 */
		private ProgressDialog dialog = null;
		private boolean result = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set back to true before every run, so one failed load does not mark later loads as
			// failed.
			result = true;
			dialog = ProgressDialog.show(context, "",
					context.getText(R.string.loading), true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				OperationDataAdaptor data = new OperationDataAdaptor();
				// Asks for the range 0 to 3, which matches the three rows in each section.
				data.setBegin(0);
				data.setEnd(3);
				data.setApplicationId(BaseActivity.appId);
				data.setColumnId(AndroidGlobalParams.COLUMN_ID_MEDIA_VIDEO);
				postVideo = BocWsClient.getSubColumnPostList(ClientAdaptor
						.getClientInfo(context), data);

				OperationDataAdaptor dataAudio = new OperationDataAdaptor();
				dataAudio.setBegin(0);
				dataAudio.setEnd(3);
				dataAudio.setApplicationId(BaseActivity.appId);
				dataAudio.setColumnId(AndroidGlobalParams.COLUMN_ID_MEDIA_AUDIO);
				postAudio = BocWsClient.getSubColumnPostList(ClientAdaptor
						.getClientInfo(context), dataAudio);
			} catch (Exception e) {
				// A failure in either request lands here. If only the audio request fails,
				// postVideo may already hold new data, but nothing is shown.
				result = false;
				e.printStackTrace();
				Log.e(TAG, String.valueOf(e.getMessage()));
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			dialog.dismiss();

			if (!result) {
				Toast.makeText(context, context.getText(R.string.data_loading_fail_popup_msg),
						Toast.LENGTH_SHORT).show();
			} else {
				// Both arrays must be non-null and hold at most three posts, as updateUI requires.
				updateUI(postVideo, AndroidGlobalParams.VID_BASE_MEDIA_VIDEO);
				updateUI(postAudio, AndroidGlobalParams.VID_BASE_MEDIA_AUDIO);
				view.setVisibility(View.VISIBLE);
			}
		}

	}
}
