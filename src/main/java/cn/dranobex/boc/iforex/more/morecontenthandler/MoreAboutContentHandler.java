package cn.dranobex.boc.iforex.more.morecontenthandler;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;

/**
 * 关于：应用名称及版本。<br/>
 * 版本取自PackageManager的versionName，取不到时用AndroidGlobalParams.CLIENT_INFO_SOFTWARE_VERSION。
 */
public class MoreAboutContentHandler extends BaseViewHandler implements IViewHandler {
	private LinearLayout view;
	/** 第一次取视图时设置标题栏，见getView */
	private boolean headerShown = false;

	public MoreAboutContentHandler(Activity activity) {
		super(activity);
		view = (LinearLayout) inflater.inflate(R.layout.more_about, null);
		view.setTag(R.integer.tag_abstract_view_handler, this);
		((TextView) view.findViewById(R.id.more_about_app_name)).setText(R.string.app_name);
		((TextView) view.findViewById(R.id.more_about_version)).setText(
				context.getString(R.string.more_about_version, getVersionName()));
	}

	private String getVersionName() {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName != null ? versionName : AndroidGlobalParams.CLIENT_INFO_SOFTWARE_VERSION;
	}

	/**
	 * 页面将显示时（第一次取视图）才设置标题栏：构造之后调用者可能还要记下前一页面的标题。
	 */
	@Override
	public LinearLayout getView() {
		if (!headerShown) {
			headerShown = true;
			refreshView();
		}
		return view;
	}

	@Override
	public void refreshView() {
		View[] viewToShow = { headerTitleBackWrap, footerMenu };
		setViews(viewToShow);
		headerTitleText.setText(R.string.about);
	}
}
