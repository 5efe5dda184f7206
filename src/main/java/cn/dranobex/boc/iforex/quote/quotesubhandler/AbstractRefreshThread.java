/*
 * A runnable refresh loop that another thread can ask to stop.
 */
package cn.dranobex.boc.iforex.quote.quotesubhandler;

/**
 * 刷新视图的任务，可被请求停止。
 */
public interface AbstractRefreshThread extends Runnable {
	void sendStopRequest();
}
