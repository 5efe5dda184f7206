/*
 * Stand-in for the ksoap2 SOAP client library, which no registry serves: SOAP 1.1 over HTTP
 * with java.net.HttpURLConnection. Writes envelope.bodyOut with Android's XmlSerializer and
 * parses the reply with Android's XmlPullParser into SoapObject / SoapPrimitive trees (or a
 * SoapFault) in envelope.bodyIn.
 */
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private final String url;
	private final int timeout;

	/**
	 * @param url     服务地址（POST 到此地址，"?wsdl" 等查询串原样保留）
	 * @param timeout 连接与读取超时（毫秒）
	 */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * 发送 envelope.bodyOut（一个 SoapObject），把应答解析到 envelope.bodyIn：
	 * HTTP 200 时为 METHODResponse 的 SoapObject，HTTP 500 带 Fault 时为 SoapFault。
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		// In this stub the request is written here without xsi:type attributes and always under
		// the SOAP 1.1 envelope namespace, with envelope.version ignored; in ksoap2 the envelope
		// serializes itself, typed unless implicitTypes is set, under the namespace its version
		// selects.
		byte[] request = writeRequest((SoapObject) envelope.bodyOut);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();

			int code = conn.getResponseCode();
			InputStream in;
			if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				// SOAP Fault 随 HTTP 500 返回，从错误流读取
				in = conn.getErrorStream();
			} else if (code / 100 == 2) {
				in = conn.getInputStream();
			} else {
				in = null;
			}
			if (in == null) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " from " + url);
			}
			try {
				envelope.bodyIn = parseResponse(in);
			} finally {
				in.close();
			}
		} catch (XmlPullParserException e) {
			throw new IOException("Bad SOAP reply from " + url + ": " + e.getMessage(), e);
		} finally {
			conn.disconnect();
		}
	}

	// ---------------------------------------------------------------- 请求

	private static byte[] writeRequest(SoapObject body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		XmlSerializer s = Xml.newSerializer();
		s.setOutput(bytes, "utf-8");
		s.startDocument("utf-8", null);
		s.setPrefix("v", ENV);
		s.setPrefix("i", XSI);
		s.startTag(ENV, "Envelope");
		s.startTag(ENV, "Header");
		s.endTag(ENV, "Header");
		s.startTag(ENV, "Body");
		s.setPrefix("n0", body.getNamespace());
		s.startTag(body.getNamespace(), body.getName());
		writeProperties(s, body);
		s.endTag(body.getNamespace(), body.getName());
		s.endTag(ENV, "Body");
		s.endTag(ENV, "Envelope");
		s.endDocument();
		return bytes.toByteArray();
	}

	/** 每个属性写成一个子元素，名字与类型取自 getPropertyInfo(i, null, info)，值取自 getProperty(i)。 */
	private static void writeProperties(XmlSerializer s, KvmSerializable k) throws IOException {
		for (int i = 0; i < k.getPropertyCount(); i++) {
			PropertyInfo info = new PropertyInfo();
			k.getPropertyInfo(i, null, info);
			writeElement(s, info.name, k.getProperty(i));
		}
	}

	/**
	 * 按值的类型写出一个元素：null 省略；KvmSerializable 每个属性一个子元素；
	 * Map 每项一个 &lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;；Object[] / List 每个元素一个 &lt;item&gt;；
	 * 其他为 String.valueOf(value) 文本。
	 */
	private static void writeElement(XmlSerializer s, String name, Object value) throws IOException {
		if (value == null) {
			return;
		}
		s.startTag("", name);
		if (value instanceof KvmSerializable) {
			writeProperties(s, (KvmSerializable) value);
		} else if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				s.startTag("", "entry");
				writeElement(s, "key", e.getKey());
				writeElement(s, "value", e.getValue());
				s.endTag("", "entry");
			}
		} else if (value instanceof Object[] || value instanceof List) {
			List<?> items = value instanceof List ? (List<?>) value : Arrays.asList((Object[]) value);
			for (Object item : items) {
				writeElement(s, "item", item);
			}
		} else {
			s.text(String.valueOf(value));
		}
		s.endTag("", name);
	}

	// ---------------------------------------------------------------- 应答

	private static Object parseResponse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser p = Xml.newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(in, null);
		p.nextTag(); // Envelope
		// 跳到 Body（可能先有 Header）
		while (true) {
			p.nextTag();
			if (p.getEventType() == XmlPullParser.START_TAG && "Body".equals(p.getName())) {
				break;
			}
			if (p.getEventType() == XmlPullParser.START_TAG) {
				skip(p);
			} else {
				throw new XmlPullParserException("no SOAP Body", p, null);
			}
		}
		p.nextTag();
		if (p.getEventType() != XmlPullParser.START_TAG) {
			// 空 Body
			return new SoapObject("", "");
		}
		if ("Fault".equals(p.getName()) && ENV.equals(p.getNamespace())) {
			return parseFault(p);
		}
		Object body = parseElement(p);
		if (body instanceof SoapPrimitive) {
			// 无返回值的应答体：作为没有属性的 SoapObject
			return new SoapObject("", ((SoapPrimitive) body).getName());
		}
		return body;
	}

	private static SoapFault parseFault(XmlPullParser p) throws XmlPullParserException, IOException {
		SoapFault fault = new SoapFault();
		while (p.nextTag() == XmlPullParser.START_TAG) {
			String name = p.getName();
			Object value = parseElement(p);
			if ("faultcode".equals(name)) {
				fault.faultcode = value.toString();
			} else if ("faultstring".equals(name)) {
				fault.faultstring = value.toString();
			} else if ("detail".equals(name) && value instanceof SoapObject) {
				// Here detail is parsed into a SoapObject whose properties are its child elements;
				// in ksoap2 SoapFault.detail is a kxml Node holding the raw detail element.
				fault.detail = (SoapObject) value;
			}
		}
		return fault;
	}

	/**
	 * 解析当前 START_TAG 所在元素，结束时停在其 END_TAG。有子元素、或有本地名为 "type" 且值以
	 * "Array" 结尾的属性时为 SoapObject（子元素按本地名依次成为属性），否则为持有文本的 SoapPrimitive。
	 */
	private static Object parseElement(XmlPullParser p) throws XmlPullParserException, IOException {
		String namespace = p.getNamespace();
		String name = p.getName();
		boolean array = false;
		for (int i = 0; i < p.getAttributeCount(); i++) {
			if ("type".equals(p.getAttributeName(i)) && p.getAttributeValue(i).endsWith("Array")) {
				array = true;
			}
		}
		StringBuilder text = new StringBuilder();
		List<Object[]> children = new ArrayList<Object[]>();
		while (true) {
			int event = p.next();
			if (event == XmlPullParser.START_TAG) {
				String childName = p.getName();
				children.add(new Object[] { childName, parseElement(p) });
			} else if (event == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (event == XmlPullParser.END_TAG) {
				break;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document", p, null);
			}
		}
		if (children.isEmpty() && !array) {
			return new SoapPrimitive(namespace, name, text.toString());
		}
		SoapObject object = new SoapObject(namespace, name);
		for (Object[] child : children) {
			object.addProperty((String) child[0], child[1]);
		}
		return object;
	}

	private static void skip(XmlPullParser p) throws XmlPullParserException, IOException {
		int depth = 1;
		while (depth > 0) {
			int event = p.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
	}
}
