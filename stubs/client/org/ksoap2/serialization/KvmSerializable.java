/*
 * Stand-in for the ksoap2 SOAP client library, which no registry serves: an object whose
 * numbered properties are written as child elements (named by getPropertyInfo) and filled
 * from a reply. Written for this app's callers.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	/** 填写第 index 个属性的 name 与 type；properties 不使用（传入 null）。 */
	@SuppressWarnings("rawtypes")
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
