package cn.dranobex.boc.iforex;

import stubs.server.BocStubServer;

/**
 * 测试用：在 boc.ws.host 所指的本机端口上重新启动替身服务器，状态从数据文件重新读入。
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
		System.getProperties().put(STOP_KEY, (Runnable) server::stop);
		return server;
	}
}
