/*
 * Stand-in for the ksoap2 SOAP client library, which no registry serves: the name, type and
 * value of one property of a SOAP object. Written for this app's callers.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public static final Class<?> STRING_CLASS = String.class;
	public static final Class<?> LONG_CLASS = Long.class;
	public static final Class<?> INTEGER_CLASS = Integer.class;
	public static final Class<?> BOOLEAN_CLASS = Boolean.class;

	/** 元素名 */
	public String name;
	/** 类型（仅作说明，序列化时按值的实际类型写出） */
	public Object type;
	public Object value;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
