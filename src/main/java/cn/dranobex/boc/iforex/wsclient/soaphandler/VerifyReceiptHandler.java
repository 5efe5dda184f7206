/*
 * Sends the client and operation data to the remote verifyReceipt SOAP operation and reduces its
 * reply to a boolean. The request is a SOAP 1.1 envelope with two positional arguments. It is sent
 * over HTTP with the shared timeout, and a SOAP fault in the reply is converted by BocWsClient
 * before being thrown.
 */
package cn.dranobex.boc.iforex.wsclient.soaphandler;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;

import com.dranobex.boc.pojo.data.Client;
import com.dranobex.boc.pojo.data.OperationData;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class VerifyReceiptHandler {

	
	/**
	 * 
	 * 功能描述：验证收据是否成功
	 *
	 * @param client
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static boolean verifyReceipt(Client client,OperationData data)throws Exception{
		
		String METHOD_NAME = "verifyReceipt";
		String SOAP_ACTION = "http://ws.service.example/"+METHOD_NAME;
		SoapObject request = new SoapObject("http://ws.service.example/",
				METHOD_NAME);
		PropertyInfo pi = new PropertyInfo();
		pi.setName("arg0");
		pi.setValue(client);
		request.addProperty(pi);
		PropertyInfo pi1 = new PropertyInfo();
		pi1.setName("arg1");
		pi1.setValue(data);
		request.addProperty(pi1);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(BocWsClient.url("http://203.0.113.10:8080/ws/ws?wsdl"),
				AndroidGlobalParams.KSOAP2_TIMEOUT_MS);
		// Transport errors raised here are outside the try below, so they reach the caller
		// unchanged instead of being printed or converted.
		httpTransport.call(SOAP_ACTION, envelope);
		try{
		// Boolean.parseBoolean yields true only for the text true, in any case; any other reply
		// text, such as 1 or yes, gives false.
		return Boolean.parseBoolean(envelope.getResponse().toString());
		}catch (Exception e) {
			e.printStackTrace();
			if (!(e instanceof SoapFault)) throw e;
			throw BocWsClient.parseSoapFaultToFault((SoapFault) e);
		}
	}
}
