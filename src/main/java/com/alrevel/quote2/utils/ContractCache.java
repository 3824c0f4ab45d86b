/*
 * Keeps one list of contracts in memory and also saves it through CacheManager under a fixed key.
 * setContracts updates the memory copy at once and writes to the store on a background thread.
 * getContracts prefers the memory copy and falls back to the store, so a list saved earlier can
 * still be read after a restart.
 */
package com.alrevel.quote2.utils;

import android.content.Context;

import com.alrevel.common.cache.CacheManager;
import com.alrevel.quote2.model.ContractVO;

import java.util.List;

public class ContractCache {
    private static ContractCache instance;

    /**
     * The instance is created on the first call, and only that call's context is used; later calls
     * ignore their context argument.
     */
    public static ContractCache getInstance(Context context) {
        if(instance == null) {
            instance = new ContractCache(context);
        }
        return instance;
    }

    private List<ContractVO> cachedContracts;
    private CacheManager store;
    private static final String optionalKey = "ft_key_self_optional_not_invalid";

    private ContractCache(Context context) {
        store = CacheManager.getInstance(context);
    }

    public void setContracts(final List<ContractVO> contracts) {
        this.cachedContracts = contracts;
        // The field is set before the thread starts, so getContracts returns the new list at once,
        // even while the store write is still running.
        new Thread(new Runnable() {
            public void run() {
                store.put(optionalKey, contracts);//进行持久化存储
            }
        }).start();
    }

    public List<ContractVO> getContracts() {
        if(cachedContracts != null) {
            return cachedContracts;
        }
        // This is reached only when setContracts has not been called in this process. It returns
        // whatever the store holds, through an unchecked cast.
        return (List<ContractVO>)store.getAsObject(optionalKey);
    }
}
