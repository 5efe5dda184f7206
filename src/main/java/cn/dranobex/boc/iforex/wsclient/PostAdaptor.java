/*
 * Maps Post to ksoap2 as ten KvmSerializable properties at indexes 0 to 9, kept in one order
 * across getProperty, getPropertyInfo and setProperty. Only id and columnId are numeric. Author,
 * duration, dates and URLs are carried as plain strings.
 */
package cn.dranobex.boc.iforex.wsclient;

import com.dranobex.boc.pojo.data.Post;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class PostAdaptor extends Post implements KvmSerializable {

	@Override
	public Object getProperty(int index) {
		// Indexes outside 0 to 9 return null.
		Object ret = null;
		switch (index) {
			case 0:
				ret = this.getId();
				break;
			case 1:
				ret = this.getTitle();
				break;
			case 2:
				ret = this.getExcerpt();
				break;
			case 3:
				ret = this.getContent();
				break;
			case 4:
				ret = this.getPostDate();
				break;
			case 5:
				ret = this.getFeatureImage();
				break;
			case 6:
				ret = this.getDuration();
				break;
			case 7:
				ret = this.getMediaUrl();
				break;
			case 8:
				// author is held as text, not as an Author object.
				ret = this.getAuthor();
				break;
			case 9:
				ret = this.getColumnId();
				break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 10;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
			case 0:
				info.name = "id";
				info.type = PropertyInfo.LONG_CLASS;
				break;
			case 1:
				info.name = "title";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 2:
				info.name = "excerpt";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 3:
				info.name = "content";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 4:
				info.name = "postDate";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 5:
				info.name = "featureImage";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 6:
				info.name = "duration";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 7:
				info.name = "mediaUrl";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 8:
				// Declared as a string, matching the text value that setProperty stores.
				info.name = "author";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 9:
				info.name = "columnId";
				info.type = PropertyInfo.LONG_CLASS;
				break;
		}
	}

	@Override
	public void setProperty(int index, Object val) {
		// Only SoapPrimitive values are applied. An element sent as a nested structure, such as an
		// author with child elements, therefore leaves the field unchanged.
		switch (index) {
			case 0:
				if(val instanceof SoapPrimitive)
					this.setId(Long.parseLong(val.toString()));
				break;
			case 1:
				if(val instanceof SoapPrimitive)
					this.setTitle(val.toString());
				break;
			case 2:
				if(val instanceof SoapPrimitive)
					this.setExcerpt(val.toString());
				break;
			case 3:
				if(val instanceof SoapPrimitive)
					this.setContent(val.toString());
				break;
			case 4:
				if(val instanceof SoapPrimitive)
					this.setPostDate(val.toString());
				break;
			case 5:
				if(val instanceof SoapPrimitive)
					this.setFeatureImage(val.toString());
				break;
			case 6:
				if(val instanceof SoapPrimitive)
					this.setDuration(val.toString());
				break;
			case 7:
				if(val instanceof SoapPrimitive)
					this.setMediaUrl(val.toString());
				break;
			case 8:
				if(val instanceof SoapPrimitive)
					this.setAuthor(val.toString());
				break;
			// columnId is parsed as a long, so "12" gives 12L; non-numeric text throws
			// NumberFormatException.
			case 9:
				if(val instanceof SoapPrimitive)
					this.setColumnId(Long.parseLong(val.toString()));
				break;
		}
	}

}
