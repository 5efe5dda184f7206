/*
 * Loads the full text of a post picked from a list and swaps the list view for a page that shows
 * it. The constructor reads the clicked Post, onPreExecute may show a spinner, and doInBackground
 * calls the web service off the UI thread. onPostExecute then routes a Fault, shows a failure
 * toast, or calls showPost. setControlViewHandler must be called before execute, because the Fault
 * branches and showPost both use that handler.
 */
package cn.dranobex.boc.iforex.opinion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Fault;
import com.dranobex.boc.pojo.data.Post;

/**
 * 加载列表中被点击的文章（getPost），以其标题、发布日期及正文取代活动主视图中的列表，并放入回退堆栈。<br/>
 * 错误码10002时由控制Handler转到登录，10003时转到VIP服务；其余错误以Toast提示。
 */
public class OpinionDataAsynHandler extends AsyncTask<Void, Void, Post> {
	private static final String TAG = "OpinionDataAsynHandler";

	private Activity context;
	private String loadingText;
	private boolean showProgress;
	/**
	 * The list item captured at construction; only its id goes into the request.
	 */
	private Post listPost;
	private IViewHandler controlViewHandler;

	private ProgressDialog dialog = null;
	/**
	 * Set only when the background call throws, and read in onPostExecute to pick the failure
	 * branch.
	 */
	private Exception error = null;

	/**
	 * @param position 被点击项在列表中的位置
	 * @param loadingText 加载对话框的文字
	 * @param parent 被点击的列表，其中该位置之项为文章（Post）
	 * @param context 活动
	 * @param showProgress 是否显示加载对话框
	 */
	public OpinionDataAsynHandler(int position, String loadingText, AdapterView<?> parent,
			Activity context, boolean showProgress) {
		this.context = context;
		this.loadingText = loadingText;
		this.showProgress = showProgress;
		// The item is read at once, so it must be a Post and the position must still be valid when
		// the handler is built.
		this.listPost = (Post) parent.getItemAtPosition(position);
	}

	/**
	 * 控制Handler：其视图即被取代的列表，登录及购买的跳转亦由其完成。
	 */
	public void setControlViewHandler(IViewHandler controlViewHandler) {
		this.controlViewHandler = controlViewHandler;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			dialog = ProgressDialog.show(context, "", loadingText, true);
		}
	}

	@Override
	protected Post doInBackground(Void... params) {
		try {
			OperationDataAdaptor data = new OperationDataAdaptor();
			data.setApplicationId(BaseActivity.appId);
			// The clicked post's id travels in the reserved long field of the request.
			data.setRsvdLong1(listPost.getId());
			return BocWsClient.getPost(ClientAdaptor.getClientInfo(context), data);
		} catch (Exception e) {
			// Every failure, whether a Fault or any other exception, ends here and yields null;
			// onPostExecute tells them apart through error.
			Log.e(TAG, "post not loaded: " + e);
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(Post post) {
		if (dialog != null) {
			// Dismissed before any branch, so the dialog never outlives the task, even when
			// navigation follows.
			dialog.dismiss();
		}

		if (error instanceof Fault) {
			Fault fault = (Fault) error;
			if (fault.getErrCode() == 10002) {
				controlViewHandler.forwardToLogin();
			} else if (fault.getErrCode() == 10003) {
				controlViewHandler.forwardToPurchase();
			} else {
				Toast.makeText(context, fault.getErrMsgCN(), Toast.LENGTH_SHORT).show();
			}
		} else if (post == null) {
			// Reached for a non-Fault exception, or when the service returned null without
			// throwing.
			Toast.makeText(context, context.getText(R.string.data_loading_fail_popup_msg),
					Toast.LENGTH_SHORT).show();
		} else {
			showPost(post);
		}
	}

	/**
	 * 以文章页取代控制Handler的视图（列表），并放入回退堆栈。
	 */
	private void showPost(Post post) {
		PostPageHandler postPage = new PostPageHandler(context, post);
		View postView = postPage.getView();

		View listView = controlViewHandler.getView();
		ViewGroup container = (ViewGroup) listView.getParent();
		// A list already detached from its parent falls back to the activity's main view, so the
		// context must be a BaseActivity here.
		if (container == null) {
			container = ((BaseActivity) context).mainView;
		}
		container.removeView(listView);
		container.addView(postView);

		// The back stack entry is pushed through the control handler when it is a BaseViewHandler,
		// and otherwise through the post page itself.
		if (controlViewHandler instanceof BaseViewHandler) {
			((BaseViewHandler) controlViewHandler).pushToBackViewStack(context, postView, postPage, TAG);
		} else {
			postPage.pushToBackViewStack(context, postView, postPage, TAG);
		}
		// Shows the header back button and the footer, and puts back the saved title.
		postPage.refreshView();
	}

	/**
	 * 文章页：标题、发布日期及正文（正文可为HTML），标题栏显示返回按钮。
	 */
	static class PostPageHandler extends BaseViewHandler implements IViewHandler {
		private View view;
		private CharSequence title;

		@SuppressWarnings("deprecation")
		PostPageHandler(Activity activity, Post post) {
			super(activity);
			// 标题栏保持进入文章前的栏目名称
			title = headerTitleText.getText();
			view = inflater.inflate(R.layout.post_detail, null);
			((TextView) view.findViewById(R.id.post_detail_title)).setText(post.getTitle());
			((TextView) view.findViewById(R.id.post_detail_date)).setText(
					context.getString(R.string.post_detail_date_prefix) + post.getPostDate());
			// A null body is shown as empty text instead of being passed to Html.fromHtml.
			String content = post.getContent() == null ? "" : post.getContent();
			((TextView) view.findViewById(R.id.post_detail_content)).setText(Html.fromHtml(content));
		}

		@Override
		public View getView() {
			return view;
		}

		@Override
		public void refreshView() {
			headerTitleText.setText(title);
			View[] viewToShow = { headerTitleBackWrap, footerMenu };
			setViews(viewToShow);
		}
	}
}
