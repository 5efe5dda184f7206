/*
 * Lets a Quote travel in ksoap2 SOAP messages by exposing its fields as ten indexed properties.
 * One index picks the same field in all three switches: getPropertyInfo gives its element name and
 * type, getProperty reads it, and setProperty stores a value taken from a response. The quote list
 * handlers create one instance per returned element and fill it through serializeResponseToObject.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.Quote;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class QuoteAdaptor extends Quote implements KvmSerializable {

	/**
	 * Any index outside 0 to 9 falls through the switch and returns null.
	 */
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
				ret = this.getQuote();
				break;
			case 3:
				ret = this.getChange();
				break;
			case 4:
				ret = this.getChangePercentage();
				break;
			case 5:
				ret = this.getAskPrice();
				break;
			case 6:
				ret = this.getBidPriceSpot();
				break;
			case 7:
				ret = this.getQuoteDate();
				break;
			case 8:
				ret = this.getIsTradable();
				break;
			case 9:
				ret = this.getType();
				break;
		}
		return ret;
	}

	/**
	 * Must equal the number of cases in each switch, since ksoap2 visits indices 0 up to this
	 * count minus one; a new field needs a new case in all three methods.
	 */
	@Override
	public int getPropertyCount() {
		return 10;
	}

	/**
	 * An index outside 0 to 9 leaves info untouched. The types agree with setProperty's parsing:
	 * id is long, type is int, and the rest are strings.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
			case 0:
				info.name = "id";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 1:
				info.name = "name";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 2:
				info.name = "quote";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 3:
				info.name = "change";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 4:
				info.name = "changePercentage";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 5:
				info.name = "askPrice";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 6:
				info.name = "bidPriceSpot";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 7:
				info.name = "quoteDate";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 8:
				info.name = "isTradable";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 9:
				info.name = "type";
				info.type = PropertyInfo.INTEGER_CLASS;
				break;
		}
	}

	/**
	 * Only a SoapPrimitive is stored, so null or any other object leaves the field as it was. Text
	 * "42" at index 0 becomes id 42L, while non-numeric text at index 0 or 9 throws
	 * NumberFormatException.
	 */
	@Override
	public void setProperty(int index, Object val) {
		switch (index) {
			case 0:
				if(val instanceof SoapPrimitive)
					this.setId(Long.parseLong(val.toString()));
				break;
			case 1:
				if(val instanceof SoapPrimitive)
					this.setName(val.toString());
				break;
			case 2:
				if(val instanceof SoapPrimitive)
					this.setQuote(val.toString());
				break;
			case 3:
				if(val instanceof SoapPrimitive)
					this.setChange(val.toString());
				break;
			case 4:
				if(val instanceof SoapPrimitive)
					this.setChangePercentage(val.toString());
				break;
			case 5:
				if(val instanceof SoapPrimitive)
					this.setAskPrice(val.toString());
				break;
			case 6:
				if(val instanceof SoapPrimitive)
					this.setBidPriceSpot(val.toString());
				break;
			case 7:
				if(val instanceof SoapPrimitive)
					this.setQuoteDate(val.toString());
				break;
			case 8:
				if(val instanceof SoapPrimitive)
					this.setIsTradable(val.toString());
				break;
			case 9:
				if(val instanceof SoapPrimitive)
					this.setType(Integer.parseInt(val.toString()));
				break;
		}
	}

}
