/*
 * Stand-in for the ksoap2 SOAP client library, which no registry serves: an XML element with
 * named child properties, used both for a request (method element) and for parsed replies.
 * Written for this app's callers.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 一个带有有序子属性的元素。请求时为方法元素（其属性即 arg0、arg1…），
 * 应答时为含子元素（或 xsi:type 以 Array 结尾）的元素，子元素按本地名命名。
 * 作为 KvmSerializable，发送时每个属性写成一个以其名字命名的子元素。
 */
public class SoapObject implements KvmSerializable {
	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(PropertyInfo info) {
		properties.add(info);
		return this;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		return addProperty(info);
	}

	/** 第 index 个属性的值；越界时抛出 IndexOutOfBoundsException。 */
	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/** 第一个名为 name 的属性的值；没有该属性时返回 null。 */
	public Object getProperty(String name) {
		for (PropertyInfo info : properties) {
			if (name.equals(info.name)) {
				return info.value;
			}
		}
		return null;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public void setProperty(int index, Object value) {
		properties.get(index).value = value;
	}

	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable unused, PropertyInfo info) {
		PropertyInfo p = properties.get(index);
		info.name = p.name;
		info.type = p.type;
		info.value = p.value;
	}
}
