// Stand-in for the freight platform's backend (and SMS gateway): its state, seeded from a data file, and its calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class Backend {
	static final String[] TRUCKS = {"厢式车", "平板车", "高栏车", "罐式车", "冷藏车", "保温车", "集装箱", "尾板车", "其他车型"};
	static final String[] GOODS = {"机械/加工设备类", "食品/饮料类", "化工/建材成品类", "纺织/日用品类", "电子元件/电器类", "制造品/半成品类",
			"其他类型"};
	static final String TIME = "yyyy-MM-dd HH:mm:ss";
	static final Set<String> PICS = Set.of("avatar", "busiLic", "certLic", "drivingLic", "photo2", "goodsPhoto");
	static final Set<String> OPEN = Set.of("user/login.do", "user/regist.do", "sms/sendRegistCode.do", "sms/sendSetPasswdCode.do",
			"user/setPasswd.do");
	static final String[] ORDER_FIELDS = {"receiverPhone", "startCity", "startLongitude", "startLatitude", "startAddress", "targetCity",
			"targetLongitude", "targetLatitude", "targetAddress", "distance", "startDate", "arriveDate", "truckType", "goodsType", "length",
			"weight", "volum", "chartered", "needInvoice", "minSuggestMoney", "maxSuggestMoney", "money", "comments"};

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final Map<String, String> cities = new HashMap<>(), tokens = new HashMap<>(), codes = new HashMap<>(),
			lastSms = new HashMap<>();
	final Map<String, JsonObject> users = new LinkedHashMap<>();
	private final Map<String, JsonObject> shippers = new HashMap<>(), drivers = new HashMap<>(), finances = new HashMap<>(),
			orders = new LinkedHashMap<>();
	private final List<JsonObject> evaluations = new ArrayList<>(), bills = new ArrayList<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final byte[] png;
	private long nextUser, nextOrder;

	static class Fail extends RuntimeException {
		final String code;

		Fail(String code) {
			this.code = code;
		}
	}

	Backend(String seedFile, String cityDb) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:file:" + cityDb + "?mode=ro");
				ResultSet r = c.createStatement().executeQuery("select id, name from city")) {
			while (r.next()) {
				cities.put(r.getString(1), r.getString(2));
			}
		}
		JsonObject seed = JsonParser.parseString(Files.readString(Path.of(seedFile))).getAsJsonObject();
		png = Base64.getDecoder().decode(s(seed, "png"));
		pictures(seed);
		for (JsonObject u : list(seed, "users")) {
			users.put(s(u, "id"), u);
			if (u.has("token")) {
				tokens.put(u.remove("token").getAsString(), s(u, "id"));
			}
			nextUser = Math.max(nextUser, Long.parseLong(s(u, "id")) + 1);
		}
		for (JsonObject o : list(seed, "shippers")) shippers.put(s(o, "userId"), o);
		for (JsonObject o : list(seed, "drivers")) drivers.put(s(o, "userId"), o);
		for (JsonObject o : list(seed, "finances")) finances.put(s(o, "userId"), o);
		for (JsonObject o : list(seed, "orders")) {
			orders.put(s(o, "id"), o);
			nextOrder = Math.max(nextOrder, Long.parseLong(s(o, "id")) + 1);
		}
		evaluations.addAll(list(seed, "evaluations"));
		bills.addAll(list(seed, "bills"));
	}

	/** The seed writes pictures as objects; they become JSON text, and each of their paths serves the seed PNG. */
	private void pictures(JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) pictures(x);
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				if (PICS.contains(m.getKey()) && m.getValue().isJsonObject()) {
					for (JsonElement p : m.getValue().getAsJsonObject().asMap().values()) {
						if (!p.getAsString().isEmpty()) images.put(key(p.getAsString()), png);
					}
					m.setValue(new JsonPrimitive(m.getValue().toString()));
				} else {
					pictures(m.getValue());
				}
			}
		}
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static List<JsonObject> list(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	/** A picture's paths differ only in their size key, so the store keys it by the path without it. */
	private static String key(String path) {
		int i = path.lastIndexOf('/');
		return i < 0 ? path : path.substring(0, i);
	}

	synchronized byte[] image(String path) {
		return images.get(key(path));
	}

	synchronized String lastSmsCode(String mobile) {
		return lastSms.get(mobile);
	}

	/** The whole reply envelope of one call, or null for an unknown call. */
	synchronized String reply(String call, Map<String, String> p) {
		try {
			return "{\"error\":\"0\",\"data\":" + gson.toJson(handle(call, p)) + "}";
		} catch (Fail f) {
			return f.code == null ? null : "{\"error\":\"ERROR_CODE_" + f.code + "\",\"data\":null}";
		} catch (RuntimeException e) {
			e.printStackTrace();
			return "{\"error\":\"ERROR_CODE_004\",\"data\":null}";
		}
	}

	private Object handle(String call, Map<String, String> p) {
		JsonObject me = null;
		if (!OPEN.contains(call)) {
			String id = tokens.get(p.get("token"));
			if (id == null) throw new Fail("006");
			me = users.get(id);
		}
		String uid = me == null ? null : s(me, "id"), mobile = p.get("mobile");
		JsonObject o;
		switch (call) {
		case "user/login.do":
			o = find(mobile, p.get("userType"));
			if (o == null) throw new Fail("007");
			if (!s(o, "passwd").equals(p.get("passwd"))) throw new Fail("038");
			return session(o);
		case "sms/sendRegistCode.do":
			mobile(mobile);
			if (find(mobile, null) != null) throw new Fail("036");
			return sms("regist", mobile);
		case "user/regist.do":
			if (find(mobile, null) != null) throw new Fail("036");
			code("regist", mobile, p.get("registCode"), "037");
			String pw = password(p.get("passwd")), id = String.valueOf(nextUser++), t = now();
			o = obj("id", id, "userType", p.get("userType"), "mobile", mobile, "passwd", pw,
					"avatar", obj("C480X480", "", "O1020X1020", "").toString(), "createTime", t);
			users.put(id, o);
			shippers.put(id, obj("id", id, "userId", id, "authStatus", "0", "createTime", t, "updateTime", t));
			finances.put(id, obj("userId", id, "balance", "0", "freightTotalMoney", "0.00", "withdrawTotalMoney", "0.00"));
			return session(o);
		case "sms/sendSetPasswdCode.do":
			mobile(mobile);
			if (find(mobile, null) == null) throw new Fail("007");
			return sms("setPasswd", mobile);
		case "user/setPasswd.do":
			o = find(mobile, null);
			if (o == null) throw new Fail("007");
			code("setPasswd", mobile, p.get("setPasswdCode"), "041");
			o.addProperty("passwd", password(p.get("passwd")));
			return "true";
		case "user/modifyPasswd.do":
			if (!s(me, "passwd").equals(p.get("oldPasswd"))) throw new Fail("038");
			if (s(me, "passwd").equals(p.get("newPasswd"))) throw new Fail("040");
			me.addProperty("passwd", password(p.get("newPasswd")));
			return null;
		case "user/hasPayPasswd.do":
			return String.valueOf(me.has("payPasswd"));
		case "user/modifyPayPasswd.do":
			if (!s(me, "passwd").equals(p.get("passwd"))) throw new Fail("038");
			if (s(me, "passwd").equals(p.get("payPasswd"))) throw new Fail("063");
			me.addProperty("payPasswd", p.get("payPasswd"));
			return "true";
		case "user/modifyAvatar.do":
			me.addProperty("avatar", picture("avatar", "C480X480", "O1020X1020"));
			return obj("avatar", s(me, "avatar"));
		case "img/upload.do":
			images.put(key(p.get("name")), Base64.getMimeDecoder().decode(p.get("img")));
			return p.get("name");
		case "shipper/getByUserId.do":
			return shippers.get(uid);
		case "shipper/modify.do":
			o = shippers.get(uid);
			JsonObject r = new JsonObject();
			if (p.get("name") != null) o.addProperty("name", p.get("name"));
			if ("1".equals(p.get("certLic"))) r.addProperty("certLic", picture("certLic", "O1020X696", "C480X328"));
			if ("1".equals(p.get("busiLic"))) r.addProperty("busiLic", picture("busiLic", "O1020X1020", "C480X480"));
			for (Map.Entry<String, JsonElement> m : r.entrySet()) o.add(m.getKey(), m.getValue());
			o.addProperty("updateTime", now());
			return r;
		case "shipper/applyAuth.do":
			o = shippers.get(uid);
			o.addProperty("authStatus", "1");
			o.remove("authReason");
			o.addProperty("updateTime", now());
			return o;
		case "shipper/calSuggestMoney.do":
			double load = number(p.get("weight")) + number(p.get("volum")) / 4;
			double yuan = 200 + number(p.get("distance")) / 1000 * (1.5 + 0.6 * load);
			if ("true".equals(p.get("needInvoice"))) yuan *= 1.06;
			return obj("minSuggestMoney", Math.round(yuan * 0.9) * 1000 + "", "maxSuggestMoney", Math.round(yuan * 1.1) * 1000 + "");
		case "shipper/publishOrder.do":
			return publish(uid, p);
		case "shipper/getUnconfirmedOrders.do":
			return orders(uid, "1");
		case "shipper/getCurrentOrders.do":
			return orders(uid, "2", "3", "4", "5");
		case "page/shipper/historyOrder/getHistoryOrdersPage.do":
			return history(uid, Long.parseLong(p.get("orderId")), Integer.parseInt(p.get("count")));
		case "shipper/cancelOrder.do":
			return move(order(uid, p), "1", "6", "024");
		case "shipper/addOrderMoney.do":
			o = order(uid, p);
			if (!"1".equals(s(o, "status"))) throw new Fail("078");
			o.addProperty("money", Long.parseLong(s(o, "money")) + Long.parseLong(p.get("money")) + "");
			return view(o);
		case "shipper/getGrabDrivers.do":
			JsonArray a = new JsonArray();
			for (JsonElement d : order(uid, p).getAsJsonArray("grabs")) a.add(driver(d.getAsString()));
			return a;
		case "shipper/chooseDriver.do":
			o = order(uid, p);
			if (!o.getAsJsonArray("grabs").contains(new JsonPrimitive(p.get("driverId")))) throw new Fail("025");
			move(o, "1", "2", "025");
			o.addProperty("driver", p.get("driverId"));
			return view(o);
		case "shipper/sendOrder.do":
			return move(order(uid, p), "2", "3", "026");
		case "shipper/signOrder.do":
			return move(order(uid, p), "4", "5", "027");
		case "orderStatusHis/getByOrderId.do":
			return order(uid, p).get("history");
		case "shipper/payOrder.do":
			o = order(uid, p);
			if (!"5".equals(s(o, "status"))) throw new Fail("075");
			// No charge is created at Ping++: the id is random and the object holds only these few
			// fields, whereas a real Ping++ charge also carries the payment credential that its
			// SDK needs.
			String charge = "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
			JsonObject c = obj("id", charge, "order_no", s(o, "id"), "channel", "4".equals(p.get("payMethod")) ? "wx" : "alipay", "currency", "cny");
			c.addProperty("amount", Long.parseLong(s(o, "money")) / 10);
			JsonObject third = obj("pingxxId", charge, "createTime", now(), "charge", c.toString());
			JsonObject pay = new JsonObject();
			pay.add("thirdObject", third);
			return pay;
		case "evaluation/evaluate.do":
			o = order(uid, p);
			if (!"6".equals(s(o, "status")) || s(o, "driver") == null || !s(o, "driver").equals(p.get("userId"))
					|| !ratings(s(o, "id"), "1").isEmpty()) throw new Fail("076");
			JsonObject e = obj("orderId", s(o, "id"), "type", "1", "userId", s(o, "driver"), "fromUserId", uid, "starLevel1", p.get("starLevel1"),
					"starLevel2", p.get("starLevel2"), "starLevel3", p.get("starLevel3"), "starLevel4", p.get("starLevel4"),
					"content", p.get("content"), "createTime", now());
			evaluations.add(e);
			return rating(e);
		case "page/shipper/getHomePage.do":
			return home(me);
		case "page/shipper/userBillHis/getByUserIdAndId.do":
			long from = Long.parseLong(p.get("id"));
			int count = Integer.parseInt(p.get("count"));
			JsonArray b = new JsonArray();
			for (JsonObject x : reversed(bills)) {
				if (uid.equals(s(x, "userId")) && (from == 0 || Long.parseLong(s(x, "id")) < from) && b.size() < count) b.add(x);
			}
			JsonObject bl = new JsonObject();
			bl.add("userBills", b);
			bl.add("userFinance", finances.get(uid));
			return bl;
		case "userEvaluation/getByUserId.do":
			return received(uid);
		default:
			throw new Fail(null);
		}
	}

	private JsonObject find(String mobile, String userType) {
		for (JsonObject u : users.values()) {
			if (u.get("mobile").getAsString().equals(mobile) && (userType == null || userType.equals(s(u, "userType")))) return u;
		}
		return null;
	}

	private static void mobile(String mobile) {
		if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) throw new Fail("049");
	}

	private static String password(String pw) {
		if (pw == null || !pw.matches("[A-Za-z0-9]{6,14}")) throw new Fail("008");
		return pw;
	}

	private JsonObject session(JsonObject u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, s(u, "id"));
		JsonObject v = user(u);
		v.addProperty("token", token);
		return v;
	}

	private static JsonObject user(JsonObject u) {
		JsonObject v = u.deepCopy();
		v.remove("passwd");
		v.remove("payPasswd");
		return v;
	}

	private String sms(String kind, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(kind + mobile, code);
		lastSms.put(mobile, code);
		// No text message goes out: the code is only printed and kept in codes and lastSms, unlike
		// an SMS gateway, which delivers it to the phone.
		System.out.println("[SMS to " + mobile + "] 验证码 " + code);
		return "true";
	}

	private void code(String kind, String mobile, String given, String error) {
		String code = codes.get(kind + mobile);
		if (code == null || !code.equals(given)) throw new Fail(error);
	}

	/** New paths for one picture, one per size key, as the JSON text the app parses. */
	private static String picture(String kind, String... sizes) {
		String dir = "img/" + kind + "/" + UUID.randomUUID().toString().substring(0, 8) + "/";
		JsonObject o = new JsonObject();
		for (String size : sizes) o.addProperty(size, dir + size + ".jpg");
		return o.toString();
	}

	private static double number(String s) {
		return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	private JsonObject publish(String uid, Map<String, String> p) {
		if (!cities.containsKey(p.get("startCity")) || !cities.containsKey(p.get("targetCity"))) throw new Fail("015");
		if (!date(p.get("arriveDate"), "018").after(date(p.get("startDate"), "017"))) throw new Fail("002");
		index(p.get("truckType"), TRUCKS.length, "019");
		index(p.get("goodsType"), GOODS.length, "020");
		if (p.get("length") != null && !p.get("length").isEmpty()) index(p.get("length"), 8, "074");
		degrees(p.get("startLongitude"), 180, "021");
		degrees(p.get("targetLongitude"), 180, "021");
		degrees(p.get("startLatitude"), 90, "022");
		degrees(p.get("targetLatitude"), 90, "022");
		String id = String.valueOf(nextOrder++), t = now();
		JsonObject o = obj("id", id, "status", "1", "shipper", uid, "createTime", t);
		for (String k : ORDER_FIELDS) {
			if (p.get(k) != null && !p.get(k).isEmpty()) o.addProperty(k, p.get(k));
		}
		if ("1".equals(p.get("goodsPhoto"))) o.addProperty("goodsPhoto", picture("goods", "O1020X1020", "C480X480"));
		o.add("grabs", new JsonArray());
		o.add("history", new JsonArray());
		o.getAsJsonArray("history").add(obj("status", "1", "createTime", t));
		orders.put(id, o);
		return view(o);
	}

	private static Date date(String s, String error) {
		try {
			return new SimpleDateFormat(TIME).parse(s);
		} catch (ParseException | NullPointerException e) {
			throw new Fail(error);
		}
	}

	private static void index(String s, int n, String error) {
		if (s == null || !s.matches("\\d+") || Integer.parseInt(s) < 1 || Integer.parseInt(s) > n) throw new Fail(error);
	}

	private static void degrees(String s, long max, String error) {
		if (s == null || !s.matches("-?\\d{1,12}") || Math.abs(Long.parseLong(s)) > max * 1000000) throw new Fail(error);
	}

	private JsonObject order(String uid, Map<String, String> p) {
		JsonObject o = orders.get(p.get("orderId"));
		if (o == null || !uid.equals(s(o, "shipper"))) throw new Fail("023");
		return o;
	}

	private JsonObject move(JsonObject o, String from, String to, String error) {
		if (!from.equals(s(o, "status"))) throw new Fail(error);
		o.addProperty("status", to);
		o.getAsJsonArray("history").add(obj("status", to, "createTime", now()));
		return view(o);
	}

	/** An order as the app reads it: stored fields plus the names and counts it shows. */
	private JsonObject view(JsonObject o) {
		JsonObject v = o.deepCopy();
		v.remove("grabs");
		v.remove("history");
		v.addProperty("startCityName", cities.get(s(o, "startCity")));
		v.addProperty("targetCityName", cities.get(s(o, "targetCity")));
		v.addProperty("truckTypeName", TRUCKS[Integer.parseInt(s(o, "truckType")) - 1]);
		v.addProperty("goodsTypeName", GOODS[Integer.parseInt(s(o, "goodsType")) - 1]);
		if ("1".equals(s(o, "status"))) v.addProperty("grabDriverCount", o.getAsJsonArray("grabs").size() + "");
		String d = s(o, "driver");
		if (d != null) {
			v.addProperty("driverName", s(drivers.get(d), "name"));
			v.addProperty("driverMobile", s(users.get(d), "mobile"));
		}
		return v;
	}

	private static <T> List<T> reversed(Iterable<T> all) {
		List<T> l = new ArrayList<>();
		all.forEach(l::add);
		Collections.reverse(l);
		return l;
	}

	private JsonArray orders(String uid, String... statuses) {
		JsonArray a = new JsonArray();
		for (JsonObject o : reversed(orders.values())) {
			if (uid.equals(s(o, "shipper")) && List.of(statuses).contains(s(o, "status"))) a.add(view(o));
		}
		return a;
	}

	private JsonObject history(String uid, long from, int count) {
		JsonArray list = new JsonArray();
		JsonObject map = new JsonObject();
		for (JsonElement e : orders(uid, "6")) {
			String id = s(e.getAsJsonObject(), "id");
			if ((from == 0 || Long.parseLong(id) < from) && list.size() < count) {
				list.add(e);
				List<JsonObject> rs = ratings(id, null);
				if (!rs.isEmpty()) {
					JsonArray a = new JsonArray();
					for (JsonObject r : rs) a.add(rating(r));
					map.add(id, a);
				}
			}
		}
		JsonObject h = new JsonObject();
		h.add("orders", list);
		h.add("evaluationMap", map);
		return h;
	}

	private List<JsonObject> ratings(String orderId, String type) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject e : evaluations) {
			if (orderId.equals(s(e, "orderId")) && (type == null || type.equals(s(e, "type")))) l.add(e);
		}
		return l;
	}

	private static double average(JsonObject e) {
		double sum = 0;
		for (int i = 1; i <= 4; i++) sum += Double.parseDouble(s(e, "starLevel" + i));
		return sum / 4;
	}

	private static String oneDecimal(double v) {
		return String.valueOf(Math.round(v * 10) / 10.0);
	}

	private static JsonObject rating(JsonObject e) {
		JsonObject v = e.deepCopy();
		v.addProperty("starLevelAvg", oneDecimal(average(e)));
		return v;
	}

	private JsonObject driver(String id) {
		JsonObject d = drivers.get(id).deepCopy();
		d.add("user", user(users.get(id)));
		return d;
	}

	private JsonObject home(JsonObject me) {
		String uid = s(me, "id");
		int total = 0, finished = 0, evaluated = 0;
		for (JsonObject o : orders.values()) {
			if (uid.equals(s(o, "shipper"))) {
				total++;
				if ("6".equals(s(o, "status")) && o.has("driver")) finished++;
			}
		}
		for (JsonObject e : evaluations) {
			if ("2".equals(s(e, "type")) && uid.equals(s(e, "userId"))) evaluated++;
		}
		JsonObject shipper = shippers.get(uid).deepCopy();
		shipper.add("user", user(me));
		JsonObject h = obj("totalCount", total + "", "finishCount", finished + "", "evaluatedCount", evaluated + "",
				"balance", finances.containsKey(uid) ? s(finances.get(uid), "balance") : "0");
		h.add("shipper", shipper);
		return h;
	}

	/** The drivers' ratings of this shipper, counted by the app's own rule (good above 3, bad below 2). */
	private JsonObject received(String uid) {
		int good = 0, normal = 0, bad = 0;
		double[] sums = new double[4];
		for (JsonObject e : evaluations) {
			if (!"2".equals(s(e, "type")) || !uid.equals(s(e, "userId"))) continue;
			double avg = average(e);
			if (avg > 3) good++;
			else if (avg < 2) bad++;
			else normal++;
			for (int i = 0; i < 4; i++) sums[i] += Double.parseDouble(s(e, "starLevel" + (i + 1)));
		}
		int n = good + normal + bad;
		JsonObject r = obj("userId", uid, "totalCount", n + "", "goodCount", good + "", "normalCount", normal + "", "badCount", bad + "");
		for (int i = 0; i < 4; i++) r.addProperty("starLevel" + (i + 1) + "Avg", oneDecimal(n == 0 ? 0 : sums[i] / n));
		return r;
	}
}
