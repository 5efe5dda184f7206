/*
 * Mirrors the Activity lifecycle callbacks so a page can react to each one.
 */
package cn.dranobex.boc.iforex.listener;

import android.os.Bundle;

/**
 * 活动生命周期转换时通知当前页面，例如暂停时停止定时刷新。
 */
public interface OnActivityLifeCycleTransitionListener {
	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();
}
