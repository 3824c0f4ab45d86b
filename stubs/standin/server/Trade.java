// Stand-in for the trade, config and load-balancer servers (TCP, one short connection per request: a frame of
// a 4-byte big-endian length and a BaseMsg each way; trade bodies and tokens AES/CBC as
// com.raltarel.trade.message.MessageBuilder and AesCipher write them, with the key the passport hands out).
// Load balance, login, funds, positions, orders filled at the quote feed's last price (a limit order that is
// not marketable rests until the price crosses it), cancel, order and fill pages, transfers in and out against
// the limits, fund history, password changes, notices (content URL-encoded, as the app decodes it); active
// contracts, default lots, stop profit/loss orders (set, list, history, triggered when the price crosses;
// per-contract defaults set on new positions), transfer limits and favourites sync.
// Accounts and read-only settings come from stubs/standin/data/trade.json; what changes is kept in memory.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseBody;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseHead;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.ErrorInfo;
import com.jincetrade.tradecommon.proto.RaltarelErrorCodeProto.BaseErrorCode;
import com.jincetrade.tradecommon.proto.RaltarelLoadBalanceProto.LbItem;
import com.jincetrade.tradecommon.proto.RaltarelLoadBalanceProto.LbRsp;
import com.jincetrade.tradecommon.proto.RaltarelLoadBalanceProto.ServerType;
import com.jincetrade.tradecommon.proto.RaltarelMsgIDProto.EnumMsgID;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketActionSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketFlagSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.CommonOptionalShare;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.DefaultOpenCountEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.ReqConfigHead;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.ReqOptionalShareGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.ReqOptionalShareSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.RspCodeEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.RspConfigHead;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.RspOptionalShareGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.RspOptionalShareSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.ThresholdRuleEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeBracketsThresholdRule;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqBracketsOrderGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqBracketsOrderHistoryGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqBracketsOrderSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqDefaultOpenCountGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqDefaultOpenCountSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqTransferFundLimit;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspActiveContractCodeGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspBracketsOrderGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspBracketsOrderHistoryGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspBracketsOrderSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspDefaultOpenCountGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspTransferFundLimit;
import com.raltarel.trade.protobuf.RaltarelTradeConfigProto;
import com.raltarel.trade.protobuf.RaltarelTradeProto.RspHead;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqCancelOrder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundDetailPageQuery20160510;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundHisQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundTransfer;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqLogin;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqMatchPageQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqOrder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqOrderPageQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqUpExchPwd;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqUpFundPwd;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspCancelOrder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspFundDetailPageQuery20160510;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspFundHisQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspFundQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspFundTransfer;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspLogin;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspMatchPageQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspNoticeQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspOrder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspOrderPageQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspPositionSplitQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspUpExchPwd;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeRspUpFundPwd;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Trade {
    private static final long FAIL = 1;

    static final class Order {
        String no, code, bs, offset, status = "o", date, time;
        double price;
        long amount, unmatched;
    }

    static final class Position {
        long amt;
        double openPrice;
    }

    static final class Account {
        final String no;
        String pwd, fundPwd, token;
        final int serverType;
        double balance, bank;
        final Map<String, Position> positions = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<TradeRspMatchPageQuery.RspMatchPageQuery> fills = new ArrayList<>();
        final List<TradeRspFundDetailPageQuery20160510.RspFundDetailPageQuery20160510> transfers = new ArrayList<>();
        final Map<String, double[]> days = new LinkedHashMap<>();
        final Map<String, Integer> lots = new LinkedHashMap<>();
        final List<TradeRspBracketsOrderGet.RspBracketsOrderGet> brackets = new ArrayList<>();
        final List<TradeRspBracketsOrderHistoryGet.RspBracketsOrderHistoryGet> triggered = new ArrayList<>();
        final Map<String, RaltarelTradeConfigProto.TradeReqBracketsSet.ReqBracketsSet> autos = new LinkedHashMap<>();

        Account(JsonObject o) {
            no = o.get("account").getAsString();
            pwd = Http.md5(o.get("password").getAsString());
            fundPwd = Http.md5(o.get("fundPassword").getAsString());
            serverType = o.get("serverType").getAsInt();
            balance = o.get("balance").getAsDouble();
            bank = o.get("bank").getAsDouble();
        }

        /** realized P/L, fees of a trading day */
        double[] day() {
            return days.computeIfAbsent(today(), k -> new double[2]);
        }
    }

    private final StandInServers s;
    private final JsonObject data;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, ReqOptionalShareSet> favourites = new ConcurrentHashMap<>();
    private final List<ServerSocket> servers = new ArrayList<>();
    private long orderNo = Http.millis() % 100000000;

    Trade(StandInServers s) throws IOException {
        this.s = s;
        data = s.data("trade.json").getAsJsonObject();
        for (JsonElement a : data.getAsJsonArray("accounts")) accounts.put(a.getAsJsonObject().get("account").getAsString(), new Account(a.getAsJsonObject()));
        for (String key : new String[]{"trade", "config", "lb"}) {
            ServerSocket server;
            try {
                server = new ServerSocket(Integer.parseInt(StandInServers.setting(key + ".port").trim()), 50, InetAddress.getByName(StandInServers.setting(key + ".host")));
            } catch (IOException e) {
                close();
                throw e;
            }
            servers.add(server);
            s.pool.execute(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        s.pool.execute(() -> serve(socket));
                    } catch (IOException ignored) {
                    }
                }
            });
        }
    }

    void close() {
        for (ServerSocket server : servers) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
    }

    boolean exists(String account) {
        return accounts.containsKey(account);
    }

    private void serve(Socket socket) {
        try (Socket sk = socket) {
            DataInputStream in = new DataInputStream(sk.getInputStream());
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            BaseMsg req = BaseMsg.parseFrom(frame);
            byte[] out;
            try {
                out = handle(req).toByteArray();
            } catch (Exception e) {
                out = error(req.getHead(), FAIL, "请求无法处理：" + e).toByteArray();
            }
            sk.getOutputStream().write(java.nio.ByteBuffer.allocate(4 + out.length).putInt(out.length).put(out).array());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized BaseMsg handle(BaseMsg req) throws Exception {
        BaseHead head = req.getHead();
        EnumMsgID id = head.getMsgID();
        ByteString body = req.getBody().getMsgData();
        if (id == EnumMsgID.Msg_LbReq) {
            LbRsp.Builder lb = LbRsp.newBuilder();
            String address = StandInServers.setting("trade.host") + ":" + StandInServers.setting("trade.port").trim();
            for (JsonElement b : s.data("brokers.json").getAsJsonArray()) {
                lb.addItems(LbItem.newBuilder().setServerType(ServerType.forNumber(b.getAsJsonObject().get("serverType").getAsInt())).setLbValue(address));
            }
            return reply(head, lb.build(), false);
        }
        if (id == EnumMsgID.Config_ReqOptionalShareGet || id == EnumMsgID.Config_ReqOptionalShareSet) return favourites(head, id, body);
        if (id.getNumber() >= 200) return config(head, id, body);
        Account a = accounts.get(head.getSender());
        if (id == EnumMsgID.Msg_LoginReq) {
            String pwd = TradeReqLogin.parseFrom(dec(body.toStringUtf8())).getLogin().getUserPwd();
            return login(head, a, a != null && a.serverType == 5 ? Http.md5(pwd) : pwd);
        }
        if (a == null || a.token == null || !a.token.equals(new String(dec(head.getToken()), UTF_8))) {
            return BaseMsg.newBuilder().setHead(BaseHead.newBuilder(head).clearToken()
                    .setError(ErrorInfo.newBuilder().setCode(BaseErrorCode.ErrUserNotLogin.getNumber()).setMessage("交易登录已失效，请重新登录"))).build();
        }
        byte[] plain = dec(body.toStringUtf8());
        switch (id) {
            case Msg_ReqFundQuery: {
                double[] f = funds(a);
                return reply(head, TradeRspFundQuery.newBuilder().setHead(ok()).addFundQuery(TradeRspFundQuery.RspFundQuery.newBuilder()
                        .setCurrBal(a.balance).setCurrCanUse(f[1]).setCurrCanGet(Math.max(0, f[1])).setExchFrozBal(f[2]).setFloatSurplus(f[3]).setPosiMargin(f[4])).build(), true);
            }
            case Msg_ReqPositionSplitQuery: {
                TradeRspPositionSplitQuery.Builder b = TradeRspPositionSplitQuery.newBuilder().setHead(ok());
                for (Map.Entry<String, Position> e : a.positions.entrySet()) {
                    String[] k = e.getKey().split("\\|");
                    long closing = 0;
                    for (Order o : a.orders) if ("o".equals(o.status) && "1".equals(o.offset) && o.code.equals(k[0]) && o.bs.equals(k[1].equals("long") ? "s" : "b")) closing += o.unmatched;
                    b.addPositionQuery(TradeRspPositionSplitQuery.RspPositionQuery.newBuilder().setProdCode(k[0]).setLongOrShort(k[1])
                            .setAmt(e.getValue().amt).setCanUse(e.getValue().amt - closing).setOpenPrice(e.getValue().openPrice).setPosiPrice(e.getValue().openPrice));
                }
                return reply(head, b.build(), true);
            }
            case Msg_ReqOrder: {
                TradeReqOrder.ReqOrder o = TradeReqOrder.parseFrom(plain).getOrder();
                String error = order(a, o.getProdCode(), o.getBs(), o.getOffsetFlag(), o.getEntrPrice(), o.getEntrAmount());
                TradeRspOrder.Builder b = TradeRspOrder.newBuilder().setHead(error.startsWith("#") ? ok() : fail(error));
                if (error.startsWith("#")) b.setOrder(TradeRspOrder.RspOrder.newBuilder().setLocalOrderNo(error.substring(1)));
                return reply(head, b.build(), true);
            }
            case Msg_ReqCancelOrder: {
                TradeReqCancelOrder.ReqCancelOrder c = TradeReqCancelOrder.parseFrom(plain).getCancelOrder();
                for (Order o : a.orders) {
                    if (o.no.equals(c.getOrderNo()) && "o".equals(o.status)) {
                        o.status = "d";
                        return reply(head, TradeRspCancelOrder.newBuilder().setHead(ok()).build(), true);
                    }
                }
                return reply(head, TradeRspCancelOrder.newBuilder().setHead(fail("委托已成交或已撤销")).build(), true);
            }
            case Msg_ReqOrderPageQuery: {
                TradeReqOrderPageQuery.ReqOrderPageQuery q = TradeReqOrderPageQuery.parseFrom(plain).getOrderPageQuery();
                TradeRspOrderPageQuery.Builder b = TradeRspOrderPageQuery.newBuilder().setHead(ok());
                List<Order> list = newestFirst(a.orders);
                for (Order o : page(list, q.getCurrPage(), q.getPaginalNum())) {
                    b.addOrderPageQuery(TradeRspOrderPageQuery.RspOrderPageQuery.newBuilder().setProdCode(o.code).setOrderNo(o.no).setLocalOrderNo(o.no)
                            .setEntrPrice(o.price).setEntrAmt(o.amount).setUnmatchAmt(o.unmatched).setEntrStat(o.status).setEntrDate(o.date)
                            .setEntrTime(o.time).setExchType(exchType(o.bs, o.offset)).setOffsetFlag(o.offset));
                }
                return reply(head, b.setOrderPageTag(TradeRspOrderPageQuery.RspOrderPageTag.newBuilder().setPrevPage(q.getCurrPage())
                        .setQueryFlag(more(list, q.getCurrPage(), q.getPaginalNum()))).build(), true);
            }
            case Msg_ReqMatchPageQuery: {
                TradeReqMatchPageQuery.ReqMatchPageQuery q = TradeReqMatchPageQuery.parseFrom(plain).getMatchPageQuery();
                List<TradeRspMatchPageQuery.RspMatchPageQuery> list = newestFirst(a.fills);
                return reply(head, TradeRspMatchPageQuery.newBuilder().setHead(ok()).addAllMatchPageQuery(page(list, q.getCurrPage(), q.getPaginalNum()))
                        .setMatchPageTag(TradeRspMatchPageQuery.RspMatchPageTag.newBuilder().setPrevPage(q.getCurrPage())
                                .setQueryFlag(more(list, q.getCurrPage(), q.getPaginalNum()))).build(), true);
            }
            case Msg_ReqFundDetailPageQuery:
            case Msg_ReqFundDetailPageQuery20160510: {
                TradeReqFundDetailPageQuery20160510.ReqFundDetailPageQuery20160510 q = TradeReqFundDetailPageQuery20160510.parseFrom(plain).getFundDetailPageQuery();
                List<TradeRspFundDetailPageQuery20160510.RspFundDetailPageQuery20160510> list = newestFirst(a.transfers);
                return reply(head, TradeRspFundDetailPageQuery20160510.newBuilder().setHead(ok()).addAllFundDetailPageQuery(page(list, q.getCurrPage(), q.getPaginalNum()))
                        .setFundDetailPageTag(TradeRspFundDetailPageQuery20160510.RspFundDetailPageTag20160510.newBuilder().setPrevPage(q.getCurrPage())
                                .setQueryFlag(more(list, q.getCurrPage(), q.getPaginalNum()))).build(), true);
            }
            case Msg_ReqFundHisQuery: {
                TradeReqFundHisQuery.ReqFundHisQuery q = TradeReqFundHisQuery.parseFrom(plain).getFundHisQuery();
                List<TradeRspFundHisQuery.RspFundHisQuery> list = new ArrayList<>();
                double floating = funds(a)[3];
                for (Map.Entry<String, double[]> d : a.days.entrySet()) {
                    if (d.getKey().compareTo(q.getStartDate()) < 0 || (!q.getEndDate().isEmpty() && d.getKey().compareTo(q.getEndDate()) > 0)) continue;
                    double f = d.getKey().equals(today()) ? floating : 0;
                    list.add(0, TradeRspFundHisQuery.RspFundHisQuery.newBuilder().setExchDate(d.getKey()).setCovSurplus(d.getValue()[0])
                            .setRealExchFare(d.getValue()[1]).setFloatSurplus(f).setMarkSurplus(f).setOtherFare(0).build());
                }
                return reply(head, TradeRspFundHisQuery.newBuilder().setHead(ok()).addAllFundHisQuery(page(list, q.getCurrPage(), q.getPaginalNum())).build(), true);
            }
            case Msg_ReqFundTransfer: {
                TradeReqFundTransfer.ReqFundTransfer t = TradeReqFundTransfer.parseFrom(plain).getFundTransfer();
                return reply(head, TradeRspFundTransfer.newBuilder().setHead(transfer(a, t.getAccessWay(), t.getExchBal(), t.getFundPwd())).build(), true);
            }
            case Msg_ReqUpExchPwd: {
                TradeReqUpExchPwd.ReqUpExchPwd p = TradeReqUpExchPwd.parseFrom(plain).getUpExchPwd();
                boolean okPwd = a.pwd.equals(p.getOldExchPwd());
                if (okPwd) a.pwd = p.getExchPwd();
                return reply(head, TradeRspUpExchPwd.newBuilder().setHead(okPwd ? ok() : fail("原交易密码错误")).build(), true);
            }
            case Msg_ReqUpFundPwd: {
                TradeReqUpFundPwd.ReqUpFundPwd p = TradeReqUpFundPwd.parseFrom(plain).getUpFundPwd();
                boolean okPwd = a.fundPwd.equals(p.getOldFundPwd());
                if (okPwd) a.fundPwd = p.getFundPwd();
                return reply(head, TradeRspUpFundPwd.newBuilder().setHead(okPwd ? ok() : fail("原资金密码错误")).build(), true);
            }
            case Msg_ReqNoticeQuery: {
                TradeRspNoticeQuery.Builder b = TradeRspNoticeQuery.newBuilder().setHead(ok());
                for (JsonElement n : data.getAsJsonArray("notices")) {
                    JsonObject o = n.getAsJsonObject();
                    b.addNoticeQuery(TradeRspNoticeQuery.RspNoticeQuery.newBuilder().setTitle(o.get("title").getAsString()).setContent(URLEncoder.encode(o.get("content").getAsString(), "UTF-8"))
                            .setPDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Http.millis() - o.get("days").getAsLong() * 86400000L))));
                }
                return reply(head, b.build(), true);
            }
            default:
                return reply(head, TradeRspLogin.newBuilder().setHead(fail("不支持的请求")).build(), true);
        }
    }

    private BaseMsg login(BaseHead head, Account a, String pwdMd5) throws Exception {
        if (a == null || !a.pwd.equals(pwdMd5)) return reply(head, TradeRspLogin.newBuilder().setHead(fail("交易账号或密码错误")).build(), true);
        a.token = Http.md5(a.no + Http.millis());
        return BaseMsg.newBuilder(reply(head, TradeRspLogin.newBuilder().setHead(ok()).build(), true))
                .setHead(BaseHead.newBuilder(head).clearExtensions().setToken(enc(a.token.getBytes(UTF_8)))).build();
    }

    /** The passport's broker-account check: a trade login, answered as the Base64 of the encrypted BaseMsg. */
    synchronized String checkLogin(String account, String pwdMd5) throws Exception {
        return Base64.getEncoder().encodeToString(login(BaseHead.newBuilder().setMsgID(EnumMsgID.Msg_LoginReq).setSender(account).build(), accounts.get(account), pwdMd5).toByteArray());
    }

    private BaseMsg config(BaseHead head, EnumMsgID id, ByteString body) throws Exception {
        ReqConfigHead h = TradeReqTransferFundLimit.parseFrom(body).getHead();
        Account a = accounts.get(h.getHUserId());
        if (a == null || a.token == null || !a.token.equals(h.getHUserToken())) {
            return BaseMsg.newBuilder().setHead(BaseHead.newBuilder(head).clearToken()
                    .setError(ErrorInfo.newBuilder().setCode(BaseErrorCode.ErrUserNotLogin.getNumber()).setMessage("交易登录已失效，请重新登录"))).build();
        }
        switch (id) {
            case Config_ReqTransferFundLimit: {
                JsonObject l = data.getAsJsonObject("transferLimit");
                return reply(head, TradeRspTransferFundLimit.newBuilder().setHead(cok()).setFundLimit(TradeRspTransferFundLimit.RspTransferFundLimit.newBuilder()
                        .setIsLimit(l.get("isLimit").getAsBoolean()).setLimitNumIn(l.get("in").getAsDouble()).setLimitNumOut(l.get("out").getAsDouble())).build(), false);
            }
            case Config_ReqActiveContractCodeGet: {
                TradeRspActiveContractCodeGet.Builder b = TradeRspActiveContractCodeGet.newBuilder().setHead(cok());
                for (JsonElement e : data.getAsJsonArray("contracts")) {
                    JsonObject c = e.getAsJsonObject();
                    QuoteFeed.Inst in = s.quotes.inst(c.get("code").getAsString());
                    b.addActiveContractCodeGet(TradeRspActiveContractCodeGet.RspActiveContractCodeGet.newBuilder().setContractCode(in.code)
                            .setContractName(in.def.get("name").getAsString()).setIsActive(true).setCountLimit(c.get("countLimit").getAsInt())
                            .setDefaultNum(c.get("defaultNum").getAsInt()).setSecurityDepositProportion(in.num("margin"))
                            .setTradeUnit(in.def.get("unit").getAsInt()).setTransactionFare(in.num("fee")));
                }
                return reply(head, b.build(), false);
            }
            case Config_ReqDefaultOpenCountGet: {
                TradeReqDefaultOpenCountGet.parseFrom(body);
                TradeRspDefaultOpenCountGet.Builder b = TradeRspDefaultOpenCountGet.newBuilder().setHead(cok());
                for (JsonElement e : data.getAsJsonArray("contracts")) {
                    String code = e.getAsJsonObject().get("code").getAsString();
                    b.addOpenCount(TradeRspDefaultOpenCountGet.RspDefaultOpenCount.newBuilder().setContractCode(code)
                            .setDefaultNum(a.lots.getOrDefault(code, e.getAsJsonObject().get("defaultNum").getAsInt())));
                }
                return reply(head, b.build(), false);
            }
            case Config_ReqDefaultOpenCountSet: {
                for (TradeReqDefaultOpenCountSet.ReqDefaultOpenCount c : TradeReqDefaultOpenCountSet.parseFrom(body).getOpenCountList()) {
                    if (c.getAction() == DefaultOpenCountEnum.OpenCount_CANCEL) a.lots.remove(c.getContractCode());
                    else a.lots.put(c.getContractCode(), c.getDefaultNum());
                }
                return reply(head, TradeRspBracketsOrderSet.newBuilder().setHead(cok()).build(), false);
            }
            case Config_ReqTradeReqBracketsOrderGet: {
                TradeReqBracketsOrderGet.parseFrom(body);
                TradeRspBracketsOrderGet.Builder b = TradeRspBracketsOrderGet.newBuilder().setHead(cok()).addAllBracketsGet(a.brackets);
                for (JsonElement e : data.getAsJsonArray("thresholdRules")) {
                    JsonObject r = e.getAsJsonObject();
                    b.addThresholdRule(TradeBracketsThresholdRule.newBuilder().setContractCode(r.get("contractCode").getAsString())
                            .setRule(ThresholdRuleEnum.forNumber(r.get("rule").getAsInt())).setValue(r.get("value").getAsDouble()));
                }
                return reply(head, b.build(), false);
            }
            case Config_ReqTradeReqBracketsOrderSet: {
                String error = brackets(a, TradeReqBracketsOrderSet.parseFrom(body).getBracketsSetList());
                return error == null ? reply(head, TradeRspBracketsOrderSet.newBuilder().setHead(cok()).build(), false) : error(head, FAIL, error);
            }
            case Config_ReqTradeReqBracketsGet: {
                RaltarelTradeConfigProto.TradeRspBracketsGet.Builder b = RaltarelTradeConfigProto.TradeRspBracketsGet.newBuilder()
                        .setHead(RaltarelTradeConfigProto.RspConfigHead.newBuilder().setHRspMsg("成功"));
                for (RaltarelTradeConfigProto.TradeReqBracketsSet.ReqBracketsSet r : a.autos.values()) {
                    b.addBracketsGet(RaltarelTradeConfigProto.TradeRspBracketsGet.RspBracketsGet.newBuilder().setContractCode(r.getContractCode())
                            .setEarnMinPrice(r.getEarnMinPrice()).setDeficitMinPrice(r.getDeficitMinPrice()).setIsShow(r.getIsShow()));
                }
                return reply(head, b.build(), false);
            }
            case Config_ReqTradeReqBracketsSet: {
                for (RaltarelTradeConfigProto.TradeReqBracketsSet.ReqBracketsSet r : RaltarelTradeConfigProto.TradeReqBracketsSet.parseFrom(body).getBracketsSetList()) {
                    a.autos.put(r.getContractCode(), r);
                }
                return reply(head, RaltarelTradeConfigProto.TradeRspBracketsSet.newBuilder()
                        .setHead(RaltarelTradeConfigProto.RspConfigHead.newBuilder().setHRspMsg("保存成功")).build(), false);
            }
            case Config_ReqBracketsOrderHistoryGet: {
                TradeReqBracketsOrderHistoryGet q = TradeReqBracketsOrderHistoryGet.parseFrom(body);
                return reply(head, TradeRspBracketsOrderHistoryGet.newBuilder().setHead(cok()).setPageIndex(q.getPageIndex())
                        .addAllBracketsGet(page(newestFirst(a.triggered), q.getPageIndex(), q.getPageNum())).build(), false);
            }
            default:
                return reply(head, TradeRspBracketsOrderSet.newBuilder().setHead(RspConfigHead.newBuilder().setHRspCode(RspCodeEnum.RSP_FAILED)
                        .setHRspMsg("不支持的请求")).build(), false);
        }
    }

    /** Favourites of an app user (the passport's user id), newest save wins. */
    private BaseMsg favourites(BaseHead head, EnumMsgID id, ByteString body) throws Exception {
        if (id == EnumMsgID.Config_ReqOptionalShareGet) {
            String user = ReqOptionalShareGet.parseFrom(body).getHead().getHUserId();
            if (s.passport.byId(user) == null) return error(head, FAIL, "用户不存在");
            ReqOptionalShareSet saved = favourites.get(user);
            return reply(head, RspOptionalShareGet.newBuilder().setDealType(1).addAllCommon(saved == null ? new ArrayList<CommonOptionalShare>() : saved.getCommonList()).build(), false);
        }
        ReqOptionalShareSet set = ReqOptionalShareSet.parseFrom(body);
        String user = set.getHead().getHUserId();
        if (s.passport.byId(user) == null) return error(head, FAIL, "用户不存在");
        ReqOptionalShareSet saved = favourites.get(user);
        boolean newer = saved == null || set.getModifyTime() >= saved.getModifyTime();
        if (newer) favourites.put(user, set);
        return reply(head, RspOptionalShareSet.newBuilder().setDealType(newer ? 1 : 0).addAllCommonList(favourites.get(user).getCommonList()).build(), false);
    }

    /** Places an order: "#" and its number when accepted, else the reason. */
    private String order(Account a, String code, String bs, String offset, double price, long amount) {
        QuoteFeed.Inst in = s.quotes.inst(code);
        JsonObject limits = null;
        for (JsonElement e : data.getAsJsonArray("contracts")) if (e.getAsJsonObject().get("code").getAsString().equals(code)) limits = e.getAsJsonObject();
        if (in == null || limits == null) return "合约不可交易";
        if (amount <= 0 || amount > limits.get("countLimit").getAsLong()) return "委托数量不正确";
        if (price <= 0 || !bs.matches("[bs]") || !offset.matches("[01]")) return "委托参数不正确";
        if ("0".equals(offset)) {
            double need = price * amount * in.num("unit") * (in.num("margin") + in.num("fee"));
            if (need > funds(a)[1]) return "可用资金不足";
        } else {
            Position p = a.positions.get(code + "|" + ("s".equals(bs) ? "long" : "short"));
            long closing = 0;
            for (Order o : a.orders) if ("o".equals(o.status) && "1".equals(o.offset) && o.code.equals(code) && o.bs.equals(bs)) closing += o.unmatched;
            if (p == null || p.amt - closing < amount) return "可平仓位不足";
        }
        Order o = new Order();
        o.no = String.valueOf(++orderNo);
        o.code = code;
        o.bs = bs;
        o.offset = offset;
        o.price = price;
        o.amount = o.unmatched = amount;
        Date now = new Date();
        o.date = new SimpleDateFormat("yyyyMMdd").format(now);
        o.time = new SimpleDateFormat("HHmmss").format(now);
        a.orders.add(o);
        if (in.last > 0 && ("b".equals(bs) ? price >= in.last : price <= in.last)) fill(a, o, in.last);
        return "#" + o.no;
    }

    private void fill(Account a, Order o, double price) {
        QuoteFeed.Inst in = s.quotes.inst(o.code);
        double unit = in.num("unit"), fee = price * o.unmatched * unit * in.num("fee");
        boolean open = "0".equals(o.offset);
        String key = o.code + "|" + (open == "b".equals(o.bs) ? "long" : "short");
        Position p = a.positions.computeIfAbsent(key, k -> new Position());
        if (open) {
            p.openPrice = (p.openPrice * p.amt + price * o.unmatched) / (p.amt + o.unmatched);
            p.amt += o.unmatched;
            autoBrackets(a, o, price, key.endsWith("long"));
        } else {
            double pnl = (price - p.openPrice) * o.unmatched * unit * (key.endsWith("long") ? 1 : -1);
            a.balance += pnl;
            a.day()[0] += pnl;
            p.amt -= o.unmatched;
            if (p.amt == 0) a.positions.remove(key);
        }
        a.balance -= fee;
        a.day()[1] += fee;
        Date now = new Date();
        a.fills.add(TradeRspMatchPageQuery.RspMatchPageQuery.newBuilder().setProdCode(o.code).setBs(o.bs).setExchType(exchType(o.bs, o.offset))
                .setMatchPrice(price).setMatchAmount(o.unmatched).setExchDate(new SimpleDateFormat("yyyyMMdd").format(now))
                .setExchTime(new SimpleDateFormat("HHmmss").format(now)).build());
        o.unmatched = 0;
        o.status = "c";
    }

    /** The account's default stop profit/loss of the contract, when switched on, set on a filled open order (distances in
     *  ticks; as the app's AutoLimitProfitLossActivity sends them, EarnMinPrice is the stop loss, DeficitMinPrice the take profit). */
    private void autoBrackets(Account a, Order o, double price, boolean isLong) {
        RaltarelTradeConfigProto.TradeReqBracketsSet.ReqBracketsSet d = a.autos.get(o.code);
        if (d == null || !d.getIsShow()) return;
        double tick = s.quotes.inst(o.code).num("tick");
        for (BracketFlagSetEnum flag : BracketFlagSetEnum.values()) {
            boolean earn = flag == BracketFlagSetEnum.BRACKETFLAG_EARN;
            double ticks = earn ? d.getDeficitMinPrice() : d.getEarnMinPrice();
            if (ticks <= 0) continue;
            a.brackets.add(TradeRspBracketsOrderGet.RspBracketsOrderGet.newBuilder().setIdNum("auto" + o.no).setOrderId(o.no).setContractCode(o.code)
                    .setCountNumber(o.unmatched).setOnEventPrice(Math.round((price + (earn == isLong ? ticks : -ticks) * tick) * 100) / 100.0)
                    .setBracketSetEnum(isLong ? BracketSetEnum.S : BracketSetEnum.B).setBracketFlagSetEnum(flag)
                    .setBracketActionSetEnum(BracketActionSetEnum.BRACKETACTION_NEW).setIsActive(true).setLastTime(Http.millis())
                    .setLastUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).build());
        }
    }

    /** balance with floating P/L, available, frozen by resting opens, floating P/L, margin */
    private double[] funds(Account a) {
        double floating = 0, margin = 0, frozen = 0;
        for (Map.Entry<String, Position> e : a.positions.entrySet()) {
            QuoteFeed.Inst in = s.quotes.inst(e.getKey().split("\\|")[0]);
            double last = in.last > 0 ? in.last : e.getValue().openPrice, unit = in.num("unit");
            floating += (last - e.getValue().openPrice) * e.getValue().amt * unit * (e.getKey().endsWith("long") ? 1 : -1);
            margin += last * e.getValue().amt * unit * in.num("margin");
        }
        for (Order o : a.orders) {
            QuoteFeed.Inst in = s.quotes.inst(o.code);
            if ("o".equals(o.status) && "0".equals(o.offset)) frozen += o.price * o.unmatched * in.num("unit") * (in.num("margin") + in.num("fee"));
        }
        double equity = a.balance + floating;
        return new double[]{equity, equity - margin - frozen, frozen, floating, margin};
    }

    private RspHead transfer(Account a, String way, double amount, String fundPwd) {
        JsonObject l = data.getAsJsonObject("transferLimit");
        boolean in = "1".equals(way), limited = l.get("isLimit").getAsBoolean();
        if (!a.fundPwd.equals(fundPwd)) return fail("资金密码错误");
        if (amount <= 0 || !way.matches("[12]")) return fail("转账金额不正确");
        if (limited && amount > l.get(in ? "in" : "out").getAsDouble()) return fail("超出单笔" + (in ? "转入" : "转出") + "限额");
        if (amount > (in ? a.bank : funds(a)[1])) return fail(in ? "银行余额不足" : "可取资金不足");
        a.bank += in ? -amount : amount;
        a.balance += in ? amount : -amount;
        a.transfers.add(TradeRspFundDetailPageQuery20160510.RspFundDetailPageQuery20160510.newBuilder().setAccessWay(way).setExchBal(amount)
                .setExchDate(today()).setInAccountMsg("成功").build());
        return ok();
    }

    /** Applies stop profit/loss settings (a leg with trigger price 0 is not set: it goes, as a cancel does); null when done, else the reason. */
    private String brackets(Account a, List<TradeReqBracketsOrderSet.ReqBracketsOrderSet> list) {
        for (TradeReqBracketsOrderSet.ReqBracketsOrderSet r : list) {
            String key = r.getContractCode() + "|" + (r.getBracketSetEnum() == BracketSetEnum.S ? "long" : "short");
            Position p = a.positions.get(key);
            if (r.getBracketActionSetEnum() != BracketActionSetEnum.BRACKETACTION_CANCEL && r.getOnEventPrice() > 0 && (p == null || p.amt < r.getCountNumber() || r.getCountNumber() <= 0)) return "持仓不足";
        }
        for (TradeReqBracketsOrderSet.ReqBracketsOrderSet r : list) {
            String idNum = r.getIdNum().isEmpty() ? r.getContractCode() + r.getBracketSetEnum() + r.getOrderId() + orderNo : r.getIdNum();
            a.brackets.removeIf(b -> b.getIdNum().equals(idNum) && b.getBracketFlagSetEnum() == r.getBracketFlagSetEnum());
            if (r.getBracketActionSetEnum() == BracketActionSetEnum.BRACKETACTION_CANCEL || r.getOnEventPrice() <= 0) continue;
            a.brackets.add(TradeRspBracketsOrderGet.RspBracketsOrderGet.newBuilder().setIdNum(idNum).setOrderId(r.getOrderId()).setContractCode(r.getContractCode())
                    .setCountNumber(r.getCountNumber()).setOnEventPrice(r.getOnEventPrice()).setOrderPrice(r.getOrderPrice()).setBracketSetEnum(r.getBracketSetEnum())
                    .setBracketFlagSetEnum(r.getBracketFlagSetEnum()).setBracketActionSetEnum(r.getBracketActionSetEnum()).setIsActive(r.getIsActive())
                    .setIsForced(r.getIsForced()).setThreshold(r.getThreshold()).setValid(r.getValid()).setLastTime(Http.millis())
                    .setLastUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).build());
        }
        return null;
    }

    /** A new price from the quote feed: resting orders that it crosses fill, stop orders that it crosses trigger. */
    synchronized void onPrice(String code, double price) {
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<>(a.orders)) {
                if ("o".equals(o.status) && o.code.equals(code) && ("b".equals(o.bs) ? price <= o.price : price >= o.price)) fill(a, o, price);
            }
            for (TradeRspBracketsOrderGet.RspBracketsOrderGet b : new ArrayList<>(a.brackets)) {
                if (!b.getContractCode().equals(code) || !b.getIsActive() || !a.brackets.contains(b)) continue;
                boolean sell = b.getBracketSetEnum() == BracketSetEnum.S, earn = b.getBracketFlagSetEnum() == BracketFlagSetEnum.BRACKETFLAG_EARN;
                if (earn == sell ? price < b.getOnEventPrice() : price > b.getOnEventPrice()) continue;
                Position p = a.positions.get(code + "|" + (sell ? "long" : "short"));
                a.brackets.removeIf(x -> x.getIdNum().equals(b.getIdNum()));
                if (p == null) continue;
                QuoteFeed.Inst in = s.quotes.inst(code);
                double slip = b.getOrderPrice() * in.num("tick") * (sell ? -1 : 1);
                String result = order(a, code, sell ? "s" : "b", "1", price + slip, Math.min(p.amt, b.getCountNumber()));
                a.triggered.add(TradeRspBracketsOrderHistoryGet.RspBracketsOrderHistoryGet.newBuilder().setContractCode(code).setCountNumber(b.getCountNumber())
                        .setDelegatePrice(price + slip).setIdNum(b.getIdNum()).setIsForced(b.getIsForced()).setIsTrigger(result.startsWith("#"))
                        .setOnEventPrice(b.getOnEventPrice()).setThreshold(b.getThreshold()).setTriggerPrice(price)
                        .setTriggerTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                        .setBracketSetEnum(b.getBracketSetEnum()).setBracketFlagSetEnum(b.getBracketFlagSetEnum()).build());
            }
        }
    }

    private BaseMsg reply(BaseHead head, Message body, boolean encrypted) throws Exception {
        ByteString data = encrypted ? ByteString.copyFrom(enc(body.toByteArray()), UTF_8) : body.toByteString();
        return BaseMsg.newBuilder().setHead(BaseHead.newBuilder(head).clearToken().clearExtensions()).setBody(BaseBody.newBuilder().setMsgData(data)).build();
    }

    private static BaseMsg error(BaseHead head, long code, String message) {
        return BaseMsg.newBuilder().setHead(BaseHead.newBuilder(head).clearToken().setError(ErrorInfo.newBuilder().setCode(code).setMessage(message))).build();
    }

    private String enc(byte[] plain) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(Base64.getEncoder().encodeToString(plain).getBytes(UTF_8)));
    }

    private byte[] dec(String text) throws Exception {
        if (text.isEmpty()) return new byte[0];
        return Base64.getMimeDecoder().decode(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)));
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(s.passport.aesKey.getBytes(UTF_8), "AES"), new IvParameterSpec(s.passport.aesIv.getBytes(UTF_8)));
        return c;
    }

    private static RspHead ok() {
        return RspHead.newBuilder().setHRspCode(0).setHRspMsg("成功").build();
    }

    private static RspHead fail(String message) {
        return RspHead.newBuilder().setHRspCode(FAIL).setHRspMsg(message).build();
    }

    private static RspConfigHead cok() {
        return RspConfigHead.newBuilder().setHRspCode(RspCodeEnum.RSP_SUCCESS).setHRspMsg("成功").build();
    }

    private static String exchType(String bs, String offset) {
        return "0".equals(offset) ? ("b".equals(bs) ? "4041" : "4042") : ("s".equals(bs) ? "4043" : "4044");
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page - 1) * Math.max(1, size);
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + Math.max(1, size)));
    }

    private static int more(List<?> list, int page, int size) {
        return Math.max(1, page) * Math.max(1, size) < list.size() ? 1 : 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
