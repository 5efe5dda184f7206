/*
 * Push settings page: the constructor puts loading text in the single text view of more_text_page
 * and starts LoadConfigTask. In the background it requests the configuration with the push-config
 * operation type. On the main thread, a null result shows the load-failure text plus a long toast.
 * Any other string replaces the loading text unchanged.
 */
package cn.dranobex.boc.iforex.more.morecontenthandler;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

/**
 * 推送设置：后台取得服务器的推送配置（getConfiguration，操作类型OPER_TYPE_GET_PUSH_CONFIG）并显示其文字。
 */
public class MoreMsgConfigContentHandler extends AbstractMoreContentHandler {
	private TextView configText;

	public MoreMsgConfigContentHandler(Activity activity) {
		super(activity, R.layout.more_text_page, R.string.more_msgconfig);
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
				// Every exception becomes null, so a failed call and a null server answer reach
				// onPostExecute the same way.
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
}
