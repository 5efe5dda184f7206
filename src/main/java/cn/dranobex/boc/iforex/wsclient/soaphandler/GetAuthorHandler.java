/*
 * Fetches one author record through the getAuthor SOAP operation. The client and operation payload
 * are sent as arg0 and arg1 in a SOAP 1.1 envelope over HttpTransportSE, using the endpoint from
 * BocWsClient.url and the shared timeout. The reply object is copied into an AuthorAdaptor.
 */
package cn.dranobex.boc.iforex.wsclient.soaphandler;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.wsclient.AuthorAdaptor;
import cn.dranobex.boc.iforex.wsclient.BocWsClient;

import com.dranobex.boc.pojo.data.Author;
import com.dranobex.boc.pojo.data.Client;
import com.dranobex.boc.pojo.data.OperationData;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetAuthorHandler {
    public static Author getAuthor(Client client, OperationData data) throws Exception { 
    	 String METHOD_NAME = "getAuthor";
    	 String SOAP_ACTION = "http://ws.boc.vendor.example/" + METHOD_NAME;
        
        SoapObject request = new SoapObject("http://ws.boc.vendor.example/", METHOD_NAME); 
        
        PropertyInfo propInfo = new PropertyInfo();
        propInfo.setName("arg0");
        propInfo.setValue(client);
        
        request.addProperty(propInfo);

        PropertyInfo propInfo1 = new PropertyInfo();
        propInfo1.setName("arg1");
        propInfo1.setValue(data);
        
        request.addProperty(propInfo1);
        
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11); 

        envelope.setOutputSoapObject(request);    
        
        HttpTransportSE androidHttpTransport = new HttpTransportSE(BocWsClient.url("http://203.0.113.10:8080/boc/boc?wsdl"), AndroidGlobalParams.KSOAP2_TIMEOUT_MS); 
    	androidHttpTransport.call(SOAP_ACTION, envelope); 
        
        // No fault mapping is applied here. A SoapFault from getResponse, or a failed cast when
        // the reply is not a SoapObject, reaches the caller unconverted.
        SoapObject response = (SoapObject) envelope.getResponse();    
        
        AuthorAdaptor author = new AuthorAdaptor ();
        BocWsClient.serializeResponseToObject(response, author);

        return author;
    }
}
