/*
 * Stops any stub server left from an earlier case and starts a fresh one on the port in
 * boc.ws.host, and polls the main looper until a condition on the screen holds.
 */
package cn.dranobex.boc.iforex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.server.BocStubServer;

/**
 * 测试用：在 boc.ws.host 所指的本机端口上重新启动替身服务器（状态从数据文件重新读入），
 * 以及等待后台取数的结果显示到界面上。
 */
public class TestServer {
	private static final String STOP_KEY = "boc.stub.server.stop";

	public static BocStubServer restart() throws Exception {
		// 其他测试沙箱中启动的服务器也占用同一端口，经系统属性找到并停止
		Runnable stop = (Runnable) System.getProperties().get(STOP_KEY);
		if (stop != null) {
			stop.run();
		}
		String host = System.getProperty("boc.ws.host");
		final BocStubServer server = BocStubServer.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
		// System properties span the whole JVM, and Runnable is a JDK type, so a restart from any
		// sandbox can call this stop action.
		System.getProperties().put(STOP_KEY, (Runnable) server::stop);
		return server;
	}

	/**
	 * 反复执行主线程上已到期的任务，直到条件成立（至多 10 秒）。
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of a 50 ms sleep plus an idle, about 10 seconds; the condition is
		// tested before each round and once more at the end.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("condition not met in 10 s", condition.getAsBoolean());
	}
}
