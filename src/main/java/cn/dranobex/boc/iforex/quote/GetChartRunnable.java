/*
 * Fetches chart data from the web service on a worker thread and hands the result to a
 * SynchronizedChartDataContainer. Before the call it marks the request as TIMER_TRIGGER or
 * USER_TRIGGER from a stored flag, then clears that flag. A flag that has been set therefore marks
 * only the next fetch as user-triggered.
 */
package cn.dranobex.boc.iforex.quote;

import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;

import com.dranobex.boc.pojo.data.Chart;

/**
 * 从服务器获取数据并放入容器的线程
 * 
 */
public class GetChartRunnable implements Runnable {
	//同步数据容器（盛放图形）
	private SynchronizedChartDataContainer dataContainer = null;
	//图形所属类型
	private Chart chart = null;
	

	/**
	 * 唯一构造方法
	 * @param dataContainer 同步数据容器
	 * @param chart	图形所属类型、时间区间
	 */
	public GetChartRunnable(SynchronizedChartDataContainer dataContainer, Chart chart)
	{
		this.dataContainer = dataContainer;
		this.chart = chart; 
				
	}
	
	//从服务器获取数据并设置到同步容器中的线程方法
	public void run() {
		
		// 未设置用户触发标志时视为定时刷新
		if (PersonalInfoLocalDataManager.GetFigureTriggerFlag(dataContainer.getContext()).equals(
			""))
					{
									chart.setRsvdStr1("TIMER_TRIGGER");
					} else {
									chart.setRsvdStr1("USER_TRIGGER");
					}

		// no matter which data trigger
		PersonalInfoLocalDataManager.UnSetFigureTriggerFlag(dataContainer.getContext());
		
		try {
			//调用webservice客户端getChart()方法获取图形数据
			chart = BocWsClient.getChart(
					ClientAdaptor.getClientInfo(dataContainer.getContext()), chart
							);
		
		} catch (Exception e) {
			// On failure, chart still holds the request object passed in, and that object is what
			// gets put into the container.
			e.printStackTrace();
		}
		//盛放图形
		dataContainer.putData(chart);
	}

}
