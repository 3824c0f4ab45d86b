// Stand-in for the API server (/zbs/...): app config, contract lists, security domains, user info with the
// IM account (a guest account for a device without a login), push bind and remind settings, feedback with
// pictures, score for sharing, error logs. Read-only content comes from stubs/standin/data/api.json and the
// quote feed's instruments; what users change is kept in memory.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.server.Http.obj;
import static standin.server.Http.res;

final class Api {
    static final int NOT_LOGGED_IN = 10010;
    private final Map<String, List<JsonObject>> feedback = new ConcurrentHashMap<>();
    private final Map<String, Integer> sharesToday = new ConcurrentHashMap<>();

    Api(StandInServers s) {
        JsonObject api = s.data("api.json").getAsJsonObject(), score = api.getAsJsonObject("score");
        Passport p = s.passport;
        Http h = s.http;
        h.on("/zbs/system/myconf", r -> res(1, "", api.get("myconf")));
        h.on("/zbs/SecurityDomain/domainlist", r -> res(1, "", api.get("security_domains")));
        h.on("/zbs/system/feedbacklabel", r -> res(1, "", api.get("feedback_labels")));
        h.on("/zbs/service/index", r -> res(1, "", api.get("service_sys")));
        Http.Handler contracts = r -> {
            JsonArray list = new JsonArray();
            for (JsonElement m : s.quotes.markets) {
                for (JsonElement c : m.getAsJsonObject().getAsJsonArray("contracts")) {
                    JsonObject o = c.getAsJsonObject();
                    list.add(obj("name", o.get("name"), "hy", o.get("code"), "sc", QuoteFeed.market(m.getAsJsonObject(), o)));
                }
            }
            return res(1, "", list);
        };
        h.on("/zbs/system/manycontract", contracts);
        h.on("/zbs/market/allinfo", r -> {
            JsonArray list = new JsonArray();
            String version = s.quotes.version;
            for (JsonElement e : version.equals(r.get("updatetime")) ? new JsonArray() : s.quotes.markets) {
                JsonObject m = e.getAsJsonObject();
                JsonArray cs = new JsonArray();
                for (JsonElement c : m.getAsJsonArray("contracts")) cs.add(obj("name", c.getAsJsonObject().get("name"), "code", c.getAsJsonObject().get("code"), "market", QuoteFeed.market(m, c.getAsJsonObject())));
                list.add(obj("market", obj("code", m.get("code"), "short_name", m.get("name")), "contract", cs, "sort", String.valueOf(list.size() + 1)));
            }
            return res(1, version, list);
        });
        h.on("/zbs/user/userInfo", r -> {
            Passport.User u = p.any(r.get("ukey"));
            if (u == null) u = p.guest();
            Passport.User agent = s.crm.agent;
            return res(1, "", obj("uid", u.id, "ukey", u.token, "nickname", u.nickName, "head_portrait", u.headImgUrl, "rong_token", u.rongToken,
                    "is_youke", u.guest ? 1 : 0, "custom_service", obj("uid", agent.id, "head_portrait", agent.headImgUrl)));
        });
        h.on("/zbs/user/getMessageRemind", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(NOT_LOGGED_IN, "请先登录", null);
            // the remind screens read code 0 as success; the bind-mobile screen posts here with a mobile
            if (!r.get("mobile").isEmpty()) return p.bindMobile(u, r.get("mobile")) ? res(Passport.OK, "绑定成功", u.json()) : res(Passport.FAIL, "该手机号不可绑定", null);
            boolean all = !"-1".equals(u.remind.get("1")), news = !"-1".equals(u.remind.get("2")), warn = !"-1".equals(u.remind.get("3"));
            JsonObject a = res(Passport.OK, "", obj("isAllOpen", all, "isNewsOpen", news, "isWarnOpen", warn,
                    "warning", warn ? "1" : "-1", "call", news ? "1" : "-1", "custom", all ? "1" : "-1", "master", all ? "1" : "-1"));
            // the push settings screen reads the flags beside the code
            for (String k : new String[]{"isAllOpen", "isNewsOpen", "isWarnOpen"}) a.add(k, a.getAsJsonObject("result").get(k));
            return a;
        });
        h.on("/zbs/user/setMessageRemind", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(NOT_LOGGED_IN, "请先登录", null);
            if (!r.get("type").matches("[123]") || !r.get("status").matches("1|-1")) return res(-1, "参数错误", null);
            u.remind.put(r.get("type"), r.get("status"));
            return res(Passport.OK, "设置成功", null);
        });
        h.on("/zbs/push/bind", r -> {
            Passport.User u = p.any(r.get("ukey"));
            if (u == null) return res(NOT_LOGGED_IN, "请先登录", null);
            u.pushId = "1".equals(r.get("bindType")) ? r.get("regId") : null;
            return res(1, "", null);
        });
        h.on("/mcfront/bindDevice", r -> {
            if (!Http.signed(r, StandInServers.setting("app.key"))) return res(-1, "签名错误", null);
            Passport.User u = p.byId(r.get("uid"));
            if (u != null) u.device = "0".equals(r.get("bindType")) ? r.get("deviceNo") : null;
            return res(1, "", null);
        });
        h.on("/zbs/question/ask", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(NOT_LOGGED_IN, "请先登录", null);
            if (r.get("content").trim().isEmpty()) return res(-1, "请填写反馈内容", null);
            feedback.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>()).add(0, obj("id", Http.nextId(), "con_type", "", "ask_content", r.get("content"),
                    "image", r.get("image"), "mobile", r.get("mobile"), "status", "0", "replay_content", "", "create_time", Http.now()));
            return res(1, "提交成功", null);
        });
        h.on("/zbs/question/mylist", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(NOT_LOGGED_IN, "请先登录", null);
            List<JsonObject> all = feedback.getOrDefault(u.id, new ArrayList<>());
            int from = (Math.max(1, r.num("p", 1)) - 1) * 10;
            return res(1, "", obj("list", Http.arr(all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()))), "pageinfo", obj("page_sum", (all.size() + 9) / 10)));
        });
        h.on("/zbs/userScore/getCurrentScore", r -> {
            Passport.User u = p.user(r.get("ukey"));
            return u == null ? res(NOT_LOGGED_IN, "请先登录", null) : res(1, "", obj("curScore", u.score));
        });
        h.on("/zbs/userScore/addScoreForSharingAction", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(NOT_LOGGED_IN, "请先登录", null);
            String key = u.id + Http.now().substring(0, 10);
            if (sharesToday.merge(key, 1, Integer::sum) > score.get("share_daily_max").getAsInt()) return res(0, "今日分享积分已领完", null);
            u.score += score.get("share").getAsInt();
            return res(1, "", obj("curScore", u.score));
        });
        h.on("/zbs/ArticleRecord/updateArticleShareNum", r -> p.any(r.get("ukey")) == null ? res(NOT_LOGGED_IN, "请先登录", null) : res(1, "", null));
        h.on("/appErrorLog/log", r -> r.get("log_content").isEmpty() ? res(-1, "日志为空", null) : res(1, "", null));
    }
}
