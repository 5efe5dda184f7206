/*
 * Exposes PushMessage to ksoap2 as five KvmSerializable properties, id through statusLastUpdate,
 * at indexes 0 to 4; only id is numeric.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.PushMessage;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class PushMessageAdaptor extends PushMessage implements KvmSerializable {

	@Override
	public Object getProperty(int index) {
		// Indexes outside 0 to 4 return null.
		Object ret = null;
		switch (index) {
			case 0:
				ret = this.getId();
				break;
			case 1:
				ret = this.getMsgTitle();
				break;
			case 2:
				ret = this.getMsgActionType();
				break;
			case 3:
				ret = this.getMsgActionExtra();
				break;
			case 4:
				ret = this.getStatusLastUpdate();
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
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 1:
				info.name = "msgTitle";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 2:
				info.name = "msgActionType";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 3:
				info.name = "msgActionExtra";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 4:
				info.name = "statusLastUpdate";
				info.type = PropertyInfo.STRING_CLASS;
				break;
		}
	}

	@Override
	public void setProperty(int index, Object val) {
		// Only SoapPrimitive values are applied. id is parsed with Long.parseLong, so "1001" gives
		// 1001L, and non-numeric text throws NumberFormatException.
		switch (index) {
			case 0:
				if(val instanceof SoapPrimitive)
					this.setId(Long.parseLong(val.toString()));
				break;
			case 1:
				if(val instanceof SoapPrimitive)
					this.setMsgTitle(val.toString());
				break;
			case 2:
				if(val instanceof SoapPrimitive)
					this.setMsgActionType(val.toString());
				break;
			case 3:
				if(val instanceof SoapPrimitive)
					this.setMsgActionExtra(val.toString());
				break;
			// statusLastUpdate is kept as the raw text from the server, with no date parsing.
			case 4:
				if(val instanceof SoapPrimitive)
					this.setStatusLastUpdate(val.toString());
				break;
		}
	}

}
