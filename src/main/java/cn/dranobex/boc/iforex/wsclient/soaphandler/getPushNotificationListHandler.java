package cn.dranobex.boc.iforex.wsclient.soaphandler;

import cn.dranobex.boc.iforex.wsclient.BocWsClient;
import cn.dranobex.boc.iforex.wsclient.PushMessageAdaptor;

import com.dranobex.boc.pojo.data.Client;
import com.dranobex.boc.pojo.data.Fault;
import com.dranobex.boc.pojo.data.OperationData;
import com.dranobex.boc.pojo.data.PushMessage;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class getPushNotificationListHandler {

	/**
	 * 功能描述：根据USERID---》》查询相关的消息主题
	 *
	 * @param client
	 * @param od
	 * @return
	 * @throws Exception
	 */
	public static PushMessage[] getPushNotificationList(Client client,OperationData od) throws Exception {
		
		String METHOD_NAME = "getPushNotificationList";
		String SOAP_ACTION = "http://ws.service.example/"+METHOD_NAME;
		SoapObject request = new SoapObject("http://ws.service.example/",METHOD_NAME);
		 client.setPlatform("Android");
		 System.out.println("****client"+client.getPlatform());
		PropertyInfo pi = new PropertyInfo();
		pi.setName("arg0");
		pi.setValue(client);
		request.addProperty(pi);
		PropertyInfo pi1 = new PropertyInfo();
		pi1.setName("arg1");
		pi1.setValue(od);
		request.addProperty(pi1);

		SoapSerializationEnvelope e = new SoapSerializationEnvelope(
			SoapSerializationEnvelope.VER11);
		e.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(BocWsClient.url("http://203.0.113.10:8080/ws/ws?wsdl"), 40000);
		httpTransport.call(SOAP_ACTION, e);
		try {

			SoapObject response = (SoapObject) e.getResponse();
			PushMessageAdaptor[] tt = new PushMessageAdaptor[response.getPropertyCount()];
			for (int i = 0; i < tt.length; i++) {
				tt[i] = new PushMessageAdaptor();
				SoapObject so = (SoapObject) response.getProperty(i);
				BocWsClient.serializeResponseToObject(so, tt[i]);
			}
			return tt;
		} catch (Exception e2) {
			e2.printStackTrace();
			if (!(e2 instanceof SoapFault)) throw e2;
			Fault fault = BocWsClient.parseSoapFaultToFault((SoapFault) e2);
			throw fault;
		}
	}
}
