/*
 * Reads and writes quote and chart settings as strings in one private shared-preferences file
 * named by localQuoteConfigTag, each setting under its own key. Callers check for an empty result
 * to detect an unset value.
 */
package cn.dranobex.boc.iforex.quote;

import android.content.Context;
import android.content.SharedPreferences;

public class QuoteLocalConfigManager {

	/**
	 * Name of the preferences file shared by every getter and setter here. The constants below are
	 * the keys inside it.
	 */
	public static final String localQuoteConfigTag = "BOC_QUOTE_CONFIG_TAG";
	public static final String localQuoteID = "BOC_QUOTE_DETAIL_ID";
	public static final String localChartType = "BOC_QUOTE_CHART_TYPE";
	public static final String localChartAnalyses = "BOC_QUOTE_CHART_ANALYSES";
	public static final String localChartInterval = "BOC_QUOTE_CHART_INTERVAL";
	public static final String localChartPoints = "BOC_QUOTE_CHART_POINTS";
	

	/**
	 * Every getter opens the same file and returns "" when its key has never been written.
	 */
	public static String getQuoteId(Context context) {
		SharedPreferences configSp = context.getSharedPreferences(
				localQuoteConfigTag, Context.MODE_PRIVATE);
		return configSp.getString(localQuoteID, "");
	}

	public static String getChartType(Context context) {
		SharedPreferences configSp = context.getSharedPreferences(
				localQuoteConfigTag, Context.MODE_PRIVATE);
		return configSp.getString(localChartType, "");
	}

	public static String getChartAnalyses(Context context) {
		SharedPreferences configSp = context.getSharedPreferences(
				localQuoteConfigTag, Context.MODE_PRIVATE);
		return configSp.getString(localChartAnalyses, "");
	}

	public static String getChartInterval(Context context) {
		SharedPreferences configSp = context.getSharedPreferences(
				localQuoteConfigTag, Context.MODE_PRIVATE);
		return configSp.getString(localChartInterval, "");
	}

	public static String getChartPoints(Context context) {
		SharedPreferences configSp = context.getSharedPreferences(
				localQuoteConfigTag, Context.MODE_PRIVATE);
		return configSp.getString(localChartPoints, "");
	}

	/**
	 * Each setter writes one key and calls commit, which saves synchronously before returning. The
	 * boolean result of commit is not checked.
	 */
	public static void setQuoteId(Context context, String value) {
		SharedPreferences configSp = context.getSharedPreferences(
				localQuoteConfigTag, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = configSp.edit();
		spEditor.putString(localQuoteID, value);
		spEditor.commit();
	}

	public static void setChartType(Context context, String value) {
		SharedPreferences configSp = context.getSharedPreferences(
				localQuoteConfigTag, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = configSp.edit();
		spEditor.putString(localChartType, value);
		spEditor.commit();
	}

	public static void setChartAnalyses(Context context, String value) {
		SharedPreferences configSp = context.getSharedPreferences(
				localQuoteConfigTag, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = configSp.edit();
		spEditor.putString(localChartAnalyses, value);
		spEditor.commit();
	}

	public static void setChartInterval(Context context, String value) {
		SharedPreferences configSp = context.getSharedPreferences(
				localQuoteConfigTag, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = configSp.edit();
		spEditor.putString(localChartInterval, value);
		spEditor.commit();

	}

	public static void setChartPoints(Context context, String value) {
		SharedPreferences configSp = context.getSharedPreferences(
				localQuoteConfigTag, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEditor = configSp.edit();
		spEditor.putString(localChartPoints, value);
		spEditor.commit();
	}
}
