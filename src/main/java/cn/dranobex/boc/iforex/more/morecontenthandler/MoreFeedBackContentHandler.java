/*
 * Feedback page: the constructor keeps the input box and wires the send button to sendClick. A
 * click on blank input only shows a toast. Otherwise the text goes to a mail app through an
 * ACTION_SENDTO mailto intent, with the address and subject taken from resources. getEditBox
 * exposes the box so the containing handler can check for unsent text.
 */
package cn.dranobex.boc.iforex.more.morecontenthandler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.dranobex.boc.iforex.R;

/**
 * 意见反馈：输入框及发送按钮。发送时把内容交给设备的邮件应用（ACTION_SENDTO，mailto:），
 * 收件地址取自字符串资源；内容为空时提示并不发送。
 */
public class MoreFeedBackContentHandler extends AbstractMoreContentHandler {
	private EditText editBox;

	private View.OnClickListener sendClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String text = editBox.getText().toString();
			// Trimming makes input such as three spaces count as empty, but the untrimmed text is
			// what gets sent.
			if (text.trim().length() == 0) {
				Toast.makeText(context, R.string.more_feedback_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("mailto:" + context.getString(R.string.more_feedback_mail_address)));
			intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.more_feedback_mail_subject));
			intent.putExtra(Intent.EXTRA_TEXT, text);
			try {
				context.startActivity(intent);
				// 已交给邮件应用，清空输入框，返回时不再询问
				editBox.setText("");
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, R.string.more_feedback_no_mail_app, Toast.LENGTH_SHORT).show();
			}
		}
	};

	public MoreFeedBackContentHandler(Activity activity) {
		super(activity, R.layout.more_feedback, R.string.feedback);
		editBox = (EditText) view.findViewById(R.id.more_feedback_edit);
		view.findViewById(R.id.more_feedback_send).setOnClickListener(sendClick);
	}

	/**
	 * 反馈输入框；MoreContentViewHandler返回时据其内容决定是否询问。
	 */
	public EditText getEditBox() {
		return editBox;
	}
}
