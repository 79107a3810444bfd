package flyserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the home page, products, favourites, orders, cars, rates and lucky money.
 * Orders: product orders (createOrder, orderType = the product's type, adviserId = its vender; a red
 * packet sent with it must be the student's own, unused and unexpired: it takes the order's id and is
 * no longer listed as valid) and adviser invitations (order.do saveOrUpdateOrder, orderType 1,
 * accepted by updateOrderStatus).
 * status is the progress: completing step k (updateOrderStep) stamps timek and sets status k*10,
 * so status/10 is the index of the step in hand; 90 is done. A new order is unpaid (status 0, no
 * time1); accepting an invitation stamps time1, and the progress screens show nothing before it.
 */
final class Products {

	private Products() {
	}

	static void register(FlyServer s) {
		s.handlers.put("/product.do?action=getProductList", r -> FlyServer.page(r, s.select("products", p ->
				FlyServer.any(r.p("type"), p, "type") && FlyServer.any(r.p("nationId"), p, "nationId")
						&& FlyServer.any(r.p("languageId"), p, "languageId"))));
		s.handlers.put("/product.do?action=getProductDetail", r -> {
			JSONObject p = s.find("products", r.i("productId", 0));
			if (p == null) {
				throw new FlyServer.Fail("商品不存在");
			}
			Integer me = s.sessions.get(r.sessionId);
			JSONObject d = new JSONObject(true);
			d.putAll(p);
			d.put("isInterest", me != null && favorite(s, me, p.getIntValue("id")) != null);
			return FlyServer.ok(d);
		});
		s.handlers.put("/product.do?action=interestProduct", r -> {
			int me = r.me().getIntValue("id");
			int productId = r.i("productId", 0);
			if (s.find("products", productId) == null) {
				throw new FlyServer.Fail("商品不存在");
			}
			boolean on = s.toggle("favorites", f -> f.getIntValue("accountId") == me && f.getIntValue("productId") == productId,
					new JSONObject(true).fluentPut("id", s.nextId("favorites")).fluentPut("accountId", me).fluentPut("productId", productId));
			return FlyServer.ok(null).fluentPut("message", on ? "收藏成功" : "已取消收藏");
		});
		s.handlers.put("/product.do?action=getFavoritesList", r -> {
			int me = r.me().getIntValue("id");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject f : s.select("favorites", f -> f.getIntValue("accountId") == me)) {
				rows.add(0, s.find("products", f.getIntValue("productId")));
			}
			return FlyServer.page(r, rows);
		});
		s.handlers.put("/product.do?action=createOrder", r -> {
			JSONObject me = r.me();
			JSONObject p = s.find("products", r.i("productId", 0));
			if (p == null) {
				throw new FlyServer.Fail("商品不存在");
			}
			JSONObject packet = null;
			if (!r.p("redpacketId").isEmpty()) {
				packet = s.find("redpackets", r.i("redpacketId", 0));
				if (packet == null || packet.getIntValue("accountId") != me.getIntValue("id") || packet.containsKey("orderId")
						|| packet.getString("expirationTime").compareTo(FlyServer.now().substring(0, 10)) < 0) {
					throw new FlyServer.Fail("代金券不可用");
				}
			}
			JSONObject o = order(s, me, p.getIntValue("type"), s.find("accounts", p.getIntValue("venderId")));
			if (packet != null) {
				packet.put("orderId", o.getIntValue("id"));
				o.put("redpacketId", packet.getIntValue("id"));
			}
			o.put("productId", p.getIntValue("id"));
			o.put("title", p.getString("title"));
			o.put("picPath", p.getString("picPath"));
			o.put("discount", p.getString("discount"));
			o.put("venderName", p.getString("venderName"));
			return FlyServer.ok(o);
		});
		s.handlers.put("/product.do?action=getOrderDetail", r -> FlyServer.ok(myOrder(s, r, "orderId")));
		s.handlers.put("/product.do?action=updateOrderStep", r -> {
			JSONObject o = myOrder(s, r, "id");
			int step = r.i("step", 0);
			if (step < 1 || step > 9) {
				throw new FlyServer.Fail("步骤错误");
			}
			o.put("time" + step, FlyServer.now());
			o.put("status", step * 10);
			return FlyServer.ok(null);
		});
		s.handlers.put("/product.do?action=getOrderDetailSAByOrderId", r -> {
			JSONObject o = myOrder(s, r, "orderId");
			JSONObject d = new JSONObject(true);
			d.put("orderNum", o.getString("orderNo"));
			d.put("adviserId", o.getIntValue("adviserId"));
			d.put("orderStatus", o.getIntValue("status"));
			for (int i = 1; i <= 9; i++) {
				d.put("time" + i, o.getString("time" + i));
			}
			return FlyServer.ok(d);
		});
		s.handlers.put("/product.do?action=addFeedback", r -> {
			JSONObject o = myOrder(s, r, "orderId");
			if (r.p("content").isEmpty()) {
				throw new FlyServer.Fail("请填写内容");
			}
			JSONObject f = new JSONObject(true);
			f.put("id", s.nextId("feedbacks"));
			f.put("orderId", o.getIntValue("id"));
			f.put("accountId", r.me().getIntValue("id"));
			f.put("content", r.p("content"));
			f.put("contact", r.p("contact"));
			f.put("time", FlyServer.now());
			s.table("feedbacks").add(f);
			return FlyServer.ok(null);
		});
		s.handlers.put("/product.do?action=getDriverList", r -> FlyServer.page(r, s.select("drivers", d -> FlyServer.any(r.p("cityId"), d, "cityId"))));

		s.handlers.put("/order.do?action=saveOrUpdateOrder", r -> {
			JSONObject adviser = s.find("accounts", r.i("adviserId", 0));
			if (adviser == null || !"adviser".equals(adviser.getString("type"))) {
				throw new FlyServer.Fail("顾问不存在");
			}
			JSONObject o = order(s, r.me(), 1, adviser);
			for (String k : new String[] { "schoolName", "nationName", "stuName", "sex", "serviceType", "price" }) {
				o.put(k, r.p(k));
			}
			o.put("schoolId", r.i("schoolId", 0));
			o.put("nationId", r.i("nationId", 0));
			o.put("discount", r.p("price"));
			o.put("orderNum", o.getString("orderNo"));
			return FlyServer.ok(o).fluentPut("message", "订单已生成");
		});
		s.handlers.put("/order.do?action=getAllOrders4Studnet", r -> {
			int me = r.me().getIntValue("id");
			return FlyServer.page(r, s.orders(o -> o.getIntValue("orderType") == 1
					&& (o.getIntValue("studentId") == me || o.getIntValue("adviserId") == me)));
		});
		s.handlers.put("/order.do?action=updateOrderStatus", r -> {
			JSONObject o = myOrder(s, r, "id");
			if (o.get("isAgree") != null) {
				throw new FlyServer.Fail("订单已处理");
			}
			boolean agree = "true".equals(r.p("status"));
			o.put("isAgree", String.valueOf(agree));
			if (agree) {
				o.put("time1", FlyServer.now());
			}
			return FlyServer.ok(null).fluentPut("message", agree ? "已接受" : "已拒绝");
		});

		s.handlers.put("/nation.do?action=getCity", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject n : s.select("nations", n -> true)) {
				int id = n.getIntValue("id");
				JSONObject city = new JSONObject();
				city.put("list", s.select("nationCities", c -> c.getIntValue("nationId") == id));
				rows.add(new JSONObject(true).fluentPut("id", id).fluentPut("name", n.getString("name")).fluentPut("city", city));
			}
			return FlyServer.page(r, rows);
		});

		s.handlers.put("/redpacket.do?action=findMyRedpacketByParam", r -> {
			int me = r.me().getIntValue("id");
			String today = FlyServer.now().substring(0, 10);
			int valid = r.i("validType", 0);
			return FlyServer.page(r, s.select("redpackets", p -> p.getIntValue("accountId") == me
					&& FlyServer.any(r.p("redpacketType"), p, "redpacketType") && FlyServer.any(r.p("productType"), p, "productType")
					&& FlyServer.any(r.p("venderId"), p, "venderId")
					&& (valid == 0 || (valid == 1) == (p.getString("expirationTime").compareTo(today) >= 0))
					&& (valid != 1 || !p.containsKey("orderId"))));
		});
	}

	private static JSONObject favorite(FlyServer s, int accountId, int productId) {
		List<JSONObject> f = s.select("favorites", x -> x.getIntValue("accountId") == accountId && x.getIntValue("productId") == productId);
		return f.isEmpty() ? null : f.get(0);
	}

	/** A new order of the logged-in student with this adviser or vender, stored and returned. */
	private static JSONObject order(FlyServer s, JSONObject me, int type, JSONObject adviser) {
		if (!"student".equals(me.getString("type"))) {
			throw new FlyServer.Fail("只有学生可以下单");
		}
		JSONObject o = new JSONObject(true);
		int id = s.nextId("orders");
		o.put("id", id);
		o.put("orderNo", String.format("FC%s%04d", FlyServer.now().replaceAll("\\D", "").substring(0, 8), id));
		o.put("orderType", type);
		o.put("status", 0);
		o.put("payTime", FlyServer.now());
		o.put("studentId", me.getIntValue("id"));
		o.put("studentAccount", me.getString("phone"));
		o.put("studentName", me.getString("realName"));
		o.put("studentTel", me.getString("phone"));
		o.put("adviserId", adviser == null ? 0 : adviser.getIntValue("id"));
		o.put("adviserName", adviser == null ? "" : adviser.getString("realName"));
		s.table("orders").add(o);
		return o;
	}

	/** The order named by the parameter key, when the logged-in account is its student or adviser. */
	private static JSONObject myOrder(FlyServer s, FlyServer.Req r, String key) {
		int me = r.me().getIntValue("id");
		JSONObject o = s.find("orders", r.i(key, 0));
		if (o == null || o.getIntValue("studentId") != me && o.getIntValue("adviserId") != me) {
			throw new FlyServer.Fail("订单不存在");
		}
		return o;
	}
}
