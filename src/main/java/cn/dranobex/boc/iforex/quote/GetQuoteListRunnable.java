/*
 * Fetches the quote list for one quote type on a worker thread and puts it into a
 * SynchronizedQuoteDataContainer. Like the other fetch runnables, it picks a timer or user trigger
 * from a stored flag and then clears it; QuoteColumnListViewHandler sets that flag when a column
 * is tapped. The self-chosen type goes through getUserQuoteList with the stored user id. Every
 * other type goes through getQuoteList with the full client info.
 */
package cn.dranobex.boc.iforex.quote;

import cn.dranobex.boc.iforex.BaseActivity;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;
import cn.dranobex.boc.iforex.quote.quotesubhandler.QuoteSpecificTypeContentHandler;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.ClientAdaptor;
import cn.dranobex.boc.iforex.wsclient.OperationDataAdaptor;

import com.dranobex.boc.pojo.data.Quote;

/**
 * 从服务器获取数据并放入容器的线程
 *
 */
public class GetQuoteListRunnable implements Runnable {
	private SynchronizedQuoteDataContainer dataContainer = null;
	private int quoteType = 0;
	private Quote[] quoteList = null;

	
	public GetQuoteListRunnable(
			SynchronizedQuoteDataContainer dataContainer,int quoteType) {
		this.dataContainer = dataContainer;
		this.quoteType = quoteType;
	}
	
	
	public void run() {
		
		OperationDataAdaptor operationData = new OperationDataAdaptor();
		
		operationData.setApplicationId(BaseActivity.appId);
		operationData.setType(quoteType);
		// set get quote list trigger
		if (PersonalInfoLocalDataManager.GetQuoteListTriggerFlag(dataContainer.getContext()).equals(
				"")) {
			operationData.setRsvdStr1("TIMER_TRIGGER");
		} else {
			operationData.setRsvdStr1("USER_TRIGGER");
		}
		// no matter which data trigger
		PersonalInfoLocalDataManager.UnSetQuoteListTriggerFlag(dataContainer.getContext());
		       
		try {
			// 3099：用户自选牌价栏目
			if (quoteType == QuoteSpecificTypeContentHandler.SELF_CHOSE_TYPE_NUMBER) {
				//get user id 
				String userId = PersonalInfoLocalDataManager.GetUserId(dataContainer.getContext());
				// Replaces the trigger string set above, so for the self-chosen column the request
				// carries the type number instead.
				operationData.setRsvdStr1(String.valueOf(quoteType));
		
				// With no stored user id, no request is made, and quoteList keeps its earlier
				// value (null on the first run) when it is put into the container.
				if (!"".equals(userId) ) {		
				
					ClientAdaptor clientInfo = new ClientAdaptor();
					clientInfo.setUserId(userId);
					quoteList = BocWsClient.getUserQuoteList(clientInfo, 
							operationData);
					
				}
				
			} else {
			quoteList = BocWsClient.getQuoteList(ClientAdaptor
					.getClientInfo(dataContainer.getContext()), operationData);
				
			}
		} catch (Exception e) {
			// A failed call likewise leaves quoteList unchanged from the previous run.
			e.printStackTrace();
		}

		dataContainer.putData(quoteList);
	}

}
