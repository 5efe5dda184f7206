/*
 * Describes the calling app to the web service. It is a Client subclass exposed to ksoap2 as six
 * KvmSerializable properties, userId through deviceCode, in index order 0 to 5. getClientInfo
 * assembles a fresh instance from fixed app constants and the user id kept by
 * PersonalInfoLocalDataManager. Being a Client, that instance can be passed to any BocWsClient
 * operation method.
 */
package cn.dranobex.boc.iforex.wsclient;

import android.app.Activity;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.more.morecontenthandler.personalinfocontenthandler.PersonalInfoLocalDataManager;

import com.dranobex.boc.pojo.data.Client;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class ClientAdaptor extends Client implements KvmSerializable {

	/**
	 * 当前客户端信息：平台、产品、渠道、版本，以及已登录用户的编号（未登录时为空）
	 */
	public static ClientAdaptor getClientInfo(Activity activity) {
		// A new object is built each time, so a later login or logout shows up the next time this
		// is called, but not in objects built earlier.
		ClientAdaptor client = new ClientAdaptor();
		client.setPlatform(AndroidGlobalParams.CLIENT_INFO_PLATFORM);
		client.setProductId(AndroidGlobalParams.CLIENT_INFO_PRODUCT_ID);
		client.setChannelId(AndroidGlobalParams.CLIENT_INFO_CHANNEL_ID);
		client.setSoftwareVersion(AndroidGlobalParams.CLIENT_INFO_SOFTWARE_VERSION);
		// deviceCode is left unset here.
		client.setUserId(PersonalInfoLocalDataManager.GetUserId(activity));
		return client;
	}

	@Override
	public Object getProperty(int index) {
		// Index order here must match getPropertyInfo, with index 0 as userId, because ksoap2
		// reads the properties by index.
		Object ret = null;
		switch (index) {
			case 0:
				ret = this.getUserId();
				break;
			case 1:
				ret = this.getPlatform();
				break;
			case 2:
				ret = this.getProductId();
				break;
			case 3:
				ret = this.getChannelId();
				break;
			case 4:
				ret = this.getSoftwareVersion();
				break;
			case 5:
				ret = this.getDeviceCode();
				break;
		}
		return ret;
	}

	@Override
	public int getPropertyCount() {
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
			case 0:
				info.name = "userId";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 1:
				info.name = "platform";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 2:
				info.name = "productId";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 3:
				info.name = "channelId";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 4:
				info.name = "softwareVersion";
				info.type = PropertyInfo.STRING_CLASS;
				break;
			case 5:
				info.name = "deviceCode";
				info.type = PropertyInfo.STRING_CLASS;
				break;
		}
	}

	@Override
	public void setProperty(int index, Object val) {
		// Values other than SoapPrimitive are ignored. All six fields are strings, so no parsing
		// can fail here.
		switch (index) {
			case 0:
				if(val instanceof SoapPrimitive)
					this.setUserId(val.toString());
				break;
			case 1:
				if(val instanceof SoapPrimitive)
					this.setPlatform(val.toString());
				break;
			case 2:
				if(val instanceof SoapPrimitive)
					this.setProductId(val.toString());
				break;
			case 3:
				if(val instanceof SoapPrimitive)
					this.setChannelId(val.toString());
				break;
			case 4:
				if(val instanceof SoapPrimitive)
					this.setSoftwareVersion(val.toString());
				break;
			case 5:
				if(val instanceof SoapPrimitive)
					this.setDeviceCode(val.toString());
				break;
		}
	}

}
