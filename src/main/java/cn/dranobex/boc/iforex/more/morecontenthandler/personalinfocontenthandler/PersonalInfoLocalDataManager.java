/*
 * Keeps the signed-in user's id, email, nickname and pay-expired flag, plus three trigger flags,
 * as string shared preferences through Util. Login writes all four user keys and logout writes
 * empty strings over them. An empty id means signed out, and anything but a stored "false" means
 * expired. Each trigger flag is set to the USER_TRIGGER marker and unset by storing an empty
 * string; its getter returns the raw stored string.
 */
package cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler;

import android.content.Context;

import cn.dranobex.boc.iforex.Util;

import com.dranobex.boc.pojo.data.UserInfo;

/**
 * 本地保存的登录用户信息（标识、邮箱、昵称、VIP是否过期）及牌价、图形数据的用户触发标志。<br/>
 * 取值方法在未设置时返回""。
 */
public class PersonalInfoLocalDataManager {
	private static final String KEY_USER_ID = "USER_ID";
	private static final String KEY_EMAIL = "USER_EMAIL";
	private static final String KEY_NICKNAME = "USER_NICKNAME";
	private static final String KEY_PAY_EXPIRED = "USER_PAY_EXPIRED";
	private static final String KEY_QUOTE_LIST_TRIGGER = "QUOTE_LIST_TRIGGER";
	private static final String KEY_QUOTE_DATA_TRIGGER = "QUOTE_DATA_TRIGGER";
	private static final String KEY_FIGURE_TRIGGER = "FIGURE_TRIGGER";
	/**
	 * The value the Set...TriggerFlag methods store; the matching unset methods store an empty
	 * string in its place.
	 */
	private static final String USER_TRIGGER = "USER_TRIGGER";

	/**
	 * 登录成功后保存用户信息。
	 */
	public static void SaveUserInfo(Context context, UserInfo user) {
		// The id is stored in its string form, so any id, 0 included, gives a non-empty value and
		// makes isLogedIn true.
		Util.saveSharedPref(context, KEY_USER_ID, String.valueOf(user.getId()), true);
		Util.saveSharedPref(context, KEY_EMAIL, user.getEmail(), true);
		Util.saveSharedPref(context, KEY_NICKNAME, user.getNickname(), true);
		// The boolean becomes "true" or "false"; isPayExpired treats only "false" as a paying
		// user.
		Util.saveSharedPref(context, KEY_PAY_EXPIRED, String.valueOf(user.isPayExpired()), true);
	}

	/**
	 * 注销：清除保存的用户信息。
	 */
	public static void ClearUserInfo(Context context) {
		// Empty strings are written rather than keys removed. isLogedIn and isPayExpired read that
		// state as signed out and expired.
		Util.saveSharedPref(context, KEY_USER_ID, "", true);
		Util.saveSharedPref(context, KEY_EMAIL, "", true);
		Util.saveSharedPref(context, KEY_NICKNAME, "", true);
		Util.saveSharedPref(context, KEY_PAY_EXPIRED, "", true);
	}

	public static String GetUserId(Context context) {
		return Util.getSharedPrefByKey(context, KEY_USER_ID);
	}

	public static String GetEmail(Context context) {
		return Util.getSharedPrefByKey(context, KEY_EMAIL);
	}

	public static String GetNickname(Context context) {
		return Util.getSharedPrefByKey(context, KEY_NICKNAME);
	}

	public static boolean isLogedIn(Context context) {
		// Signed in exactly when the stored user id is non-empty.
		return !"".equals(GetUserId(context));
	}

	/**
	 * 只有服务器明确答复未过期（false）的用户才是VIP；未保存时视为已过期。
	 */
	public static boolean isPayExpired(Context context) {
		// For example, a stored "false" gives false (VIP), while "true" or the empty string left
		// by ClearUserInfo gives true.
		return !"false".equals(Util.getSharedPrefByKey(context, KEY_PAY_EXPIRED));
	}

	public static void SetQuoteListTriggerFlag(Context context) {
		Util.saveSharedPref(context, KEY_QUOTE_LIST_TRIGGER, USER_TRIGGER, true);
	}

	public static String GetQuoteListTriggerFlag(Context context) {
		return Util.getSharedPrefByKey(context, KEY_QUOTE_LIST_TRIGGER);
	}

	public static void UnSetQuoteListTriggerFlag(Context context) {
		Util.saveSharedPref(context, KEY_QUOTE_LIST_TRIGGER, "", true);
	}

	public static void SetGetQuoteDataTriggerFlag(Context context) {
		Util.saveSharedPref(context, KEY_QUOTE_DATA_TRIGGER, USER_TRIGGER, true);
	}

	public static String GetQuoteDataTriggerFlag(Context context) {
		return Util.getSharedPrefByKey(context, KEY_QUOTE_DATA_TRIGGER);
	}

	public static void UnSetGetQuoteDataTriggerFlag(Context context) {
		Util.saveSharedPref(context, KEY_QUOTE_DATA_TRIGGER, "", true);
	}

	public static void SetFigureTriggerFlag(Context context) {
		Util.saveSharedPref(context, KEY_FIGURE_TRIGGER, USER_TRIGGER, true);
	}

	public static String GetFigureTriggerFlag(Context context) {
		return Util.getSharedPrefByKey(context, KEY_FIGURE_TRIGGER);
	}

	public static void UnSetFigureTriggerFlag(Context context) {
		Util.saveSharedPref(context, KEY_FIGURE_TRIGGER, "", true);
	}
}
