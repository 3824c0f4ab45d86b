// Stand-in for the passport (account) server, /CasManager/...: verification codes and captchas it issues,
// registration, login and token check, logout, password reset and change, avatar, nickname, mobile bind, the user's system messages,
// the trade-channel AES key, broker-account check and bind, broker list, indicator and stop-P/L permissions,
// and the online account-opening page (/TDOA/...).
// Users and sessions live in memory; the guest accounts of the API's user info are kept here too.
package standin.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import static standin.server.Http.obj;
import static standin.server.Http.res;

/**
 * Keeps every account in memory, in three maps: by mobile, by login token and by id. The
 * constructor registers the /CasManager and /TDOA routes on the shared Http. Verification codes
 * and captchas wait in maps keyed by mobile and by device. A login swaps the user's token and TGT,
 * so the previous token stops resolving. Guests share byToken and byId with registered users, but
 * user() hides them while any() and byRongToken() still find them.
 */
final class Passport {
    static final int OK = 0, FAIL = -1, TOKEN_INVALID = -2, MOBILE_EXISTS = 2;
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        final String id = Http.nextId();
        String mobile, password, nickName, headImgUrl = "", token, tgt, tradeNo = "", serverType = "";
        String rongToken = Http.md5(id + RANDOM.nextLong());
        String pushId, device;
        int bindStatus = 2, score;
        boolean guest;
        final List<JsonObject> messages = new CopyOnWriteArrayList<>();
        final Map<String, String> remind = new ConcurrentHashMap<>();

        JsonObject json() {
            return obj("id", id, "token", token, "tgt", tgt, "userName", mobile, "nickName", nickName, "mobile", mobile,
                    "email", "", "headImgUrl", headImgUrl, "serverType", serverType, "tradeNo", bindStatus == 1 ? tradeNo : "");
        }

        void message(String type, String title, String text) {
            messages.add(0, obj("id", Long.parseLong(Http.nextId()), "title", title, "msg", text, "sendTime", Http.now(), "extInfo", type));
        }
    }

    private final StandInServers s;
    private final Map<String, User> byMobile = new ConcurrentHashMap<>(), byToken = new ConcurrentHashMap<>(), byId = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>(), captchas = new ConcurrentHashMap<>();
    private final List<Map<String, String>> openings = new CopyOnWriteArrayList<>();
    /** The trade channel's AES key and IV, the same after a restart so that an app's stored key stays good. */
    final String aesKey = Http.md5("aes" + StandInServers.setting("secret.key")).substring(0, 16), aesIv = Http.md5("iv" + StandInServers.setting("secret.key")).substring(0, 16);

    Passport(StandInServers s) {
        this.s = s;
        Http h = s.http;
        String signKey = StandInServers.setting("sign.key"), secretKey = StandInServers.setting("secret.key");
        h.on("/CasManager/index/captcha", r -> {
            if (!Http.signed(r, secretKey)) return res(FAIL, "签名错误", null);
            String text = String.valueOf(1000 + RANDOM.nextInt(9000));
            captchas.put(r.get("device"), text);
            return new Http.Raw("image/png", png(text));
        });
        h.on("/CasManager/index/getVerCode", r -> {
            String mobile = r.get("mobile");
            if (r.p.containsKey("sign") && !Http.signed(r, secretKey)) return res(FAIL, "签名错误", null);
            if (r.p.containsKey("vcode") && !r.get("vcode").equals(captchas.remove(r.get("device")))) return res(FAIL, "图形验证码错误", null);
            if (!mobile.matches("1\\d{10}")) return res(FAIL, "手机号格式不正确", null);
            boolean registering = "2".equals(r.get("type"));
            if (registering == byMobile.containsKey(mobile)) return res(registering ? MOBILE_EXISTS : FAIL, registering ? "该手机号已注册" : "该手机号未注册", null);
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            codes.put(mobile, code);
            // The code is only printed to standard output, and nothing here sends it to the phone;
            // a tester reads it from the console or through code().
            System.out.println("[standin] verification code for " + mobile + ": " + code);
            return res(OK, "验证码已发送", "");
        });
        h.on("/CasManager/index/authVerCode", r -> codeOk(r) ? res(OK, "验证通过", "") : res(FAIL, "验证码错误", null));
        h.on("/CasManager/index/reg", r -> {
            String mobile = r.get("mobile");
            if (byMobile.containsKey(mobile)) return res(MOBILE_EXISTS, "该手机号已注册", null);
            if (!codeOk(r)) return res(FAIL, "验证码错误", null);
            if (r.get("password").length() < 6) return res(FAIL, "密码至少6位", null);
            User u = new User();
            u.mobile = mobile;
            u.password = r.get("password");
            u.nickName = "用户" + mobile.substring(mobile.length() - 4);
            codes.remove(mobile);
            byMobile.put(mobile, u);
            byId.put(u.id, u);
            u.message("1", "注册成功", "欢迎注册，您的账号是 " + mobile);
            return res(OK, "注册成功", u.json());
        });
        Http.Handler login = r -> {
            User u = byMobile.get(r.get("username"));
            if (u == null || !u.password.equals(r.get("password"))) return res(FAIL, "账号或密码错误", null);
            byToken.remove(u.token == null ? "" : u.token);
            u.token = Http.md5(u.id + RANDOM.nextLong());
            u.tgt = "TGT-" + Http.md5(u.token);
            byToken.put(u.token, u);
            return res(OK, "登录成功", u.json());
        };
        h.on("/CasManager/index/login", login);
        h.on("/CasManager/index/loginOld", login);
        h.on("/CasManager/index/authToken", r -> {
            User u = user(r.p.containsKey("token") ? r.get("token") : r.get("tgt"));
            return u == null ? res(TOKEN_INVALID, "登录已失效，请重新登录", null) : res(OK, "", u.json());
        });
        h.on("/CasManager/index/logout", r -> {
            User u = user(r.get("token"));
            if (u == null || !r.get("tgt").equals(u.tgt)) return res(TOKEN_INVALID, "登录已失效", null);
            byToken.remove(u.token);
            u.token = u.tgt = null;
            return res(OK, "已退出", null);
        });
        h.on("/CasManager/index/resetPwd", r -> {
            User u = byMobile.get(r.get("mobile"));
            if (u == null) return res(FAIL, "该手机号未注册", null);
            if (!codeOk(r)) return res(FAIL, "验证码错误", null);
            if (r.get("password").length() < 6) return res(FAIL, "密码至少6位", null);
            codes.remove(u.mobile);
            u.password = r.get("password");
            u.message("1", "密码已重置", "您的登录密码已重置");
            return res(OK, "密码已重置", "");
        });
        h.on("/CasManager/index/updatePwd", r -> {
            User u = user(r.get("token"));
            if (u == null || !u.id.equals(r.get("id"))) return res(TOKEN_INVALID, "登录已失效", null);
            if (!u.password.equals(r.get("oldPsd"))) return res(FAIL, "原密码错误", null);
            if (r.get("newPsd").length() < 6) return res(FAIL, "新密码至少6位", null);
            u.password = r.get("newPsd");
            u.message("1", "密码已修改", "您的登录密码已修改");
            return res(OK, "密码修改成功", "");
        });
        h.on("/CasManager/index/uploadHeadImg", r -> {
            User u = user(r.get("token"));
            Http.Upload img = r.files.get("headImg");
            if (u == null) return res(TOKEN_INVALID, "登录已失效", null);
            if (img == null || img.data.length == 0) return res(FAIL, "没有图片", null);
            u.headImgUrl = h.store(img);
            return res(OK, "头像已更新", u.json());
        });
        h.on("/CasManager/index/updateNickName", r -> {
            User u = user(r.get("token"));
            if (u == null || !u.id.equals(r.get("id"))) return res(TOKEN_INVALID, "登录已失效", null);
            if (r.get("nickName").trim().isEmpty()) return res(FAIL, "昵称不能为空", null);
            u.nickName = r.get("nickName").trim();
            return res(OK, "昵称已修改", u.json());
        });
        h.on("/CasManager/message/list", r -> {
            if (!Http.signed(r, signKey)) return res(FAIL, "签名错误", null);
            User u = user(r.get("token"));
            List<JsonObject> all = new ArrayList<>();
            if (u != null) for (JsonObject m : u.messages) if (r.get("msgType").isEmpty() || m.get("extInfo").getAsString().equals(r.get("msgType"))) all.add(m);
            int size = Math.max(1, r.num("maxPerPage", 10)), from = Math.max(0, (r.num("currentPage", 1) - 1) * size);
            List<JsonObject> page = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
            return res(OK, "", obj("isMore", from + size < all.size(), "list", Http.arr(page)));
        });
        h.on("/CasManager/trade/queryAuditTradeNo", r -> {
            User u = user(r.get("token"));
            if (!Http.signed(r, secretKey)) return res(FAIL, "签名错误", null);
            return u == null ? res(TOKEN_INVALID, "登录已失效", null) : res(OK, "", obj("tradeNo", u.tradeNo, "status", u.bindStatus));
        });
        // keyExpire is always one day from the call, but the key and IV stay fixed for all users.
        h.on("/CasManager/trade/getSecretKey", r -> user(r.get("token")) == null ? res(TOKEN_INVALID, "登录已失效", null)
                : res(OK, "", obj("key", aesKey, "ivParameter", aesIv, "keyExpire", String.valueOf(Http.millis() + 86400000L))));
        h.on("/CasManager/trade/checkTradeNo", r -> {
            User u = user(r.get("token"));
            if (!Http.signed(r, signKey)) return res(FAIL, "签名错误", null);
            if (u == null) return res(TOKEN_INVALID, "登录已失效", null);
            return res(OK, "", obj("serverType", r.num("serverType", 1), "baseMsg", s.trade.checkLogin(r.get("tradeNo"), r.get("tradePwd"))));
        });
        h.on("/CasManager/trade/bindTradeNo", r -> {
            User u = user(r.get("token"));
            if (!Http.signed(r, signKey)) return res(FAIL, "签名错误", null);
            if (u == null) return res(TOKEN_INVALID, "登录已失效", null);
            if (!s.trade.exists(r.get("tradeNo"))) return res(FAIL, "交易账号不存在", null);
            u.tradeNo = r.get("tradeNo");
            u.serverType = r.get("serverType");
            u.bindStatus = 1;
            u.message("2", "交易账号已绑定", "您已绑定交易账号 " + u.tradeNo);
            return res(OK, "绑定成功", null);
        });
        // Nothing is recorded. The route only checks the signature and that the token belongs to a
        // registered user, and it answers the signature message for either failure.
        h.on("/CasManager/trade/recordActiveUser", r -> Http.signed(r, signKey) && user(r.get("token")) != null ? res(OK, "", null) : res(FAIL, "签名错误", null));
        h.on("/CasManager/trade/queryServerTypes", r -> Http.signed(r, signKey) ? res(OK, "", s.data("brokers.json")) : res(FAIL, "签名错误", null));
        Http.Handler lines = r -> {
            if (!Http.signed(r, signKey)) return res(FAIL, "签名错误", null);
            JsonObject p = s.data("permissions.json").getAsJsonObject();
            return res(OK, "", user(r.get("token")) != null ? p.get("user") : p.get("guest"));
        };
        h.on("/CasManager/server/app/major/queryLinesAccess", lines);
        // the stop-P/L agreement and risk evaluation are done on pages outside the app; nobody here has done them
        h.on("/CasManager/trade/getYsSignEva", r -> {
            if (!Http.signed(r, signKey)) return res(FAIL, "签名错误", null);
            User u = user(r.get("token"));
            return u == null ? res(TOKEN_INVALID, "登录已失效", null) : res(OK, "", obj("isSign", false, "isEva", false));
        });
        // the broker's online account opening page: a form with the ID photo; each application sent is kept and numbered
        h.on("/TDOA/page/mOpenCard.jsp", r -> {
            String page = "<form method=\"post\" enctype=\"multipart/form-data\"><input name=\"name\" placeholder=\"姓名\"><input name=\"idNo\" placeholder=\"身份证号\">"
                    + "<input name=\"mobile\" placeholder=\"手机号\"><input type=\"file\" name=\"idPhoto\" accept=\"image/*\"><button>提交开户申请</button></form>";
            if (!r.get("idNo").isEmpty() && r.get("mobile").matches("1\\d{10}") && r.files.containsKey("idPhoto")) {
                Map<String, String> a = new java.util.TreeMap<>(r.p);
                a.put("idPhoto", h.store(r.files.get("idPhoto")));
                openings.add(a);
                // Applications live only in the in-memory list, so the number is the list size and
                // starts again after a restart.
                page = "开户申请已提交，受理编号 " + openings.size();
            }
            return new Http.Raw("text/html; charset=utf-8", ("<html><body><h3>在线开户</h3>" + page + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    /** The registered user of a token, or null. */
    User user(String token) {
        User u = any(token);
        return u == null || u.guest ? null : u;
    }

    /** The user of a token or of a guest's ukey, or null. */
    User any(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** Binds a mobile to a user: it becomes the user's login name; false when malformed or another user's. */
    boolean bindMobile(User u, String mobile) {
        if (!mobile.matches("1\\d{10}") || byMobile.getOrDefault(mobile, u) != u) return false;
        if (u.mobile != null) byMobile.remove(u.mobile);
        u.mobile = mobile;
        byMobile.put(mobile, u);
        return true;
    }

    User byId(String id) {
        return id == null ? null : byId.get(id);
    }

    /** A new visitor account, as the API hands out to a device without a login. */
    User guest() {
        User u = new User();
        u.guest = true;
        u.nickName = "游客" + u.id;
        u.token = Http.md5(u.id + RANDOM.nextLong());
        byToken.put(u.token, u);
        byId.put(u.id, u);
        return u;
    }

    /** The user that an IM token belongs to. */
    User byRongToken(String token) {
        for (User u : byId.values()) if (u.rongToken.equals(token)) return u;
        return null;
    }

    String code(String mobile) {
        return codes.get(mobile);
    }

    String captcha(String device) {
        return captchas.get(device);
    }

    private boolean codeOk(Http.Req r) {
        String code = codes.get(r.get("mobile"));
        return code != null && (code.equals(r.get("verCode")) || code.equals(r.get("vcode")));
    }

    private static byte[] png(String text) throws java.io.IOException {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text, 14, 30);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

}
