package cn.dranobex.boc.iforex.quote;

import android.app.Activity;

import com.dranobex.boc.pojo.data.Post;

/**
 * Hands post list data from a producer thread to a consumer thread that waits for it.
 */
public class SynchronizedPostDataContainer {
	private Activity context = null;
	private Post[] data = null;

	public SynchronizedPostDataContainer(Activity context) {
		super();
		this.context = context;
	}

	public synchronized void putData(Post[] input) {
		boolean ifNotify = false;
		if (data == null) {
			ifNotify = true;
		}
		data = input;
		if (ifNotify) {
			notify();
		}
	}

	/**
	 * Waits at most 15 s for the first data and returns null if none arrived by then.
	 */
	public synchronized Post[] getData() {
		if (data == null) {
			try {
				wait(15000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				notify();
				// 保留中断标志，调用方据此停止
				Thread.currentThread().interrupt();
			}
		}

		return data;
	}

	public Activity getContext() {
		return context;
	}

}
