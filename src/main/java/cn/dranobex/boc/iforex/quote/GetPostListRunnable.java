/*
 * Fetches the post list for one column from the web service on a worker thread and puts it into a
 * SynchronizedPostDataContainer. Every run requests the same fixed range, 0 to 4, for the current
 * application id.
 */
package cn.dranobex.boc.iforex.quote;

import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Post;

/**
 * 从服务器获取数据并放入容器的线程
 * 
 */
public class GetPostListRunnable implements Runnable {
	//同步容器
	private  SynchronizedPostDataContainer dataContainer = null;
	//栏目标识
	private int columnId = 0;
	//投资分析内容、投资资讯内容列表
	private Post[] postList = null;

	/**
	 * 唯一构造方法
	 * @param dataContainer 同步数据容器
	 * @param columnId 栏目标识
	 */
	public GetPostListRunnable(SynchronizedPostDataContainer dataContainer, int columnId) {
		this.dataContainer = dataContainer;
		this.columnId = columnId;
	}

	public void run() {
		
		OperationDataAdaptor operationData = new OperationDataAdaptor();
		
		operationData.setApplicationId(BaseActivity.appId);
		operationData.setColumnId(columnId);
		operationData.setBegin(0);
		operationData.setEnd(4);
		
		try {
			//调用webservice客户端getPostList()方法获取内容
			postList = BocWsClient.getPostList(ClientAdaptor
					.getClientInfo(dataContainer.getContext()), operationData);

		} catch (Exception e) {
			// On failure, postList keeps its value from an earlier run of this instance (null on
			// the first run), and that value is still put into the container.
			e.printStackTrace();
		}
		
		dataContainer.putData(postList);
	}
}
