/*
 * Static entry point for the web-service calls, plus three helpers. Each public operation method
 * passes its Client and request object straight to one handler class's static method and returns
 * or throws whatever that method does, so no state is kept here. url lets a JVM system property
 * point a service address at another host while keeping its path. serializeResponseToObject copies
 * a response SoapObject into any KvmSerializable adaptor by matching element names to the
 * adaptor's property names. parseSoapFaultToFault turns a SOAP fault into a Fault value.
 */
package cn.dranobex.boc.iforex.wsclient;

import cn.dranobex.boc.iforex.wsclient.soaphandler.ActivateCodeHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.AddUserSelfChoseQuoteHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.ChangePasswordHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.CreatePurchaseOrderHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetAuthorHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetAuthorListHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetBroadcastForecastHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetBroadcastLivingHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetChartHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetCommentSummaryHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetCommentsHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetConfigurationHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetFeeScheduleHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetFloatingAdsHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetHelpInfoHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetOpinionListHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetPostHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetPostListHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetQuoteDetailHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetQuoteListHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetSubColumnPostListHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetUserQuoteListHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.GetVoteListHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.LoginHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.VerifyReceiptHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.VoteHandler;
import cn.dranobex.boc.iforex.wsclient.soaphandler.getPushNotificationListHandler;

import com.dranobex.boc.pojo.data.Author;
import com.dranobex.boc.pojo.data.Chart;
import com.dranobex.boc.pojo.data.Client;
import com.dranobex.boc.pojo.data.Comment;
import com.dranobex.boc.pojo.data.CommentSummary;
import com.dranobex.boc.pojo.data.Fault;
import com.dranobex.boc.pojo.data.FeeSchedule;
import com.dranobex.boc.pojo.data.OperationData;
import com.dranobex.boc.pojo.data.Post;
import com.dranobex.boc.pojo.data.PurchaseInfo;
import com.dranobex.boc.pojo.data.PushMessage;
import com.dranobex.boc.pojo.data.Quote;
import com.dranobex.boc.pojo.data.QuoteDetail;
import com.dranobex.boc.pojo.data.UserInfo;
import com.dranobex.boc.pojo.data.VoteReturn;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Web 服务客户端入口：每个方法交给 soaphandler 中对应的处理类调用一个 SOAP 方法。
 */
public class BocWsClient {

	/**
	 * 设置了系统属性 boc.ws.host（形如 http://127.0.0.1:18080）时，
	 * 用它替换地址中的 scheme://host:port，否则原样返回。
	 */
	public static String url(String address) {
		// The property is read on every call, so a change at run time applies to the next address
		// built; an empty value counts the same as an unset one.
		String host = System.getProperty("boc.ws.host");
		if (host == null || host.length() == 0) {
			return address;
		}
		int pathStart = address.indexOf('/', address.indexOf("://") + 3);
		// With no slash after the host part, the property value replaces the whole address.
		// Otherwise the path and anything after it, such as a query string, is appended unchanged,
		// so a trailing slash in the property value would produce a double slash.
		return host + (pathStart < 0 ? "" : address.substring(pathStart));
	}

	/**
	 * 按目标对象各属性的名称，从返回的 SoapObject 中取同名子元素设置到目标对象；没有的跳过。
	 */
	public static void serializeResponseToObject(SoapObject response, KvmSerializable target) {
		// The loop runs over the target's declared count, so a response element whose name matches
		// no property is never read.
		int count = target.getPropertyCount();
		for (int i = 0; i < count; i++) {
			// A fresh PropertyInfo for each index means no name carries over from the previous
			// index.
			PropertyInfo info = new PropertyInfo();
			// The Hashtable argument is passed as null; the adaptors in this package ignore it and
			// fill only name and type.
			target.getPropertyInfo(i, null, info);
			// Lookup is by element name, not by position, so the order of the server's elements
			// does not matter.
			Object value = response.getProperty(info.name);
			// A null value leaves the target's current value untouched. Other values are passed on
			// raw: the adaptors' setProperty parses text from SoapPrimitive values and drops
			// anything else, such as a nested SoapObject.
			if (value != null) {
				target.setProperty(i, value);
			}
		}
	}

	/**
	 * 把 SoapFault 转为 Fault：错误码与中文信息取自 detail 中的 Fault 元素，
	 * 没有时错误码为 0、信息为 faultstring。
	 */
	public static Fault parseSoapFaultToFault(SoapFault fault) {
		Fault result = new Fault();
		// The fault string is set first as the fallback message, and it is overwritten below only
		// when the detail carries errMsgCN.
		result.setErrMsgCN(fault.faultstring);
		// Only the first child of detail is examined, and only when it is a structured element; a
		// text-only detail leaves the fallback in place.
		if (fault.detail != null && fault.detail.getPropertyCount() > 0
				&& fault.detail.getProperty(0) instanceof SoapObject) {
			SoapObject faultObj = (SoapObject) fault.detail.getProperty(0);
			Object errCode = faultObj.getProperty("errCode");
			Object errMsgCN = faultObj.getProperty("errMsgCN");
			if (errCode != null) {
				// The code is trimmed before parsing, so whitespace around the number is accepted:
				// " 1001 " becomes 1001. Non-numeric text makes Integer.parseInt throw
				// NumberFormatException out of this method.
				result.setErrCode(Integer.parseInt(errCode.toString().trim()));
			}
			if (errMsgCN != null) {
				result.setErrMsgCN(errMsgCN.toString());
			}
		}
		return result;
	}

	// 行情

	public static Quote[] getQuoteList(Client client, OperationData data) throws Exception {
		// Like each operation method below, this passes its arguments unchanged to one handler
		// method and returns that method's result. Nothing is caught here, so any exception
		// reaches the caller.
		return GetQuoteListHandler.getQuoteList(client, data);
	}

	public static Quote[] getUserQuoteList(Client client, OperationData data) throws Exception {
		return GetUserQuoteListHandler.getUserQuoteList(client, data);
	}

	public static QuoteDetail getQuoteDetail(Client client, OperationData data) throws Exception {
		return GetQuoteDetailHandler.getQuoteDetail(client, data);
	}

	/**
	 * Unlike the other operations, this one takes a Chart instead of OperationData and returns a
	 * Chart.
	 */
	public static Chart getChart(Client client, Chart chart) throws Exception {
		return GetChartHandler.getChart(client, chart);
	}

	public static boolean addQuoteSelfChose(Client client, OperationData data) throws Exception {
		// The public name differs from the handler method it calls, addUserSelfChoseQuote.
		return AddUserSelfChoseQuoteHandler.addUserSelfChoseQuote(client, data);
	}

	// 文章

	public static Post[] getPostList(Client client, OperationData data) throws Exception {
		return GetPostListHandler.getPostList(client, data);
	}

	public static Post[] getSubColumnPostList(Client client, OperationData data) throws Exception {
		return GetSubColumnPostListHandler.getSubColumnPostList(client, data);
	}

	public static Post getPost(Client client, OperationData data) throws Exception {
		return GetPostHandler.getPost(client, data);
	}

	public static Post[] getOpinionList(Client client, OperationData data) throws Exception {
		return GetOpinionListHandler.getOpinionList(client, data);
	}

	public static Post[] getHelpInfo(Client client, OperationData data) throws Exception {
		return GetHelpInfoHandler.getHelpInfo(client, data);
	}

	public static Post[] getBroadcastForecast(Client client, OperationData data) throws Exception {
		return GetBroadcastForecastHandler.getBroadcastForecast(client, data);
	}

	public static Post getBroadcastLiving(Client client, OperationData data) throws Exception {
		return GetBroadcastLivingHandler.getBroadcastLiving(client, data);
	}

	public static Post getFloatingAds(Client client, OperationData data) throws Exception {
		return GetFloatingAdsHandler.getFloatingAds(client, data);
	}

	public static Author getAuthor(Client client, OperationData data) throws Exception {
		return GetAuthorHandler.getAuthor(client, data);
	}

	public static Author[] getAuthorList(Client client, OperationData data) throws Exception {
		return GetAuthorListHandler.getAuthorList(client, data);
	}

	public static CommentSummary getCommentSummary(Client client, OperationData data) throws Exception {
		return GetCommentSummaryHandler.getCommentSummary(client, data);
	}

	public static Comment[] getComments(Client client, OperationData data) throws Exception {
		return GetCommentsHandler.getComments(client, data);
	}

	// 投票

	public static VoteReturn[] getVoteList(Client client, OperationData data) throws Exception {
		return GetVoteListHandler.getVoteList(client, data);
	}

	public static boolean submitVote(Client client, OperationData data) throws Exception {
		// submitVote maps to the handler's addVote.
		return VoteHandler.addVote(client, data);
	}

	// 消息与配置

	public static PushMessage[] getPushNotificationList(Client client, OperationData data) throws Exception {
		// The handler class name begins in lower case, and this reference must match it exactly.
		return getPushNotificationListHandler.getPushNotificationList(client, data);
	}

	public static String getConfiguration(Client client, OperationData data) throws Exception {
		return GetConfigurationHandler.getConfiguration(client, data);
	}

	// 用户与购买

	public static UserInfo login(Client client, OperationData data) throws Exception {
		return LoginHandler.login(client, data);
	}

	public static boolean changePassword(Client client, OperationData data) throws Exception {
		return ChangePasswordHandler.changePassword(client, data);
	}

	public static UserInfo activateCode(Client client, OperationData data) throws Exception {
		return ActivateCodeHandler.activateCode(client, data);
	}

	public static FeeSchedule[] getFeeSchedule(Client client, OperationData data) throws Exception {
		return GetFeeScheduleHandler.getFeeSchedule(client, data);
	}

	public static PurchaseInfo createPurchaseOrder(Client client, OperationData data) throws Exception {
		return CreatePurchaseOrderHandler.createPurchaseOrder(client, data);
	}

	public static boolean verifyReceipt(Client client, OperationData data) throws Exception {
		return VerifyReceiptHandler.verifyReceipt(client, data);
	}
}
