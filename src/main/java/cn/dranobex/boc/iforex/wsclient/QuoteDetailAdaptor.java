/*
 * Lets a QuoteDetail travel in ksoap2 SOAP messages by exposing its twelve fields as indexed
 * properties. Each index names the same field in all three switches: getPropertyInfo supplies the
 * element name and type, getProperty reads the field for output, and setProperty stores a value
 * read from a response. GetQuoteDetailHandler fills one instance from the whole response object
 * and returns it as a QuoteDetail.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.QuoteDetail;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class QuoteDetailAdaptor extends QuoteDetail implements KvmSerializable {

	/**
	 * Indices outside 0 to 11 match no case and return null.
	 */
	@Override
	public Object getProperty(int index) {
		Object ret = null;
		switch (index) {
			case 0:
				ret = this.getQuoteId();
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
				ret = this.getOpen();
				break;
			case 6:
				ret = this.getHigh();
				break;
			case 7:
				ret = this.getLow();
				break;
			case 8:
				ret = this.getPreClose();
				break;
			case 9:
				ret = this.getBidPrice();
				break;
			case 10:
				ret = this.getAskPrice();
				break;
			case 11:
				ret = this.getQuoteDate();
				break;
		}
		return ret;
	}

	/**
	 * Kept equal to the case count of each switch; ksoap2 walks indices 0 through 11, so adding a
	 * field means raising this and adding the case in all three methods.
	 */
	@Override
	public int getPropertyCount() {
		return 12;
	}

	/**
	 * Only quoteId is declared a long; the other eleven, prices and dates included, are strings,
	 * matching how setProperty stores them. An unknown index leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
			case 0:
				info.name = "quoteId";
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
				info.name = "open";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 6:
				info.name = "high";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 7:
				info.name = "low";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 8:
				info.name = "preClose";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 9:
				info.name = "bidPrice";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 10:
				info.name = "askPrice";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 11:
				info.name = "quoteDate";
				info.type = PropertyInfo.STRING_CLASS;
				break;
		}
	}

	/**
	 * Values are stored only when they arrive as a SoapPrimitive, so a null or nested object
	 * leaves the field untouched. Index 0 is parsed with Long.parseLong: "1001" becomes 1001L, and
	 * non-numeric text throws NumberFormatException; every other index keeps the raw text.
	 */
	@Override
	public void setProperty(int index, Object val) {
		switch (index) {
			case 0:
				if(val instanceof SoapPrimitive)
					this.setQuoteId(Long.parseLong(val.toString()));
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
					this.setOpen(val.toString());
				break;
			case 6:
				if(val instanceof SoapPrimitive)
					this.setHigh(val.toString());
				break;
			case 7:
				if(val instanceof SoapPrimitive)
					this.setLow(val.toString());
				break;
			case 8:
				if(val instanceof SoapPrimitive)
					this.setPreClose(val.toString());
				break;
			case 9:
				if(val instanceof SoapPrimitive)
					this.setBidPrice(val.toString());
				break;
			case 10:
				if(val instanceof SoapPrimitive)
					this.setAskPrice(val.toString());
				break;
			case 11:
				if(val instanceof SoapPrimitive)
					this.setQuoteDate(val.toString());
				break;
		}
	}

}
