/*
 * Stand-in for the ksoap2 SOAP client library, which no registry serves: the envelope the
 * handlers use, giving the first property of the reply body, or throwing the fault.
 * Written for this app's callers.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * 应答体（METHODResponse）的第一个属性（SoapObject 或 SoapPrimitive），没有属性时为 null。
	 *
	 * @throws SoapFault 应答为 Fault 时
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		if (body == null || body.getPropertyCount() == 0) {
			return null;
		}
		return body.getProperty(0);
	}
}
