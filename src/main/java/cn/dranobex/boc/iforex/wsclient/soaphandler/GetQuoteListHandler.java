/*
 * Calls the getQuoteList web service operation and returns the quotes it lists. The client and the
 * operation data are sent as arg0 and arg1 in a SOAP 1.1 envelope, then each child element of the
 * reply is copied into its own QuoteAdaptor.
 */
package cn.dranobex.boc.iforex.wsclient.soaphandler;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.QuoteAdaptor;

import com.dranobex.boc.pojo.data.Client;
import com.dranobex.boc.pojo.data.OperationData;
import com.dranobex.boc.pojo.data.Quote;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetQuoteListHandler {
	public static Quote[] getQuoteList(Client client,OperationData data) throws Exception{
		final String METHOD_NAME = "getQuoteList";//调用的方法名
		String SOAP_ACTION = "http://ws.boc.dranobex.com/"+METHOD_NAME;
		SoapObject request = new SoapObject("http://ws.boc.dranobex.com/", METHOD_NAME);
		PropertyInfo clientInfo = new PropertyInfo();
		clientInfo.setName("arg0");
		clientInfo.setValue(client);
		request.addProperty(clientInfo);
		PropertyInfo opInfo = new PropertyInfo();
		opInfo.setName("arg1");
		opInfo.setValue(data);
		request.addProperty(opInfo);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envelope.bodyOut = request;
		// 创建HttpTransportSE对象，传递WebService服务器地址
		HttpTransportSE androidHttpTransport = new HttpTransportSE(BocWsClient.url("http://203.0.113.10:8080/boc/boc?wsdl"), AndroidGlobalParams.KSOAP2_TIMEOUT_MS);

		// 调用WebService
		androidHttpTransport.call(SOAP_ACTION, envelope);
		// Exceptions thrown by call skip this block and reach the caller unlogged. Here a
		// SoapFault from getResponse is converted, while other errors, such as a failed cast when
		// a child is not a SoapObject, are rethrown as they are.
		try {
			// 获取返回的数据
			SoapObject response = (SoapObject)envelope.getResponse();
			// Array length is the reply's child count: five children give five quotes, and zero
			// children give an empty array.
			QuoteAdaptor[] quoteAdaptors = new QuoteAdaptor[response.getPropertyCount()];
			for(int i = 0;i<quoteAdaptors.length;i+=1)
			{
				quoteAdaptors[i] = new QuoteAdaptor();
				BocWsClient.serializeResponseToObject((SoapObject)response.getProperty(i), quoteAdaptors[i]);
			}
			return quoteAdaptors;
		} catch (Exception e) {
			e.printStackTrace();
			
			if (!(e instanceof SoapFault)) throw e;
			throw BocWsClient.parseSoapFaultToFault((SoapFault) e);
		}
	}
}
