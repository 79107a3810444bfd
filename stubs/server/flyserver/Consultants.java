package flyserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoints of consultants and schools.
 *
 * Records they read or make: nations and dictionaries (the filters), interests and talks (a student
 * who follows or consulted an adviser: adviserId, studentId), certificates (adviserId, link),
 * discusses (comments on an adviser: adviserId, accountId, star, content, ctime), adviserSchools
 * (adviserId, schoolId), schoolSubjects (schoolId, dictId: the education levels and majors a school
 * offers), schoolDetails (schoolId, desc, pics), schoolInterests (accountId, schoolId), buddies
 * (accountId, buddyId); a buddy's posts are the abroad-life feed's lives (accountId, content,
 * photoId into lifePhotos, cTime), with lifeGoods (likes) and lifeComments (lifeId, accountId,
 * content, cTime).
 */
final class Consultants {

	private Consultants() {
	}

	static void register(FlyServer s) {
		// consultants
		s.handlers.put("/account.do?action=getAdviserDetail", r -> adviserDetail(s, r));
		s.handlers.put("/accountSafe.do?action=interestAdviser", r -> {
			JSONObject a = adviser(s, r.i("adviserId", 0));
			int me = r.me().getIntValue("id");
			int id = a.getIntValue("id");
			boolean on = s.toggle("interests", i -> i.getIntValue("adviserId") == id && i.getIntValue("studentId") == me, link(s, "interests", id, me));
			return FlyServer.ok(null).fluentPut("message", on ? "关注成功" : "已取消关注");
		});
		s.handlers.put("/accountSafe.do?action=talkAdviser", r -> {
			JSONObject a = adviser(s, r.i("adviserId", 0));
			int me = r.me().getIntValue("id");
			int id = a.getIntValue("id");
			if (s.select("talks", t -> t.getIntValue("adviserId") == id && t.getIntValue("studentId") == me).isEmpty()) {
				s.table("talks").add(link(s, "talks", id, me));
			}
			return FlyServer.ok(null);
		});
		s.handlers.put("/account.do?action=getPic4V", r -> FlyServer.page(r, s.select("certificates", c -> c.getIntValue("adviserId") == r.i("adviserId", 0))));
		s.handlers.put("/school.do?action=getAdviserBySchoolId", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject l : s.select("adviserSchools", l -> l.getIntValue("schoolId") == r.i("sid", 0))) {
				rows.add(s.adviserRow(s.find("accounts", l.getIntValue("adviserId"))));
			}
			return FlyServer.page(r, rows);
		});
		s.handlers.put("/accountSafe.do?action=findAdviserOrBuddy4StudnetId", r -> {
			int me = r.me().getIntValue("id");
			List<JSONObject> rows = new ArrayList<>();
			if ("buddy".equals(r.p("type"))) {
				for (JSONObject b : s.select("buddies", b -> b.getIntValue("accountId") == me)) {
					JSONObject a = s.find("accounts", b.getIntValue("buddyId"));
					JSONObject row = new JSONObject(true);
					row.put("id", a.getIntValue("id"));
					row.put("realName", a.getString("realName"));
					row.put("picPath", a.getString("picPath"));
					row.put("nation", s.nation(a, "name"));
					row.put("lifeOld", a.getString("lifeOld"));
					rows.add(row);
				}
			} else {
				for (JSONObject i : s.select("interests", i -> i.getIntValue("studentId") == me)) {
					rows.add(s.adviserRow(s.find("accounts", i.getIntValue("adviserId"))));
				}
			}
			return FlyServer.page(r, rows);
		});

		// comments on a consultant, newest first
		s.handlers.put("/account.do?action=getAdviserDiscussByAId", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject d : s.select("discusses", d -> d.getIntValue("adviserId") == r.i("id", 0))) {
				JSONObject author = s.find("accounts", d.getIntValue("accountId"));
				JSONObject row = new JSONObject(true);
				row.put("id", d.getIntValue("id"));
				row.put("uname", author.getString("nickName"));
				row.put("photoUrl", author.getString("picPath"));
				row.put("star", d.getDoubleValue("star"));
				row.put("ctime", d.getString("ctime"));
				row.put("content", d.getString("content"));
				rows.add(0, row);
			}
			return FlyServer.page(r, rows);
		});
		s.handlers.put("/account.do?action=getAdviserDiscussDetail", r -> {
			JSONObject d = s.find("discusses", r.i("id", 0));
			if (d == null) {
				throw new FlyServer.Fail("评论不存在");
			}
			return FlyServer.ok(d);
		});
		s.handlers.put("/accountSafe.do?action=saveAdviserDiscuss", r -> {
			int adviserId = adviser(s, r.i("adviserId", 0)).getIntValue("id");
			if (r.p("content").isEmpty()) {
				throw new FlyServer.Fail("请输入您的评论");
			}
			JSONObject d = new JSONObject(true);
			d.put("id", s.nextId("discusses"));
			d.put("adviserId", adviserId);
			d.put("accountId", r.me().getIntValue("id"));
			d.put("star", r.i("star", 0));
			d.put("content", r.p("content"));
			d.put("ctime", FlyServer.now());
			s.table("discusses").add(d);
			return FlyServer.ok(null).fluentPut("message", "评论成功");
		});

		// schools
		s.handlers.put("/school.do?action=findAllSchool", r -> {
			String name = r.p("schoolName").toLowerCase();
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject school : s.select("schools", c -> FlyServer.any(r.p("nationId"), c, "nationId")
					&& offers(s, c, r.p("eduId")) && offers(s, c, r.p("majorId"))
					&& (c.getString("schoolName").contains(name) || c.getString("schoolNameEN").toLowerCase().contains(name)))) {
				rows.add(schoolRow(s, school));
			}
			rows.sort(Comparator.comparingInt(c -> c.getIntValue("order")));
			return FlyServer.page(r, rows);
		});
		s.handlers.put("/school.do?action=getSchoolDetail", r -> {
			JSONObject school = s.find("schools", r.i("id", 0));
			if (school == null) {
				throw new FlyServer.Fail("学校不存在");
			}
			int id = school.getIntValue("id");
			List<JSONObject> details = s.select("schoolDetails", d -> d.getIntValue("schoolId") == id);
			JSONObject dto = schoolRow(s, school);
			dto.put("desc", details.isEmpty() ? "" : details.get(0).getString("desc"));
			Integer me = s.sessions.get(r.sessionId);
			dto.put("isInterest", me != null && !s.select("schoolInterests", i -> i.getIntValue("schoolId") == id && i.getIntValue("accountId") == me).isEmpty());
			List<JSONObject> pics = new ArrayList<>();
			for (Object path : details.isEmpty() ? new ArrayList<>() : details.get(0).getJSONArray("pics")) {
				pics.add(new JSONObject().fluentPut("picPath", path));
			}
			JSONObject map = new JSONObject(true);
			map.put("dto", dto);
			map.put("picList", new JSONObject().fluentPut("list", pics));
			return FlyServer.ok(new JSONObject().fluentPut("map", map));
		});
		s.handlers.put("/accountSafe.do?action=interestSchool4Student", r -> {
			JSONObject school = s.find("schools", r.i("schoolId", 0));
			if (school == null) {
				throw new FlyServer.Fail("学校不存在");
			}
			int id = school.getIntValue("id");
			int me = r.me().getIntValue("id");
			boolean on = s.toggle("schoolInterests", i -> i.getIntValue("schoolId") == id && i.getIntValue("accountId") == me,
					new JSONObject(true).fluentPut("id", s.nextId("schoolInterests")).fluentPut("accountId", me).fluentPut("schoolId", id));
			return FlyServer.ok(null).fluentPut("message", on ? "关注成功" : "已取消关注");
		});
		s.handlers.put("/accountSafe.do?action=findSchoolByAccount", r -> {
			int me = r.me().getIntValue("id");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject i : s.select("schoolInterests", i -> i.getIntValue("accountId") == me)) {
				rows.add(schoolRow(s, s.find("schools", i.getIntValue("schoolId"))));
			}
			return FlyServer.page(r, rows);
		});

		// a buddy's posts, newest first, and comments on them (rows and tables as the abroad-life feed has them)
		s.handlers.put("/life.do?action=findLifeByAccountId", r -> {
			JSONObject a = s.find("accounts", r.i("accountId", 0));
			if (a == null) {
				throw new FlyServer.Fail("用户不存在");
			}
			Integer me = s.sessions.get(r.sessionId);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject life : s.select("lives", l -> l.getIntValue("accountId") == a.getIntValue("id"))) {
				rows.add(0, Community.lifeRow(s, life, me));
			}
			return FlyServer.page(r, rows);
		});
	}

	private static JSONObject adviser(FlyServer s, int id) {
		JSONObject a = s.find("accounts", id);
		if (a == null || !"adviser".equals(a.getString("type"))) {
			throw new FlyServer.Fail("顾问不存在");
		}
		return a;
	}

	private static JSONObject link(FlyServer s, String table, int adviserId, int studentId) {
		JSONObject row = new JSONObject(true);
		row.put("id", s.nextId(table));
		row.put("adviserId", adviserId);
		row.put("studentId", studentId);
		row.put("time", FlyServer.now());
		return row;
	}

	/** An adviser's detail; isInterest for the logged-in account, isV when certificates are on file. */
	private static Object adviserDetail(FlyServer s, FlyServer.Req r) {
		JSONObject a = adviser(s, r.i("id", 0));
		int id = a.getIntValue("id");
		Integer me = s.sessions.get(r.sessionId);
		List<JSONObject> signed = s.select("orders", o -> o.getIntValue("adviserId") == id && !"0".equals(o.getString("status")));
		long done = signed.stream().filter(o -> "90".equals(o.getString("status"))).count();
		JSONObject d = new JSONObject(true);
		d.put("id", id);
		d.put("userName", a.getString("userName"));
		d.put("realName", a.getString("realName"));
		d.put("type", a.getString("adviserType"));
		d.put("photoUrl", a.getString("picPath"));
		d.put("nationName", s.nation(a, "name"));
		d.put("desc", a.getString("desc"));
		d.put("zixunCount", s.select("talks", t -> t.getIntValue("adviserId") == id).size());
		d.put("qianyueCount", signed.size());
		d.put("cglv", (signed.isEmpty() ? 0 : done * 100 / signed.size()) + "%");
		d.put("interestCount", s.select("interests", i -> i.getIntValue("adviserId") == id).size());
		d.put("isInterest", me != null && !s.select("interests", i -> i.getIntValue("adviserId") == id && i.getIntValue("studentId") == me).isEmpty());
		d.put("isV", !s.select("certificates", c -> c.getIntValue("adviserId") == id).isEmpty());
		return FlyServer.ok(d);
	}

	/** "" and "0" mean any; otherwise the school must offer that education level or major. */
	private static boolean offers(FlyServer s, JSONObject school, String dictId) {
		return dictId.isEmpty() || "0".equals(dictId) || !s.select("schoolSubjects",
				x -> x.getIntValue("schoolId") == school.getIntValue("id") && dictId.equals(x.getString("dictId"))).isEmpty();
	}

	/** One school as the lists show it (School_List). */
	private static JSONObject schoolRow(FlyServer s, JSONObject school) {
		JSONObject row = new JSONObject(true);
		row.put("id", school.getIntValue("id"));
		row.put("schoolName", school.getString("schoolName"));
		row.put("schoolNameEN", school.getString("schoolNameEN"));
		row.put("order", school.getString("order"));
		row.put("picPath", school.getString("picPath"));
		row.put("nationId", school.getIntValue("nationId"));
		row.put("nationName", s.nation(school, "name"));
		row.put("nationPic", s.nation(school, "picPath"));
		return row;
	}
}
