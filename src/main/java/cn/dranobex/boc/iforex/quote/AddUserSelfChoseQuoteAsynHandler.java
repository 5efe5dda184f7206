/*
 * Sends a request on a background thread to add quotes to the logged-in user's self-chosen list,
 * then reports the outcome on the UI thread. doInBackground puts the user id into a ClientAdaptor,
 * and the id string, quote type and operation type into the reserved strings of an
 * OperationDataAdaptor. It records in loadingSuccess and fault whether the call threw.
 * onPostExecute reads those fields together with the server's boolean to pick a toast. For two
 * error codes it also calls the control handler, which must be set with setControlViewHandler
 * before execute().
 */
package cn.dranobex.boc.iforex.quote;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Fault;

/**
 * 将牌价加入用户自选的异步处理Handler.<br/>
 * 此Handler向服务器提交自选牌价；完成后以提示信息显示结果，
 * 若需登录或购买服务则交由控制Handler跳转。
 * 
 */
public class AddUserSelfChoseQuoteAsynHandler extends AsyncTask<Void, Void, Boolean> {

	private boolean loadingSuccess;
	private Fault fault;
	private Activity context;
	private String userId; //当前登录用户的标识
	private String idsStr; //收藏时传入的牌价的标识串
	private String quoteType;
	private String type;
	private IViewHandler controlViewHandler;// 易于控制的Handler；需登录或购买时调用其跳转方法。

	public static final String TAG = "AddUserSelfChoseQuoteAsynHandler";

	/**
	 * 构造器。构造此对象并非立即启动执行。需要使用execute()执行启动。
	 * 
	 * @param cont
	 *            安卓上下文。
	 * @param loginUserId
	 *            登录后的用户标示
	 * @param quoteIdsStr
	 *            收藏时传入的vo标示串 
	 * @param quoteTypeStr
	 *            收藏时传入的类型标示串
	 * @param typeStr
	 *            操作类型
	 * 
	 */
	public AddUserSelfChoseQuoteAsynHandler(Activity cont, String loginUserId,
			String quoteIdsStr,String quoteTypeStr,String typeStr) {
		this.context = cont;
		this.userId = loginUserId;
		this.idsStr = quoteIdsStr;
		this.quoteType = quoteTypeStr;
		this.type = typeStr;
	}

	protected Boolean doInBackground(Void... params) {
		// here goes the loading asynchronous operation
		try {
	        ClientAdaptor clientInfo = new ClientAdaptor();
	        clientInfo.setUserId(this.userId);
	     
	        OperationDataAdaptor operationData = new OperationDataAdaptor();
	        
	        operationData.setRsvdStr1(this.idsStr);
	        operationData.setRsvdStr2(this.quoteType);
	        operationData.setRsvdStr3(this.type);
			
			boolean success =  BocWsClient.addQuoteSelfChose(clientInfo, operationData);
			// Set even when the server answers false, so loadingSuccess only means that the call
			// did not throw.
			loadingSuccess = true;
			return success;

		} catch (Exception e) {
			e.printStackTrace();

			loadingSuccess = false;
			// Only a Fault is kept. Any other exception leaves fault null and ends in the generic
			// failure toast.
			if (e instanceof Fault) {
				fault = (Fault) e;
				Log.d(TAG, "fault=" + fault.toString());
				

			} else
				e.printStackTrace();

		}
		
		// Reached only after an exception.
		return false;
		
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		
		// Example: the server returns false without throwing, so loadingSuccess is true, result is
		// false and fault is null, which gives the generic failure toast.
		if (loadingSuccess && result) {

			Toast.makeText(context,
					context.getText(R.string.quote_add_self_chose_success), Toast.LENGTH_LONG).show();

		} else if (fault == null){
			Toast.makeText(context,
					context.getText(R.string.data_loading_fail_popup_msg), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context,
					fault.getErrMsgCN(), Toast.LENGTH_LONG).show();
			// Code 10002 goes to the login view and 10003 to the purchase view; any other code
			// only shows the message.
			if (fault.getErrCode() == 10002)
				controlViewHandler.forwardToLogin();
			else if (fault.getErrCode() == 10003)
				controlViewHandler.forwardToPurchase();
			
		}
	}



	public IViewHandler getControlViewHandler() {
		return controlViewHandler;
	}

	public void setControlViewHandler(IViewHandler controlViewHandler) {
		this.controlViewHandler = controlViewHandler;
	}

}
