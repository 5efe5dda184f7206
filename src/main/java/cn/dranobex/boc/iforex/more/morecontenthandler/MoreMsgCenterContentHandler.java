/*
 * Message center page: the constructor loads every stored push message into rows, then clears the
 * application's message-center indicator. loadMessages reads pushmsgtb newest first by msg_id and
 * adds a row of title, timestamp and info per record. It then sets readStatus to 1 on all records.
 * Finally it either shows the empty text or hides the status line.
 */
package cn.dranobex.boc.iforex.more.morecontenthandler;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.sqlite.DBHelper;

/**
 * 消息中心：显示轮询存入pushmsgtb的推送消息（新的在前），每条为标题、时间及内容；
 * 打开后全部标为已读，并清除消息中心的新消息标志。
 */
public class MoreMsgCenterContentHandler extends AbstractMoreContentHandler {
	private TextView statusText;
	private LinearLayout rows;

	public MoreMsgCenterContentHandler(Activity activity) {
		super(activity, R.layout.more_text_list, R.string.more_msgcenter);
		statusText = (TextView) view.findViewById(R.id.more_text_list_status);
		rows = (LinearLayout) view.findViewById(R.id.more_text_list_rows);
		loadMessages();
		((BocApplication) context.getApplication()).setMsgCenterIndicator(false);
	}

	/**
	 * 读出全部消息并标为已读。
	 */
	private void loadMessages() {
		// The database is opened writable because the same pass runs the read-status update after
		// the query. finally closes it even if a step throws.
		SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery(
					"select title, timestamp, info from pushmsgtb order by msg_id desc", null);
			while (cursor.moveToNext()) {
				View row = inflater.inflate(R.layout.list_item_more_text, rows, false);
				((TextView) row.findViewById(R.id.more_item_title)).setText(cursor.getString(0));
				((TextView) row.findViewById(R.id.more_item_time)).setText(cursor.getString(1));
				((TextView) row.findViewById(R.id.more_item_content)).setText(cursor.getString(2));
				rows.addView(row);
			}
			cursor.close();
			db.execSQL("update pushmsgtb set readStatus = ?", new Object[] { 1 });
		} finally {
			db.close();
		}
		// The count of added rows picks the status line; zero messages leaves the empty-message
		// text showing.
		if (rows.getChildCount() == 0) {
			statusText.setText(R.string.more_msgcenter_empty);
		} else {
			statusText.setVisibility(View.GONE);
		}
	}
}
