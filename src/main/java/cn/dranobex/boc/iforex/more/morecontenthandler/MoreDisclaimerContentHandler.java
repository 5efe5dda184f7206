/*
 * Shows the disclaimer page: the shared more_text_page layout under the disclaimer title, with its
 * one text view filled from the more_disclaimer_text resource.
 */
package cn.dranobex.boc.iforex.more.morecontenthandler;

import android.app.Activity;
import android.widget.TextView;

import cn.dranobex.boc.iforex.R;

/**
 * 免责声明：显示字符串资源more_disclaimer_text。
 */
public class MoreDisclaimerContentHandler extends AbstractMoreContentHandler {
	public MoreDisclaimerContentHandler(Activity activity) {
		super(activity, R.layout.more_text_page, R.string.disclaimer);
		((TextView) view.findViewById(R.id.more_text_page_text)).setText(R.string.more_disclaimer_text);
	}
}
