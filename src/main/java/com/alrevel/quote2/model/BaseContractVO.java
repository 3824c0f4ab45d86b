/*
 * Base title, code and market holder for a tradable contract. Its setters return this, so calls
 * can be chained. The static hasCodeMarket check guards code that needs both the code and the
 * market before it uses them.
 */
package com.alrevel.quote2.model;

import com.alrevel.common.core.base.AppConfig;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.utils.Logger;
import com.talranix.utils.ToastUtils;

import java.io.Serializable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class BaseContractVO implements Serializable {
    protected String title;
    protected String code;
    protected String market;

    public String getTitle() {
        return title;
    }

    /**
     * Returns this so calls like new X().setTitle(t).setCode(c) can chain.
     */
    public BaseContractVO setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getCode() {
        return code;
    }

    public BaseContractVO setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMarket() {
        return market;
    }

    public BaseContractVO setMarket(String market) {
        this.market = market;
        return this;
    }

    /**
     * Returns false when market or code is null, logging the object, and shows a toast only in
     * debug builds; the title is not checked.
     */
    public static boolean hasCodeMarket(BaseContractVO contractVO) {
        if (contractVO.market == null || contractVO.code == null) {
            Logger.error("BaseContractVO", "has no market or code, please check it" + contractVO);
            if (AppConfig.isDebug()) {
                // The toast is posted through an Observable on the Android main thread, so the
                // check can be called from any thread.
                Observable.just(contractVO)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber<BaseContractVO>() {
                            @Override
                            public void call(BaseContractVO aContractVO) {
                                ToastUtils.showToast(AppConfig.getContext(), "has no market or code, please check it" + aContractVO);
                            }
                        });
            }
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "BaseContractVO{" +
                "title='" + title + '\'' +
                ", code='" + code + '\'' +
                ", market='" + market + '\'' +
                '}';
    }
}
