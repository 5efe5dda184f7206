/*
 * VIP services page: the constructor shows loading text and starts LoadFeeScheduleTask to fetch
 * fee items in the background. On success the status line is hidden and addFeeRow adds a row per
 * item with name, description, and rate followed by unit. Clicking a row checks the stored login
 * and, if signed in, starts CreateOrderTask for that fee id. The order result fills and reveals
 * the order-info text. On failure a toast shows a Fault's Chinese message or the network-error
 * text.
 */
package cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.more.morecontenthandler.AbstractMoreContentHandler;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Fault;
import com.dranobex.boc.pojo.data.FeeSchedule;
import com.dranobex.boc.pojo.data.PurchaseInfo;

/**
 * VIP服务：后台取得收费项（getFeeSchedule），每项一行：名称、描述、价格及货币单位。<br/>
 * 已登录时选择一项即建立购买订单（createPurchaseOrder）并显示订单；未登录时提示先登录。
 * 应用中没有支付环节，订单保持未支付，用户的VIP状态不变。
 */
public class PersonalInfoVIPServicesViewHandler extends AbstractMoreContentHandler {
	private TextView statusText;
	private LinearLayout feeList;
	private TextView orderInfoText;

	public PersonalInfoVIPServicesViewHandler(Activity activity) {
		super(activity, R.layout.personal_info_vip_services, R.string.vip_services_title);
		statusText = (TextView) view.findViewById(R.id.vip_services_status);
		feeList = (LinearLayout) view.findViewById(R.id.vip_services_fee_list);
		orderInfoText = (TextView) view.findViewById(R.id.vip_services_order_info);
		statusText.setText(R.string.loading);
		new LoadFeeScheduleTask().execute();
	}

	/**
	 * 后台取收费项；onPostExecute收到null表示失败。
	 */
	private class LoadFeeScheduleTask extends AsyncTask<Void, Void, FeeSchedule[]> {
		@Override
		protected FeeSchedule[] doInBackground(Void... params) {
			try {
				// An empty OperationDataAdaptor is sent, so only the client info accompanies the
				// request. Failures of any kind become null.
				return BocWsClient.getFeeSchedule(ClientAdaptor.getClientInfo(context), new OperationDataAdaptor());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(FeeSchedule[] fees) {
			if (fees == null) {
				statusText.setText(R.string.data_loading_fail_popup_msg);
				Toast.makeText(context, R.string.data_loading_fail_popup_msg, Toast.LENGTH_LONG).show();
				return;
			}
			// An empty array passes the null check and only hides the status line, leaving the
			// list empty.
			statusText.setVisibility(View.GONE);
			for (FeeSchedule fee : fees) {
				addFeeRow(fee);
			}
		}
	}

	/**
	 * fee is final so the click listener can capture it. For example, rate 30 and unit X display
	 * as "30 X".
	 */
	private void addFeeRow(final FeeSchedule fee) {
		View row = inflater.inflate(R.layout.list_item_fee_schedule, feeList, false);
		((TextView) row.findViewById(R.id.fee_schedule_name)).setText(fee.getFeeName());
		((TextView) row.findViewById(R.id.fee_schedule_desc)).setText(fee.getFeeDesc());
		((TextView) row.findViewById(R.id.fee_schedule_rate)).setText(fee.getFeeRate() + " " + fee.getFeeUnit());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login check runs at click time, so signing in elsewhere after the list
				// loaded takes effect without reloading it.
				if (!PersonalInfoLocalDataManager.isLogedIn(context)) {
					Toast.makeText(context, R.string.vip_services_need_login, Toast.LENGTH_SHORT).show();
					return;
				}
				new CreateOrderTask(fee.getFeeId()).execute();
			}
		});
		feeList.addView(row);
	}

	/**
	 * 后台建立购买订单。失败时fault为服务器返回的错误，其他错误时为null。
	 */
	private class CreateOrderTask extends AsyncTask<Void, Void, PurchaseInfo> {
		private long feeId;
		private Fault fault;

		CreateOrderTask(long feeId) {
			this.feeId = feeId;
		}

		@Override
		protected PurchaseInfo doInBackground(Void... params) {
			try {
				OperationDataAdaptor data = new OperationDataAdaptor();
				// The fee id travels in the first reserved long field of the request.
				data.setRsvdLong1(feeId);
				return BocWsClient.createPurchaseOrder(ClientAdaptor.getClientInfo(context), data);
			} catch (Fault f) {
				fault = f;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(PurchaseInfo order) {
			if (order == null) {
				Toast.makeText(context, fault != null ? fault.getErrMsgCN() : context.getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
				return;
			}
			// The format string receives order id, fee name, amount and status, all as strings, in
			// that order.
			orderInfoText.setText(context.getString(R.string.vip_services_order_info,
					String.valueOf(order.getOrderId()), order.getFeeName(),
					String.valueOf(order.getAmount()), order.getStatus()));
			orderInfoText.setVisibility(View.VISIBLE);
		}
	}
}
