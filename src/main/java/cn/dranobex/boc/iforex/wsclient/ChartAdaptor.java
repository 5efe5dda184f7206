/*
 * Makes Chart readable and writable by ksoap2 as a KvmSerializable with seven properties at fixed
 * indexes 0 to 6. getPropertyCount, getPropertyInfo and the two switch-based accessors must agree
 * on the same index-to-field order. ksoap2 and BocWsClient.serializeResponseToObject walk indexes
 * 0 to count-1 and pair each name with the value at that index.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.Chart;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class ChartAdaptor extends Chart implements KvmSerializable {

	@Override
	public Object getProperty(int index) {
		// An index outside 0 to 6 falls through the switch and returns null.
		Object ret = null;
		switch (index) {
			case 0:
				ret = this.getQuoteId();
				break;
			case 1:
				ret = this.getChartType();
				break;
			case 2:
				ret = this.getInterval();
				break;
			case 3:
				ret = this.getPoints();
				break;
			case 4:
				ret = this.getRsvdStr1();
				break;
			case 5:
				ret = this.getChartData();
				break;
			case 6:
				ret = this.getLastUpdate();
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
				info.name = "quoteId";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 1:
				info.name = "chartType";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 2:
				info.name = "interval";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 3:
				info.name = "points";
				info.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 4:
				info.name = "rsvdStr1";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 5:
				info.name = "chartData";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 6:
				info.name = "lastUpdate";
				info.type = PropertyInfo.STRING_CLASS;
				break;
		}
	}

	@Override
	public void setProperty(int index, Object val) {
		// Only SoapPrimitive values are taken; a nested element is ignored and the field keeps its
		// value.
		switch (index) {
			case 0:
				if(val instanceof SoapPrimitive)
					this.setQuoteId(Long.parseLong(val.toString()));
				break;
			case 1:
				if(val instanceof SoapPrimitive)
					this.setChartType(val.toString());
				break;
			case 2:
				if(val instanceof SoapPrimitive)
					this.setInterval(val.toString());
				break;
			case 3:
				// Text such as "60" becomes 60, while non-numeric text throws
				// NumberFormatException from Integer.parseInt; quoteId at index 0 is parsed the
				// same way as a long.
				if(val instanceof SoapPrimitive)
					this.setPoints(Integer.parseInt(val.toString()));
				break;
			case 4:
				if(val instanceof SoapPrimitive)
					this.setRsvdStr1(val.toString());
				break;
			case 5:
				if(val instanceof SoapPrimitive)
					this.setChartData(val.toString());
				break;
			case 6:
				if(val instanceof SoapPrimitive)
					this.setLastUpdate(val.toString());
				break;
		}
	}

}
