/*
 * Builds the About page. The base constructor inflates more_about under the about title. The
 * constructor then fills the app-name view and formats the more_about_version string with the
 * result of getVersionName.
 */
package cn.dranobex.boc.iforex.more.morecontenthandler;

import android.app.Activity;
import android.widget.TextView;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.R;

/**
 * 关于：应用名称及版本。<br/>
 * 版本取自PackageManager的versionName，取不到时用AndroidGlobalParams.CLIENT_INFO_SOFTWARE_VERSION。
 */
public class MoreAboutContentHandler extends AbstractMoreContentHandler {
	public MoreAboutContentHandler(Activity activity) {
		super(activity, R.layout.more_about, R.string.about);
		((TextView) view.findViewById(R.id.more_about_app_name)).setText(R.string.app_name);
		((TextView) view.findViewById(R.id.more_about_version)).setText(
				context.getString(R.string.more_about_version, getVersionName()));
	}

	/**
	 * Reads versionName for this package from the package manager. If the lookup throws or returns
	 * null, it falls back to the fixed CLIENT_INFO_SOFTWARE_VERSION.
	 */
	private String getVersionName() {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName != null ? versionName : AndroidGlobalParams.CLIENT_INFO_SOFTWARE_VERSION;
	}
}
