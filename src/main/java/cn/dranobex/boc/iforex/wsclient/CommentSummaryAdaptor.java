/*
 * Exposes CommentSummary to ksoap2 as three KvmSerializable properties: postId, commentCount and
 * lastCommentDate at indexes 0, 1 and 2.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.CommentSummary;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class CommentSummaryAdaptor extends CommentSummary implements KvmSerializable {

	@Override
	public Object getProperty(int index) {
		// Indexes other than 0 to 2 return null.
		Object ret = null;
		switch (index) {
			case 0:
				ret = this.getPostId();
				break;
			case 1:
				ret = this.getCommentCount();
				break;
			case 2:
				ret = this.getLastCommentDate();
				break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
			case 0:
				info.name = "postId";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 1:
				info.name = "commentCount";
				info.type = PropertyInfo.INTEGER_CLASS;
				break;
			case 2:
				info.name = "lastCommentDate";
				info.type = PropertyInfo.STRING_CLASS;
				break;
		}
	}

	@Override
	public void setProperty(int index, Object val) {
		// Only SoapPrimitive values are applied, and the date is kept as the raw text the server
		// sent.
		switch (index) {
			case 0:
				if(val instanceof SoapPrimitive)
					this.setPostId(Long.parseLong(val.toString()));
				break;
			case 1:
				// commentCount is parsed as an int, so "15" gives 15. Text above 2147483647, or
				// text with a decimal point, throws NumberFormatException.
				if(val instanceof SoapPrimitive)
					this.setCommentCount(Integer.parseInt(val.toString()));
				break;
			case 2:
				if(val instanceof SoapPrimitive)
					this.setLastCommentDate(val.toString());
				break;
		}
	}

}
