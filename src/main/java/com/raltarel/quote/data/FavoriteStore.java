/*
 * Turns the controller's ContractVO favourites into maps for the list screens and turns maps back
 * into ContractVO for saving, adding or moving to the top. Each instance listens on the RxBus for
 * IntPair events 4102 and 4103 and rebuilds its list on the main thread, then sends 4102 to the
 * screen's handler so the screen can read getSelfList. Writes go straight to the controller, and
 * this class does not rebuild its list after them.
 */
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
 * Tells the screen's handler 4102 when the list is loaded, fetched or was saved.
 */
public class FavoriteStore {
    /**
     * All reads and writes go through this controller; the store keeps no copy of its own except
     * the last built map list.
     */
    private final SelfOptionalController controller;
    private final Handler handler;
    /**
     * Stays null until loadSelfList has run at least once.
     */
    private ArrayList<Map<String, Object>> selfList;

    private FavoriteStore(BaseActivity activity, Handler handler) {
        this.controller = SelfOptionalController.of(activity);
        this.handler = handler;
        // The subscription is handed to the activity, and observeOn makes the reload and the
        // handler message happen on the main thread whatever thread posted the event.
        activity.addSubscription(RxBus.getInstance().toObservable(IntPair.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<IntPair>() {
                    @Override
                    public void call(IntPair pair) {
                        // Events with any other first value are ignored.
                        if (pair.getFirst() == 4102 || pair.getFirst() == 4103) {
                            loadSelfList();
                        }
                    }
                }));
    }

    public static FavoriteStore getInstance(BaseActivity activity, Handler handler) {
        // Each call makes a new store with its own bus subscription, so two calls for one screen
        // reload twice per event.
        return new FavoriteStore(activity, handler);
    }

    /** Rebuilds the list from the controller's favourites, so flags set on the old maps are dropped. */
    public void loadSelfList() {
        // A fresh list is built on each call, so a list returned earlier by getSelfList keeps its
        // old contents.
        selfList = new ArrayList<>();
        for (ContractVO vo : controller.getSelfStocks()) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", vo.getTitle());
            map.put("code", vo.getCode());
            map.put("market", vo.getMarket());
            selfList.add(map);
        }
        // The message to the screen's handler is what tells it the list can be read.
        handler.sendEmptyMessage(4102);
    }

    public List<Map<String, Object>> getSelfList() {
        return selfList;
    }

    /**
     * The map order becomes the ContractVO order, and action is passed to the controller
     * unchanged.
     */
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
        // A missing key turns into the string "null" through String.valueOf.
        return new ContractVO(String.valueOf(map.get("title")), String.valueOf(map.get("code")), String.valueOf(map.get("market")));
    }
}
