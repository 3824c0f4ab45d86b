/*
 * Keeps process-wide quote state in a lazily built singleton. It holds three helper stores, a
 * message dispatcher, two maps that give each commodity code a numeric id and back, and a value
 * map keyed by code. Raw protobuf bytes enter through onData, which parses a BaseMsg and hands it
 * to the dispatcher by its message id. dispatchMessage posts message ids on RxBus, and for id 16
 * it first resets the id maps and calls sendLogin on the static store. The HashMaps and the
 * counter are shared by every caller of the instance.
 */
package com.alrevel.quote2;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.data.IntWrapper;
import com.alrevel.quote2.kline.CommQuoteHelper;
import com.alrevel.quote2.kline.KlineHelper;
import com.alrevel.quote2.kline.MessageDispatcher;
import com.alrevel.quote2.kline.MinLineHelper;
import com.alrevel.quote2.model.StaticCodeVo;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.jincetrade.tradecommon.proto.RaltarelMsgIDProto;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

import quote.DynaOuterClass;

public class QuoteDataManager
{
    private static final String TAG = "QuoteDataManager";

    /** 实例化 */
    private volatile static QuoteDataManager instance;

    private KlineHelper quoteCache;

    private MinLineHelper dynaStore;

    private CommQuoteHelper staticStore;

    private MessageDispatcher messageDispatcher;

    /** 商品code(key-商品ID，value-商品code) */
    private Map<Long, String> idToKey;

    /** 商品ID(key-商品code，value-商品ID) */
    private Map<String, Long> keyToId;

    /** 商品code 商品数据 */
    private Map<String, Object> values;

    /**
     * Starts at 1000, so the first id given out is 1001; dispatchMessage(16) sets it back to 1000.
     */
    private AtomicLong idGenerator;

    /**
     * Stays -1 until the first reset, then holds a System.nanoTime reading. That reading can only
     * be compared with other nanoTime values and is not a wall-clock time.
     */
    private long resetTime;

    private QuoteDataManager()
    {
        this.quoteCache = new KlineHelper();
        this.dynaStore  = new MinLineHelper();
        this.staticStore = new CommQuoteHelper();
        this.messageDispatcher = new MessageDispatcher();

        this.idToKey = new HashMap<>();
        this.keyToId = new HashMap<>();
        this.values = new HashMap<>();
        this.idGenerator = new AtomicLong(1000L);
        this.resetTime = -1;
    }

    /**
     * 获取实例
     * @return QuoteDataManager
     */
    public final static QuoteDataManager getInstance()
    {
        if (instance == null) {
            //使用synchronized同步修饰关键代码段
            //此处通过synchronized代码块的方式，也可以采用同步方法进行实现
            synchronized (QuoteDataManager.class) {
                if (instance == null) {
                    //实例化instance
                    instance = new QuoteDataManager();
                    // Handlers are registered once, inside the lock, right after the only
                    // construction.
                    instance.messageDispatcher.registerHandlers();
                }
            }
        }

        return instance;
    }

    /**
     * 消息分发
     * @param msgID 消息ID
     */
    public void dispatchMessage(int msgID)
    {
        if (msgID == 16) {
            // 发送客户端信息
            Logger.i(TAG, "send clientinfo proto msg");
            resetTime = System.nanoTime();
            idGenerator.set(1000L);
            // Both id maps are emptied but values is kept, so stored data becomes reachable again
            // once its code gets a new id.
            idToKey.clear();
            keyToId.clear();
            staticStore.sendLogin();
        }

        // Every msgID, 16 included, is posted, and this happens after the reset work.
        RxBus.getInstance().post(new IntWrapper(msgID));
    }

    public Map<String, Queue<Map<String, Object>>> getQueueMap()
    {
        return staticStore.getTickMap();
    }

    public Map<String, DynaOuterClass.Mmp> getMmpMap()
    {
        return staticStore.getMmpMap();
    }

    public Map<String, DynaOuterClass.Dyna> getDynaMap()
    {
        return staticStore.getDynaMap();
    }

    public StaticCodeVo getStaticCode(String code)
    {
        try {
            // Codes are stored under "static" plus the code. A missing key gives null, and a
            // stored value of another type raises ClassCastException, which is caught here so that
            // null is returned.
            return (StaticCodeVo) staticStore.getStaticMap().get("static" + code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public StaticCodeVo getStaticCode(String commodityNo, String exchangeNo)
    {
        // Builds the code as commodity, dot, exchange; for example "A" and "B" look up
        // "staticA.B".
        return getStaticCode(commodityNo + '.' + exchangeNo);
    }

    public StaticCodeVo createDefaultStaticCode(String code)
    {
        StaticCodeVo staticCodeVo = new StaticCodeVo();

        // "mAu(T+D)"也包含"Au(T+D)"，需先判断
        if (code.contains("Ag(T+D)")) {
            // For example, "mAu(T+D)" gets 2 and 100, "Au(T+D)" gets 2 and 1000, and any code
            // matching none of the branches gets a StaticCodeVo with its defaults.
            staticCodeVo.setPriceNum(0).setTradingUnit(1);
        } else if (code.contains("mAu(T+D)")) {
            staticCodeVo.setPriceNum(2).setTradingUnit(100);
        } else if (code.contains("Au(T+D)")) {
            staticCodeVo.setPriceNum(2).setTradingUnit(1000);
        }

        return staticCodeVo;
    }

    public StaticCodeVo findStaticCode(String code)
    {
        StaticCodeVo staticCodeVo = getInstance().getStaticCode(code);

        // Never returns null: a missing entry is replaced by a default built for the code, and
        // that default is not stored.
        return staticCodeVo == null ? getInstance().createDefaultStaticCode(code) : staticCodeVo;
    }

    /**
     * 解析protobuf数据
     * @param bytes bytes
     */
    public void onData(byte[] bytes)
    {
        RaltarelBaseProto.BaseMsg baseMsg;
        try {
            baseMsg = RaltarelBaseProto.BaseMsg.parseFrom(bytes);
            RaltarelBaseProto.BaseHead baseHead = baseMsg.getHead();
            RaltarelMsgIDProto.EnumMsgID enumMsgID = baseHead.getMsgID();
            // Exceptions thrown by handlers also land in the catch below, so they raise the CLOSE
            // event just as parse errors do.
            messageDispatcher.dispatch(enumMsgID, baseHead, baseMsg);
        } catch (Exception e) {
            Logger.e(TAG, "QuoteDataManager parse protobuf error " + e.getMessage(), e);
            //pb 解包异常，断开连接
            SocketManager.getInstance().notifyEvent("CLOSE");
        }
    }

    /**
     * 获取或分配ID
     * @param key 商品code
     * @return Long
     */
    public Long getOrAssignId(String key)
    {
        Long id = keyToId.get(key);

        // A new code gets the next counter value and is entered in both maps, which keeps them
        // inverse; a known code returns its existing id without touching the counter.
        if (id == null) {
            if (idGenerator.get() < 0) {
                id = idGenerator.getAndSet(1000L);
            } else {
                id = idGenerator.incrementAndGet();
            }

            keyToId.put(key, id);
            idToKey.put(id, key);
        }

        return id;
    }

    /**
     * 获取数据
     * @param id 商品ID
     * @return Object
     */
    public Object getValue(long id)
    {
        // Two lookups, id to code and then code to value; the result is null if either is missing.
        String key = idToKey.get(id);

        if (key == null) {
            return null;
        }

        return values.get(key);
    }

    /**
     * 更新数据
     * @param key 商品code
     * @param value 商品data
     */
    public void putValue(String key, Object value)
    {
        // values is separate from the id maps, so a code can hold a value before it has any id.
        values.put(key, value);
    }

    public KlineHelper getQuoteCache()
    {
        return quoteCache;
    }

    public MinLineHelper getDynaStore()
    {
        return dynaStore;
    }

    public CommQuoteHelper getStaticStore()
    {
        return staticStore;
    }

    public long getResetTime()
    {
        return resetTime;
    }
}
