/*
 * Static helpers with no shared state of their own. Every preference call reads or writes the same
 * private preferences file.
 */
package cn.dranobex.boc.iforex;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具：共享偏好设置（AndroidGlobalParams.PREFS_NAME）、日期时间格式及像素换算。
 */
public class Util {
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 未设置时返回""。
	 */
	public static String getSharedPrefByKey(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(AndroidGlobalParams.PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * replace为true时替换原值；为false时以"|"追加到原值之后。
	 */
	public static void saveSharedPref(Context context, String key, String value, boolean replace) {
		String old = getSharedPrefByKey(context, key);
		// Example: old value "a", new value "b" and replace false store "a|b"; with no old value,
		// "b" is stored as is.
		if (!replace && !"".equals(old)) {
			value = old + "|" + value;
		}
		context.getSharedPreferences(AndroidGlobalParams.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	/**
	 * 无法解析时返回null。
	 */
	public static Date parseDateTime(String text) {
		try {
			// A new formatter is created per call because SimpleDateFormat is not thread-safe; it
			// uses the default locale and time zone.
			return new SimpleDateFormat(DATE_TIME_PATTERN).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String formatDateTime(Date date) {
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
	}

	/**
	 * 将dp值换算为当前屏幕的像素值。
	 */
	public static int getPxByDip(Context context, int dip) {
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
