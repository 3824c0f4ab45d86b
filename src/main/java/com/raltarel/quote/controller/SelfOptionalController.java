/*
 * Keeps the user's watchlist of contracts in one static list that every controller instance
 * shares, and syncs it with a config server through protobuf messages over a short-lived socket
 * proxy. getSelfStocks fills the list lazily from a per-account cache or a bundled default JSON
 * asset, then asks the server for the account's copy. A successful reply replaces the list, posts
 * an RxBus event and re-caches it. Edits (add, move to top, drag, remove) build a copy and go
 * through saveSelfStocks, so the shared list changes only after the server accepts the new order.
 * Each request's subscription is registered on the activity given to of.
 */
package com.raltarel.quote.controller;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.net.api.TradeService;
import com.alrevel.common.config.ServerAddress;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.data.IntPair;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.SocketClientShortProxy;
import com.raltarel.trade.message.OptionalShareComparator;
import com.dormelia.jindashi.R;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseBody;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseHead;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.CommonOptionalShare;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.ReqConfigHead;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.ReqOptionalShareGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.ReqOptionalShareSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.RspOptionalShareGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.RspOptionalShareSet;
import com.talranix.base.BaseActivity;
import com.talranix.utils.ToastUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import static com.jincetrade.tradecommon.proto.RaltarelMsgIDProto.EnumMsgID.Config_ReqOptionalShareGet;
import static com.jincetrade.tradecommon.proto.RaltarelMsgIDProto.EnumMsgID.Config_ReqOptionalShareSet;

/**
 * 自选行情合约 保存在本地和服务端同步
 *
 */
public class SelfOptionalController {

    private static RaltaRelApplication app = RaltaRelApplication.getInstance();

    private static final String TAG = "SelfOptionalController";

    /**
     * Activity used for toasts, progress dialogs and subscription registration, so requests are
     * tied to its lifecycle.
     */
    private BaseActivity context;

    /**
     * Static, so it is shared by every instance. Null means not loaded, and the next getSelfStocks
     * then reloads from cache and refetches from the server.
     */
    private static List<ContractVO> selfStocks;

    private CacheManager cache;

    private SelfOptionalController(BaseActivity context) {
        this.context = context;
        this.cache = CacheManager.getInstance(context);
    }

    public static SelfOptionalController of(BaseActivity context) {
        return new SelfOptionalController(context);
    }

    private void loadSelfStocks() {
        Logger.info("SelfOptionalController", "getDefaultSelfStock()");
        // 优先取缓存
        try {
            AccountManager accountManager = AccountManager.getInstance(app);
            // The cache key is "cache_self" plus the user id when logged in, or "default"
            // otherwise. Any read or cast failure is only printed, which leaves the list null so
            // the asset fallback below runs.
            selfStocks = (List<ContractVO>) cache.getAsObject("cache_self" + (accountManager.isLoggedIn() ?
                    accountManager.getUserId() : "default"));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (selfStocks == null) {
            // 缓存为空(应用数据被清空，初始化时)
            try { // 取默认配置
                // Reads quote/defaultself.json from the app assets. The TypeToken keeps the
                // generic List<ContractVO> type for the Gson-based parse.
                InputStream inputStream = app.getResources().getAssets().open("quote" + File
                        .separator + "defaultself.json");
                selfStocks = (List<ContractVO>) JsonUtils2.fromJson(FileUtils.readString(inputStream),
                        new TypeToken<List<ContractVO>>() {
                        }.getType());
                // The parsed default is stored under "cache_selfdefault" even when a user is
                // logged in. A logged-in user with no entry of their own therefore reads the asset
                // again on the next load.
                Logger.info(TAG, "默认自选" + selfStocks);
                // 缓存
                cache.put("cache_selfdefault", selfStocks);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // When both the cache and the asset fail, an empty list is used, so getSelfStocks does not
        // return null after a load.
        if (selfStocks == null) { // 初始默认为空
            selfStocks = new ArrayList<>();
        }
    }

    /**
     * Drops only the in-memory list. The stored cache entries stay, and the next getSelfStocks
     * reloads from them and refetches.
     */
    public static void clearCache() {
        selfStocks = null;
    }

    /**
     * Returns the current list at once. The server copy arrives asynchronously and replaces the
     * static list, so a reference returned here can go stale; listeners learn of the replacement
     * through the 4102 event.
     */
    public List<ContractVO> getSelfStocks() {
        if (selfStocks == null) { // 本地缓存为空
            loadSelfStocks();
            fetchSelfStocks(); // 没有登录或失败的情况下显示缓存自选或默认自选
        }
        return selfStocks;
    }

    /**
     * Does nothing when logged out. Otherwise it wraps a ReqOptionalShareGet for the user id in a
     * BaseMsg whose request id is the current time in milliseconds, and sends it through a new
     * proxy to the config host and port.
     */
    public void fetchSelfStocks() {
        final AccountManager accountManager = AccountManager.getInstance(app);
        if (!accountManager.isLoggedIn()) { // 未登录
            return;
        }
        ReqConfigHead head = ReqConfigHead.newBuilder()
                .setHUserId(accountManager.getUserId()).build();
        ReqOptionalShareGet req =
                ReqOptionalShareGet.newBuilder().setHead(head).build();
        BaseHead baseHead = BaseHead.newBuilder().setReqID(System
                .currentTimeMillis()).setMsgID(Config_ReqOptionalShareGet)
                .build();
        BaseBody baseBody = BaseBody.newBuilder().setMsgData(req
                .toByteString()).build();
        BaseMsg reqMsg = BaseMsg.newBuilder().setHead(baseHead)
                .setBody(baseBody).build();
        TradeService ts = (TradeService) new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(),
                ServerAddress.getConfigPort()).createProxy(TradeService.class);
        Observable<BaseMsg> o = ts.request(reqMsg);
        // Errors and completion are ignored here, and no dialog is shown, so a failed fetch leaves
        // the cached or default list in place without notice.
        context.addSubscription(o.subscribe(new Subscriber() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                handleMsg((BaseMsg) o);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            /**
             * 消息处理
             * @param msg
             */
            public void handleMsg(BaseMsg msg) {
                boolean succ = false;
                try {
                    // Any non-zero error code leaves succ false, so the list, the event and the
                    // cache are all left unchanged.
                    long code = msg.getHead().getError().getCode();
                    if (code == 0) {
                        RspOptionalShareGet resp = RspOptionalShareGet.parseFrom(msg
                                .getBody().getMsgData());
                        if (resp != null) {
                            List<CommonOptionalShare> slist = resp.getCommonList();
                            selfStocks = new ArrayList<>();
                            List<CommonOptionalShare> _sclist = new ArrayList<>();
                            // The reply's repeated field is copied into a mutable list before
                            // sorting, because protobuf getters return unmodifiable lists.
                            _sclist.addAll(slist);
                            Collections.sort(_sclist,new OptionalShareComparator());
                            for(int i = 0; i < _sclist.size(); i++) {
                                CommonOptionalShare share = _sclist.get(i);
                                // Each entry becomes a ContractVO of name, code and market, in the
                                // order given by OptionalShareComparator.
                                ContractVO vo = new ContractVO(share.getContractName(),
                                        share.getContractCode(), share.getMarketCode());
                                selfStocks.add(vo);
                            }
                            succ = true;
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // The event is posted and the cache written only after the whole list has been
                // rebuilt.
                if(succ && selfStocks != null) {
                    Logger.info(TAG, "getSelfStock() succ");
                    // 4102: 自选已从服务端获取
                    RxBus.getInstance().post(new IntPair(4102));
                    // 缓存
                    cacheSelfStocks();
                }
            }
        }));
    }

    /**
     * Sends the full new list, not a diff, with each entry's position as its orderBy, so index 0
     * is sent as orderBy 0. The action value only picks the success toast and rides in the posted
     * event. When logged out it shows a login toast and sends nothing.
     */
    public void saveSelfStocks(final List<ContractVO> vos, final int action) {
        final AccountManager accountManager = AccountManager.getInstance(app);
        if (!accountManager.isLoggedIn()) { // 未登录
            ToastUtils.showToast(context,R.string.login_jindashi_zh);
            return;
        }
        ReqConfigHead head = ReqConfigHead.newBuilder()
                .setHUserId(accountManager.getUserId()).build();
        ReqOptionalShareSet.Builder builder =
                ReqOptionalShareSet.newBuilder().setHead(head)
                        .setModifyTime(System.currentTimeMillis());
        for (int i = 0; i < vos.size(); i++) {
            ContractVO vo = vos.get(i);
            CommonOptionalShare os = CommonOptionalShare.newBuilder().setOrderBy(i).
                    setContractCode(vo.getCode()).setContractName(vo.getTitle()).setMarketCode(vo.getMarket())
                    .build();
            builder.addCommon(os);
        }
        ReqOptionalShareSet req =
                builder.build();
        BaseHead baseHead = BaseHead.newBuilder().setReqID(System
                .currentTimeMillis()).setMsgID(Config_ReqOptionalShareSet).build();
        BaseBody baseBody = BaseBody.newBuilder().setMsgData(req
                .toByteString()).build();
        BaseMsg reqMsg = BaseMsg.newBuilder().setHead(baseHead)
                .setBody(baseBody).build();
        TradeService ts = (TradeService) new SocketClientShortProxy().setEndpoint(ServerAddress.getConfigHost(),
                ServerAddress.getConfigPort()).createProxy(TradeService.class);
        Observable<BaseMsg> o = ts.request(reqMsg);
        // A progress dialog is shown when the subscription starts and dismissed on completion or
        // error.
        context.addSubscription(o.subscribe(new Subscriber() {

            @Override
            public void onCompleted() {
                context.dismissDialog(this);
            }

            @Override
            public void onError(Throwable e) {
                context.dismissDialog(this);
                context.showErrorToast(e);
            }

            @Override
            public void onNext(Object o) {
                handleMsg((BaseMsg) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                context.showDialog("",this);
            }

            /**
             * 消息处理
             * @param msg
             */
            public void handleMsg(BaseMsg msg) {
                boolean succ = false;
                try {
                    long code = msg.getHead().getError().getCode();
                    if (code == 0) {
                        RspOptionalShareSet resp = RspOptionalShareSet.parseFrom(msg
                                .getBody().getMsgData());
                        // Success needs both error code 0 and a dealType above zero. The shared
                        // list then becomes the caller's vos reference itself.
                        if (resp != null && resp.getDealType() > 0) {
                            if(vos != null) {
                                selfStocks = vos;
                                succ = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // A parse failure shows this error toast. Because succ stays false, the
                    // failure toast below is shown as well.
                    context.showErrorToast(4096);
                }
                if(succ && selfStocks != null) {
                    Logger.info(TAG, "setSelfStock() succ");
                    // 4100 添加, 4101 删除, 4112 置顶, 4105 拖动排序
                    if(action == 4100) {
                        ToastUtils.showToast(context,app.getString(R.string.add_self_optional_succ));
                    } else if(action == 4101) {
                        ToastUtils.showToast(context,app.getString(R.string.del_self_optional_succ));
                    } else if(action == 4112) {
                        ToastUtils.showToast(context,app.getString(R.string.movetop_self_optional_succ));
                    } else if(action == 4105) {
                        ToastUtils.showToast(context,app.getString(R.string.move_self_optional_succ));
                    }
                    // 4103: 自选已保存到服务端
                    IntPair n1 = new IntPair(4103);
                    // The event carries 4103 as its first value and the action code as its second,
                    // so listeners can tell which edit was saved.
                    n1.setSecond(action);
                    RxBus.getInstance().post(n1);
                    // 缓存
                    cacheSelfStocks();
                } else {
                    ToastUtils.showToast(context,app.getString(R.string.operate_self_optional_fail));
                }
            }
        }));
    }

    /**
     * Prepends the contract at index 0 without checking for duplicates. When nothing has been
     * loaded yet, it starts from an empty list rather than the cache.
     */
    public void addSelfStock(ContractVO vo) {
        if(selfStocks == null) {
            selfStocks = new ArrayList<>();
        }
        try {
            List<ContractVO> _selfs = new ArrayList<>();
            _selfs.addAll(selfStocks);
            _selfs.add(0, vo);
            saveSelfStocks(_selfs, 4100);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 置顶
     *
     * @param fromIndex
     */
    public void moveToTop(int fromIndex) {
        // Nothing has been loaded, so there is nothing to move and no request is sent.
        if(selfStocks == null) {
            return;
        }
        try {
            List<ContractVO> _selfs = new ArrayList<>();
            _selfs.addAll(selfStocks);
            // Shifts the others down: [A, B, C, D] with fromIndex 2 becomes [C, A, B, D]. An
            // out-of-range index throws inside the try, so nothing is sent.
            _selfs.add(0, _selfs.remove(fromIndex));
            saveSelfStocks(_selfs, 4112);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the proposed order right after sending, before the server replies, or null when
     * nothing is sent. Example: [A, B, C, D] from 1 to 3 swaps positions (1,2) then (2,3), giving
     * [A, C, D, B], and set(3, B) leaves it unchanged.
     */
    public List<ContractVO> moveSelfStock(int fromIndex, int toIndex) {
        if(selfStocks == null) {
            return null;
        }
        // Moving an item onto its own index is a no-op that returns null and sends nothing.
        if(fromIndex == toIndex) {
            return null;
        }
        try {
            List<ContractVO> _selfs = new ArrayList<>();
            _selfs.addAll(selfStocks);
            ContractVO vo = _selfs.get(fromIndex);
            if (fromIndex < toIndex) { // 方便下标引用便利
                for (int i = fromIndex; i < toIndex; i++) {
                    Collections.swap(_selfs, i, i + 1);
                }
            } else if (fromIndex > toIndex) {
                for (int i = fromIndex; i > toIndex; i--) {
                    Collections.swap(_selfs, i, i - 1);
                }
            }
            // After the swap chain the moved item already sits at toIndex, so this set keeps the
            // same result.
            _selfs.set(toIndex, vo);
            saveSelfStocks(_selfs, 4105);
            return _selfs;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Removes by position from a copy. An out-of-range pos throws inside the try, so nothing is
     * sent.
     */
    public void removeSelfStock(int pos) {
        if(selfStocks == null) {
            return;
        }
        try {
            List<ContractVO> _selfs = new ArrayList<>();
            _selfs.addAll(selfStocks);
            _selfs.remove(pos);
            saveSelfStocks(_selfs, 4101);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Removes only the first entry whose code matches. If none matches, the unchanged list is
     * still sent with action 4101. A null code throws inside the try and sends nothing.
     */
    public void removeSelfStockByCode(String code) {
        if(selfStocks == null) {
            return;
        }
        try {
            List<ContractVO> _selfs = new ArrayList<>();
            _selfs.addAll(selfStocks);
            for(Iterator<ContractVO> it = _selfs.iterator(); it.hasNext();) {
                ContractVO vo = it.next();
                if(code.equals(vo.getCode())) {
                    it.remove();
                    break;
                }
            }
            saveSelfStocks(_selfs, 4101);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The key is chosen when the method runs, using the same "cache_self" plus user id or
     * "default" rule that loadSelfStocks reads.
     */
    private void cacheSelfStocks() {
        AccountManager accountManager = AccountManager.getInstance(app);
        cache.put("cache_self" + (accountManager.isLoggedIn() ?
                        accountManager.getUserId() : "default")
                , selfStocks);
    }
}
