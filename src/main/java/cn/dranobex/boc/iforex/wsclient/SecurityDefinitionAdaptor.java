/*
 * Adapts a security definition record to ksoap2's KvmSerializable contract so the SOAP serializer
 * can read and write it by numeric property index. The three index-based methods share one fixed
 * ordering of seven fields, 0 through 6, and getPropertyCount reports that size. The serializer
 * reads names and types from getPropertyInfo and values from getProperty, and it writes parsed
 * response values back through setProperty. Adding a field means extending all four methods with
 * the same index.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.SecurityDefinition;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class SecurityDefinitionAdaptor extends SecurityDefinition implements KvmSerializable {

	/**
	 * Maps an index to the matching getter; any index outside 0..6 falls through the switch and
	 * yields null.
	 */
	@Override
	public Object getProperty(int index) {
		Object ret = null;
        switch (index) {
            case 0:
                ret = this.getSecId();
                break;
            case 1:
                ret = this.getSecSymbol();
                break;
            case 2:
                ret = this.getSecName();
                break;
            case 3:
                ret = this.getSecLongName();
                break;
            case 4:
                ret = this.getSecType();
                break;
            case 5:
                ret = this.getSecAltSymbol();
                break;
            case 6:
                ret = this.getSecSeq();
                break;
        }
        return ret;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in the three switches, or the serializer will skip fields
		// or ask for indexes that return null.
		return 7;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        // The arg1 table is not used, and an unknown index leaves info untouched. Indexes 0 and 6
        // are declared as long and the rest as strings.
        switch (index) {
            case 0:
                info.name = "secId";
                info.type = PropertyInfo.LONG_CLASS;
                break;
            case 1:
                info.name = "secSymbol";
                info.type =  PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "secName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "secLongName";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 4:
                info.name = "secType";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 5:
                info.name = "secAltSymbol";
                info.type =  PropertyInfo.STRING_CLASS;
                break;
            case 6:
                info.name = "secSeq";
                info.type =  PropertyInfo.LONG_CLASS;
                break;
        }
	}

	@Override
	public void setProperty(int index, Object val) {
        // Only SoapPrimitive values are applied; any other value type, including null, is ignored.
        // Indexes 0 and 6 go through Long.parseLong, so the text 12 sets 12L while non-numeric
        // text throws NumberFormatException.
        switch (index) {
            case 0:
                if(val instanceof SoapPrimitive)
                    this.setSecId(Long.parseLong(val.toString()));
            	break;
            case 1:
                if(val instanceof SoapPrimitive)
                    this.setSecSymbol(val.toString());
            	break;
            case 2:
                if(val instanceof SoapPrimitive)
                    this.setSecName(val.toString());
            	break;
            case 3:
                if(val instanceof SoapPrimitive)
                    this.setSecLongName(val.toString());
            	break;
            case 4:
                if(val instanceof SoapPrimitive)
                    this.setSecType(val.toString());
            	break;
            case 5:
                if(val instanceof SoapPrimitive)
                    this.setSecAltSymbol(val.toString());
            	break;
            case 6:
                if(val instanceof SoapPrimitive)
                    this.setSecSeq(Long.parseLong(val.toString()));
            	break;
    }
	}

}
