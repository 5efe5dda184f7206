/*
 * Stand-in for the app's own SOAP web service, which cannot be had: this is its state. It is read
 * fresh from boc-server-data.json (on the class path, beside this server) with Gson at every start,
 * and holds what the calls change: prices, each user's chosen quotes, votes, orders.
 * Tests reach it through BocStubServer.state(); the fields are public for that.
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;

/**
 * Gson fills the public fields from the JSON resource. The transient fields are not read from the
 * file and start from their initializers. load then derives runtime values for each quote: digits
 * is the count of decimals in the price string, preClose is the price, and open is offset by
 * (id*7919 % 11 - 5) * 0.02%. For a non-negative id that offset lies between -0.1% and +0.1%. The
 * ask and spot-bid ratios are set only when askPrice is present. Lookups scan the lists and give
 * null when nothing matches; email matching ignores case, and userById trims the id.
 */
public class BocStubData {

	public List<User> users;
	public List<Quote> quotes;
	/** 用户编号（字符串）→ 该用户的自选牌价编号 */
	public Map<String, List<Long>> userQuotes;
	public List<Post> posts;
	public List<Vote> votes;
	public List<PushMessage> pushMessages;
	/** 浮动广告（active 为 true 的才返回） */
	public List<Post> ads;
	public List<FeeSchedule> feeSchedules;
	public List<Author> authors;
	public List<Comment> comments;
	/** getConfiguration 类型 2034 返回的推送配置文本 */
	public String pushConfig;
	/** 运行中创建的订单（全部未支付） */
	public final transient List<Order> orders = new ArrayList<Order>();
	transient long nextOrderId = 20121001;

	public static class User {
		public long id;
		public String email, pass, nickname, displayName, channelId, registerDate;
		public int status;
		/** false 即 VIP；数据中所有用户均为 true，只有测试代码可以改 */
		public boolean payExpired = true;
		public Map<String, String> userMeta = new LinkedHashMap<String, String>();
	}

	public static class Quote {
		public long id;
		public int type;
		public String name, price, askPrice, bidPriceSpot;
		public String isTradable = "1";
		/** 运行时：昨收（price）、开盘、当前、最高、最低，小数位数，卖出价/现汇买入价相对当前价的比例 */
		transient double preClose, open, current, high, low, askRatio, bidRatio;
		transient int digits;
	}

	public static class Post {
		public long id, columnId;
		public String title = "", excerpt = "", content = "", postDate = "", featureImage = "", duration = "",
				mediaUrl = "", author = "";
		public boolean loginRequired, vipOnly, active;
	}

	public static class Vote {
		public long id;
		public String name, desc, lastUpdate;
		public boolean closed;
		public List<Option> options;
		/** 运行时：已投票的用户编号 */
		public final transient Set<String> voters = new HashSet<String>();
	}

	public static class Option {
		public int id;
		public String value;
		public int count;
	}

	public static class PushMessage {
		public long id;
		public String msgTitle, msgActionType, msgActionExtra, statusLastUpdate;
	}

	public static class FeeSchedule {
		public long feeId;
		public String feeCode, feeName, feeDesc, feeFor, feeUnit, feeBelongsProd;
		public float feeRate;
	}

	public static class Author {
		public long id;
		public String name, title, avatar, desc;
	}

	public static class Comment {
		public long id, postId;
		public String nickname, content, commentDate;
	}

	public static class Order {
		public long orderId, userId, feeId;
		public String feeName, status, createDate;
		public float amount;
	}

	/** 从类路径读取数据文件，得到全新的状态 */
	static BocStubData load() throws IOException {
		InputStream in = BocStubData.class.getResourceAsStream("/boc-server-data.json");
		if (in == null) {
			throw new IOException("boc-server-data.json not on the class path");
		}
		BocStubData data;
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			data = new Gson().fromJson(reader, BocStubData.class);
		}
		for (Quote q : data.quotes) {
			int dot = q.price.indexOf('.');
			q.digits = dot < 0 ? 0 : q.price.length() - dot - 1;
			q.preClose = Double.parseDouble(q.price);
			// 开盘价与昨收略有不同（±0.1% 以内），开盘即有涨跌
			q.open = q.preClose * (1 + ((q.id * 7919) % 11 - 5) * 0.0002);
			q.current = q.high = q.low = q.open;
			if (q.askPrice != null) {
				q.askRatio = Double.parseDouble(q.askPrice) / q.preClose;
				q.bidRatio = Double.parseDouble(q.bidPriceSpot) / q.preClose;
			}
		}
		return data;
	}

	/** 按邮箱找用户（测试用它把某个用户设为 VIP：user(email).payExpired = false） */
	public User user(String email) {
		for (User u : users) {
			if (u.email.equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	/** 按请求中 Client.userId 找用户；空或未知时为 null */
	User userById(String id) {
		for (User u : users) {
			if (id != null && String.valueOf(u.id).equals(id.trim())) {
				return u;
			}
		}
		return null;
	}

	Quote quote(long id) {
		for (Quote q : quotes) {
			if (q.id == id) {
				return q;
			}
		}
		return null;
	}

	Post post(long id) {
		for (Post p : posts) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}
}
