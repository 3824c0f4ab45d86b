// Stand-in for the quote feed (TCP, frames of a 4-byte big-endian length and a BaseMsg, as
// com.alrevel.quote2.utils.MessageUtils writes them) and for the quote history server (HTTP GET /v2/http:
// K-lines and minute lines as protobuf). Client info (login), heartbeat, one-shot requests and subscriptions to
// dyna, MMP, tick, static, statistics, instrument lists, status, K-lines, minute lines and indicators, answered
// from its own instrument and tick store; a new tick is pushed at once to every subscriber of the instrument.
// Instruments come from stubs/standin/data/instruments.json; ticks from ticks.json (spread over the past hours at the
// start, then replayed in time) and from addTick, whose price the replay leaves for one step. A minute request with
// an end time gets the minute line of the last trading day closed by then.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseBody;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseHead;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelMsgIDProto.EnumMsgID;
import com.raltarel.push.protobuf.RaltarelClientInfoProto.ClientInfoSetReq;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import quote.DynaOuterClass.Dyna;
import quote.DynaOuterClass.Mmp;
import quote.Inststatus.InstStatus;
import quote.KlineOuterClass.Kline;
import quote.Klineindicat.BuySellType;
import quote.Klineindicat.IndicatAvgLine;
import quote.Klineindicat.IndicatHL;
import quote.Klineindicat.IndicatStatistic;
import quote.Klineindicat.KlineIndicat;
import quote.Klineindicat.TrendDirection;
import quote.MinOuterClass.Min;
import quote.Service;
import quote.Service.PeriodType;
import quote.Service.SubType;
import quote.StaticOuterClass.Static;
import quote.StaticOuterClass.TradeTime;
import quote.StatisticsOuterClass.Statistics;
import quote.TickOuterClass.Tick;

final class QuoteFeed {
    private static final int MA = 10;

    /** The market of a contract of a column: its own "market" (e.g. BANK under the paper-gold column PG), else the column's code. */
    static String market(JsonObject column, JsonObject def) {
        return (def.has("market") ? def.get("market") : column.get("code")).getAsString();
    }

    static final class Inst {
        final String market, code;
        final JsonObject def, column;
        final List<Tick> ticks = new CopyOnWriteArrayList<>();
        double open, high, low, last;
        long volume, day;
        /** Until when the replay leaves the instrument at the price of a tick fed from outside (feed). */
        volatile long held;

        Inst(JsonObject column, JsonObject def) {
            this.market = market(column, def);
            this.code = def.get("code").getAsString();
            this.def = def;
            this.column = column;
        }

        double num(String key) {
            return def.get(key).getAsDouble();
        }
    }

    /** One subscription or request of a connection: what it asked for and the reqID to answer with. */
    private static final class Sub {
        final EnumMsgID id;
        final long reqId;
        final Inst inst;
        final PeriodType period;
        final quote.Klineindicat.KlineIndicatType type;

        Sub(EnumMsgID id, long reqId, Inst inst, PeriodType period, quote.Klineindicat.KlineIndicatType type) {
            this.id = id;
            this.reqId = reqId;
            this.inst = inst;
            this.period = period;
            this.type = type;
        }
    }

    private final class Conn {
        final Socket socket;
        final DataOutputStream out;
        final Map<String, Sub> subs = new ConcurrentHashMap<>();
        volatile String uid;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(new java.io.BufferedOutputStream(socket.getOutputStream()));
        }

        synchronized void send(long reqId, EnumMsgID id, Message body) {
            BaseMsg.Builder m = BaseMsg.newBuilder().setHead(BaseHead.newBuilder().setReqID(reqId).setMsgID(id));
            if (body != null) m.setBody(BaseBody.newBuilder().setMsgData(body.toByteString()));
            byte[] bytes = m.build().toByteArray();
            try {
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    final JsonArray markets;
    final String version;
    private final StandInServers s;
    private final Map<String, Inst> insts = new ConcurrentHashMap<>();
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final ServerSocket server;
    private long stepMillis;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-quotes");
        t.setDaemon(true);
        return t;
    });

    QuoteFeed(StandInServers s, String host, int port) throws IOException {
        this.s = s;
        JsonObject data = s.data("instruments.json").getAsJsonObject();
        markets = data.getAsJsonArray("markets");
        version = data.get("version").getAsString();
        for (JsonElement m : markets) {
            for (JsonElement c : m.getAsJsonObject().getAsJsonArray("contracts")) {
                Inst in = new Inst(m.getAsJsonObject(), c.getAsJsonObject());
                insts.put(in.code + "." + in.market, in);
            }
        }
        server = new ServerSocket(port, 50, InetAddress.getByName(host));
        s.pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    s.pool.execute(() -> serve(socket));
                } catch (IOException ignored) {
                }
            }
        });
        JsonObject replay = s.data("ticks.json").getAsJsonObject();
        int step = replay.get("step").getAsInt(), history = replay.get("historyMinutes").getAsInt();
        stepMillis = step * 1000L;
        long[] n = {0};
        long now = Http.millis();
        for (Map.Entry<String, JsonElement> m : replay.getAsJsonObject("markets").entrySet()) {
            for (Map.Entry<String, JsonElement> c : m.getValue().getAsJsonObject().entrySet()) {
                JsonArray rows = c.getValue().getAsJsonArray();
                for (int i = history; i > 0; i--) {
                    JsonArray row = rows.get(i % rows.size()).getAsJsonArray();
                    record(insts.get(c.getKey() + "." + m.getKey()), row.get(0).getAsDouble(), row.get(1).getAsLong(), now - i * 60000L);
                }
            }
        }
        timer.scheduleAtFixedRate(() -> {
            try {
                for (Map.Entry<String, JsonElement> m : replay.getAsJsonObject("markets").entrySet()) {
                    for (Map.Entry<String, JsonElement> c : m.getValue().getAsJsonObject().entrySet()) {
                        if (insts.get(c.getKey() + "." + m.getKey()).held > Http.millis()) continue;
                        JsonArray rows = c.getValue().getAsJsonArray(), row = rows.get((int) (n[0] % rows.size())).getAsJsonArray();
                        addTick(m.getKey(), c.getKey(), row.get(0).getAsDouble(), row.get(1).getAsLong(), Http.millis());
                    }
                }
                n[0]++;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 0, step, TimeUnit.SECONDS);
        timer.scheduleAtFixedRate(() -> {
            for (Conn c : conns) c.send(0, EnumMsgID.Msg_Heartbeat, null);
        }, 15, 15, TimeUnit.SECONDS);
        s.http.on("/v2/http", r -> {
            Inst in = insts.get(r.get("inst") + "." + r.get("market"));
            long begin = r.lng("starttime"), end = r.lng("endtime");
            int limit = r.num("limit", 0);
            Message body = "MIN".equals(r.get("servicetype"))
                    ? Service.ResponseMin.newBuilder().addAllMinData(in == null ? new ArrayList<Min>() : range(mins(in, end), begin, end, limit)).build()
                    : Service.ResponseKline.newBuilder().addAllKlineData(in == null ? new ArrayList<Kline>()
                    : range(klines(in, PeriodType.valueOf(r.get("period").isEmpty() ? "Day" : r.get("period"))), begin, end, limit)).build();
            return new Http.Raw("application/octet-stream", body.toByteArray());
        });
    }

    void close() {
        timer.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    /** The last traded price of an instrument code in any market, or 0. */
    double last(String code) {
        for (Inst in : insts.values()) if (in.code.equals(code)) return in.last;
        return 0;
    }

    Inst inst(String code) {
        for (Inst in : insts.values()) if (in.code.equals(code)) return in;
        return null;
    }

    /** A tick fed from outside, as the exchange would send it: the replay then leaves the instrument at its price for one step, so that price is what the subscribers are shown. */
    void feed(String market, String code, double price, long volume) {
        Inst in = insts.get(code + "." + market);
        if (in != null) in.held = Http.millis() + stepMillis;
        addTick(market, code, price, volume, Http.millis());
    }

    /** A trade at price and volume: the day's figures move, subscribers get the update, stop orders are checked. */
    void addTick(String market, String code, double price, long volume, long millis) {
        Inst in = insts.get(code + "." + market);
        if (in == null) throw new IllegalArgumentException("no instrument " + code + "." + market);
        record(in, price, volume, millis);
        for (Conn c : conns) {
            for (Sub sub : c.subs.values()) if (sub.inst == in) answer(c, sub, true);
        }
        s.trade.onPrice(code, price);
    }

    private static void record(Inst in, double price, long volume, long millis) {
        long day = tradingDay(millis);
        synchronized (in) {
            if (in.day != day) {
                in.day = day;
                in.open = in.high = in.low = price;
                in.volume = 0;
            }
            in.high = Math.max(in.high, price);
            in.low = Math.min(in.low, price);
            in.last = price;
            in.volume += volume;
            in.ticks.add(Tick.newBuilder().setTime(millis / 1000).setPrice(price).setVolume(volume).build());
        }
    }

    private void serve(Socket socket) {
        Conn c = null;
        try {
            c = new Conn(socket);
            conns.add(c);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                BaseMsg msg = BaseMsg.parseFrom(frame);
                handle(c, msg.getHead().getReqID(), msg.getHead().getMsgID(), msg.getBody().getMsgData());
            }
        } catch (IOException | RuntimeException ignored) {
        }
        if (c != null) c.close();
    }

    private void handle(Conn c, long reqId, EnumMsgID id, ByteString data) throws IOException {
        String inst, market;
        SubType sub;
        PeriodType period = null;
        quote.Klineindicat.KlineIndicatType type = null;
        long begin = 0, end = 0;
        int limit = 0;
        switch (id) {
            case Msg_ClientInfoSetReq:
                c.uid = ClientInfoSetReq.parseFrom(data).getUID();
                return;
            case Msg_Quotation_ReqInstrumentList: {
                Service.RequestInstrumentList r = Service.RequestInstrumentList.parseFrom(data);
                Service.ResponseInstrumentList.Builder b = Service.ResponseInstrumentList.newBuilder();
                long stamp = Long.parseLong(version);
                // A client whose lastUpdateTime already equals version gets an empty list with no
                // stamp, meaning "unchanged".
                if (r.getLastUpdateTime() != stamp) {
                    b.setLastUpdateTime(stamp);
                    for (Inst i : insts.values()) if (i.market.equals(r.getMarket())) b.addInstrumentData(i.code);
                }
                c.send(reqId, EnumMsgID.Msg_Quotation_RspInstrumentList, b.build());
                return;
            }
            case Msg_Quotation_ReqDyna: {
                Service.RequestDyna r = Service.RequestDyna.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub();
                break;
            }
            case Msg_Quotation_ReqMMP: {
                Service.RequestMmp r = Service.RequestMmp.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub();
                break;
            }
            case Msg_Quotation_ReqTick: {
                Service.RequestTick r = Service.RequestTick.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub();
                break;
            }
            case Msg_Quotation_ReqStatic: {
                Service.RequestStatic r = Service.RequestStatic.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub();
                break;
            }
            case Msg_Quotation_ReqStatistics: {
                Service.RequestStatistics r = Service.RequestStatistics.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub();
                break;
            }
            case Msg_Quotation_ReqInstrumentStatus: {
                Service.RequestInstStatus r = Service.RequestInstStatus.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub();
                break;
            }
            case Msg_Quotation_ReqKline: {
                Service.RequestKline r = Service.RequestKline.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub(); period = r.getPeriod();
                begin = r.getBegintime(); end = r.getEndtime(); limit = (int) r.getLimits();
                break;
            }
            case Msg_Quotation_ReqMin: {
                Service.RequestMin r = Service.RequestMin.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub();
                begin = r.getBegintime(); end = r.getEndtime(); limit = (int) r.getLimits();
                break;
            }
            case Msg_Quotation_ReqKlineIndicat: {
                Service.RequestKlineIndicat r = Service.RequestKlineIndicat.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub(); period = r.getPeriod(); type = r.getIndicatType();
                break;
            }
            case Msg_Quotation_ReqIndicatHL: {
                Service.RequestIndicatHL r = Service.RequestIndicatHL.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub(); period = r.getPeriod(); type = r.getIndicatType();
                break;
            }
            case Msg_Quotation_ReqIndicatAvgLine: {
                Service.RequestIndicatAvgLine r = Service.RequestIndicatAvgLine.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub(); period = r.getPeriod(); type = r.getIndicatType();
                break;
            }
            case Msg_Quotation_ReqIndicatStatistic: {
                Service.RequestIndicatStatistic r = Service.RequestIndicatStatistic.parseFrom(data);
                inst = r.getInstrument(); market = r.getMarket(); sub = r.getSub(); period = r.getPeriod(); type = r.getIndicatType();
                break;
            }
            default:
                return;
        }
        Inst in = find(inst, market);
        // Subscriptions are keyed by request type, instrument, period and indicator type, so a
        // repeated SubOn replaces the older Sub and its reqID.
        String key = id + "|" + inst + "." + market + "|" + period + "|" + type;
        if (sub == SubType.SubOff) {
            c.subs.remove(key);
            return;
        }
        if (in == null) return;
        Sub req = new Sub(id, reqId, in, period, type);
        // As a feed does, the answer goes out first: an update for this subscription (addTick) waits on the connection until it is sent.
        synchronized (c) {
            if (sub == SubType.SubOn) c.subs.put(key, req);
            if (id == EnumMsgID.Msg_Quotation_ReqKline) {
                c.send(reqId, EnumMsgID.Msg_Quotation_RspKline, Service.ResponseKline.newBuilder().addAllKlineData(range(klines(in, period), begin, end, limit)).build());
            } else if (id == EnumMsgID.Msg_Quotation_ReqMin) {
                c.send(reqId, EnumMsgID.Msg_Quotation_RspMin, Service.ResponseMin.newBuilder().addAllMinData(range(mins(in, end), begin, end, limit)).build());
            } else {
                answer(c, req, false);
            }
        }
    }

    private Inst find(String inst, String market) {
        return insts.get(inst + "." + market);
    }

    /** Sends what a request asks for; an update after a tick carries only the newest tick, bar or minute. */
    private void answer(Conn c, Sub r, boolean update) {
        Inst in = r.inst;
        switch (r.id) {
            case Msg_Quotation_ReqDyna:
                if (in.day == 0) return;
                c.send(r.reqId, EnumMsgID.Msg_Quotation_RspDyna, Service.ResponseDyna.newBuilder().addDynaData(Dyna.newBuilder()
                        .setLastPrice(in.last).setHighestPrice(in.high).setLowestPrice(in.low).setOpenPrice(in.open).setVolume(in.volume)
                        .setTime(in.ticks.get(in.ticks.size() - 1).getTime())).build());
                break;
            case Msg_Quotation_ReqMMP: {
                if (in.day == 0) return;
                Mmp.Builder b = Mmp.newBuilder();
                double tick = in.num("tick");
                // Five levels per side are made up rather than kept: prices step one tick away
                // from the last price, and volumes come from the last tick's volume. For a volume
                // of 3, the buy volumes are 1+21%50=22, 1+42%50=43 and 1+63%50=14.
                for (int k = 1; k <= 5; k++) {
                    long v = in.ticks.get(in.ticks.size() - 1).getVolume();
                    b.addBuyPrice(round(in, in.last - k * tick)).addBuyVolume(1 + (v * k * 7) % 50)
                            .addSellPrice(round(in, in.last + k * tick)).addSellVolume(1 + (v * k * 11) % 50);
                }
                c.send(r.reqId, EnumMsgID.Msg_Quotation_RspMMP, Service.ResponseMmp.newBuilder().addMmpData(b).build());
                break;
            }
            case Msg_Quotation_ReqTick: {
                List<Tick> ticks = in.ticks;
                c.send(r.reqId, EnumMsgID.Msg_Quotation_RspTick, Service.ResponseTick.newBuilder()
                        .addAllTickData(ticks.subList(Math.max(0, ticks.size() - (update ? 1 : 20)), ticks.size())).build());
                break;
            }
            case Msg_Quotation_ReqStatic: {
                if (update) return;
                JsonObject m = in.column;
                TradeTime.Builder t = TradeTime.newBuilder();
                // hhmm session bounds; one that opens the evening before is negative, as the app's TimeChartView reads them
                for (JsonElement e : m.getAsJsonArray("sessions")) t.addDuration(e.getAsLong());
                c.send(r.reqId, EnumMsgID.Msg_Quotation_RspStatic, Service.ResponseStatic.newBuilder().addStaticData(Static.newBuilder()
                        .setInstrumentID(in.code).setInstrumentName(in.def.get("name").getAsString()).setExchangeID(in.market)
                        .setExchangeName(m.get("exchange").getAsString()).setTradingUnit(in.def.get("unit").getAsInt())
                        .setMarginPerc(in.num("margin")).setTradingFeeExtremelyRatio(in.num("fee"))
                        .setPriceDecimalBitNum(in.def.get("decimals").getAsInt()).setMinPriceChange(in.num("tick")).setTradetime(t)).build());
                break;
            }
            case Msg_Quotation_ReqStatistics: {
                if (update && in.ticks.size() > 1) return;
                // The settlement price is simply the last price. The limit prices come from
                // preSettle×(1±limit), so preSettle 400, limit 0.05 and 2 decimals give 420.00 and
                // 380.00.
                double pre = in.num("preSettle"), limit = in.num("limit");
                long day = in.day != 0 ? in.day : tradingDay(Http.millis());
                c.send(r.reqId, EnumMsgID.Msg_Quotation_RspStatistics, Service.ResponseStatistics.newBuilder().addStatisticsData(Statistics.newBuilder()
                        .setPreSettlementPrice(pre).setPreClosePrice(in.num("preClose")).setOpenPrice(in.open).setClosePrice(in.last)
                        .setSettlementPrice(in.last).setUpperLimitPrice(round(in, pre * (1 + limit))).setLowerLimitPrice(round(in, pre * (1 - limit)))
                        .setTradingDay(day).setPreTradingDay(previousDay(day))).build());
                break;
            }
            case Msg_Quotation_ReqInstrumentStatus:
                // Status is always the empty default message, sent once and never pushed on
                // updates.
                if (!update) c.send(r.reqId, EnumMsgID.Msg_Quotation_RspInstrumentStatus,
                        Service.ResponseInstStatus.newBuilder().addInstStatusData(InstStatus.getDefaultInstance()).build());
                break;
            case Msg_Quotation_ReqKline: {
                List<Kline> bars = klines(in, r.period);
                if (!bars.isEmpty()) c.send(r.reqId, EnumMsgID.Msg_Quotation_RspKline,
                        Service.ResponseKline.newBuilder().addKlineData(bars.get(bars.size() - 1)).build());
                break;
            }
            case Msg_Quotation_ReqMin: {
                List<Min> mins = mins(in, 0);
                if (!mins.isEmpty()) c.send(r.reqId, EnumMsgID.Msg_Quotation_RspMin, Service.ResponseMin.newBuilder().addMinData(mins.get(mins.size() - 1)).build());
                break;
            }
            default:
                indicators(c, r, update);
        }
    }

    /** The indicator answers, computed on the K-lines: signals where the close crosses its moving average, the
     *  channel of the last highs and lows, the moving average itself, and how the signals would have done. */
    private void indicators(Conn c, Sub r, boolean update) {
        List<Kline> bars = klines(r.inst, r.period);
        List<IndicatHL> hl = new ArrayList<>();
        List<IndicatAvgLine> avg = new ArrayList<>();
        List<KlineIndicat> signals = new ArrayList<>();
        double wins = 0, total = 0;
        KlineIndicat open = null;
        for (int i = 0; i < bars.size(); i++) {
            double high = 0, low = Double.MAX_VALUE, sum = 0;
            int from = Math.max(0, i - MA + 1);
            for (int j = from; j <= i; j++) {
                high = Math.max(high, bars.get(j).getHigh());
                low = Math.min(low, bars.get(j).getLow());
                sum += bars.get(j).getClose();
            }
            Kline k = bars.get(i);
            double ma = sum / (i - from + 1);
            hl.add(IndicatHL.newBuilder().setTime(k.getTime()).setUpLine(high).setBottomLine(low).build());
            avg.add(IndicatAvgLine.newBuilder().setTime(k.getTime()).setValue(ma).build());
            boolean above = k.getClose() > ma, wasAbove = i > 0 && bars.get(i - 1).getClose() > avg.get(i - 1).getValue();
            if (i > 0 && above != wasAbove) {
                double risk = Math.abs(k.getClose() - (above ? low : high));
                KlineIndicat s = KlineIndicat.newBuilder().setId(signals.size() + 1).setTime(k.getTime())
                        .setBuySell(above ? BuySellType.BuyPoint : BuySellType.SellPoint).setDirection(above ? TrendDirection.TrendUp : TrendDirection.TrendDown)
                        .setTrendValue(above ? TrendDirection.TrendUp : TrendDirection.TrendDown).setPrice(k.getClose())
                        .setStopLossPrice(above ? low : high).setTargetProfitPrice(k.getClose() + (above ? 2 : -2) * risk).build();
                if (open != null) {
                    double gain = (s.getPrice() - open.getPrice()) * (open.getBuySell() == BuySellType.BuyPoint ? 1 : -1) / open.getPrice();
                    total += gain;
                    if (gain > 0) wins++;
                }
                signals.add(s);
                open = s;
            }
        }
        int trades = Math.max(0, signals.size() - 1);
        switch (r.id) {
            case Msg_Quotation_ReqKlineIndicat:
                c.send(r.reqId, EnumMsgID.Msg_Quotation_RspKlineIndicat, Service.ResponseKlineIndicat.newBuilder()
                        .addAllIndicatData(update ? last(signals) : signals).build());
                break;
            case Msg_Quotation_ReqIndicatHL:
                c.send(r.reqId, EnumMsgID.Msg_Quotation_RspIndicatHL, Service.ResponseIndicatHL.newBuilder().addAllIndicatdata(update ? last(hl) : hl).build());
                break;
            case Msg_Quotation_ReqIndicatAvgLine:
                c.send(r.reqId, EnumMsgID.Msg_Quotation_RspIndicatAvgLine, Service.ResponseIndicatAvgLine.newBuilder().addAllIndicatdata(update ? last(avg) : avg).build());
                break;
            default:
                // The "month" figures are not per month: the trade count and profit rate cover all
                // bars, and the average cycle is bars per trade.
                c.send(r.reqId, EnumMsgID.Msg_Quotation_RspIndicatStatistic, Service.ResponseIndicatStatistic.newBuilder().setStatisticdata(IndicatStatistic.newBuilder()
                        .setTotalprofitrate(total * 100).setSuccessrate(trades == 0 ? 0 : wins * 100 / trades)
                        .setAveragepositioncycle(trades == 0 ? 0 : (double) bars.size() / trades).setMonthaveragetradenumber(trades)
                        .setMonthaverageprofitrate(total * 100)).build());
        }
    }

    private static <T> List<T> last(List<T> list) {
        return list.isEmpty() ? list : list.subList(list.size() - 1, list.size());
    }

    /** The bars of a period, built from the instrument's ticks. */
    static List<Kline> klines(Inst in, PeriodType period) {
        List<Kline> bars = new ArrayList<>();
        Kline.Builder bar = null;
        double unit = in.num("unit");
        for (Tick t : in.ticks) {
            long start = barStart(t.getTime(), period);
            if (bar == null || bar.getTime() != start) {
                if (bar != null) bars.add(bar.build());
                bar = Kline.newBuilder().setTime(start).setOpen(t.getPrice()).setHigh(t.getPrice()).setLow(t.getPrice())
                        .setTradingDay(tradingDay(t.getTime() * 1000));
            }
            bar.setHigh(Math.max(bar.getHigh(), t.getPrice())).setLow(Math.min(bar.getLow(), t.getPrice())).setClose(t.getPrice())
                    .setVolume(bar.getVolume() + t.getVolume()).setAmount(bar.getAmount() + t.getPrice() * t.getVolume() * unit);
        }
        if (bar != null) bars.add(bar.build());
        return bars;
    }

    /** The minute line of the current trading day (end 0), else of the last trading day closed before end (seconds). */
    static List<Min> mins(Inst in, long end) {
        List<Min> mins = new ArrayList<>();
        List<Kline> bars = klines(in, PeriodType.Min1);
        long day = in.day, open = 0;
        for (Kline k : bars) if (end > 0 && open == 0 && k.getTime() >= end) open = k.getTradingDay();
        for (Kline k : bars) if (end > 0 && k.getTime() < end && (open == 0 || k.getTradingDay() < open)) day = k.getTradingDay();
        for (Kline k : bars) {
            if (k.getTradingDay() == day) mins.add(Min.newBuilder().setTime(k.getTime()).setPrice(k.getClose()).setVolume(k.getVolume())
                    .setAmount(k.getAmount()).setTradingDay(String.valueOf(k.getTradingDay())).build());
        }
        return mins;
    }

    /** The items between begin and end (seconds; 0 for open); a negative limit keeps the last ones, a positive the first. */
    private static <T extends Message> List<T> range(List<T> all, long begin, long end, int limit) {
        List<T> in = new ArrayList<>();
        for (T t : all) {
            long time = (Long) t.getField(t.getDescriptorForType().findFieldByName("time"));
            if (time >= begin && (end <= 0 || time <= end)) in.add(t);
        }
        if (limit < 0 && in.size() > -limit) return in.subList(in.size() + limit, in.size());
        return limit > 0 && in.size() > limit ? in.subList(0, limit) : in;
    }

    private static long barStart(long time, PeriodType period) {
        int[] minutes = {1, 3, 5, 15, 30, 60, 120, 180, 240};
        if (period.getNumber() <= minutes.length) return time - time % (minutes[period.getNumber() - 1] * 60L);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (period == PeriodType.Week) c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (period == PeriodType.Month) c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() / 1000;
    }

    /** yyyyMMdd of the trading day a moment belongs to: the night session from 20:00 counts to the next day. */
    static long tradingDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // A tick at 21:30 counts to the next calendar day. previousDay only subtracts one calendar
        // day, so weekends and holidays are not skipped.
        if (c.get(Calendar.HOUR_OF_DAY) >= 20) c.add(Calendar.DAY_OF_MONTH, 1);
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
    }

    private static long previousDay(long day) {
        try {
            Date d = new SimpleDateFormat("yyyyMMdd").parse(String.valueOf(day));
            return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date(d.getTime() - 86400000L)));
        } catch (java.text.ParseException e) {
            return day;
        }
    }

    private static double round(Inst in, double price) {
        double f = Math.pow(10, in.def.get("decimals").getAsInt());
        return Math.round(price * f) / f;
    }
}
