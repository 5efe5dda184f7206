/*
 * Login page: the constructor binds the email and password boxes and the login button. A click
 * rejects an empty trimmed email or an empty password with a toast; otherwise it starts LoginTask,
 * which calls the login service in the background and keeps any Fault. On success the user is
 * saved locally and replacePage puts the signed-in page in this page's place. On failure a toast
 * shows the fault's Chinese message or the network-error text.
 */
package cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.more.morecontenthandler.AbstractMoreContentHandler;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Fault;
import com.dranobex.boc.pojo.data.UserInfo;

import java.util.Stack;

/**
 * 个人信息（未登录）：邮箱、密码及登录按钮。<br/>
 * 后台登录；成功后保存用户信息，已登录页面在同一父视图及回退堆栈的同一位置取代本页面。
 */
public class PersonalInfoNotLogedInViewHandler extends AbstractMoreContentHandler {
	private EditText emailEdit;
	private EditText passwordEdit;

	private View.OnClickListener loginClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String email = emailEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString();
			// Only the email is trimmed; a password made of spaces passes this check and is sent
			// as typed.
			if (email.length() == 0 || password.length() == 0) {
				Toast.makeText(context, R.string.personal_info_login_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			new LoginTask(email, password).execute();
		}
	};

	public PersonalInfoNotLogedInViewHandler(Activity activity) {
		super(activity, R.layout.personal_info_login, R.string.personal_info_login_title);
		emailEdit = (EditText) view.findViewById(R.id.personal_info_email_edit);
		passwordEdit = (EditText) view.findViewById(R.id.personal_info_password_edit);
		view.findViewById(R.id.personal_info_login_btn).setOnClickListener(loginClick);
	}

	/**
	 * 后台登录。失败时fault为服务器返回的错误（如邮箱或密码错误），其他错误时为null。
	 */
	private class LoginTask extends AsyncTask<Void, Void, UserInfo> {
		private String email;
		private String password;
		private Fault fault;

		LoginTask(String email, String password) {
			this.email = email;
			this.password = password;
		}

		@Override
		protected UserInfo doInBackground(Void... params) {
			try {
				OperationDataAdaptor data = new OperationDataAdaptor();
				data.setRsvdStr1(email);
				data.setRsvdStr2(password);
				return BocWsClient.login(ClientAdaptor.getClientInfo(context), data);
			} catch (Fault f) {
				fault = f;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(UserInfo user) {
			if (user == null) {
				Toast.makeText(context, fault != null ? fault.getErrMsgCN() : context.getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
				return;
			}
			PersonalInfoLocalDataManager.SaveUserInfo(context, user);
			// The user is saved before the signed-in page is built, because that page's
			// refreshView, run by replacePage, reads the stored values.
			replacePage(context, view, new PersonalInfoLogedInViewHandler(context));
		}
	}

	/**
	 * 以另一页面取代oldView：放在同一父视图的同一位置；oldView在活动的回退堆栈中时，
	 * 新视图取代其堆栈项并沿用其返回用的标签（返回键监听、标题、显示部分）。
	 */
	static void replacePage(Activity activity, View oldView, IViewHandler newHandler) {
		View newView = newHandler.getView();
		ViewGroup parent = (ViewGroup) oldView.getParent();
		// A view with no parent is only replaced in the stack. Otherwise the new view takes the
		// old index, e.g. index 2 of three children stays 2.
		if (parent != null) {
			int index = parent.indexOfChild(oldView);
			parent.removeView(oldView);
			parent.addView(newView, index);
		}
		Stack<View> stack = getBackViewStack(activity);
		int position = stack.indexOf(oldView);
		// Only a view found in the stack (index not -1) has its entry replaced and its
		// back-listener, title and views-to-show tags copied. The page reached by going back is
		// then set up as the old one would have been.
		if (position >= 0) {
			stack.set(position, newView);
			newView.setTag(R.integer.tag_back_listener, oldView.getTag(R.integer.tag_back_listener));
			newView.setTag(R.integer.tag_head_title, oldView.getTag(R.integer.tag_head_title));
			newView.setTag(R.integer.tag_view_to_show, oldView.getTag(R.integer.tag_view_to_show));
		}
		// Refreshing comes last, so the new page fills the title bar and its data once it is in
		// place.
		newHandler.refreshView();
	}
}
