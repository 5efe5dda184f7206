/*
 * Exposes PurchaseInfo to ksoap2 as seven KvmSerializable properties at indexes 0 to 6, orderId
 * through createDate, in one order shared by the three switch statements.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.PurchaseInfo;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class PurchaseInfoAdaptor extends PurchaseInfo implements KvmSerializable {

	@Override
	public Object getProperty(int index) {
		// Indexes outside 0 to 6 return null.
		Object ret = null;
		switch (index) {
			case 0:
				ret = this.getOrderId();
				break;
			case 1:
				ret = this.getUserId();
				break;
			case 2:
				ret = this.getFeeId();
				break;
			case 3:
				ret = this.getFeeName();
				break;
			case 4:
				ret = this.getAmount();
				break;
			case 5:
				ret = this.getStatus();
				break;
			case 6:
				ret = this.getCreateDate();
				break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
			case 0:
				info.name = "orderId";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 1:
				info.name = "userId";
				// Here userId is a long, whereas ClientAdaptor carries userId as a string.
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 2:
				info.name = "feeId";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 3:
				info.name = "feeName";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 4:
				info.name = "amount";
				// amount uses Float.class as its declared type instead of a PropertyInfo constant.
				info.type = Float.class;
				break;
			case 5:
				info.name = "status";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 6:
				info.name = "createDate";
				info.type = PropertyInfo.STRING_CLASS;
				break;
		}
	}

	@Override
	public void setProperty(int index, Object val) {
		// Values that are not SoapPrimitive are ignored; orderId, userId and feeId are parsed with
		// Long.parseLong.
		switch (index) {
			case 0:
				if(val instanceof SoapPrimitive)
					this.setOrderId(Long.parseLong(val.toString()));
				break;
			case 1:
				if(val instanceof SoapPrimitive)
					this.setUserId(Long.parseLong(val.toString()));
				break;
			case 2:
				if(val instanceof SoapPrimitive)
					this.setFeeId(Long.parseLong(val.toString()));
				break;
			case 3:
				if(val instanceof SoapPrimitive)
					this.setFeeName(val.toString());
				break;
			case 4:
				// The amount text is parsed with Float.parseFloat, so "9.99" becomes the nearest
				// float rather than exactly 9.99; non-numeric text throws NumberFormatException.
				if(val instanceof SoapPrimitive)
					this.setAmount(Float.parseFloat(val.toString()));
				break;
			case 5:
				if(val instanceof SoapPrimitive)
					this.setStatus(val.toString());
				break;
			case 6:
				if(val instanceof SoapPrimitive)
					this.setCreateDate(val.toString());
				break;
		}
	}

}
