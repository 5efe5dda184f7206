/*
 * Maps FeeSchedule to ksoap2 as eight KvmSerializable properties at indexes 0 to 7, from feeId to
 * feeRate. All three switch statements use the same order, so each name matches its value. Only
 * feeId and feeRate are numeric; the rest are carried as strings.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.FeeSchedule;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class FeeScheduleAdaptor extends FeeSchedule implements KvmSerializable {

	@Override
	public Object getProperty(int index) {
		// Any index outside 0 to 7 returns null.
		Object ret = null;
		switch (index) {
			case 0:
				ret = this.getFeeId();
				break;
			case 1:
				ret = this.getFeeCode();
				break;
			case 2:
				ret = this.getFeeName();
				break;
			case 3:
				ret = this.getFeeDesc();
				break;
			case 4:
				ret = this.getFeeFor();
				break;
			case 5:
				ret = this.getFeeUnit();
				break;
			case 6:
				ret = this.getFeeBelongsProd();
				break;
			case 7:
				ret = this.getFeeRate();
				break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 8;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
			case 0:
				info.name = "feeId";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 1:
				info.name = "feeCode";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 2:
				info.name = "feeName";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 3:
				info.name = "feeDesc";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 4:
				info.name = "feeFor";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 5:
				info.name = "feeUnit";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 6:
				info.name = "feeBelongsProd";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 7:
				info.name = "feeRate";
				// feeRate is declared with Float.class directly, rather than with one of the
				// PropertyInfo class constants used for the other properties.
				info.type = Float.class;
				break;
		}
	}

	@Override
	public void setProperty(int index, Object val) {
		// Non-SoapPrimitive values, such as a nested element, are ignored.
		switch (index) {
			case 0:
				if(val instanceof SoapPrimitive)
					this.setFeeId(Long.parseLong(val.toString()));
				break;
			case 1:
				if(val instanceof SoapPrimitive)
					this.setFeeCode(val.toString());
				break;
			case 2:
				if(val instanceof SoapPrimitive)
					this.setFeeName(val.toString());
				break;
			case 3:
				if(val instanceof SoapPrimitive)
					this.setFeeDesc(val.toString());
				break;
			case 4:
				if(val instanceof SoapPrimitive)
					this.setFeeFor(val.toString());
				break;
			case 5:
				if(val instanceof SoapPrimitive)
					this.setFeeUnit(val.toString());
				break;
			case 6:
				if(val instanceof SoapPrimitive)
					this.setFeeBelongsProd(val.toString());
				break;
			case 7:
				// The rate text is parsed with Float.parseFloat, so "0.05" gives 0.05f, which
				// binary floating point holds only approximately. Text that is not a number throws
				// NumberFormatException.
				if(val instanceof SoapPrimitive)
					this.setFeeRate(Float.parseFloat(val.toString()));
				break;
		}
	}

}
