/*
 * Stand-in for the ksoap2 SOAP client library, which no registry serves: the SOAP envelope,
 * holding the outgoing body (bodyOut) and the parsed reply (bodyIn). Written for this app's
 * callers; SOAP 1.1 envelopes, one body element per method.
 */
package org.ksoap2;

/**
 * SOAP 信封：bodyOut 为请求体（SoapObject），bodyIn 为解析后的应答体（SoapObject 或 SoapFault）。
 */
public class SoapEnvelope {
	/** SOAP 1.1 */
	public static final int VER11 = 110;

	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
