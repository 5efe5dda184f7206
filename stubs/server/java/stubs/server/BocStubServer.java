/*
 * Stand-in for the app's own SOAP web service, which cannot be had: the server the client reaches
 * at 203.0.113.x on the paths /boc/boc and /ws/ws. A small HTTP server on 127.0.0.1 that answers
 * every SOAP method the client sends (SOAP 1.1 over HTTP POST), computing each answer from
 * the request and its state (BocStubData, loaded from boc-server-data.json). Test/run scope only.
 * It has no payment side: orders stay unpaid, verifyReceipt is false, activateCode always refuses.
 * Requests run one at a time on the server's own thread.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.server.BocStubData.Author;
import stubs.server.BocStubData.Comment;
import stubs.server.BocStubData.FeeSchedule;
import stubs.server.BocStubData.Option;
import stubs.server.BocStubData.Order;
import stubs.server.BocStubData.Post;
import stubs.server.BocStubData.PushMessage;
import stubs.server.BocStubData.Quote;
import stubs.server.BocStubData.User;
import stubs.server.BocStubData.Vote;

/**
 * POST requests are parsed as SOAP: the first Body child names the method, arg0's children become
 * the client map and arg1's children the operation map, and call dispatches on the method name.
 * write serialises the result: null is dropped, Arr becomes an encoded array and Map becomes a
 * record. Any exception becomes an HTTP 500 fault, with errCode detail only for a nonzero
 * SoapError code. GET /img/ returns a PNG coloured from the path hash, and other non-POST requests
 * get 404. Quote reads nudge prices each call. Chart bars are seeded by quote, interval and bar
 * time. Votes, chosen quotes, passwords and orders change state in place.
 */
public class BocStubServer {

	private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:enc=\"http://schemas.xmlsoap.org/soap/encoding/\"><S:Body>";
	private static final String ENVELOPE_END = "</S:Body></S:Envelope>";

	private final HttpServer http;
	private final BocStubData state;
	private final Random random = new Random();

	/** SOAP Fault：errCode 为 0 时不带 detail */
	private static class SoapError extends RuntimeException {
		final int code;

		SoapError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** 应答中的数组：每个元素一个名为 item 的子元素 */
	private static class Arr {
		final String itemName;
		final List<?> items;

		Arr(String itemName, List<?> items) {
			this.itemName = itemName;
			this.items = items;
		}
	}

	private BocStubServer(HttpServer http, BocStubData state) {
		this.http = http;
		this.state = state;
	}

	/** 在 127.0.0.1 的 port 端口（0 = 任一空闲端口）启动，数据文件重新读取 */
	public static BocStubServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		BocStubServer server = new BocStubServer(http, BocStubData.load());
		for (String path : new String[] { "/", "/boc/boc", "/ws/ws" }) {
			http.createContext(path, server::handle);
		}
		http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** 形如 http://127.0.0.1:18080，可直接作为系统属性 boc.ws.host 的值 */
	public String getHost() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** 服务器状态，供测试读取（自选牌价、投票、订单）或把用户设为 VIP */
	public BocStubData state() {
		return state;
	}

	public static void main(String[] args) throws IOException {
		BocStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println(server.getHost());
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/")) {
				send(ex, 200, "image/png", image(path));
			} else if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				soap(ex);
			}
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex) throws IOException {
		String ns = "";
		String xml;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			Element method = child(child(envelope, "Body"), null);
			ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
			String name = method.getLocalName();
			Object result = call(name, fields(child(method, "arg0")), fields(child(method, "arg1")));
			StringBuilder sb = new StringBuilder(ENVELOPE_START);
			sb.append("<ns2:").append(name).append("Response xmlns:ns2=\"").append(esc(ns)).append("\">");
			write(sb, "return", result);
			sb.append("</ns2:").append(name).append("Response>").append(ENVELOPE_END);
			xml = sb.toString();
		} catch (Exception e) {
			int code = e instanceof SoapError ? ((SoapError) e).code : 0;
			String msg = e instanceof SoapError ? e.getMessage() : String.valueOf(e);
			status = 500;
			xml = ENVELOPE_START + "<S:Fault><faultcode>S:Server</faultcode><faultstring>" + esc(msg) + "</faultstring>"
					+ (code == 0 ? "" : "<detail><ns2:Fault xmlns:ns2=\"" + esc(ns) + "\"><errCode>" + code
							+ "</errCode><errMsgCN>" + esc(msg) + "</errMsgCN></ns2:Fault></detail>")
					+ "</S:Fault>" + ENVELOPE_END;
		}
		send(ex, status, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** 帖子题图、作者头像：一张按路径着色的小 PNG */
	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- XML

	/** 第一个本地名为 localName 的子元素（localName 为 null 时取第一个子元素）；没有时为 null */
	private static Element child(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	/** 参数元素的各子元素：本地名 → 文本 */
	private static Map<String, String> fields(Element arg) {
		Map<String, String> map = new HashMap<String, String>();
		for (Node n = arg == null ? null : arg.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				map.put(n.getLocalName(), n.getTextContent());
			}
		}
		return map;
	}

	/** null 省略；Arr 为带 xsi:type="enc:Array" 的数组；Map 为记录（每个字段一个子元素）；其他为文本 */
	private static void write(StringBuilder sb, String name, Object value) {
		if (value == null) {
			return;
		}
		sb.append('<').append(name);
		if (value instanceof Arr) {
			sb.append(" xsi:type=\"enc:Array\">");
			for (Object item : ((Arr) value).items) {
				write(sb, ((Arr) value).itemName, item);
			}
		} else if (value instanceof Map) {
			sb.append('>');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				write(sb, (String) e.getKey(), e.getValue());
			}
		} else {
			sb.append('>').append(esc(String.valueOf(value)));
		}
		sb.append("</").append(name).append('>');
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** 记录：字段名与值交替给出，按顺序写出 */
	private static Map<String, Object> rec(Object... nameValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < nameValues.length; i += 2) {
			map.put((String) nameValues[i], nameValues[i + 1]);
		}
		return map;
	}

	private static String str(Map<String, String> m, String key) {
		String v = m.get(key);
		return v == null ? "" : v.trim();
	}

	private static long num(Map<String, String> m, String key) {
		String v = str(m, key);
		return v.isEmpty() ? 0 : Long.parseLong(v);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---------------------------------------------------------------- SOAP 方法

	private Object call(String method, Map<String, String> client, Map<String, String> op) {
		switch (method) {
			case "getQuoteList":
				return quoteList((int) num(op, "type"), null);
			case "getUserQuoteList":
				return userQuoteList(needLogin(client), str(op, "rsvdStr1"));
			case "updateUserQuote":
				return updateUserQuote(needLogin(client), op);
			case "getQuoteDetail":
				return quoteDetail(num(op, "rsvdLong1"));
			case "getChart":
				return chart(op);
			case "getPostList":
			case "getSubColumnPostList":
			case "getOpinionList":
			case "getBroadcastForecast":
				return postList(num(op, "columnId"), num(op, "begin"), num(op, "end"));
			case "getBroadcastLiving": {
				List<Post> column = column(num(op, "columnId"));
				return column.isEmpty() ? null : fullPost(column.get(0), client);
			}
			case "getHelpInfo": {
				List<Object> help = new ArrayList<Object>();
				for (Post p : column(9111)) {
					help.add(fullPost(p, client));
				}
				return new Arr("item", help);
			}
			case "getPost": {
				Post p = state.post(num(op, "rsvdLong1"));
				if (p == null) {
					throw new SoapError(0, "没有该文章");
				}
				return fullPost(p, client);
			}
			case "getAds":
				return ads();
			case "getVoteList":
				return voteList(state.userById(client.get("userId")));
			case "addVotes":
				return addVote(needLogin(client), num(op, "rsvdLong1"), num(op, "rsvdLong2"));
			case "login":
				return login(str(op, "rsvdStr1"), str(op, "rsvdStr2"), client);
			case "changePassword":
				return changePassword(needLogin(client), str(op, "rsvdStr1"), str(op, "rsvdStr2"));
			case "activateCode":
				throw new SoapError(10004, "激活码无效");
			case "getFeeSchedule":
				return feeSchedules();
			case "createPurchaseOrder":
				return createOrder(needLogin(client), num(op, "rsvdLong1"));
			case "verifyReceipt":
				return false;
			case "getPushNotificationList":
				return pushMessages(num(op, "rsvdLong1"));
			case "getConfiguration":
				return num(op, "type") == 2034 ? state.pushConfig : "";
			case "getAuthor":
				return author(num(op, "rsvdLong1"));
			case "getAuthorList":
				return authorList(num(op, "begin"), num(op, "end"));
			case "getCommentSummary":
				return commentSummary(num(op, "rsvdLong1"));
			case "getComments":
				return commentList(num(op, "rsvdLong1"), num(op, "begin"), num(op, "end"));
			default:
				throw new SoapError(0, "未知的方法：" + method);
		}
	}

	private User needLogin(Map<String, String> client) {
		User user = state.userById(client.get("userId"));
		if (user == null) {
			throw new SoapError(10002, "请先登录");
		}
		return user;
	}

	/** [begin, end) 与列表的交集 */
	private static <T> List<T> range(List<T> list, long begin, long end) {
		int from = (int) Math.max(0, Math.min(begin, list.size()));
		int to = (int) Math.max(from, Math.min(end, list.size()));
		return list.subList(from, to);
	}

	// 牌价

	private String fmt(double value, int digits) {
		return String.format(Locale.ROOT, "%." + digits + "f", value);
	}

	/** 当前价随机变动 ±0.05% 以内 */
	private void tick(Quote q) {
		q.current *= 1 + (random.nextDouble() * 2 - 1) * 0.0005;
		q.high = Math.max(q.high, q.current);
		q.low = Math.min(q.low, q.current);
	}

	/** 带符号的小数（先按位数取整，避免出现 "-0.00"） */
	private static String signed(double value, int digits) {
		double scale = Math.pow(10, digits);
		return String.format(Locale.ROOT, "%+." + digits + "f", Math.round(value * scale) / scale + 0.0);
	}

	private String change(Quote q) {
		return signed(q.current - q.preClose, q.digits);
	}

	private String changePercentage(Quote q) {
		return signed((q.current - q.preClose) / q.preClose * 100, 2) + "%";
	}

	private Map<String, Object> quoteRec(Quote q) {
		boolean rmb = q.askRatio > 0;
		return rec("id", q.id, "name", q.name, "quote", fmt(q.current, q.digits), "change", change(q),
				"changePercentage", changePercentage(q),
				"askPrice", rmb ? fmt(q.current * q.askRatio, q.digits) : null,
				"bidPriceSpot", rmb ? fmt(q.current * q.bidRatio, q.digits) : null,
				"quoteDate", now(), "isTradable", q.isTradable, "type", q.type);
	}

	/** type 类型的牌价（chosen 不为 null 时只取其中的），每次调用价格都变动 */
	private Arr quoteList(int type, List<Long> chosen) {
		List<Object> list = new ArrayList<Object>();
		for (Quote q : state.quotes) {
			if ((type == 0 || q.type == type) && (chosen == null || chosen.contains(q.id))) {
				tick(q);
				list.add(quoteRec(q));
			}
		}
		return new Arr("item", list);
	}

	/** rsvdStr1 为 "3099"（或空）时取全部自选，否则取该类型的自选 */
	private Arr userQuoteList(User user, String type) {
		List<Long> chosen = state.userQuotes.getOrDefault(String.valueOf(user.id), Collections.<Long>emptyList());
		return quoteList(type.isEmpty() || type.equals("3099") ? 0 : Integer.parseInt(type), chosen);
	}

	/** rsvdStr3 "ADD"：该用户 rsvdStr2 类型的自选变为 rsvdStr1（JSON 数组）中的牌价 */
	private boolean updateUserQuote(User user, Map<String, String> op) {
		if (!"ADD".equals(str(op, "rsvdStr3"))) {
			return false;
		}
		int type = Integer.parseInt(str(op, "rsvdStr2"));
		List<String> ids = Arrays.asList(new Gson().fromJson(str(op, "rsvdStr1"), String[].class));
		List<Long> before = state.userQuotes.getOrDefault(String.valueOf(user.id), Collections.<Long>emptyList());
		List<Long> chosen = new ArrayList<Long>();
		for (Quote q : state.quotes) {
			if (q.type == type ? ids.contains(String.valueOf(q.id)) : before.contains(q.id)) {
				chosen.add(q.id);
			}
		}
		state.userQuotes.put(String.valueOf(user.id), chosen);
		return true;
	}

	private Quote needQuote(long id) {
		Quote q = state.quote(id);
		if (q == null) {
			throw new SoapError(0, "没有该牌价：" + id);
		}
		return q;
	}

	private Map<String, Object> quoteDetail(long id) {
		Quote q = needQuote(id);
		tick(q);
		double unit = Math.pow(10, -q.digits);
		boolean rmb = q.askRatio > 0;
		return rec("quoteId", q.id, "name", q.name, "quote", fmt(q.current, q.digits), "change", change(q),
				"changePercentage", changePercentage(q), "open", fmt(q.open, q.digits), "high", fmt(q.high, q.digits),
				"low", fmt(q.low, q.digits), "preClose", fmt(q.preClose, q.digits),
				"bidPrice", fmt(rmb ? q.current * q.bidRatio : q.current - 2 * unit, q.digits),
				"askPrice", fmt(rmb ? q.current * q.askRatio : q.current + 2 * unit, q.digits), "quoteDate", now());
	}

	/**
	 * points 根 K 线 "time,open,high,low,close;..."（time 为 yyyy-MM-dd HH:mm:ss），最后一根收于当前价。
	 * 每根的涨跌由牌价、周期与时间决定，刷新时历史走势不乱跳。
	 */
	private Map<String, Object> chart(Map<String, String> op) {
		Quote q = needQuote(num(op, "quoteId"));
		String interval = str(op, "interval");
		long minutes = interval.equals("5_MINUTE") ? 5 : interval.equals("15_MINUTE") ? 15
				: interval.equals("1_HOUR") ? 60 : interval.equals("1_DAY") ? 1440 : 1;
		int n = (int) num(op, "points");
		n = n > 0 ? n : 60;
		long step = minutes * 60000L;
		long last = System.currentTimeMillis() / step * step;
		double vol = 0.0004 * Math.sqrt(minutes);
		Random[] rnd = new Random[n + 1];
		double[] close = new double[n + 1];
		close[n] = q.current;
		for (int i = n; i > 0; i--) {
			rnd[i] = new Random(Objects.hash(q.id, minutes, last - (n - i) * step));
			close[i - 1] = close[i] / (1 + (rnd[i].nextDouble() * 2 - 1) * vol);
		}
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuilder data = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			double open = close[i - 1];
			double high = Math.max(open, close[i]) * (1 + rnd[i].nextDouble() * vol / 2);
			double low = Math.min(open, close[i]) * (1 - rnd[i].nextDouble() * vol / 2);
			data.append(i > 1 ? ";" : "").append(time.format(new Date(last - (n - i) * step))).append(',')
					.append(fmt(open, q.digits)).append(',').append(fmt(high, q.digits)).append(',')
					.append(fmt(low, q.digits)).append(',').append(fmt(close[i], q.digits));
		}
		return rec("quoteId", q.id, "chartType", op.get("chartType"), "interval", op.get("interval"), "points", n,
				"rsvdStr1", op.get("rsvdStr1"), "chartData", data.toString(), "lastUpdate", now());
	}

	// 文章与广告

	/** 栏目的文章，新的在前 */
	private List<Post> column(long columnId) {
		List<Post> list = new ArrayList<Post>();
		for (Post p : state.posts) {
			if (p.columnId == columnId) {
				list.add(p);
			}
		}
		list.sort(Comparator.comparing((Post p) -> p.postDate).thenComparingLong(p -> p.id).reversed());
		return list;
	}

	/** 以 / 开头的地址指向本服务器 */
	private String url(String path) {
		return path.startsWith("/") ? getHost() + path : path;
	}

	/** 列表中的文章：不含正文与媒体地址 */
	private Map<String, Object> postRec(Post p) {
		return rec("id", p.id, "title", p.title, "excerpt", p.excerpt, "postDate", p.postDate,
				"featureImage", url(p.featureImage), "duration", p.duration, "author", p.author, "columnId", p.columnId);
	}

	private Arr postList(long columnId, long begin, long end) {
		List<Object> list = new ArrayList<Object>();
		for (Post p : range(column(columnId), begin, end)) {
			list.add(postRec(p));
		}
		return new Arr("item", list);
	}

	/** 完整文章；loginRequired 需登录（10002），vipOnly 需登录且为 VIP（10003） */
	private Map<String, Object> fullPost(Post p, Map<String, String> client) {
		if (p.loginRequired || p.vipOnly) {
			User user = needLogin(client);
			if (p.vipOnly && user.payExpired) {
				throw new SoapError(10003, "该内容仅对VIP用户开放");
			}
		}
		return rec("id", p.id, "title", p.title, "excerpt", p.excerpt, "content", p.content, "postDate", p.postDate,
				"featureImage", url(p.featureImage), "duration", p.duration, "mediaUrl", url(p.mediaUrl),
				"author", p.author, "columnId", p.columnId);
	}

	private Arr ads() {
		List<Object> list = new ArrayList<Object>();
		for (Post p : state.ads) {
			if (p.active) {
				list.add(rec("id", p.id, "title", p.title, "excerpt", p.excerpt, "content", p.content,
						"postDate", p.postDate));
			}
		}
		return new Arr("item", list);
	}

	// 投票

	/** status 为 true：投票已结束，或该用户已投过 */
	private Arr voteList(User user) {
		List<Object> list = new ArrayList<Object>();
		for (Vote v : state.votes) {
			List<Object> options = new ArrayList<Object>();
			for (Option o : v.options) {
				options.add(rec("id", o.id, "value", o.value, "count", o.count));
			}
			boolean voted = user != null && v.voters.contains(String.valueOf(user.id));
			list.add(rec("id", v.id, "name", v.name, "desc", v.desc, "status", v.closed || voted,
					"lastUpdate", v.lastUpdate, "options", new Arr("option", options)));
		}
		return new Arr("item", list);
	}

	/** 每个用户每个投票只计一次；已投过、已结束或选项不存在时为 false */
	private boolean addVote(User user, long voteId, long optionId) {
		for (Vote v : state.votes) {
			if (v.id != voteId || v.closed || v.voters.contains(String.valueOf(user.id))) {
				continue;
			}
			for (Option o : v.options) {
				if (o.id == optionId) {
					o.count++;
					v.voters.add(String.valueOf(user.id));
					v.lastUpdate = now();
					return true;
				}
			}
		}
		return false;
	}

	// 用户与购买

	private Map<String, Object> login(String email, String pass, Map<String, String> client) {
		User u = state.user(email);
		if (u == null || !u.pass.equals(pass)) {
			throw new SoapError(10001, "邮箱或密码错误");
		}
		List<Object> meta = new ArrayList<Object>();
		for (Map.Entry<String, String> e : u.userMeta.entrySet()) {
			meta.add(rec("key", e.getKey(), "value", e.getValue()));
		}
		return rec("id", u.id, "email", u.email, "nickname", u.nickname, "displayName", u.displayName,
				"channelId", u.channelId, "registerDate", u.registerDate, "status", u.status,
				"deviceCode", client.get("deviceCode"), "userMeta", new Arr("entry", meta), "payExpired", u.payExpired);
	}

	private boolean changePassword(User user, String oldPass, String newPass) {
		if (!user.pass.equals(oldPass) || newPass.isEmpty()) {
			return false;
		}
		user.pass = newPass;
		return true;
	}

	private Arr feeSchedules() {
		List<Object> list = new ArrayList<Object>();
		for (FeeSchedule f : state.feeSchedules) {
			list.add(rec("feeId", f.feeId, "feeCode", f.feeCode, "feeName", f.feeName, "feeDesc", f.feeDesc,
					"feeFor", f.feeFor, "feeUnit", f.feeUnit, "feeBelongsProd", f.feeBelongsProd, "feeRate", f.feeRate));
		}
		return new Arr("item", list);
	}

	/** 新订单，状态 UNPAID；没有支付环节，订单一直未支付 */
	private Map<String, Object> createOrder(User user, long feeId) {
		for (FeeSchedule f : state.feeSchedules) {
			if (f.feeId == feeId) {
				Order o = new Order();
				o.orderId = state.nextOrderId++;
				o.userId = user.id;
				o.feeId = f.feeId;
				o.feeName = f.feeName;
				o.amount = f.feeRate;
				o.status = "UNPAID";
				o.createDate = now();
				state.orders.add(o);
				return rec("orderId", o.orderId, "userId", o.userId, "feeId", o.feeId, "feeName", o.feeName,
						"amount", o.amount, "status", o.status, "createDate", o.createDate);
			}
		}
		throw new SoapError(0, "没有该收费项目：" + feeId);
	}

	// 推送、作者、评论

	/** 编号大于 lastId 的推送消息，按编号升序 */
	private Arr pushMessages(long lastId) {
		List<Object> list = new ArrayList<Object>();
		for (PushMessage m : state.pushMessages) {
			if (m.id > lastId) {
				list.add(rec("id", m.id, "msgTitle", m.msgTitle, "msgActionType", m.msgActionType,
						"msgActionExtra", m.msgActionExtra, "statusLastUpdate", m.statusLastUpdate));
			}
		}
		return new Arr("item", list);
	}

	private Map<String, Object> authorRec(Author a) {
		return rec("id", a.id, "name", a.name, "title", a.title, "avatar", url(a.avatar), "desc", a.desc);
	}

	private Map<String, Object> author(long id) {
		for (Author a : state.authors) {
			if (a.id == id) {
				return authorRec(a);
			}
		}
		throw new SoapError(0, "没有该作者：" + id);
	}

	private Arr authorList(long begin, long end) {
		List<Object> list = new ArrayList<Object>();
		for (Author a : range(state.authors, begin, end)) {
			list.add(authorRec(a));
		}
		return new Arr("item", list);
	}

	/** 文章的评论，新的在前 */
	private List<Comment> comments(long postId) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : state.comments) {
			if (c.postId == postId) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparing((Comment c) -> c.commentDate).reversed());
		return list;
	}

	private Map<String, Object> commentSummary(long postId) {
		List<Comment> list = comments(postId);
		return rec("postId", postId, "commentCount", list.size(),
				"lastCommentDate", list.isEmpty() ? "" : list.get(0).commentDate);
	}

	private Arr commentList(long postId, long begin, long end) {
		List<Object> list = new ArrayList<Object>();
		for (Comment c : range(comments(postId), begin, end)) {
			list.add(rec("id", c.id, "postId", c.postId, "nickname", c.nickname, "content", c.content,
					"commentDate", c.commentDate));
		}
		return new Arr("item", list);
	}
}
