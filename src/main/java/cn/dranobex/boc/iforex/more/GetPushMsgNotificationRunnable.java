/*
 * Runs as an endless background loop that polls the server for new push messages about once a
 * minute. Each round opens the local database and finds the highest msg_id among rows whose status
 * is 0. It sends that id with the request and stores each returned message as a new row. When
 * anything arrives, it raises the application's new-item and message-center flags. Each round then
 * calls RefreshNewsFlash, which fetches post titles at most once per minute and publishes them as
 * the scrolling ticker text. The static lastTime timestamp is shared by every instance.
 */
package cn.dranobex.boc.iforex.more;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.BocApplication;
import cn.dranobex.boc.iforex.news.flash.AutoScrollTextView;
import cn.dranobex.boc.iforex.sqlite.DBHelper;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Post;
import com.dranobex.boc.pojo.data.PushMessage;

public class GetPushMsgNotificationRunnable implements Runnable {
    /**
     * Time in milliseconds of the last news flash fetch. Zero means none has happened yet.
     */
    public static long lastTime=0;
    private Context context;
    public GetPushMsgNotificationRunnable(Context context) {
        this.context = context;
    }
    @Override
    public void run() {
        // Poll the server for new push messages once a minute
        while(true) {
            // A fresh helper and connection are opened each round and closed in the finally block,
            // so no connection is held across the sleep.
            DBHelper dbHelper = new DBHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long maxMsgId = 0;
            // Rows inserted below get status "0", so the next round's query includes them. If the
            // highest such id is 57, the next request carries 57.
            String sql = "select max(msg_id) from pushmsgtb where status = 0";
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            // max() yields one row, so the id is read whenever moveToFirst succeeds. Otherwise
            // maxMsgId stays 0.
            if (cursor.isFirst()) {
                maxMsgId = cursor.getInt(0);
                Log.i("maxMsgId", maxMsgId+"");
            }

            cursor.close();

            OperationDataAdaptor data = new OperationDataAdaptor();
            data.setApplicationId(BaseActivity.appId);
            // The highest stored id travels in rsvdLong1, and rsvdStr1 marks the request as coming
            // from this timer.
            data.setRsvdLong1(maxMsgId);
            data.setRsvdStr1("TIMER_TRIGGER");
            data.setColumnId(2037L);
            try {
                PushMessage[] pushMessages = BocWsClient.getPushNotificationList(new ClientAdaptor(), data);

                if(pushMessages != null && pushMessages.length>0) {
                    try {
                        if(pushMessages != null && pushMessages.length>0) {
                            for(int i=0; i<pushMessages.length; i++) {
                                Log.i("serverPushMsg", pushMessages[i].getId()+"\t"+pushMessages[i].getMsgTitle()+"\t"+pushMessages[i].getMsgActionExtra());
                                ContentValues cv = new ContentValues();
                                cv.put("msg_id", pushMessages[i].getId());
                                cv.put("msg_type", pushMessages[i].getMsgActionType());
                                cv.put("title", pushMessages[i].getMsgTitle());
                                cv.put("info", pushMessages[i].getMsgActionExtra());
                                cv.put("timestamp", pushMessages[i].getStatusLastUpdate());
                                cv.put("readStatus", "0");
                                cv.put("status", "0");
                                // Each message becomes its own row. An exception stops the
                                // remaining inserts, but the indicators below are still raised.
                                db.insert("pushmsgtb", null, cv);

                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    ((BocApplication)context.getApplicationContext()).setNewIndicator(true);
                    ((BocApplication)context.getApplicationContext()).setMsgCenterIndicator(true);
                }
                Log.d("PushMsg","maxMsgId="+maxMsgId+" pushMessage.length="+(pushMessages == null ? 0 : pushMessages.length));
                // Called on every poll, but the method itself limits fetching to once per 60
                // seconds.
                RefreshNewsFlash();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                db.close();
            }
            try {
                // An interrupt only cuts the sleep short, and the loop keeps running.
                Thread.sleep(60000);
            } catch (InterruptedException e) {

            }
        }


    }
    /**
     * The first call only records the current time and fetches nothing. Calls come from the poll
     * loop roughly 60 seconds plus work time apart, so the second call sees a gap of at least
     * 60000 ms and fetches. Later calls fetch again once another minute has passed.
     */
    public void RefreshNewsFlash() {
        long currentTime = System.currentTimeMillis();
        if(lastTime == 0) lastTime = System.currentTimeMillis();
        System.out.println("========"+lastTime+"======"+System.currentTimeMillis()+"=====");
        if((currentTime - lastTime)>= 60000L){
            lastTime = System.currentTimeMillis();
            System.out.println("*********"+lastTime+"******"+System.currentTimeMillis()+"****");
            Post[] postList = null;
            OperationDataAdaptor newsData = new OperationDataAdaptor();
            newsData.setApplicationId(BaseActivity.appId);
            newsData.setColumnId(6010);
            newsData.setBegin(0);
            // Asks for posts 0 to 20 of column 6010.
            newsData.setEnd(20);
            try {
                // The context must be an Activity for the client info cast. Any exception from the
                // fetch is discarded, and the ticker text is left as it was.
                postList = BocWsClient.getPostList(ClientAdaptor.getClientInfo((Activity)context), newsData);
                StringBuffer newsFlashText = new StringBuffer();
                if(postList != null && postList.length > 0) {
                    for(int i=0; i<postList.length; i++) {
                        // Titles are separated by four ideographic spaces (U+3000) so the
                        // scrolling ticker keeps gaps between items.
                        newsFlashText.append(postList[i].getTitle()+"\u3000\u3000\u3000\u3000");
                    }
                    // The text is published through a static field. An empty or null result leaves
                    // the previous text in place.
                    AutoScrollTextView.text = newsFlashText.toString();
                    System.out.println("RefreshNewsFlash OK!");
                }
            } catch (Exception e) {
            }
        }
    }

}
