/*
 * FlyServer: replacement for the company's server, for tests and the start example.
 *
 * One JDK HttpServer on 127.0.0.1:8080 answers the app's /fly/<name>.do?action=... requests
 * (AppUrl's cdn.app.example host reaches it through the test hosts file) and the exchange-rate
 * path /finance/exchange/rmbquot (web.juhe.cn). Pictures under /fly/upload/ answer the bytes that an
 * upload kept at that path (the seed's are the files in upload/), or 404; web pages (serversRedirect.do, *.html) are small HTML pages, those
 * of the "pages" table by their path. Catalogue records (nations, provinces, cities, dictionaries,
 * schools, products, slides, popups, pages, activities, upgrades, rates) and the seed
 * accounts come from data.json beside this file; accounts, sessions (JSESSIONID cookie), orders,
 * questions and the rest are made by requests and kept in memory. Each reply is computed from
 * that store and the request's parameters (query string, form body or multipart body).
 *
 * Seed logins (see "note" in data.json): student 86 / 13800000001, adviser 86 / 13900000001,
 * password 123456 (sent by the app as its MD5 hex).
 *
 * Test hooks: start() (idempotent, returns the one instance), reset() (back to the seed data),
 * stop(), start().table(name) (the live records of one table), start().setUpgrade(...),
 * lastCode(phone) (the SMS outbox: codes are kept, nothing is sent).
 *
 * Adding an endpoint: write a method Object name(Req r) and put it into handlers under the same
 * "/x.do?action=y" string that AppUrl uses (a String that it returns is sent as an HTML page); each area (Accounts, Products, Consultants, Community,
 * Centres) registers its own in its file.
 */
package flyserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlyServer {

	private static FlyServer instance;

	private final HttpServer http;
	final Map<String, Handler> handlers = new HashMap<>();
	/** table name -> records, loaded from data.json */
	private JSONObject store;
	/** JSESSIONID -> account id */
	final Map<String, Integer> sessions = new HashMap<>();
	/** phone -> last SMS code */
	final Map<String, String> outbox = new HashMap<>();
	/** path under /fly (/upload/...) -> the bytes uploaded there */
	final Map<String, byte[]> uploads = new HashMap<>();
	final Random random = new Random();

	interface Handler {
		Object handle(Req r);
	}

	/** A reply of success false with this message. */
	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	/** One file part of a multipart body. */
	public static class Upload {
		public String fileName;
		public byte[] data;
	}

	/** One request: its parameters, uploaded files and session. */
	class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, Upload> files = new HashMap<>();
		String sessionId;
		String newSessionId;

		String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v.trim();
		}

		int i(String key, int def) {
			String v = p(key);
			return v.isEmpty() ? def : Integer.parseInt(v);
		}

		JSONObject me() {
			Integer id = sessions.get(sessionId);
			if (id == null) {
				throw new Fail("请先登录");
			}
			return find("accounts", id);
		}
	}

	private FlyServer() throws IOException {
		handlers.put("/appUpgrade.do?action=getNewUpgradeApk", this::getNewUpgradeApk);
		handlers.put("/product.do?action=getPopup", this::getPopup);
		handlers.put("/product.do?action=getSlideToggle", this::getSlideToggle);
		handlers.put("/product.do?action=getHotProduct", this::getHotProduct);
		handlers.put("/product.do?action=getStudentOrderList", r -> myOrders(r, "studentId"));
		handlers.put("/product.do?action=getAdviserOrderList", r -> myOrders(r, "adviserId"));
		handlers.put("/login.do?action=login", this::login);
		handlers.put("/account.do?action=findAllAdviser", this::findAllAdviser);
		handlers.put("/question.do?action=findQuestionByParam", this::findQuestionByParam);
		handlers.put("/phoneVerification.do?action=getPhoneVerificationNum", this::getPhoneVerificationNum);
		handlers.put("/phoneVerification.do?action=verifyPhoneVerificationNum", this::verifyPhoneVerificationNum);
		handlers.put("/finance/exchange/rmbquot", this::rmbquot);
		handlers.put("/serversRedirect.do?action=toPayApplying", this::toPayApplying);
		handlers.put("/serversRedirect.do?action=toApplying", this::toApplying);
		// each area's endpoints, in a file of its own
		Accounts.register(this);
		Products.register(this);
		Consultants.register(this);
		Community.register(this);
		Centres.register(this);
		load();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public static synchronized FlyServer start() {
		if (instance == null) {
			try {
				instance = new FlyServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	/** Back to the seed data: drops accounts, sessions, orders and codes made by requests. */
	public static void reset() {
		start().load();
	}

	public static synchronized void stop() {
		if (instance != null) {
			instance.http.stop(0);
			instance = null;
		}
	}

	/** The last code sent to this phone number, or null. */
	public static String lastCode(String phone) {
		FlyServer s = start();
		synchronized (s) {
			return s.outbox.get(phone);
		}
	}

	/** Publishes a new app version; getNewUpgradeApk answers the highest version. */
	public synchronized void setUpgrade(int version, String desc, String downLink) {
		JSONObject u = new JSONObject(true);
		u.put("id", nextId("upgrades"));
		u.put("version", version);
		u.put("showVersion", String.valueOf(version));
		u.put("desc", desc);
		u.put("downLink", downLink);
		JSONObject time = new JSONObject();
		time.put("time", System.currentTimeMillis());
		u.put("upgradeTime", time);
		table("upgrades").add(u);
	}

	/** The live records of one table (created empty when missing). */
	public synchronized JSONArray table(String name) {
		JSONArray t = store.getJSONArray(name);
		if (t == null) {
			t = new JSONArray();
			store.put(name, t);
		}
		return t;
	}

	private synchronized void load() {
		uploads.clear();
		try (InputStream in = FlyServer.class.getResourceAsStream("data.json");
				DirectoryStream<Path> pictures = Files.newDirectoryStream(Paths.get(FlyServer.class.getResource("upload").toURI()))) {
			store = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			// the seed records' pictures, as their uploads left them: the files in upload/ beside this one
			for (Path picture : pictures) {
				uploads.put("/upload/" + picture.getFileName(), Files.readAllBytes(picture));
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		sessions.clear();
		outbox.clear();
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		Req r = new Req();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(query, r.params);
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0], r);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.ISO_8859_1), r.params);
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie);
			if (m.find()) {
				r.sessionId = m.group(1);
			}
		}
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/fly/")) {
			path = path.substring(4);
		}
		if (path.startsWith("/upload/")) {
			byte[] picture;
			synchronized (this) {
				picture = uploads.get(path);
			}
			if (picture == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(path));
				ex.sendResponseHeaders(200, picture.length);
				ex.getResponseBody().write(picture);
			}
			ex.close();
			return;
		}
		String key = r.params.containsKey("action") ? path + "?action=" + r.params.get("action") : path;
		Handler h = handlers.get(key);
		List<JSONObject> pages = select("pages", p -> key.equals(p.getString("path")));
		if (h == null && !pages.isEmpty()) {
			h = x -> html(pages.get(0).getString("title"), pages.get(0).getString("body"));
		}
		int status = 200;
		Object reply;
		if (h == null) {
			status = 404;
			reply = fail("未知请求 " + key);
		} else {
			synchronized (this) {
				try {
					if (path.startsWith("/accountSafe.do")) {
						r.me();
					}
					reply = h.handle(r);
				} catch (Fail f) {
					reply = fail(f.getMessage());
				}
			}
		}
		if (r.newSessionId != null) {
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.newSessionId + "; Path=/");
		}
		boolean page = reply instanceof String;
		byte[] out = (page ? (String) reply : JSON.toJSONString(reply)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", page ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** Form and query strings; bytes are read as ISO-8859-1 and decoded as UTF-8. */
	private static void parseForm(String s, Map<String, String> params) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req r) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : s.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String name = attr(headers, "name");
			String fileName = attr(headers, "filename");
			if (fileName == null) {
				r.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				Upload u = new Upload();
				u.fileName = fileName;
				u.data = value.getBytes(StandardCharsets.ISO_8859_1);
				r.files.put(name, u);
			}
		}
	}

	private static String attr(String headers, String name) {
		Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
	}

	// ---------------------------------------------------------------- store helpers

	JSONObject find(String table, int id) {
		for (Object o : table(table)) {
			if (((JSONObject) o).getIntValue("id") == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	List<JSONObject> select(String table, Predicate<JSONObject> filter) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : table(table)) {
			if (filter.test((JSONObject) o)) {
				rows.add((JSONObject) o);
			}
		}
		return rows;
	}

	int nextId(String table) {
		int max = 0;
		for (Object o : table(table)) {
			max = Math.max(max, ((JSONObject) o).getIntValue("id"));
		}
		return max + 1;
	}

	/** Removes the rows of the table that match, or adds row when none does; true when it was added. */
	boolean toggle(String table, Predicate<JSONObject> match, JSONObject row) {
		List<JSONObject> rows = select(table, match);
		if (!rows.isEmpty()) {
			table(table).removeAll(rows);
			return false;
		}
		table(table).add(row);
		return true;
	}

	/** A field of the row's nation (its nationId), or "" when there is none. */
	String nation(JSONObject row, String field) {
		JSONObject nation = find("nations", row.getIntValue("nationId"));
		return nation == null ? "" : nation.getString(field);
	}

	/** Orders that pass the filter, newest first. */
	List<JSONObject> orders(Predicate<JSONObject> filter) {
		List<JSONObject> rows = select("orders", filter);
		rows.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("id")).reversed());
		return rows;
	}

	/** Fails unless the code is the last one sent to the phone. */
	void checkCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(outbox.get(phone))) {
			throw new Fail("验证码错误");
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** "" and "0" mean any. */
	static boolean any(String param, JSONObject row, String field) {
		return param.isEmpty() || "0".equals(param) || param.equals(row.getString(field));
	}

	static JSONObject ok(Object result) {
		JSONObject o = new JSONObject(true);
		o.put("success", true);
		o.put("message", "操作成功");
		o.put("result", result);
		return o;
	}

	static JSONObject fail(String message) {
		JSONObject o = new JSONObject(true);
		o.put("success", false);
		o.put("message", message);
		return o;
	}

	/** One page of rows: p_index or pageIndex from 1, limit (0 = all); totalCount counts all rows. */
	static JSONObject page(Req r, List<JSONObject> rows) {
		int index = r.i(r.params.containsKey("p_index") ? "p_index" : "pageIndex", 1);
		int limit = r.i("limit", 0);
		List<JSONObject> list = rows;
		if (limit > 0) {
			int from = Math.min(rows.size(), Math.max(0, index - 1) * limit);
			list = rows.subList(from, Math.min(rows.size(), from + limit));
		}
		JSONObject result = new JSONObject(true);
		result.put("list", list);
		JSONObject o = ok(result);
		o.put("totalCount", rows.size());
		return o;
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}

	// ---------------------------------------------------------------- endpoints

	Object getNewUpgradeApk(Req r) {
		List<JSONObject> all = select("upgrades", u -> true);
		all.sort(Comparator.comparingInt(u -> u.getIntValue("version")));
		return ok(all.get(all.size() - 1));
	}

	Object getPopup(Req r) {
		List<JSONObject> all = select("popups", p -> true);
		if (all.isEmpty()) {
			return fail("暂无弹框");
		}
		return ok(all.get(all.size() - 1));
	}

	Object getSlideToggle(Req r) {
		List<JSONObject> rows = select("slides", s -> true);
		rows.sort(Comparator.comparingInt(s -> s.getIntValue("orderBy")));
		return page(r, rows);
	}

	Object getHotProduct(Req r) {
		List<JSONObject> rows = select("products", p -> p.getBooleanValue("hot"));
		rows.sort(Comparator.comparingInt(p -> p.getIntValue("orderBy")));
		return page(r, rows);
	}

	/** The logged-in account's orders as their student or adviser (the field that names it), newest first. */
	Object myOrders(Req r, String field) {
		int me = r.me().getIntValue("id");
		return page(r, orders(o -> o.getIntValue(field) == me));
	}

	/** The order confirmation's tip: the product's name, price and vender. */
	Object toPayApplying(Req r) {
		JSONObject p = find("products", r.i("productId", 0));
		if (p == null) {
			return html("下单提示", "<p>商品不存在</p>");
		}
		return html("下单提示", "<p>商品：" + p.getString("title") + "</p><p>价格：¥" + p.getString("discount") + "</p><p>服务商家："
				+ p.getString("venderName") + "</p><p>确认后生成订单，付款请联系服务商家。</p>");
	}

	/** The logged-in account's orders, newest first, as a page. */
	Object toApplying(Req r) {
		Integer me = sessions.get(r.sessionId);
		if (me == null) {
			return html("出国资料", "<p>请先登录</p>");
		}
		StringBuilder body = new StringBuilder("<ul>");
		List<JSONObject> rows = orders(o -> o.getIntValue("studentId") == me || o.getIntValue("adviserId") == me);
		for (JSONObject o : rows) {
			body.append("<li>订单号：").append(o.getString("orderNo")).append(" ")
					.append(o.getString(o.containsKey("title") ? "title" : "schoolName")).append(" 进度：").append(o.getIntValue("status")).append("</li>");
		}
		return html("出国资料", rows.isEmpty() ? "<p>暂无订单</p>" : body.append("</ul>").toString());
	}

	/** username is the phone number or the user name; phoneArea is checked when sent. */
	Object login(Req r) {
		String user = r.p("username");
		for (JSONObject a : select("accounts", a -> r.p("type").equals(a.getString("type")))) {
			boolean name = user.equals(a.getString("phone")) && (r.p("phoneArea").isEmpty() || r.p("phoneArea").equals(a.getString("phoneArea")))
					|| user.equals(a.getString("userName"));
			if (name && r.p("password").equalsIgnoreCase(a.getString("password"))) {
				a.put("deviceId", r.p("deviceId"));
				a.put("jpushId", r.p("jpushId"));
				r.newSessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
				sessions.put(r.newSessionId, a.getIntValue("id"));
				JSONObject o = new JSONObject(true);
				o.put("success", true);
				o.put("message", "登录成功");
				o.put("isbuddy", a.getBooleanValue("isBuddy"));
				o.put("userId", a.getIntValue("id"));
				o.put("userScreenName", a.getString("nickName"));
				o.put("token", a.getString("id"));
				return o;
			}
		}
		return fail("用户名或密码错误");
	}

	/** Advisers of one type (in, out, vendor), filtered by nationId, eduId and langId. */
	Object findAllAdviser(Req r) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject a : select("accounts", a -> "adviser".equals(a.getString("type")) && any(r.p("type"), a, "adviserType")
				&& any(r.p("nationId"), a, "nationId") && any(r.p("eduId"), a, "eduId") && any(r.p("langId"), a, "langId"))) {
			rows.add(adviserRow(a));
		}
		return page(r, rows);
	}

	/** One adviser as the lists show it (Counselor_list). */
	JSONObject adviserRow(JSONObject a) {
		int id = a.getIntValue("id");
		JSONObject c = new JSONObject(true);
		c.put("id", id);
		c.put("realName", a.getString("realName"));
		c.put("picPath", a.getString("picPath"));
		c.put("workTime", a.getString("workTime"));
		c.put("xingCount", a.getIntValue("xingCount"));
		c.put("interestCount", select("interests", i -> i.getIntValue("adviserId") == id).size());
		c.put("talkCount", select("talks", t -> t.getIntValue("adviserId") == id).size());
		c.put("nation", nation(a, "name"));
		return c;
	}

	Object findQuestionByParam(Req r) {
		return page(r, questionRows(q -> true, a -> true));
	}

	/** Newest questions first that pass filter, each with its latest answer that passes shown and the number of answers. */
	List<JSONObject> questionRows(Predicate<JSONObject> filter, Predicate<JSONObject> shown) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject q : select("questions", filter)) {
			int id = q.getIntValue("id");
			List<JSONObject> answers = select("answers", a -> a.getIntValue("questionId") == id);
			JSONObject asker = find("accounts", q.getIntValue("accountId"));
			JSONObject row = new JSONObject(true);
			row.put("id", id);
			row.put("questionDetail", q.getString("questionDetail"));
			row.put("questionUserName", asker == null ? "" : asker.getString("nickName"));
			row.put("questionDateTime", q.getString("questionDateTime"));
			row.put("qty", String.valueOf(answers.size()));
			answers.removeIf(shown.negate());
			if (!answers.isEmpty()) {
				JSONObject last = answers.get(answers.size() - 1);
				JSONObject answerer = find("accounts", last.getIntValue("accountId"));
				row.put("answerDetail", last.getString("answerDetail"));
				row.put("answerUserAvatarPath", answerer == null ? "" : answerer.getString("picPath"));
			}
			rows.add(0, row);
		}
		return rows;
	}

	/** Keeps a new six-digit code for the phone in the outbox; sends nothing. */
	Object getPhoneVerificationNum(Req r) {
		if (r.p("phoneNum").isEmpty()) {
			return fail("手机号不能为空");
		}
		outbox.put(r.p("phoneNum"), String.format("%06d", random.nextInt(1000000)));
		return ok(null).fluentPut("message", "验证码已发送");
	}

	Object verifyPhoneVerificationNum(Req r) {
		checkCode(r.p("phoneNum"), r.p("phoneCode"));
		return ok(null).fluentPut("message", "验证成功");
	}

	/** Exchange rates in the juhe.cn shape: result[0].dataN = {name, bankConversionPri, date, time}. */
	Object rmbquot(Req r) {
		JSONObject o = new JSONObject(true);
		if (r.p("key").isEmpty()) {
			o.put("resultcode", "101");
			o.put("reason", "错误的请求KEY");
			o.put("error_code", 10001);
			return o;
		}
		String[] dateTime = now().split(" ");
		JSONObject data = new JSONObject(true);
		for (JSONObject rate : select("rates", x -> true)) {
			JSONObject d = new JSONObject(true);
			d.put("name", rate.getString("name"));
			d.put("bankConversionPri", rate.getString("bankConversionPri"));
			d.put("date", dateTime[0]);
			d.put("time", dateTime[1]);
			data.put(rate.getString("key"), d);
		}
		JSONArray result = new JSONArray();
		result.add(data);
		o.put("resultcode", "200");
		o.put("reason", "SUCCESSED!");
		o.put("result", result);
		o.put("error_code", 0);
		return o;
	}
}
