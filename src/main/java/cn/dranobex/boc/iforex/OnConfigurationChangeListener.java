/*
 * A single callback that passes the new Configuration to the page currently shown.
 */
package cn.dranobex.boc.iforex;

import android.content.res.Configuration;

/**
 * 活动的配置（如屏幕方向）改变时通知当前页面。
 */
public interface OnConfigurationChangeListener {
	void onConfigurationChange(Configuration newConfig);
}
