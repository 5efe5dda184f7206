/*
 * Stand-in for the ksoap2 SOAP client library, which no registry serves: a reply element
 * without child elements, holding its text. Written for this app's callers.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	/** 元素的文本（空元素为 ""）。 */
	@Override
	public String toString() {
		return value;
	}
}
