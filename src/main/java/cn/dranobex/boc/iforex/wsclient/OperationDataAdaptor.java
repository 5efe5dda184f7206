/*
 * Lets OperationData, the type that every BocWsClient operation except getChart takes, be handled
 * by ksoap2 as eleven KvmSerializable properties at indexes 0 to 10. The three switch statements
 * and the count of 11 must stay in step, because ksoap2 and serializeResponseToObject walk indexes
 * 0 to count-1. A new field therefore needs a case in each switch and a higher count; otherwise it
 * is never read or written.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.OperationData;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class OperationDataAdaptor extends OperationData implements KvmSerializable {

	@Override
	public Object getProperty(int index) {
		// Index 0 is applicationId and index 10 is keyword; any other index returns null.
		Object ret = null;
		switch (index) {
			case 0:
				ret = this.getApplicationId();
				break;
			case 1:
				ret = this.getColumnId();
				break;
			case 2:
				ret = this.getType();
				break;
			case 3:
				ret = this.getBegin();
				break;
			case 4:
				ret = this.getEnd();
				break;
			case 5:
				ret = this.getRsvdStr1();
				break;
			case 6:
				ret = this.getRsvdStr2();
				break;
			case 7:
				ret = this.getRsvdStr3();
				break;
			case 8:
				ret = this.getRsvdLong1();
				break;
			case 9:
				ret = this.getRsvdLong2();
				break;
			case 10:
				ret = this.getKeyword();
				break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 11;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
			case 0:
				info.name = "applicationId";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 1:
				info.name = "columnId";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 2:
				info.name = "type";
				info.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 3:
				info.name = "begin";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 4:
				info.name = "end";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 5:
				info.name = "rsvdStr1";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 6:
				info.name = "rsvdStr2";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 7:
				info.name = "rsvdStr3";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 8:
				info.name = "rsvdLong1";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 9:
				info.name = "rsvdLong2";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 10:
				info.name = "keyword";
				info.type = PropertyInfo.STRING_CLASS;
				break;
		}
	}

	@Override
	public void setProperty(int index, Object val) {
		// columnId, type, begin, end, rsvdLong1 and rsvdLong2 are parsed from text, so "20" for
		// end gives 20L. Empty or non-numeric text throws NumberFormatException, and
		// non-SoapPrimitive values are ignored.
		switch (index) {
			case 0:
				if(val instanceof SoapPrimitive)
					this.setApplicationId(val.toString());
				break;
			case 1:
				if(val instanceof SoapPrimitive)
					this.setColumnId(Long.parseLong(val.toString()));
				break;
			case 2:
				// type is the only int field, so a value beyond the int range such as "3000000000"
				// fails here even though it would fit the long fields.
				if(val instanceof SoapPrimitive)
					this.setType(Integer.parseInt(val.toString()));
				break;
			case 3:
				if(val instanceof SoapPrimitive)
					this.setBegin(Long.parseLong(val.toString()));
				break;
			case 4:
				if(val instanceof SoapPrimitive)
					this.setEnd(Long.parseLong(val.toString()));
				break;
			case 5:
				if(val instanceof SoapPrimitive)
					this.setRsvdStr1(val.toString());
				break;
			case 6:
				if(val instanceof SoapPrimitive)
					this.setRsvdStr2(val.toString());
				break;
			case 7:
				if(val instanceof SoapPrimitive)
					this.setRsvdStr3(val.toString());
				break;
			case 8:
				if(val instanceof SoapPrimitive)
					this.setRsvdLong1(Long.parseLong(val.toString()));
				break;
			case 9:
				if(val instanceof SoapPrimitive)
					this.setRsvdLong2(Long.parseLong(val.toString()));
				break;
			case 10:
				if(val instanceof SoapPrimitive)
					this.setKeyword(val.toString());
				break;
		}
	}

}
