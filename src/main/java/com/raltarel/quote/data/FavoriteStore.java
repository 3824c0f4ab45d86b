package com.raltarel.quote.data;

import android.os.Handler;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.quote2.data.IntPair;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.quote.controller.SelfOptionalController;
import com.talranix.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The favourites as maps (title, code, market) for the list screens, kept by SelfOptionalController.
 * Tells the screen's handler 4102 when the list is loaded or was saved.
 */
public class FavoriteStore {
    private final SelfOptionalController controller;
    private final Handler handler;

    private FavoriteStore(BaseActivity activity, Handler handler) {
        this.controller = SelfOptionalController.of(activity);
        this.handler = handler;
        activity.addSubscription(RxBus.getInstance().toObservable(IntPair.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<IntPair>() {
                    @Override
                    public void call(IntPair pair) {
                        if (pair.getFirst() == 4103) {
                            FavoriteStore.this.handler.sendEmptyMessage(4102);
                        }
                    }
                }));
    }

    public static FavoriteStore getInstance(BaseActivity activity, Handler handler) {
        return new FavoriteStore(activity, handler);
    }

    public void loadSelfList() {
        controller.getSelfStocks();
        handler.sendEmptyMessage(4102);
    }

    public List<Map<String, Object>> getSelfList() {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (ContractVO vo : controller.getSelfStocks()) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", vo.getTitle());
            map.put("code", vo.getCode());
            map.put("market", vo.getMarket());
            list.add(map);
        }
        return list;
    }

    public void saveSelfList(List<Map<String, Object>> list, int action) {
        List<ContractVO> vos = new ArrayList<>();
        for (Map<String, Object> map : list) {
            vos.add(toContract(map));
        }
        controller.saveSelfStocks(vos, action);
    }

    public void addFavorite(Map<String, Object> map) {
        controller.addSelfStock(toContract(map));
    }

    public void moveToTop(int position) {
        controller.moveToTop(position);
    }

    private static ContractVO toContract(Map<String, Object> map) {
        return new ContractVO(String.valueOf(map.get("title")), String.valueOf(map.get("code")), String.valueOf(map.get("market")));
    }
}
