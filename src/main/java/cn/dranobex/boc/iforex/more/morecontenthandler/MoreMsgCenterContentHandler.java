package cn.dranobex.boc.iforex.more.morecontenthandler;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranobex.boc.iforex.BaseViewHandler;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.IViewHandler;
import cn.dranobex.boc.iforex.R;
import cn.dranobex.boc.iforex.sqlite.DBHelper;

/**
 * 消息中心：显示轮询存入pushmsgtb的推送消息（新的在前），每条为标题、时间及内容；
 * 打开后全部标为已读，并清除消息中心的新消息标志。
 */
public class MoreMsgCenterContentHandler extends BaseViewHandler implements IViewHandler {
	private LinearLayout view;
	private TextView statusText;
	private LinearLayout rows;
	/** 第一次取视图时设置标题栏，见getView */
	private boolean headerShown = false;

	public MoreMsgCenterContentHandler(Activity activity) {
		super(activity);
		view = (LinearLayout) inflater.inflate(R.layout.more_text_list, null);
		view.setTag(R.integer.tag_abstract_view_handler, this);
		statusText = (TextView) view.findViewById(R.id.more_text_list_status);
		rows = (LinearLayout) view.findViewById(R.id.more_text_list_rows);
		loadMessages();
		((BocApplication) context.getApplication()).setMsgCenterIndicator(false);
	}

	/**
	 * 读出全部消息并标为已读。
	 */
	private void loadMessages() {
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
		if (rows.getChildCount() == 0) {
			statusText.setText(R.string.more_msgcenter_empty);
		} else {
			statusText.setVisibility(View.GONE);
		}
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
		headerTitleText.setText(R.string.more_msgcenter);
	}
}
