/*
 * Stand-in for the Baidu mobile statistics (mobstat) SDK, which no registry serves: the
 * analytics event service. Here it only logs each event with android.util.Log.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * 统计事件：仅写入日志（标签 "StatService"），不上报。
 */
public class StatService {
	private static final String TAG = "StatService";

	public static void onEvent(Context context, String eventId, String label) {
		onEvent(context, eventId, label, 1);
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
		Log.d(TAG, "event " + eventId + " label " + label + " count " + count);
	}
}
