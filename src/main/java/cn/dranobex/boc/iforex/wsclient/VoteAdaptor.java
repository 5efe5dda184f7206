/*
 * Adapts a vote record and its list of options to ksoap2's KvmSerializable contract, using six
 * fixed indexes 0 through 5. The count, property-info, getter and setter switches must share the
 * same ordering. Scalar fields are converted from SoapPrimitive text. Index 5 takes a nested
 * SoapObject, turns each child into an OptionAdaptor through
 * BocWsClient.serializeResponseToObject, and wraps the results in an OptionItem.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.Option;
import com.dranobex.boc.pojo.data.OptionItem;
import com.dranobex.boc.pojo.data.VoteReturn;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class VoteAdaptor extends VoteReturn implements KvmSerializable {

	/**
	 * Indexes outside 0..5 return null; index 5 returns the OptionItem wrapper as a whole.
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
                ret = this.getDesc();
                break;
            case 3:
                ret = this.getStatus();
                break;
            case 4:
                ret = this.getLastUpdate();
                break;
            case 5:
                ret = this.getOptions();
                break;
        }
        return ret;
	}

	@Override
	public int getPropertyCount() {
		return 6;
	}

	/**
	 * arg1 is unused, and unknown indexes leave info untouched. status is declared boolean, and
	 * options is declared as OptionItem rather than as a primitive type.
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
                info.type =  PropertyInfo.STRING_CLASS;
                break;
            case 2:
                info.name = "desc";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 3:
                info.name = "status";
                info.type = PropertyInfo.BOOLEAN_CLASS;
                break;
            case 4:
                info.name = "lastUpdate";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 5:
                info.name = "options";
                info.type = OptionItem.class;
                break;
        }
	}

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
                    this.setDesc(val.toString());
            	break;
            case 3:
                // Only the text true, ignoring case, sets status to true; anything else sets it to
                // false.
                if(val instanceof SoapPrimitive)
                    this.setStatus(Boolean.parseBoolean(val.toString()));
            	break;
            case 4:
                if(val instanceof SoapPrimitive)
                    this.setLastUpdate(val.toString());
            	break;
            case 5:
            	// A new OptionItem replaces any previous options on every call. When val is not a
            	// SoapObject, options become an empty array rather than null.
            	OptionItem options = new OptionItem();
            	List<OptionAdaptor> list = new ArrayList<OptionAdaptor>();
            	if (val instanceof SoapObject) {
            		SoapObject resp = (SoapObject)val;
            		int count = resp.getPropertyCount();
            		if(count > 0) {
            			for (int i = 0; i < count; i++) {
            				OptionAdaptor opt = new OptionAdaptor();
            				// Each child must be a SoapObject and is filled field by field into a
            				// new OptionAdaptor. A reply with two option children yields an array
            				// of length 2 in the same order.
            				BocWsClient.serializeResponseToObject((SoapObject)resp.getProperty(i), opt);
                    		list.add(opt);
						}
            		}
            	}
            	// The array is sized from the list, so it holds exactly the parsed options, typed
            	// as Option[].
            	options.setOption(list.toArray(new Option[list.size()]));
            	this.setOptions(options);
            	break;
    }
	}

}
