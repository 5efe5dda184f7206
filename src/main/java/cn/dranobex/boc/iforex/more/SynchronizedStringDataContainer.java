/*
 * Hands one string from a producer thread to a consumer under the object's monitor. The reader
 * waits up to 5.5 seconds for a value and may still get null.
 */
package cn.dranobex.boc.iforex.more;

import android.app.Activity;

public class SynchronizedStringDataContainer {
    private String data = null;

    public SynchronizedStringDataContainer(Activity context){

    }
    public synchronized void putData(String input) {
        boolean ifNotify = false;
        // Only the change from no data to data wakes a waiter. Later puts just overwrite the
        // value.
        if (data == null)
            ifNotify = true;
        data = input;
        if (ifNotify)
            notify();
    }

    public synchronized String getData() {
        if (data == null) {
            try {
                // A single timed wait: if it ends without a put, null is returned.
                wait(5500L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                notify();
                // 保留中断标志，调用方据此停止
                Thread.currentThread().interrupt();
            }
        }
        return data;
    }

}
