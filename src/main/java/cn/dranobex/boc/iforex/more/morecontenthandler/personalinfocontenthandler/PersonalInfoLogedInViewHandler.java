/*
 * Signed-in personal info page: the constructor binds three text views and the VIP-services and
 * logout buttons. refreshView rebuilds the labelled email, nickname and membership lines from
 * PersonalInfoLocalDataManager on every call, so the page shows whatever was last saved. Logout
 * clears the stored user. It then has replacePage put a new login page at this page's place in the
 * parent and the back stack.
 */
package cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.more.morecontenthandler.AbstractMoreContentHandler;

/**
 * 个人信息（已登录）：邮箱、昵称、会员状态，转到VIP服务页面的按钮及注销按钮。<br/>
 * 注销后登录页面在同一父视图及回退堆栈的同一位置取代本页面。
 */
public class PersonalInfoLogedInViewHandler extends AbstractMoreContentHandler {
	private TextView emailText;
	private TextView nicknameText;
	private TextView vipStateText;

	private View.OnClickListener vipServicesClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Delegates to the base class's forwardToPurchase; this page adds no checks of its own
			// before it.
			forwardToPurchase();
		}
	};

	private View.OnClickListener logoutClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The stored user is cleared before the swap, so any isLogedIn or isPayExpired check
			// made afterwards reads signed out.
			PersonalInfoLocalDataManager.ClearUserInfo(context);
			PersonalInfoNotLogedInViewHandler.replacePage(context, view,
					new PersonalInfoNotLogedInViewHandler(context));
		}
	};

	public PersonalInfoLogedInViewHandler(Activity activity) {
		super(activity, R.layout.personal_info_loged_in, R.string.personal_info);
		emailText = (TextView) view.findViewById(R.id.personal_info_email_text);
		nicknameText = (TextView) view.findViewById(R.id.personal_info_nickname_text);
		vipStateText = (TextView) view.findViewById(R.id.personal_info_vip_state_text);
		view.findViewById(R.id.personal_info_vip_services_btn).setOnClickListener(vipServicesClick);
		view.findViewById(R.id.personal_info_logout_btn).setOnClickListener(logoutClick);
	}

	/**
	 * 设置标题栏，并按本地保存的用户信息显示邮箱、昵称及会员状态。
	 */
	@Override
	public void refreshView() {
		// The base refresh runs first for the title bar, then the three lines are rebuilt.
		// Membership shows the not-VIP text unless the stored pay-expired value is exactly
		// "false".
		super.refreshView();
		emailText.setText(context.getString(R.string.personal_info_email) + "："
				+ PersonalInfoLocalDataManager.GetEmail(context));
		nicknameText.setText(context.getString(R.string.personal_info_nickname) + "："
				+ PersonalInfoLocalDataManager.GetNickname(context));
		vipStateText.setText(context.getString(R.string.personal_info_vip_state) + "："
				+ context.getString(PersonalInfoLocalDataManager.isPayExpired(context)
						? R.string.personal_info_not_vip_user : R.string.personal_info_vip_user));
	}
}
