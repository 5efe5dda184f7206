package cn.dranobex.boc.iforex.more.morecontenthandler;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;

/**
 * 免责声明：显示字符串资源more_disclaimer_text。
 */
public class MoreDisclaimerContentHandler extends BaseViewHandler implements IViewHandler {
	private LinearLayout view;
	/** 第一次取视图时设置标题栏，见getView */
	private boolean headerShown = false;

	public MoreDisclaimerContentHandler(Activity activity) {
		super(activity);
		view = (LinearLayout) inflater.inflate(R.layout.more_text_page, null);
		view.setTag(R.integer.tag_abstract_view_handler, this);
		((TextView) view.findViewById(R.id.more_text_page_text)).setText(R.string.more_disclaimer_text);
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
		headerTitleText.setText(R.string.disclaimer);
	}
}
