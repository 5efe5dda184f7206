/*
 * Stand-in for the ksoap2 SOAP client library, which no registry serves: a SOAP 1.1 fault
 * from the server, as an IOException. Written for this app's callers.
 */
package org.ksoap2;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;

/**
 * 服务端返回的 SOAP Fault。detail 为 &lt;detail&gt; 元素解析所得的 SoapObject
 * （其第 0 个属性为服务端的 Fault 对象，含 errCode 与 errMsgCN），无 detail 时为 null。
 */
public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;
	public SoapObject detail;

	@Override
	public String getMessage() {
		return faultstring;
	}
}
