/*
 * Exposes an Author to ksoap2 serialization as five indexed properties in the fixed order id,
 * name, title, avatar, desc. getProperty, getPropertyInfo and setProperty must keep the same index
 * for each field. Indexes outside 0 to 4 are ignored: getProperty returns null and the other two
 * change nothing.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.Author;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class AuthorAdaptor extends Author implements KvmSerializable {

	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
			case 0:
				ret = this.getId();
				break;
			case 1:
				ret = this.getName();
				break;
			case 2:
				ret = this.getTitle();
				break;
			case 3:
				ret = this.getAvatar();
				break;
			case 4:
				ret = this.getDesc();
				break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
			case 0:
				info.name = "id";
				// The id is declared as a long, matching Long.parseLong in setProperty.
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 1:
				info.name = "name";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 2:
				info.name = "title";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 3:
				info.name = "avatar";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 4:
				info.name = "desc";
				info.type = PropertyInfo.STRING_CLASS;
				break;
		}
	}

	@Override
	public void setProperty(int index, Object val) {
		switch (index) {
			case 0:
				// Only SoapPrimitive values are copied; anything else, including null, leaves the
				// field unchanged. A non-numeric id makes Long.parseLong throw
				// NumberFormatException.
				if(val instanceof SoapPrimitive)
					this.setId(Long.parseLong(val.toString()));
				break;
			case 1:
				if(val instanceof SoapPrimitive)
					this.setName(val.toString());
				break;
			case 2:
				if(val instanceof SoapPrimitive)
					this.setTitle(val.toString());
				break;
			case 3:
				if(val instanceof SoapPrimitive)
					this.setAvatar(val.toString());
				break;
			case 4:
				if(val instanceof SoapPrimitive)
					this.setDesc(val.toString());
				break;
		}
	}

}
