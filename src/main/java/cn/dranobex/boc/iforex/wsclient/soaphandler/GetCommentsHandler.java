package cn.dranobex.boc.iforex.wsclient.soaphandler;

import com.dranobex.boc.pojo.data.Client;
import com.dranobex.boc.pojo.data.Comment;
import com.dranobex.boc.pojo.data.OperationData;

public class GetCommentsHandler {
	public static Comment[] getComments(Client client,OperationData data) throws Exception{
		return null;
	}
}
