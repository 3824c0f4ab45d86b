// Stand-in for the CRM server: the customer-service chat (/kf/chat: send, history, clear, file and picture
// upload, error log), indicator privileges and applications (/zhibiao/api), the user level (/usergroup).
// Chat messages sent over the IM relay to or from the service agent are kept in the same history.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.server.Http.obj;
import static standin.server.Http.res;

final class Crm {
    final Passport.User agent;
    private final StandInServers s;
    private final Map<String, List<JsonObject>> chats = new ConcurrentHashMap<>();
    private final Map<String, Long> cleared = new ConcurrentHashMap<>();
    private final Map<String, String> privileges = new ConcurrentHashMap<>();

    Crm(StandInServers s) {
        this.s = s;
        Passport p = s.passport;
        JsonObject cs = s.data("api.json").getAsJsonObject().getAsJsonObject("custom_service");
        agent = p.guest();
        agent.nickName = cs.get("nickname").getAsString();
        agent.headImgUrl = cs.get("head_portrait").getAsString();
        Http h = s.http;
        h.on("/kf/chat", r -> {
            Passport.User u = p.any(r.get("ukey"));
            if (u == null) return res(-1, "请先登录", null);
            if (r.get("content").trim().isEmpty()) return res(-1, "发送内容不能为空", null);
            JsonObject m = add(u, "1", r.get("category"), r.get("content"), r.get("voice_time"));
            s.im.push("PRIVATE", agent.id, u.id, "service", agent.id, m);
            return res(1, "", obj("msg_id", m.get("id").getAsLong(), "content", m.get("content")));
        });
        Http.Handler upload = r -> {
            Http.Upload f = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (p.any(r.get("ukey")) == null) return res(-1, "请先登录", null);
            return f == null || f.data.length == 0 ? res(-1, "没有文件", null) : res(1, "", h.store(f));
        };
        h.on("/kf/chat/upload", upload);
        h.on("/kf/chat/chatWithPic", upload);
        h.on("/kf/chat/history", r -> {
            Passport.User u = p.any(r.get("ukey"));
            if (u == null) return res(-1, "请先登录", null);
            long before = r.num("msg_id", 0) > 0 ? r.num("msg_id", 0) : Long.MAX_VALUE, floor = cleared.getOrDefault(u.id, 0L);
            List<JsonObject> page = new ArrayList<>();
            List<JsonObject> all = chats.getOrDefault(u.id, new ArrayList<>());
            for (int i = all.size() - 1; i >= 0 && page.size() < Math.max(1, r.num("limit_num", 20)); i--) {
                if (all.get(i).get("id").getAsLong() < before) page.add(all.get(i));
            }
            return res(1, String.valueOf(floor), Http.arr(page));
        });
        h.on("/kf/chat/swipe", r -> {
            Passport.User u = p.any(r.get("ukey"));
            if (u == null) return res(-1, "请先登录", null);
            List<JsonObject> all = chats.getOrDefault(u.id, new ArrayList<>());
            if (!all.isEmpty()) cleared.put(u.id, all.get(all.size() - 1).get("id").getAsLong());
            return res(1, "", null);
        });
        h.on("/kf/chat/log", r -> res(1, "", null));
        h.on("/zhibiao/api/privileges", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(-1, "请先登录", null);
            List<JsonObject> granted = new ArrayList<>();
            if (privileges.containsKey(u.id)) granted.add(obj("zb_id", privileges.get(u.id)));
            return res(1, "", obj("20000", Http.arr(granted), "30000", Http.arr(new ArrayList<>())));
        });
        h.on("/zhibiao/api/apply", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(-1, "请先登录", null);
            if (!r.get("zb_id").matches("2000[12]")) return res(-1, "没有这个指标", null);
            if ("20002".equals(privileges.get(u.id))) return res(1, "您已开通旗舰版", null);
            privileges.put(u.id, r.get("zb_id"));
            return res(1, "20001".equals(r.get("zb_id")) ? "标准版开通成功" : "旗舰版开通成功", null);
        });
        Http.Handler level = r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(-1, "请先登录", null);
            JsonObject lv = null;
            for (JsonElement e : s.data("api.json").getAsJsonObject().getAsJsonArray("levels")) {
                if (u.score >= e.getAsJsonObject().get("min").getAsInt()) lv = e.getAsJsonObject();
            }
            return res(1, "", obj("user_group_id", lv.get("id"), "user_group", lv.get("name"), "score", u.score));
        };
        h.on("/usergroup/UserInfo/index", level);
        h.on("/usergroup/UserInfo/group_change", level);
    }

    private JsonObject add(Passport.User u, String from, String category, String content, String voiceTime) {
        Passport.User who = "1".equals(from) ? u : agent;
        JsonObject m = obj("id", Http.nextId(), "uid", u.id, "service_uid", agent.id, "from", from, "category", category, "content", content,
                "create_time", Http.now(), "head_portrait", who.headImgUrl, "nickname", who.nickName, "voice_time", voiceTime, "device", "1");
        chats.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>()).add(m);
        return m;
    }

    /** A private IM message between a user and the agent, as the relay passes it on: kept in the user's chat history. */
    void fromIm(String sender, String target, String content) {
        boolean toAgent = agent.id.equals(target);
        Passport.User u = s.passport.byId(toAgent ? sender : target);
        if (u == null || (!toAgent && !agent.id.equals(sender))) return;
        try {
            JsonObject m = new JsonParser().parse(content).getAsJsonObject();
            JsonElement r = m.get("result");
            JsonObject msg = r != null && r.isJsonPrimitive() ? new JsonParser().parse(r.getAsString()).getAsJsonObject() : r != null ? r.getAsJsonObject() : m;
            add(u, toAgent ? "1" : "2", str(msg, "category", "1"), str(msg, "content", ""), str(msg, "voice_time", ""));
        } catch (RuntimeException ignored) {
        }
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }
}
