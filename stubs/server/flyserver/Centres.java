package flyserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Endpoints of the member centres: profiles, students of a consultant, earnings, sharing.
 *
 * Records they read or make: talks and interests (a student who consulted or follows an adviser:
 * adviserId, studentId), studentInterests (an adviser who follows a student), orders (adviserId,
 * studentId, status "0" unpaid, "10" paid, "90" done), profits (seeded: accountId, accountName,
 * createTime in ms, number), bankCards, withdrawals; an account's invitationCode, and inviterId for
 * the account whose code it registered with.
 */
final class Centres {

	private Centres() {
	}

	static void register(FlyServer s) {
		s.handlers.put("/account.do?action=getStudentShow", r -> {
			JSONObject me = r.me();
			JSONObject o = new JSONObject(true);
			o.put("id", me.getIntValue("id"));
			o.put("realName", me.getString("realName"));
			o.put("score", String.valueOf(me.getIntValue("score")));
			o.put("picPath", text(me, "picPath"));
			return FlyServer.ok(o);
		});
		s.handlers.put("/accountSafe.do?action=getStudentDetail", r -> FlyServer.ok(profile(r.me())));
		s.handlers.put("/accountSafe.do?action=getAdviserDetail", r -> FlyServer.ok(profile(r.me())));
		s.handlers.put("/accountSafe.do?action=updateCurrentAccountInfo", r -> {
			JSONObject me = r.me();
			for (String key : new String[] { "realName", "sex", "email", "phone" }) {
				if (r.params.containsKey(key)) {
					me.put(key, r.p(key));
				}
			}
			return FlyServer.ok(null).fluentPut("message", "保存成功");
		});
		s.handlers.put("/accountSafe.do?action=getAdviserTalkOrInterest", r -> talkOrInterest(s, r));
		s.handlers.put("/accountSafe.do?action=deleteAdviserAccount", r -> {
			int me = r.me().getIntValue("id");
			int student = r.i("id", 0);
			s.table("talks").removeIf(t -> ((JSONObject) t).getIntValue("adviserId") == me
					&& ((JSONObject) t).getIntValue("studentId") == student);
			return FlyServer.ok(null).fluentPut("message", "删除成功");
		});
		s.handlers.put("/accountSafe.do?action=adviserInterestStudhent", r -> {
			int me = r.me().getIntValue("id");
			int student = r.i("id", 0);
			boolean on = s.toggle("studentInterests", i -> i.getIntValue("adviserId") == me && i.getIntValue("studentId") == student,
					new JSONObject(true).fluentPut("id", s.nextId("studentInterests")).fluentPut("adviserId", me).fluentPut("studentId", student));
			return FlyServer.ok(null).fluentPut("message", on ? "关注操作成功" : "取消关注成功");
		});
		s.handlers.put("/accountSafe.do?action=getAdviserOrderAndFinish", r -> orderAndFinish(s, r));
		s.handlers.put("/profit.do?action=getProfits", r -> profits(s, r));
		s.handlers.put("/account.do?action=getSubClassCount", r -> {
			List<Integer> level = new ArrayList<>();
			level.add(r.me().getIntValue("id"));
			JSONObject o = new JSONObject(true);
			for (int n = 1; n <= 3; n++) {
				List<Integer> above = level;
				level = new ArrayList<>();
				for (JSONObject a : s.select("accounts", a -> above.contains(a.getInteger("inviterId")))) {
					level.add(a.getIntValue("id"));
				}
				o.put("sub" + n, new JSONObject().fluentPut("count", String.valueOf(level.size())));
			}
			return FlyServer.ok(o);
		});
		s.handlers.put("/account.do?action=bindBankCard", r -> {
			JSONObject me = r.me();
			if (r.p("bankCardName").isEmpty() || r.p("bankCardNo").isEmpty()) {
				throw new FlyServer.Fail("请填写开户银行和卡号");
			}
			JSONObject card = new JSONObject(true);
			card.put("id", s.nextId("bankCards"));
			card.put("accountId", me.getIntValue("id"));
			card.put("bankCardName", r.p("bankCardName"));
			card.put("bankCardNo", r.p("bankCardNo"));
			s.table("bankCards").add(card);
			return FlyServer.ok(null).fluentPut("message", "绑定成功");
		});
		s.handlers.put("/account.do?action=addWithdrawRequest", r -> {
			int me = r.me().getIntValue("id");
			if (s.select("bankCards", c -> c.getIntValue("accountId") == me && r.p("bankCardNo").equals(c.getString("bankCardNo"))).isEmpty()) {
				throw new FlyServer.Fail("请先绑定银行卡");
			}
			BigDecimal amount = new BigDecimal(r.p("amount"));
			if (amount.signum() <= 0 || amount.compareTo(balance(s, me)) > 0) {
				throw new FlyServer.Fail("余额不足");
			}
			JSONObject w = new JSONObject(true);
			w.put("id", s.nextId("withdrawals"));
			w.put("accountId", me);
			w.put("amount", amount.toPlainString());
			w.put("bankCardNo", r.p("bankCardNo"));
			w.put("time", FlyServer.now());
			s.table("withdrawals").add(w);
			return FlyServer.ok(null).fluentPut("message", "提现申请已提交");
		});
		s.handlers.put("/account.do?action=getInvitationCode", r -> {
			JSONObject me = r.me();
			while (me.getString("invitationCode") == null) {
				String code = Integer.toString(100000 + s.random.nextInt(900000), 36).toUpperCase();
				if (s.select("accounts", a -> code.equals(a.getString("invitationCode"))).isEmpty()) {
					me.put("invitationCode", code);
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("invitationCode", me.getString("invitationCode"));
			o.put("content", "好友注册时填写你的推荐码，成为你的代言人；他们下单后你可获得收益。");
			return FlyServer.ok(o);
		});
	}

	private static String text(JSONObject row, String key) {
		String v = row.getString(key);
		return v == null ? "" : v;
	}

	private static JSONObject profile(JSONObject me) {
		JSONObject o = new JSONObject(true);
		for (String key : new String[] { "userName", "realName", "email", "sex", "phone" }) {
			o.put(key, me.getString(key));
		}
		return o;
	}

	/** An order counts as signed once paid; status "90" is done. */
	private static boolean signed(JSONObject order) {
		return !"0".equals(order.getString("status"));
	}

	/** The students who consulted (talk) or follow (interest_gu) the adviser, newest first, each once. */
	private static Object talkOrInterest(FlyServer s, FlyServer.Req r) {
		int me = r.me().getIntValue("id");
		String table = "talk".equals(r.p("type")) ? "talks" : "interests";
		List<Integer> ids = new ArrayList<>();
		List<JSONObject> rows = new ArrayList<>();
		List<JSONObject> all = s.select(table, t -> t.getIntValue("adviserId") == me);
		for (int k = all.size() - 1; k >= 0; k--) {
			JSONObject student = s.find("accounts", all.get(k).getIntValue("studentId"));
			if (student == null || ids.contains(student.getInteger("id"))) {
				continue;
			}
			int id = student.getIntValue("id");
			ids.add(id);
			JSONObject row = new JSONObject(true);
			row.put("id", id);
			row.put("realName", student.getString("realName"));
			row.put("picPath", text(student, "picPath"));
			row.put("targetSchool", text(student, "targetSchool"));
			row.put("isInterest", !s.select("studentInterests", i -> i.getIntValue("adviserId") == me && i.getIntValue("studentId") == id).isEmpty());
			rows.add(row);
		}
		return FlyServer.page(r, rows);
	}

	/** The adviser's signed students: type order (in progress) or finish (done), newest order first. */
	private static Object orderAndFinish(FlyServer s, FlyServer.Req r) {
		int me = r.me().getIntValue("id");
		boolean finish = "finish".equals(r.p("type"));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : s.select("orders", o -> o.getIntValue("adviserId") == me && signed(o) && finish == "90".equals(o.getString("status")))) {
			JSONObject student = s.find("accounts", o.getIntValue("studentId"));
			JSONObject row = new JSONObject(true);
			row.put("id", o.getIntValue("studentId"));
			row.put("realName", student == null ? "" : student.getString("realName"));
			row.put("targetSchool", text(o, "schoolName"));
			row.put("orderId", o.getIntValue("id"));
			rows.add(0, row);
		}
		return FlyServer.page(r, rows);
	}

	private static BigDecimal sum(List<JSONObject> rows, String key) {
		BigDecimal total = BigDecimal.ZERO;
		for (JSONObject row : rows) {
			total = total.add(new BigDecimal(row.getString(key)));
		}
		return total;
	}

	/** All profits less all withdrawals. */
	private static BigDecimal balance(FlyServer s, int account) {
		return sum(s.select("profits", p -> p.getIntValue("accountId") == account), "number")
				.subtract(sum(s.select("withdrawals", w -> w.getIntValue("accountId") == account), "amount"));
	}

	/** The account's total profit, balance and bank cards, with one page (pageNumber, pageSize) of its profits, newest first. */
	private static Object profits(FlyServer s, FlyServer.Req r) {
		int me = r.me().getIntValue("id");
		List<JSONObject> all = s.select("profits", p -> p.getIntValue("accountId") == me);
		all.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
		int size = r.i("pageSize", 10);
		int from = Math.min(all.size(), (r.i("pageNumber", 1) - 1) * size);
		List<JSONObject> cards = s.select("bankCards", c -> c.getIntValue("accountId") == me);
		Collections.reverse(cards);
		JSONObject o = new JSONObject(true);
		o.put("profit", sum(all, "number").setScale(2, RoundingMode.HALF_UP).toPlainString());
		o.put("balance", balance(s, me).setScale(2, RoundingMode.HALF_UP).toPlainString());
		o.put("profits", all.subList(from, Math.min(all.size(), from + size)));
		o.put("bankCards", cards);
		return FlyServer.ok(o);
	}
}
