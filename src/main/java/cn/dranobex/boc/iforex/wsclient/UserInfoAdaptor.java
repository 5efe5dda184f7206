/*
 * Adapts a user account record to ksoap2's KvmSerializable contract, exposing twelve fields at
 * fixed indexes 0 through 11 so the SOAP serializer can send it in requests and fill it from
 * responses. getPropertyCount, getPropertyInfo, getProperty and setProperty must all agree on this
 * ordering. getPropertyInfo supplies the name and type the serializer writes, getProperty supplies
 * the value, and setProperty converts each parsed SOAP value back into the field's Java type.
 * Index 10 is the only structured field: a key/value map read as nested entry objects instead of a
 * single primitive.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.UserInfo;

import java.util.HashMap;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserInfoAdaptor extends UserInfo implements KvmSerializable {

	/**
	 * Fixed id for Java serialization of this subclass.
	 */
	private static final long serialVersionUID = 872304261813047995L;

	/**
	 * Index 11 reads through isPayExpired because that field is boolean; any index outside 0..11
	 * returns null.
	 */
	@Override
	public Object getProperty(int index) {
		Object ret = null;
        switch (index) {
            case 0:
                ret = this.getId();
                break;
            case 1:
                ret = this.getEmail();
                break;
            case 2:
                ret = this.getPass();
                break;
            case 3:
                ret = this.getNickname();
                break;
            case 4:
                ret = this.getDisplayName();
                break;
            case 5:
                ret = this.getChannelId();
                break;
            case 6:
                ret = this.getRegisterDate();
                break;
            case 7:
                ret = this.getStatus();
                break;
            case 8:
                ret = this.getDeviceCode();
                break;
            case 9:
                ret = this.getExtraInfo();
                break;
            case 10:
                ret = this.getUserMeta();
                break;
            case 11:
                ret = this.isPayExpired();
                break;
        }
        return ret;
	}

	@Override
	public int getPropertyCount() {
		// Must match the twelve cases handled in each switch.
		return 12;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        // arg1 is unused, and an unknown index leaves info unchanged. Index 7 is typed as integer,
        // index 10 as HashMap and index 11 as boolean; every other field is declared as a string,
        // including registerDate.
        switch (index) {
            case 0:
                info.name = "id";
                info.type = PropertyInfo.LONG_CLASS;
                break;
            case 1:
                info.name = "email";
                info.type =  PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "pass";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "nickname";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 4:
                info.name = "displayName";
                info.type =  PropertyInfo.STRING_CLASS;
                break;
            case 5:
                info.name = "channelId";
                info.type =  PropertyInfo.STRING_CLASS;
                break;
            case 6:
                info.name = "registerDate";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 7:
                info.name = "status";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 8:
                info.name = "deviceCode";
                info.type =  PropertyInfo.STRING_CLASS;
                break;
            case 9:
                info.name = "extraInfo";
                info.type =  PropertyInfo.STRING_CLASS;
                break;
            case 10:
                info.name = "userMeta";
                info.type = HashMap.class;
                break;
            case 11:
                info.name = "payExpired";
                info.type =  PropertyInfo.BOOLEAN_CLASS;
                break;
        }
	}

	@Override
	public void setProperty(int index, Object val) {
        // Primitive fields are set only when the value arrives as a SoapPrimitive; any other type
        // is ignored and the field keeps its current value.
        switch (index) {
            case 0:
                if(val instanceof SoapPrimitive)
                    this.setId(Long.parseLong(val.toString()));
            	break;
            case 1:
                if(val instanceof SoapPrimitive)
                    this.setEmail(val.toString());
            	break;
            case 2:
                if(val instanceof SoapPrimitive)
                    this.setPass(val.toString());
            	break;
            case 3:
                if(val instanceof SoapPrimitive)
                    this.setNickname(val.toString());
            	break;
            case 4:
                if(val instanceof SoapPrimitive)
                    this.setDisplayName(val.toString());
            	break;
            case 5:
                if(val instanceof SoapPrimitive)
                    this.setChannelId(val.toString());
            	break;
            case 6:
                if(val instanceof SoapPrimitive)
                    this.setRegisterDate(val.toString());
            	break;
            case 7:
                // Integer.parseInt means a value of 3 sets status 3, while empty or non-numeric
                // text throws NumberFormatException.
                if(val instanceof SoapPrimitive)
                    this.setStatus(Integer.parseInt(val.toString()));
            	break;
            case 8:
                if(val instanceof SoapPrimitive)
                    this.setDeviceCode(val.toString());
            	break;
            case 9:
                if(val instanceof SoapPrimitive)
                    this.setExtraInfo(val.toString());
            	break;
            case 10:
                // each map entry arrives as an object holding "key" and "value"
                if(val instanceof SoapObject) {
                	// Entries are put into whatever getUserMeta returns rather than into a new
                	// map, so entries already present are not cleared first.
                	SoapObject soapObject = (SoapObject)val;
                	int count = soapObject.getPropertyCount();
                	for (int i = 0; i < count; i++) {
                		// Each child must be a SoapObject whose key and value children are
                		// SoapPrimitive, or the casts throw ClassCastException. For an entry with
                		// key theme and value dark, the text theme is stored against dark.
                		SoapObject entry = (SoapObject)soapObject.getProperty(i);
                		SoapPrimitive key = (SoapPrimitive)entry.getProperty("key");
                		SoapPrimitive value = (SoapPrimitive)entry.getProperty("value");
                		this.getUserMeta().put(key.toString(), value.toString());
                	}
                }
            	break;
            case 11:
                // Boolean.parseBoolean gives true only for the text true in any case; any other
                // text, such as 1 or yes, gives false.
                if(val instanceof SoapPrimitive)
                    this.setPayExpired(Boolean.parseBoolean(val.toString()));
            	break;
    }
	}

}
