/*
 * Fetches the detail of one quote, chosen by quoteId, on a worker thread and puts it into a
 * SynchronizedQuoteDetailDataContainer. It sends TIMER_TRIGGER or USER_TRIGGER depending on the
 * stored quote-data trigger flag, then clears the flag before the call. A flag that has been set
 * therefore marks exactly one request as user-triggered.
 */
package cn.dranobex.boc.iforex.quote;

import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.QuoteDetail;

/**
 * 从服务器获取数据并放入容器的线程
 *
 * 
 */
public class GetQuoteDetailRunnable implements Runnable {
	private SynchronizedQuoteDetailDataContainer dataContainer = null;
	private long quoteId = 0;
	private QuoteDetail quoteDetail = null;

	
	public GetQuoteDetailRunnable(
			SynchronizedQuoteDetailDataContainer dataContainer,long quoteId) {
		this.dataContainer = dataContainer;
		this.quoteId = quoteId;
	}
	
	
	public void run() {
		
		OperationDataAdaptor operationData = new OperationDataAdaptor();
		
		operationData.setApplicationId(BaseActivity.appId);
		operationData.setRsvdLong1(quoteId);
		// set get quote data trigger
		if (PersonalInfoLocalDataManager.GetQuoteDataTriggerFlag(dataContainer.getContext()).equals(
				"")) {
			operationData.setRsvdStr1("TIMER_TRIGGER");
		} else {
			operationData.setRsvdStr1("USER_TRIGGER");
		}
		// no matter which data trigger
		PersonalInfoLocalDataManager.UnSetGetQuoteDataTriggerFlag(dataContainer.getContext());
		
		try {
			quoteDetail = BocWsClient.getQuoteDetail(ClientAdaptor
					.getClientInfo(dataContainer.getContext()), operationData);
	
		} catch (Exception e) {
			// On failure, quoteDetail keeps its value from an earlier run (null on the first run),
			// and that value is still put into the container.
			e.printStackTrace();
		}

		dataContainer.putData(quoteDetail);
	}

}
