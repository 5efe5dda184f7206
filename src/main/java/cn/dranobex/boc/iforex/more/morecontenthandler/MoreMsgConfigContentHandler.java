package cn.dranobex.boc.iforex.more.morecontenthandler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

/**
 * 推送设置：后台取得服务器的推送配置（getConfiguration，操作类型OPER_TYPE_GET_PUSH_CONFIG）并显示其文字。
 */
public class MoreMsgConfigContentHandler extends BaseViewHandler implements IViewHandler {
	private LinearLayout view;
	private TextView configText;
	/** 第一次取视图时设置标题栏，见getView */
	private boolean headerShown = false;

	public MoreMsgConfigContentHandler(Activity activity) {
		super(activity);
		view = (LinearLayout) inflater.inflate(R.layout.more_text_page, null);
		view.setTag(R.integer.tag_abstract_view_handler, this);
		configText = (TextView) view.findViewById(R.id.more_text_page_text);
		configText.setText(R.string.loading);
		new LoadConfigTask().execute();
	}

	/**
	 * 后台取推送配置；onPostExecute收到null表示失败。
	 */
	private class LoadConfigTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				OperationDataAdaptor data = new OperationDataAdaptor();
				data.setApplicationId(BaseActivity.appId);
				data.setType(AndroidGlobalParams.OPER_TYPE_GET_PUSH_CONFIG);
				return BocWsClient.getConfiguration(ClientAdaptor.getClientInfo(context), data);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String config) {
			if (config == null) {
				configText.setText(R.string.data_loading_fail_popup_msg);
				Toast.makeText(context, R.string.data_loading_fail_popup_msg, Toast.LENGTH_LONG).show();
			} else {
				configText.setText(config);
			}
		}
	}

	/**
	 * 页面将显示时（第一次取视图）才设置标题栏：构造之后调用者可能还要记下前一页面的标题。
	 */
	@Override
	public LinearLayout getView() {
		if (!headerShown) {
			headerShown = true;
			refreshView();
		}
		return view;
	}

	@Override
	public void refreshView() {
		View[] viewToShow = { headerTitleBackWrap, footerMenu };
		setViews(viewToShow);
		headerTitleText.setText(R.string.more_msgconfig);
	}
}
