package flyserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of abroad-life posts, activities, questions and answers.
 *
 * Tables: lives (accountId, content, photoId, cTime), lifePhotos (uploads), lifeGoods (likes),
 * lifeComments, signups (activity sign-ups), questions and answers. Seed buddies (小伙伴, who write
 * posts): 86 / 13800000002 (美国, 男) and 86 / 13800000003 (英国, 女), password 123456.
 */
final class Community {

	private Community() {
	}

	static void register(FlyServer s) {
		s.handlers.put("/nation.do?action=findAllNation", r -> FlyServer.page(r, s.select("nations", n -> true)));
		s.handlers.put("/dictionary.do?action=getDictionarysByType",
				r -> FlyServer.page(r, s.select("dictionaries", d -> r.p("type").equals(d.getString("type")))));
		s.handlers.put("/province.do?action=findAllProvinces", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject p : s.select("provinces", p -> true)) {
				rows.add(new JSONObject(true).fluentPut("id", p.get("id")).fluentPut("proName", p.get("name")));
			}
			return FlyServer.page(r, rows);
		});

		// abroad-life posts, newest first, filtered by the writer's nation and sex ("n" 男, "v" 女)
		s.handlers.put("/life.do?action=findLifes", r -> {
			Integer me = s.sessions.get(r.sessionId);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject life : s.select("lives", l -> true)) {
				JSONObject a = s.find("accounts", life.getIntValue("accountId"));
				if (FlyServer.any(r.p("nationId"), a, "nationId") && FlyServer.any(r.p("sex"), a, "sex")) {
					rows.add(0, lifeRow(s, life, me));
				}
			}
			return FlyServer.page(r, rows);
		});
		s.handlers.put("/life.do?action=isGoodOrNot", r -> {
			int me = r.me().getIntValue("id");
			int id = life(s, r).getIntValue("id");
			boolean on = s.toggle("lifeGoods", g -> g.getIntValue("lifeId") == id && g.getIntValue("accountId") == me,
					new JSONObject(true).fluentPut("id", s.nextId("lifeGoods")).fluentPut("lifeId", id).fluentPut("accountId", me));
			return FlyServer.ok(null).fluentPut("message", on ? "点赞成功" : "已取消点赞");
		});
		s.handlers.put("/life.do?action=saveLifeContent", r -> {
			int me = r.me().getIntValue("id");
			int id = life(s, r).getIntValue("id");
			if (r.p("content").isEmpty()) {
				return FlyServer.fail("评论内容不能为空");
			}
			s.table("lifeComments").add(new JSONObject(true).fluentPut("id", s.nextId("lifeComments")).fluentPut("lifeId", id)
					.fluentPut("accountId", me).fluentPut("content", r.p("content")).fluentPut("cTime", FlyServer.now()));
			return FlyServer.ok(null).fluentPut("message", "评论成功");
		});
		s.handlers.put("/life.do?action=findContent4Life", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : s.select("lifeComments", c -> c.getIntValue("lifeId") == r.i("lifeId", 0))) {
				JSONObject a = s.find("accounts", c.getIntValue("accountId"));
				rows.add(new JSONObject(true).fluentPut("realName", a.getString("realName")).fluentPut("content", c.getString("content")));
			}
			return FlyServer.page(r, rows);
		});
		s.handlers.put("/life.do?action=lifeFileUpload", r -> {
			int me = r.me().getIntValue("id");
			FlyServer.Upload file = r.files.get("file");
			if (file == null || file.data.length == 0) {
				return FlyServer.fail("请选择图片");
			}
			int id = s.nextId("lifePhotos");
			s.uploads.put("/upload/life_" + id + ".jpg", file.data);
			s.table("lifePhotos").add(new JSONObject(true).fluentPut("id", id).fluentPut("accountId", me).fluentPut("fileName", file.fileName)
					.fluentPut("size", file.data.length).fluentPut("picPath", "http://cdn.app.example:8080/fly/upload/life_" + id + ".jpg"));
			return FlyServer.ok(null).fluentPut("photoId", id);
		});
		s.handlers.put("/life.do?action=saveLife", r -> {
			int me = r.me().getIntValue("id");
			if (r.p("content").isEmpty()) {
				return FlyServer.fail("内容不能为空");
			}
			JSONObject photo = s.find("lifePhotos", r.i("photoId", 0));
			s.table("lives").add(new JSONObject(true).fluentPut("id", s.nextId("lives")).fluentPut("accountId", me).fluentPut("content", r.p("content"))
					.fluentPut("photoId", photo == null ? 0 : photo.getIntValue("id")).fluentPut("cTime", FlyServer.now()));
			return FlyServer.ok(null).fluentPut("message", "发表成功");
		});

		// activities, filtered by province and type; bcount counts the sign-ups
		s.handlers.put("/activity.do?action=findAllActivitys", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject a : s.select("activities", a -> FlyServer.any(r.p("provinceId"), a, "provinceId") && FlyServer.any(r.p("typeId"), a, "typeId"))) {
				rows.add(activity(s, a));
			}
			return FlyServer.page(r, rows);
		});
		s.handlers.put("/activity.do?action=showActivityDetail", r -> {
			JSONObject a = s.find("activities", r.i("activityId", 0));
			if (a == null) {
				return FlyServer.fail("活动不存在");
			}
			return FlyServer.ok(activity(s, a).fluentPut("address", a.getString("address")).fluentPut("content", a.getString("detail")));
		});
		s.handlers.put("/activity.do?action=sginActivity", r -> {
			JSONObject a = s.find("activities", r.i("activityId", 0));
			if (a == null) {
				return FlyServer.fail("活动不存在");
			}
			s.checkCode(r.p("phoneNum"), r.p("phoneCode"));
			Integer me = s.sessions.get(r.sessionId);
			s.table("signups").add(new JSONObject(true).fluentPut("id", s.nextId("signups")).fluentPut("activityId", a.getIntValue("id"))
					.fluentPut("accountId", me == null ? 0 : me).fluentPut("realName", r.p("realName")).fluentPut("phoneArea", r.p("phoneArea"))
					.fluentPut("phoneNum", r.p("phoneNum")).fluentPut("time", FlyServer.now()));
			return FlyServer.ok(null).fluentPut("message", "报名成功");
		});
		s.handlers.put("/accountActivity.do?action=findActivityByAccountId", r -> {
			int me = r.me().getIntValue("id");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject a : s.select("activities", a -> !s.select("signups", u -> u.getIntValue("activityId") == a.getIntValue("id")
					&& u.getIntValue("accountId") == me).isEmpty())) {
				rows.add(activity(s, a));
			}
			return FlyServer.page(r, rows);
		});

		// questions and answers; the lists themselves are FlyServer.questionRows
		s.handlers.put("/question.do?action=saveOrUpdateQuestion", r -> {
			int me = r.me().getIntValue("id");
			if (r.p("content").isEmpty()) {
				return FlyServer.fail("提问内容不能为空");
			}
			s.table("questions").add(new JSONObject(true).fluentPut("id", s.nextId("questions")).fluentPut("accountId", me)
					.fluentPut("questionDetail", r.p("content")).fluentPut("questionDateTime", FlyServer.now()));
			return FlyServer.ok(null).fluentPut("message", "提问成功");
		});
		s.handlers.put("/question.do?action=saveOrUpdateAnswer", r -> {
			int me = r.me().getIntValue("id");
			JSONObject q = question(s, r);
			if (r.p("content").isEmpty()) {
				return FlyServer.fail("回答内容不能为空");
			}
			s.table("answers").add(new JSONObject(true).fluentPut("id", s.nextId("answers")).fluentPut("questionId", q.getIntValue("id"))
					.fluentPut("accountId", me).fluentPut("answerDetail", r.p("content")).fluentPut("answerDateTime", FlyServer.now()));
			return FlyServer.ok(null).fluentPut("message", "回答成功");
		});
		s.handlers.put("/question.do?action=findQuestionAnswerByParam", r -> {
			JSONObject q = question(s, r);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject a : s.select("answers", a -> a.getIntValue("questionId") == q.getIntValue("id"))) {
				JSONObject who = s.find("accounts", a.getIntValue("accountId"));
				JSONObject row = new JSONObject(true);
				row.put("answerId", who.getIntValue("id"));
				row.put("answerUserName", who.getString("nickName"));
				row.put("answerUserAvatarPath", who.getString("picPath"));
				row.put("answerDateTime", a.getString("answerDateTime"));
				row.put("answerDetail", a.getString("answerDetail"));
				rows.add(row);
			}
			JSONObject o = FlyServer.page(r, rows);
			o.getJSONObject("result").put("questionDetail", q.getString("questionDetail"));
			return o;
		});
		s.handlers.put("/question.do?action=findMyQuestionByParam", r -> {
			int me = r.me().getIntValue("id");
			return FlyServer.page(r, s.questionRows(q -> q.getIntValue("accountId") == me, a -> true));
		});
		s.handlers.put("/question.do?action=findMyQuestionAnswerByParam", r -> {
			int me = r.me().getIntValue("id");
			return FlyServer.page(r, s.questionRows(q -> !s.select("answers", a -> a.getIntValue("questionId") == q.getIntValue("id")
					&& a.getIntValue("accountId") == me).isEmpty(), a -> a.getIntValue("accountId") == me));
		});
	}

	private static JSONObject life(FlyServer s, FlyServer.Req r) {
		JSONObject life = s.find("lives", r.i("lifeId", 0));
		if (life == null) {
			throw new FlyServer.Fail("该生活不存在");
		}
		return life;
	}

	/** One post as the feeds show it; isGood for the account me (null when nobody is logged in). */
	static JSONObject lifeRow(FlyServer s, JSONObject life, Integer me) {
		JSONObject a = s.find("accounts", life.getIntValue("accountId"));
		int id = life.getIntValue("id");
		JSONObject photo = s.find("lifePhotos", life.getIntValue("photoId"));
		JSONObject row = new JSONObject(true);
		row.put("id", id);
		row.put("userId", a.getIntValue("id"));
		row.put("realName", a.getString("realName"));
		row.put("userPath", a.getString("picPath"));
		row.put("nationName", s.nation(a, "name"));
		row.put("content", life.getString("content"));
		row.put("picPath", photo == null ? "" : photo.getString("picPath"));
		row.put("cTime", life.getString("cTime"));
		row.put("isGood", String.valueOf(me != null && !likes(s, id, me).isEmpty()));
		return row;
	}

	private static List<JSONObject> likes(FlyServer s, int lifeId, int accountId) {
		return s.select("lifeGoods", g -> g.getIntValue("lifeId") == lifeId && g.getIntValue("accountId") == accountId);
	}

	private static JSONObject activity(FlyServer s, JSONObject a) {
		JSONObject row = new JSONObject(true);
		row.put("id", a.getIntValue("id"));
		row.put("title", a.getString("title"));
		row.put("titleEN", a.getString("titleEN"));
		row.put("picUrl", a.getString("picPath"));
		row.put("startTime", a.getString("startTime"));
		row.put("bcount", s.select("signups", u -> u.getIntValue("activityId") == a.getIntValue("id")).size());
		return row;
	}

	private static JSONObject question(FlyServer s, FlyServer.Req r) {
		JSONObject q = s.find("questions", r.i("questionId", 0));
		if (q == null) {
			throw new FlyServer.Fail("问题不存在");
		}
		return q;
	}
}
