package flyserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Endpoints of accounts: registration, passwords, settings. */
final class Accounts {

	private Accounts() {
	}

	static void register(FlyServer s) {
		// success means the name is still free
		s.handlers.put("/account.do?action=checkHasUserName", r -> {
			if (account(s, r.p("phoneArea"), r.p("regUserName")) != null) {
				return FlyServer.fail("该用户已存在");
			}
			return FlyServer.ok(null).fluentPut("message", "该用户可以注册");
		});
		// RegisterUserInfoActivity: the phone was verified on the screen before
		s.handlers.put("/account.do?action=registerStudent", r -> {
			JSONObject a = create(s, r.p("phoneArea"), r.p("phoneNum"), r.p("regPassword"), r.p("nickName"));
			// the code typed is the inviter's (see Centres: getInvitationCode, getSubClassCount)
			for (JSONObject inviter : s.select("accounts", x -> !r.p("invitationCode").isEmpty()
					&& r.p("invitationCode").equals(x.getString("invitationCode")))) {
				a.put("inviterId", inviter.getIntValue("id"));
			}
			return FlyServer.ok(a.getIntValue("id")).fluentPut("message", "注册成功");
		});
		// Regist_Activity: the SMS code comes with the form
		s.handlers.put("/account.do?action=saveOrUpdateAccount", r -> {
			s.checkCode(r.p("regUserName"), r.p("phoneCode"));
			JSONObject a = create(s, r.p("phoneArea"), r.p("regUserName"), r.p("regPassword"), r.p("nickName"));
			return FlyServer.ok(a.getIntValue("id")).fluentPut("message", "注册成功");
		});
		s.handlers.put("/account.do?action=backPwdByPhone", r -> {
			s.checkCode(r.p("phoneNum"), r.p("phoneCode"));
			JSONObject a = account(s, r.p("phoneArea"), r.p("phoneNum"));
			if (a == null) {
				return FlyServer.fail("用户不存在");
			}
			a.put("password", r.p("password"));
			return FlyServer.ok(null).fluentPut("message", "密码重置成功");
		});
		s.handlers.put("/accountSafe.do?action=modifyPassword", r -> {
			JSONObject me = r.me();
			if (!r.p("oldPassword").equalsIgnoreCase(me.getString("password"))) {
				return FlyServer.fail("原密码错误");
			}
			me.put("password", r.p("modifyPassword"));
			return FlyServer.ok(null).fluentPut("message", "密码修改成功");
		});
	}

	/** The account of this phone (in this area, when given) or user name, or null. */
	static JSONObject account(FlyServer s, String area, String name) {
		List<JSONObject> found = s.select("accounts", a -> name.equals(a.getString("phone"))
				&& (area.isEmpty() || area.equals(a.getString("phoneArea"))) || name.equals(a.getString("userName")));
		return found.isEmpty() ? null : found.get(0);
	}

	private static JSONObject create(FlyServer s, String area, String phone, String password, String nickName) {
		if (phone.isEmpty() || password.isEmpty()) {
			throw new FlyServer.Fail("请完善注册信息");
		}
		if (account(s, area, phone) != null) {
			throw new FlyServer.Fail("该用户已存在");
		}
		JSONObject a = new JSONObject(true);
		a.put("id", s.nextId("accounts"));
		a.put("type", "student");
		a.put("phoneArea", area);
		a.put("phone", phone);
		a.put("password", password);
		a.put("nickName", nickName);
		a.put("isBuddy", false);
		s.table("accounts").add(a);
		return a;
	}
}
