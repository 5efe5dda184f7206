/*
 * Exercises each BocWsClient web-service call against the stub server from TestServer.restart(),
 * which is obtained again before every test, and groups the calls by area: quotes, posts, votes,
 * user account, purchase, push, and authors with comments. Each call takes a ClientAdaptor
 * carrying the user id and an OperationDataAdaptor whose type, column, range and reserved fields
 * hold the call's arguments. Expected values come either from the server's live state() or from
 * its seeded data. Server-side errors are checked as Fault exceptions by their error code. Several
 * tests change server data (self-chosen quotes, votes, password, orders) and assert on the changed
 * state.
 */
package cn.dranobex.boc.iforex.wsclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.dranobex.boc.iforex.AndroidGlobalParams;
import cn.dranobex.boc.iforex.TestServer;

import com.dranobex.boc.pojo.data.Chart;
import com.dranobex.boc.pojo.data.Fault;
import com.dranobex.boc.pojo.data.FeeSchedule;
import com.dranobex.boc.pojo.data.Post;
import com.dranobex.boc.pojo.data.PurchaseInfo;
import com.dranobex.boc.pojo.data.PushMessage;
import com.dranobex.boc.pojo.data.Quote;
import com.dranobex.boc.pojo.data.UserInfo;
import com.dranobex.boc.pojo.data.VoteReturn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.server.BocStubData;
import stubs.server.BocStubServer;

/**
 * 每个 Web 服务调用（BocWsClient 及其 soaphandler）对所发请求返回替身服务器所持有的数据，按类分组。
 */
@RunWith(RobolectricTestRunner.class)
public class BocWsClientTest {
	/**
	 * Stub server for the current test, set in startServer before each test; tests read its
	 * state() to derive expected values instead of hard-coding them.
	 */
	private BocStubServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.restart();
	}

	/**
	 * Builds a client whose user id is the given string; the tests use an empty id for a caller
	 * who is not logged in, and the server answers that with fault 10002.
	 */
	private static ClientAdaptor user(String id) {
		ClientAdaptor client = new ClientAdaptor();
		client.setUserId(id);
		return client;
	}

	/**
	 * Column id plus a begin/end range for the list calls; for example op(2010, 10, 20) asks
	 * column 2010 for that range, and the test expects 3 posts back.
	 */
	private static OperationDataAdaptor op(long columnId, long begin, long end) {
		OperationDataAdaptor data = new OperationDataAdaptor();
		data.setColumnId(columnId);
		data.setBegin(begin);
		data.setEnd(end);
		return data;
	}

	/**
	 * Runs the call and returns the Fault it throws; any other exception propagates, and a normal
	 * return fails the test. The trailing return null only satisfies the compiler, because fail
	 * throws.
	 */
	private static Fault fault(Callable<?> call) throws Exception {
		try {
			call.call();
		} catch (Fault f) {
			return f;
		}
		fail("no fault");
		return null;
	}

	@Test
	public void quotes() throws Exception {
		OperationDataAdaptor data = new OperationDataAdaptor();
		data.setType(3011);
		Quote[] quotes = BocWsClient.getQuoteList(new ClientAdaptor(), data);
		// Walks the server's quotes in stored order and keeps those of type 3011; the reply must
		// list exactly these names in the same order, and i ends as their count, so the length
		// check also catches extra entries.
		int i = 0;
		for (BocStubData.Quote q : server.state().quotes) {
			if (q.type == 3011) {
				assertEquals(q.name, quotes[i++].getName());
			}
		}
		assertEquals(i, quotes.length);

		data = new OperationDataAdaptor();
		data.setRsvdLong1(101);
		// Quote 101 is requested through RsvdLong1, and the seeded name comes back.
		assertEquals("欧元/美元", BocWsClient.getQuoteDetail(new ClientAdaptor(), data).getName());

		Chart request = new ChartAdaptor();
		request.setQuoteId(101);
		request.setChartType("Candle");
		request.setInterval("5_MINUTE");
		request.setPoints(30);
		Chart chart = BocWsClient.getChart(new ClientAdaptor(), request);
		assertEquals("5_MINUTE", chart.getInterval());
		// Chart data arrives as one ';'-separated string, so asking for 30 points yields 30 parts.
		assertEquals(30, chart.getChartData().split(";").length);

		data = new OperationDataAdaptor();
		// Adds ids 102 and 104, given as a JSON array in text, for user 1001 under type 3010, with
		// RsvdStr3 naming the action.
		data.setRsvdStr1("[\"102\",\"104\"]");
		data.setRsvdStr2("3010");
		data.setRsvdStr3("ADD");
		assertTrue(BocWsClient.addQuoteSelfChose(user("1001"), data));
		data = new OperationDataAdaptor();
		// RsvdStr1 now carries the type filter: 3099 returns the user's chosen quotes across
		// types, while 3010 narrows the reply so that 104 is its second entry.
		data.setRsvdStr1("3099");
		Quote[] own = BocWsClient.getUserQuoteList(user("1001"), data);
		assertEquals(3, own.length); // 102, 104 and the gold chosen before
		data.setRsvdStr1("3010");
		assertEquals(104, BocWsClient.getUserQuoteList(user("1001"), data)[1].getId());
	}

	@Test
	public void posts() throws Exception {
		// Each list call names a column and a range, and the counts come from the seeded posts;
		// for example range 0..3 over column 1010 yields 3, and range 0..2 over column 1011 yields
		// 2.
		Post[] page = BocWsClient.getPostList(new ClientAdaptor(), op(2010, 10, 20));
		assertEquals(3, page.length);
		assertEquals(2010, page[0].getColumnId());
		assertEquals(3, BocWsClient.getSubColumnPostList(new ClientAdaptor(), op(1010, 0, 3)).length);
		assertEquals(4, BocWsClient.getOpinionList(new ClientAdaptor(), op(5011, 0, 10)).length);
		assertEquals(2, BocWsClient.getBroadcastForecast(new ClientAdaptor(), op(1011, 0, 2)).length);
		assertEquals(1010, BocWsClient.getBroadcastLiving(new ClientAdaptor(), op(1010, 0, 1)).getColumnId());
		assertEquals(3, BocWsClient.getHelpInfo(new ClientAdaptor(), op(9111, 0, 10)).length);
		OperationDataAdaptor data = new OperationDataAdaptor();
		// Fetches the first post of the page by id and compares its content with the server's
		// stored post of the same id.
		data.setRsvdLong1(page[0].getId());
		Post post = BocWsClient.getPost(new ClientAdaptor(), data);
		for (BocStubData.Post p : server.state().posts) {
			if (p.id == page[0].getId()) {
				assertEquals(p.content, post.getContent());
			}
		}
		// With no arguments, the floating ad comes back with the seeded id 7001.
		assertEquals(7001, BocWsClient.getFloatingAds(new ClientAdaptor(), new OperationDataAdaptor()).getId());
	}

	@Test
	public void votes() throws Exception {
		VoteReturn[] votes = BocWsClient.getVoteList(new ClientAdaptor(), new OperationDataAdaptor());
		assertEquals(2, votes.length);
		// Without a user, the second vote shows status true because it is closed; after user 1001
		// votes, the first vote reads true for that user as well.
		assertFalse(votes[0].getStatus());
		assertTrue(votes[1].getStatus()); // closed
		OperationDataAdaptor data = new OperationDataAdaptor();
		// Submits as user 1001 with 1 and 11 in RsvdLong1/2; repeating the same submit returns
		// false, so the user can vote only once.
		data.setRsvdLong1(1);
		data.setRsvdLong2(11);
		assertTrue(BocWsClient.submitVote(user("1001"), data));
		assertFalse(BocWsClient.submitVote(user("1001"), data));
		VoteReturn voted = BocWsClient.getVoteList(user("1001"), new OperationDataAdaptor())[0];
		assertTrue(voted.getStatus());
		// After this user's vote, the first option's count reads 129.
		assertEquals(129, voted.getOptions().getOption()[0].getCount());
	}

	@Test
	public void user() throws Exception {
		OperationDataAdaptor data = new OperationDataAdaptor();
		// Login takes the e-mail in RsvdStr1 and the password in RsvdStr2; the seeded account is
		// user 1001, with metadata and an expired payment.
		data.setRsvdStr1("zhangwei@example.com");
		data.setRsvdStr2("zw123456");
		UserInfo user = BocWsClient.login(new ClientAdaptor(), data);
		assertEquals(1001, user.getId());
		assertEquals("张伟", user.getNickname());
		assertEquals("上海", user.getUserMeta().get("city"));
		assertTrue(user.isPayExpired());

		OperationDataAdaptor change = new OperationDataAdaptor();
		// Old password first, then the new one; afterwards the lambda logs in again with data,
		// which still holds the old password, and gets fault 10001.
		change.setRsvdStr1("zw123456");
		change.setRsvdStr2("newpass");
		assertTrue(BocWsClient.changePassword(user("1001"), change));
		assertEquals(10001, fault(() -> BocWsClient.login(new ClientAdaptor(), data)).getErrCode());
		// Activating with no code for user 1001 gives fault 10004.
		assertEquals(10004, fault(() -> BocWsClient.activateCode(user("1001"), new OperationDataAdaptor())).getErrCode());
	}

	@Test
	public void purchase() throws Exception {
		FeeSchedule[] fees = BocWsClient.getFeeSchedule(new ClientAdaptor(), new OperationDataAdaptor());
		assertEquals(server.state().feeSchedules.get(1).feeName, fees[1].getFeeName());
		OperationDataAdaptor data = new OperationDataAdaptor();
		// Orders the second fee entry by its id; the order starts UNPAID, and verifying a receipt
		// with the same data, which has no receipt, returns false and leaves the user's payment
		// expired.
		data.setRsvdLong1(fees[1].getFeeId());
		PurchaseInfo order = BocWsClient.createPurchaseOrder(user("1001"), data);
		assertEquals("UNPAID", order.getStatus());
		assertEquals(fees[1].getFeeName(), order.getFeeName());
		assertFalse(BocWsClient.verifyReceipt(user("1001"), data));
		assertTrue(server.state().user("zhangwei@example.com").payExpired);
	}

	@Test
	public void push() throws Exception {
		OperationDataAdaptor data = new OperationDataAdaptor();
		// RsvdLong1 = 2 returns the messages after the first two: size minus 2 entries, starting
		// at id 3.
		data.setRsvdLong1(2);
		PushMessage[] messages = BocWsClient.getPushNotificationList(new ClientAdaptor(), data);
		assertEquals(server.state().pushMessages.size() - 2, messages.length);
		assertEquals(3, messages[0].getId());
		// With the push-config operation type, getConfiguration returns the server's push
		// configuration unchanged.
		data.setType(AndroidGlobalParams.OPER_TYPE_GET_PUSH_CONFIG);
		assertEquals(server.state().pushConfig, BocWsClient.getConfiguration(new ClientAdaptor(), data));
	}

	@Test
	public void other() throws Exception {
		// op(0, 0, 10) supplies the range for the author list; RsvdLong1 is reused, first as an
		// author id and then as the post id for the comment calls.
		OperationDataAdaptor data = op(0, 0, 10);
		data.setRsvdLong1(server.state().authors.get(0).id);
		assertEquals(server.state().authors.get(0).name, BocWsClient.getAuthor(new ClientAdaptor(), data).getName());
		assertEquals(server.state().authors.size(), BocWsClient.getAuthorList(new ClientAdaptor(), data).length);
		BocStubData.Comment comment = server.state().comments.get(0);
		data.setRsvdLong1(comment.postId);
		// Counts the stored comments on the first comment's post; both the summary count and the
		// comment list must equal it.
		int count = 0;
		for (BocStubData.Comment c : server.state().comments) {
			count += c.postId == comment.postId ? 1 : 0;
		}
		assertEquals(count, BocWsClient.getCommentSummary(new ClientAdaptor(), data).getCommentCount());
		assertEquals(count, BocWsClient.getComments(new ClientAdaptor(), data).length);
	}

	@Test
	public void faultsArriveWithCodeAndMessage() throws Exception {
		OperationDataAdaptor data = new OperationDataAdaptor();
		data.setRsvdLong1(501003); // needs login
		// An empty user id reaches the login check and returns code 10002 with its Chinese
		// message.
		Fault f = fault(() -> BocWsClient.getPost(user(""), data));
		assertEquals(10002, f.getErrCode());
		assertEquals("请先登录", f.getErrMsgCN());
		data.setRsvdLong1(501005); // VIP only
		// User 1001 is logged in but gets 10003 for the VIP-only post.
		assertEquals(10003, fault(() -> BocWsClient.getPost(user("1001"), data)).getErrCode());
		// Ordering also requires login, so an empty user id fails with 10002.
		assertEquals(10002, fault(() -> BocWsClient.createPurchaseOrder(user(""), data)).getErrCode());
	}
}
