/*
 * Exposes Option to ksoap2 as three KvmSerializable properties at indexes 0, 1 and 2: id and count
 * as ints and value as a string.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.Option;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class OptionAdaptor extends Option implements KvmSerializable {

	@Override
	public Object getProperty(int index) {
		// Other indexes return null.
		Object ret = null;
		switch (index) {
			case 0:
				ret = this.getId();
				break;
			case 1:
				ret = this.getValue();
				break;
			case 2:
				ret = this.getCount();
				break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
			case 0:
				info.name = "id";
				info.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 1:
				info.name = "value";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 2:
				info.name = "count";
				info.type = PropertyInfo.INTEGER_CLASS;
				break;
		}
	}

	@Override
	public void setProperty(int index, Object val) {
		// Only SoapPrimitive values are applied. id and count go through Integer.parseInt, so "7"
		// gives 7 and non-numeric text throws NumberFormatException.
		switch (index) {
			case 0:
				if(val instanceof SoapPrimitive)
					this.setId(Integer.parseInt(val.toString()));
				break;
			case 1:
				if(val instanceof SoapPrimitive)
					this.setValue(val.toString());
				break;
			case 2:
				if(val instanceof SoapPrimitive)
					this.setCount(Integer.parseInt(val.toString()));
				break;
		}
	}

}
