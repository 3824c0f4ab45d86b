// Stand-in for the live-room server (/zbs/room, /zbs/chat, /zbs/note, /zbs/call, /zbs/index risk notice,
// /zbs/user/joinRoom, /zbs/user/changeroom) and its gift server (/gift/...): room list and access, VIP rooms joined
// and changed, enter and leave, teachers, chat history and sending (pushed to the room over the IM relay), notes
// to teachers, teachers' calls, gifts sent from the gold-bean balance, recharge orders (paid only through the
// payment SDK), bills and ranks, past videos.
// Rooms, teachers, their messages and calls, gifts, bean packs, seed balances and past videos come from stubs/standin/data/rooms.json.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.server.Http.obj;
import static standin.server.Http.res;

final class Rooms {
    private final StandInServers s;
    private final JsonObject data;
    private final Map<String, JsonObject> rooms = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> chats = new ConcurrentHashMap<>(), notes = new ConcurrentHashMap<>(),
            rewards = new ConcurrentHashMap<>(), bills = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> online = new ConcurrentHashMap<>(), joined = new ConcurrentHashMap<>();
    private final Map<String, Long> beans = new ConcurrentHashMap<>();
    private final Set<String> riskSigned = ConcurrentHashMap.newKeySet();

    Rooms(StandInServers s) {
        this.s = s;
        data = s.data("rooms.json").getAsJsonObject();
        JsonObject teachers = data.getAsJsonObject("teachers");
        for (JsonElement e : data.getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            JsonArray ts = new JsonArray();
            for (JsonElement t : r.getAsJsonArray("teachers")) ts.add(teachers.get(t.getAsString()));
            r.add("room_teacher", ts);
            rooms.put(r.get("id").getAsString(), r);
            List<JsonObject> list = new CopyOnWriteArrayList<>();
            JsonArray seed = data.getAsJsonObject("messages").getAsJsonArray(r.get("id").getAsString());
            for (int i = 0; seed != null && i < seed.size(); i++) {
                JsonArray m = seed.get(i).getAsJsonArray();
                JsonObject t = teachers.getAsJsonObject(m.get(0).getAsString());
                list.add(message(r.get("id").getAsString(), user(t, true), m.get(1).getAsString(), null,
                        time(Http.millis() - m.get(2).getAsLong() * 60000)));
            }
            chats.put(r.get("id").getAsString(), list);
        }
        JsonObject seeded = data.getAsJsonObject("rewards");
        for (String roomId : seeded.keySet()) {
            for (JsonElement e : seeded.getAsJsonArray(roomId)) {
                JsonArray rw = e.getAsJsonArray();
                JsonObject fan = obj("uid", rw.get(0), "nickname", rw.get(1), "user_nicename", rw.get(1), "head_portrait", "", "is_youke", false);
                long at = Http.millis() - rw.get(4).getAsLong() * 86400000L;
                rewards.computeIfAbsent(roomId, k -> new CopyOnWriteArrayList<>()).add(obj("id", Http.nextId(), "user_info", fan,
                        "teacher_info", user(teachers.getAsJsonObject(rw.get(2).getAsString()), true), "create_time", time(at), "cost", rw.get(3), "at", at));
            }
        }
        Passport p = s.passport;
        Http h = s.http;
        Http.Handler index = r -> {
            Passport.User u = p.user(r.get("ukey"));
            JsonArray spec = new JsonArray(), common = new JsonArray(), mine = new JsonArray();
            for (JsonObject room : rooms.values()) {
                boolean isSpec = "spec".equals(room.get("kind").getAsString());
                (!isSpec ? common : u != null && joined(u).contains(room.get("id").getAsString()) ? mine : spec).add(room(room));
            }
            return res(1, "", obj("spec_room", spec, "common_room", common, "user_spec_room", mine));
        };
        h.on("/zbs/room/index", index);
        h.on("/zbs/room/roomInfo", r -> rooms.containsKey(r.get("room_id")) ? res(1, "", room(rooms.get(r.get("room_id")))) : res(-1, "房间不存在", null));
        h.on("/zbs/room/teacherlist", r -> rooms.containsKey(r.get("room_id"))
                ? res(1, "", obj("teachers", rooms.get(r.get("room_id")).get("room_teacher"))) : res(-1, "房间不存在", null));
        h.on("/zbs/room/loginroom", r -> {
            String refused = access(p.any(r.get("ukey")), r.get("room_id"));
            if (refused != null) return res(-1, refused, null);
            online.computeIfAbsent(r.get("room_id"), k -> ConcurrentHashMap.newKeySet()).add(p.any(r.get("ukey")).id);
            return res(1, "", null);
        });
        h.on("/zbs/room/outroom", r -> {
            Passport.User u = p.any(r.get("ukey"));
            if (u != null) online.getOrDefault(r.get("room_id"), ConcurrentHashMap.newKeySet()).remove(u.id);
            return res(1, "", null);
        });
        h.on("/zbs/room/getroomnum", r -> res(1, "", String.valueOf(online.getOrDefault(r.get("room_id"), ConcurrentHashMap.newKeySet()).size())));
        h.on("/zbs/room/changeroomaccess", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(-1, "请先登录", null);
            boolean any = !joined(u).isEmpty();
            return res(1, "", obj("change_room_switch", data.getAsJsonObject("change_room").get("change_room_switch"), "changeable", any,
                    "unchangeable_reason", any ? "" : "您还没有加入VIP频道"));
        });
        h.on("/jindashi/Page/mcourselist.html", r -> {
            StringBuilder page = new StringBuilder("<html><body><h3>课程表</h3><ul>");
            JsonArray courses = data.getAsJsonObject("courses").getAsJsonArray(r.get("room_id"));
            for (int i = 0; courses != null && i < courses.size(); i++) {
                page.append("<li>").append(courses.get(i).getAsJsonArray().get(0).getAsString()).append(" ").append(courses.get(i).getAsJsonArray().get(1).getAsString()).append("</li>");
            }
            return new Http.Raw("text/html; charset=utf-8", page.append("</ul><a href=\"gw:openAppPage?pid=107\">咨询客服</a></body></html>").toString().getBytes(UTF_8));
        });
        h.on("/zbs/changeroomapi/userspecroom", r -> {
            JsonArray mine = new JsonArray();
            for (String id : joined.getOrDefault(r.get("uid"), java.util.Collections.emptySet())) mine.add(room(rooms.get(id)));
            return res(1, "", mine);
        });
        h.on("/zbs/room/specroomlist", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(-1, "请先登录", null);
            JsonObject mine = new JsonObject();
            JsonArray others = new JsonArray();
            for (JsonObject room : rooms.values()) {
                if (!"spec".equals(room.get("kind").getAsString())) continue;
                if (!joined(u).contains(room.get("id").getAsString())) others.add(obj("text_room", room(room)));
                else if (!mine.has("text_room")) mine.add("text_room", room(room));
            }
            return res(1, "", obj("user_spec_room", mine, "spec_room", others));
        });
        h.on("/zbs/user/changeroom", r -> {
            Passport.User u = p.user(r.get("ukey"));
            JsonObject room = rooms.get(r.get("room_id"));
            if (u == null) return res(-1, "请先登录", null);
            if (!joined(u).contains(r.get("from_room_id"))) return res(-1, "您还没有加入该频道", null);
            if (room == null || !"spec".equals(room.get("kind").getAsString())) return res(-1, "房间不存在", null);
            if (joined(u).contains(r.get("room_id"))) return res(-1, "您已加入该频道", null);
            joined(u).remove(r.get("from_room_id"));
            joined(u).add(r.get("room_id"));
            return res(1, "更换成功", Http.arr(joined(u)));
        });
        h.on("/zbs/user/joinRoom", r -> {
            Passport.User u = p.user(r.get("ukey"));
            JsonObject room = rooms.get(r.get("room_id"));
            if (u == null) return res(-1, "请先登录", null);
            if (!Http.signed(r, StandInServers.setting("roomlist.secret.key"))) return res(-1, "签名错误", null);
            if (room == null) return res(-1, "房间不存在", null);
            if (joined(u).contains(room.get("id").getAsString())) return res(1, "您已加入该频道", null);
            long price = room.get("money").getAsLong();
            if (r.num("money", -1) != price) return res(-1, "频道价格为 " + price + " 金豆", null);
            if (!spend(u, price, "加入" + room.get("room_name").getAsString())) return res(-1, "金豆余额不足", null);
            joined(u).add(room.get("id").getAsString());
            return res(1, "加入成功", null);
        });
        h.on("/zbs/chat/history", r -> {
            long before = r.lng("message_id") > 0 ? r.lng("message_id") : Long.MAX_VALUE;
            return res(1, "", obj("list", Http.arr(newest(chats.getOrDefault(r.get("room_id"), new ArrayList<>()), before, r.num("limit_num", 15), null))));
        });
        h.on("/zbs/chat/spec", r -> {
            long before = r.lng("message_id") > 0 ? r.lng("message_id") : Long.MAX_VALUE;
            return res(1, "", obj("list", Http.arr(newest(chats.getOrDefault(r.get("room_id"), new ArrayList<>()), before, r.num("limit_num", 15), r.get("teacher_id")))));
        });
        h.on("/zbs/chat", r -> {
            Passport.User u = p.user(r.get("ukey"));
            String roomId = r.get("room_id"), refused = access(u, roomId);
            if (u == null) return res(-1, "请先登录", null);
            if (refused != null) return res(-1, refused, null);
            if (r.get("message").trim().isEmpty()) return res(-1, "发言内容不能为空", null);
            JsonObject reply = null;
            for (JsonObject m : chats.get(roomId)) if (m.get("id").getAsString().equals(r.get("reply_msg_id"))) reply = m;
            JsonObject m = message(roomId, user(u), r.get("message"), reply, Http.now());
            m.addProperty("color", r.get("color"));
            chats.get(roomId).add(m);
            s.im.push("CHATROOM", roomId, u.id, "chat", roomId, m);
            return res(1, "", obj("msg_id", m.get("id"), "send_time", m.get("create_time")));
        });
        h.on("/zbs/note", r -> {
            Passport.User u = p.user(r.get("ukey"));
            String roomId = r.get("room_id"), refused = access(u, roomId);
            if (u == null) return res(-1, "请先登录", null);
            if (refused != null) return res(-1, refused, null);
            if (r.get("message").trim().isEmpty()) return res(-1, "内容不能为空", null);
            if (!r.get("to_uid").isEmpty() && !data.getAsJsonObject("teachers").has(r.get("to_uid"))) return res(-1, "请选择老师", null);
            JsonObject n = obj("id", Http.nextId(), "room_id", roomId, "to_uid", r.get("to_uid"), "message", r.get("message"), "chat_type", 0,
                    "create_time", Http.now(), "from_user", user(u), "reply_note_id", r.get("reply_note_id"), "reply_flag", "-1", "status", "1",
                    "uid", u.id, "nickname", u.nickName, "user_nicename", u.nickName, "head_portrait", u.headImgUrl, "is_youke", false);
            notes.computeIfAbsent(roomId + "|" + u.id, k -> new CopyOnWriteArrayList<>()).add(n);
            return res(1, "", obj("note_id", n.get("id"), "send_time", n.get("create_time")));
        });
        h.on("/zbs/note/history", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(-1, "请先登录", null);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : notes.getOrDefault(r.get("room_id") + "|" + u.id, new ArrayList<>())) {
                if ("2".equals(r.get("reply_flag")) || n.get("reply_flag").getAsString().equals(r.get("reply_flag"))) list.add(0, n);
            }
            return res(1, "", paged(list, r.num("page", 1), r.num("limit_num", 10)));
        });
        h.on("/zbs/call/history", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : calls(r.get("room_id"))) {
                if (r.get("teacher_id").isEmpty() || r.get("teacher_id").equals(c.get("deal_variety_code").getAsString())
                        || r.get("teacher_id").equals(c.getAsJsonObject("teacher").get("uid").getAsString())) list.add(c);
            }
            return res(1, "", paged(list, r.num("page", 1), r.num("limit_num", 10)));
        });
        h.on("/zbs/room/mergeinter", r -> {
            List<JsonObject> calls = calls(r.get("room_id"));
            JsonElement top = data.getAsJsonObject("tops").get(r.get("room_id"));
            return res(1, "", obj("call", calls.isEmpty() ? new JsonObject() : calls.get(0), "top", top == null ? new JsonObject() : top));
        });
        h.on("/zbs/index/riskNotify", r -> {
            Passport.User u = p.user(r.get("ukey"));
            JsonObject tip = data.getAsJsonObject("risk").deepCopy();
            String signed = u != null && riskSigned.contains(u.id) ? "1" : "0";
            tip.addProperty("status", signed);
            tip.addProperty("sign_status", signed);
            return res(1, "", tip);
        });
        h.on("/zbs/index/setRisk", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(-1, "请先登录", null);
            if ("1".equals(r.get("status"))) riskSigned.add(u.id);
            else riskSigned.remove(u.id);
            return res(1, "", new JsonArray());
        });
        h.on("/zbs/passvideos/videolist", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement v : data.getAsJsonArray("videos")) list.add(v.getAsJsonObject());
            return res(1, "", paged(list, r.num("page", 1), r.num("limit_num", 20)));
        });
        h.on("/gift/giftset/giftonoff", r -> res(1, "", obj("android", "1")));
        h.on("/gift/giftset/giftlist", r -> res(1, "", data.get("gifts")));
        h.on("/gift/giftset/giftteacherlist", r -> rooms.containsKey(r.get("room_id"))
                ? res(1, "", obj("roomGifts", data.get("gifts"), "roomTeachers", rooms.get(r.get("room_id")).get("room_teacher"))) : res(-1, "房间不存在", null));
        h.on("/gift/giftset/beanlist", r -> res(1, "", data.get("beans")));
        h.on("/gift/index/property", r -> {
            Passport.User u = p.user(r.get("ukey"));
            return u == null ? res(-1, "请先登录", null) : res(1, "", obj("balance", String.valueOf(balance(u))));
        });
        h.on("/gift/index/send", r -> {
            Passport.User u = p.user(r.get("ukey"));
            JsonObject gift = null, teacher = data.getAsJsonObject("teachers").getAsJsonObject(r.get("to_uid"));
            for (JsonElement g : data.getAsJsonArray("gifts")) if (g.getAsJsonObject().get("id").getAsString().equals(r.get("gift_id"))) gift = g.getAsJsonObject();
            String roomId = r.get("room_id"), refused = access(u, roomId);
            if (u == null) return res(-1, "请先登录", null);
            if (refused != null) return res(-1, refused, null);
            if (gift == null || teacher == null || r.num("num", 0) <= 0) return res(-1, "礼物或老师不存在", null);
            long cost = gift.get("gift_money").getAsLong() * r.num("num", 0);
            if (!spend(u, cost, "赠送" + gift.get("gift_name").getAsString())) return res(-1, "金豆余额不足", null);
            String now = Http.now();
            rewards.computeIfAbsent(roomId, k -> new CopyOnWriteArrayList<>()).add(obj("id", Http.nextId(), "user_info", user(u), "teacher_info", user(teacher, true),
                    "create_time", now, "cost", cost, "at", Http.millis()));
            s.im.push("CHATROOM", roomId, u.id, "reward", roomId, obj("user_id", u.id, "user_name", u.nickName, "user_level", "1", "head_portrait", u.headImgUrl,
                    "teacher_id", teacher.get("uid"), "teacher_name", teacher.get("name"), "gift_id", gift.get("id"), "gift_name", gift.get("gift_name"),
                    "gift_url", gift.get("gift_pic"), "gif", gift.get("gift_gif_pic"), "num", r.get("num"), "create_time", now));
            return res(1, "", obj("balance", String.valueOf(balance(u))));
        });
        h.on("/gift/recharge/index", r -> {
            Passport.User u = p.user(r.get("ukey"));
            JsonObject pack = null;
            for (JsonElement b : data.getAsJsonArray("beans")) if (b.getAsJsonObject().get("id").getAsString().equals(r.get("bean_id"))) pack = b.getAsJsonObject();
            if (u == null) return res(-1, "请先登录", null);
            if (!Http.signed(r, "SIGN_SALT_PLACEHOLDER")) return res(-1, "签名错误", null);
            if (pack == null || !"alipay".equals(r.get("pay_type"))) return res(-1, "充值套餐不存在", null);
            String order = "out_trade_no=\"" + Http.nextId() + "\"&subject=\"" + pack.get("bean_amount").getAsString() + "金豆\"&total_fee=\""
                    + pack.get("price").getAsString() + "\"&seller_id=\"" + u.id + "\"";
            return res(1, "", obj("data", Base64.getEncoder().encodeToString(order.getBytes(UTF_8))));
        });
        h.on("/gift/index/bill", r -> {
            Passport.User u = p.user(r.get("ukey"));
            if (u == null) return res(-1, "请先登录", null);
            List<JsonObject> list = new ArrayList<>(bills.getOrDefault(u.id, new ArrayList<>()));
            java.util.Collections.reverse(list);
            int from = (Math.max(1, r.num("page", 1)) - 1) * 10;
            return res(1, "", Http.arr(list.subList(Math.min(from, list.size()), Math.min(from + 10, list.size()))));
        });
        h.on("/gift/giftset/weektop", r -> res(1, "", ranks(r.get("room_id"), Http.millis() - 7 * 86400000L, false)));
        h.on("/gift/giftset/totaltop", r -> res(1, "", ranks(r.get("room_id"), 0, false)));
        h.on("/zbs/room/getRewardRank", r -> res(1, "", ranks(r.get("room_id"), 0, true)));
        h.on("/zbs/room/getRewardHistory", r -> {
            List<JsonObject> list = new ArrayList<>();
            long before = r.lng("last_id") > 0 ? r.lng("last_id") : Long.MAX_VALUE;
            List<JsonObject> all = rewards.getOrDefault(r.get("room_id"), new ArrayList<>());
            for (int i = all.size() - 1; i >= 0 && list.size() < Math.max(1, r.num("count", 10)); i--) {
                if (all.get(i).get("id").getAsLong() < before) list.add(all.get(i));
            }
            return res(1, "", obj("list", Http.arr(list), "pageinfo", obj("page_sum", 1)));
        });
    }

    void teacherPost(String roomId, String teacherId, String text) {
        JsonObject m = message(roomId, user(data.getAsJsonObject("teachers").getAsJsonObject(teacherId), true), text, null, Http.now());
        chats.get(roomId).add(m);
        s.im.push("CHATROOM", roomId, teacherId, "chat", roomId, m);
    }

    void teacherCall(String roomId, String teacherId, String varietyName, String varietyCode, String price) {
        java.math.BigDecimal at = new java.math.BigDecimal(price);
        JsonObject c = obj("id", Http.nextId(), "category", "1", "deal_variety_name", varietyName, "deal_variety_code", varietyCode, "price", price,
                "position", "10", "close_price", "", "close_time", "", "if_close", "-1",
                "stop_loss_price", at.multiply(new java.math.BigDecimal("0.99")).setScale(at.scale(), java.math.RoundingMode.HALF_UP).toPlainString(),
                "stop_profit_price", at.multiply(new java.math.BigDecimal("1.02")).setScale(at.scale(), java.math.RoundingMode.HALF_UP).toPlainString(),
                "content", "", "create_time", Http.now(), "teacher", teacherId);
        if (!data.getAsJsonObject("calls").has(roomId)) data.getAsJsonObject("calls").add(roomId, new JsonArray());
        data.getAsJsonObject("calls").getAsJsonArray(roomId).add(c);
        s.im.push("CHATROOM", roomId, teacherId, "call", roomId, calls(roomId).get(0));
    }

    private JsonObject room(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.addProperty("online_num", online.getOrDefault(r.get("id").getAsString(), ConcurrentHashMap.newKeySet()).size());
        return o;
    }

    /** Why a user may not be in a room, or null: VIP rooms are for users who joined them. */
    private String access(Passport.User u, String roomId) {
        JsonObject room = rooms.get(roomId);
        if (room == null) return "房间不存在";
        if (!"spec".equals(room.get("kind").getAsString())) return u == null ? "请先登录" : null;
        return u == null || u.guest ? "请先登录" : joined(u).contains(roomId) ? null : "请先加入该VIP频道";
    }

    private Set<String> joined(Passport.User u) {
        return joined.computeIfAbsent(u.id, k -> ConcurrentHashMap.newKeySet());
    }

    /** A user's gold beans: the seed balance of the user's mobile in rooms.json until the first change. */
    private long balance(Passport.User u) {
        return beans.computeIfAbsent(u.id, k -> data.getAsJsonObject("balances").has(u.mobile) ? data.getAsJsonObject("balances").get(u.mobile).getAsLong() : 0L);
    }

    private synchronized boolean spend(Passport.User u, long amount, String what) {
        long balance = balance(u);
        if (amount > balance) return false;
        beans.put(u.id, balance - amount);
        if (amount > 0) bills.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>()).add(obj("type", "2", "what", what, "bean_amount", String.valueOf(amount), "create_time", Http.now()));
        return true;
    }

    private List<JsonObject> calls(String roomId) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray calls = data.getAsJsonObject("calls").getAsJsonArray(roomId);
        for (int i = 0; calls != null && i < calls.size(); i++) {
            JsonObject c = calls.get(i).getAsJsonObject().deepCopy();
            JsonObject t = data.getAsJsonObject("teachers").getAsJsonObject(c.get("teacher").getAsString());
            c.add("teacher", obj("uid", t.get("uid"), "nickname", t.get("nickname"), "head_portrait", t.get("head_portrait")));
            list.add(0, c);
        }
        return list;
    }

    /** Senders ranked by the gold beans they gave in a room since a moment. */
    private JsonArray ranks(String roomId, long since, boolean asUsers) {
        Map<String, long[]> totals = new java.util.LinkedHashMap<>();
        Map<String, JsonObject> users = new ConcurrentHashMap<>();
        for (JsonObject rw : rewards.getOrDefault(roomId, new ArrayList<>())) {
            if (rw.get("at").getAsLong() < since) continue;
            String uid = rw.getAsJsonObject("user_info").get("uid").getAsString();
            totals.computeIfAbsent(uid, k -> new long[1])[0] += rw.get("cost").getAsLong();
            users.put(uid, rw.getAsJsonObject("user_info"));
        }
        List<Map.Entry<String, long[]>> sorted = new ArrayList<>(totals.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, long[]> e : sorted) {
            JsonObject u = users.get(e.getKey());
            out.add(asUsers ? obj("user_info", u) : obj("user_nicename", u.get("nickname"), "head_portrait", u.get("head_portrait"), "total", String.valueOf(e.getValue()[0])));
        }
        return out;
    }

    private static JsonObject message(String roomId, JsonObject user, String text, JsonObject reply, String time) {
        return obj("id", Http.nextId(), "uid", user.get("uid"), "user", user, "message", text, "category", "1", "create_time", time, "origin", "1",
                "type", 0, "room_id", roomId, "reply_msg_id", reply == null ? "" : reply.get("id").getAsString(),
                "reply_msg", reply == null ? null : obj("id", reply.get("id"), "user", reply.get("user"), "category", reply.get("category"),
                        "message", reply.get("message"), "create_time", reply.get("create_time")));
    }

    /** The newest messages before an id, newest first; of one teacher only when teacherId is given. */
    private static List<JsonObject> newest(List<JsonObject> all, long before, int limit, String teacherId) {
        List<JsonObject> page = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && page.size() < Math.max(1, limit); i--) {
            JsonObject m = all.get(i);
            if (m.get("id").getAsLong() < before && (teacherId == null || teacherId.equals(m.get("uid").getAsString()))) page.add(m);
        }
        return page;
    }

    private static JsonObject paged(List<JsonObject> list, int page, int size) {
        size = Math.max(1, size);
        int from = (Math.max(1, page) - 1) * size;
        return obj("list", Http.arr(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))), "pageinfo", obj("page_sum", (list.size() + size - 1) / size));
    }

    private static JsonObject user(Passport.User u) {
        return obj("uid", u.id, "nickname", u.nickName, "user_nicename", u.nickName, "head_portrait", u.headImgUrl, "is_youke", u.guest,
                "is_teacher", false, "origin", "1", "user_level", "1");
    }

    private static JsonObject user(JsonObject teacher, boolean isTeacher) {
        return obj("uid", teacher.get("uid"), "nickname", teacher.get("nickname"), "user_nicename", teacher.get("user_nicename"),
                "head_portrait", teacher.get("head_portrait"), "is_youke", false, "is_teacher", isTeacher, "origin", "1", "user_level", "9");
    }

    private static String time(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }
}
