/*
 * Describes one contract and lazily fills its display data from the QuoteDataManager singleton.
 * The title, static record and dynamic quote are each looked up by keys built from code and
 * market, then cached in fields. The add and delete flags are transient, so they are lost when the
 * object is serialized. Equality compares title, market and code.
 */
package com.alrevel.quote2.model;

import android.text.TextUtils;

import com.alrevel.quote2.QuoteDataManager;

import java.io.Serializable;

import quote.DynaOuterClass;

/**
 *  单个的标的信息
 */
public class ContractVO extends BaseContractVO implements Serializable {
    private static final long serialVersionUID = -7751493550686328286L;
    /**
     * Filled only through the constructor or setJp, never from static data.
     */
    String jp;
    int lngTheme;//语种皮肤
    String obj;
    /**
     * The transient flags reset to false after deserialization.
     */
    transient boolean isDel;
    transient boolean isAdd;
    StaticCodeVo mStaticCodeVo;
    DynaOuterClass.Dyna mDyna;

    public ContractVO() {
    }

    public ContractVO(String title, String code, String market) {
        this.title = title;
        this.code = code;
        this.market = market;
    }

    public ContractVO(String title, String code, String market, String jp, int lngTheme) {
        this.title = title;
        this.code = code;
        this.market = market;
        this.jp = jp;
        this.lngTheme = lngTheme;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    /**
     * Looks up the static map only while the title is empty, and also caches the found record so
     * getStaticCodeVo can skip its own lookup.
     */
    @Override
    public String getTitle() {
        //标题为空时从静态数据中补全
        if (TextUtils.isEmpty(title)) {
            // The key is "static" plus code, a dot and market, so code "600000" with market "SH"
            // looks up "static600000.SH".
            StaticCodeVo vo = (StaticCodeVo) QuoteDataManager.getInstance().getStaticStore().getStaticMap().get("static" + code + "." + market);
            if (vo != null) {
                this.title = vo.getInstrumentName();
                mStaticCodeVo = vo;
            }
        }
        return title;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMarket() {
        return market;
    }

    public String getJp() {
        return jp;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public int getLngTheme() {
        return lngTheme;
    }

    public void setLngTheme(int lngTheme) {
        this.lngTheme = lngTheme;
    }

    /**
     * Defaults to code plus "." plus market on first call and keeps that value; an obj set
     * explicitly stays as given.
     */
    public String getObj() {
        if (TextUtils.isEmpty(this.obj)) {
            this.obj = this.code + "." + this.market;
        }
        return obj;
    }

    public ContractVO setObj(String obj) {
        this.obj = obj;
        return this;
    }

    /**
     * Overwrites the title with the instrument name whenever it loads a record, even if a title
     * was already set.
     */
    public StaticCodeVo getStaticCodeVo() {
        if (mStaticCodeVo == null) {
            StaticCodeVo vo = QuoteDataManager.getInstance().getStaticCode(code + "." + market);
            if (vo != null) {
                this.title = vo.getInstrumentName();
                mStaticCodeVo = vo;
            }

        }
        return mStaticCodeVo;
    }

    public void setStaticCodeVo(StaticCodeVo staticCodeVo) {
        mStaticCodeVo = staticCodeVo;
    }

    /**
     * The lookup runs only while mDyna is null; once found, the cached quote is returned until
     * setDyna replaces it.
     */
    public DynaOuterClass.Dyna getDyna() {
        if (mDyna == null) {
            mDyna = (DynaOuterClass.Dyna) QuoteDataManager.getInstance().getDynaMap().get(code + "." + market);
        }
        return mDyna;
    }

    public void setDyna(DynaOuterClass.Dyna mDyna) {
        this.mDyna = mDyna;
    }

    @Override
    public String toString() {
        return "ContractVO{" +
                "title='" + title + '\'' +
                ", code='" + code + '\'' +
                ", market='" + market + '\'' +
                ", jp='" + jp + '\'' +
                ", lngTheme=" + lngTheme +
                ", obj='" + obj + '\'' +
                ", isDel=" + isDel +
                ", isAdd=" + isAdd +
                '}';
    }

    /**
     * Requires this object's market and code to be non-null. Calling getTitle on both sides may
     * first fill empty titles from static data.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContractVO)) {
            return false;
        }
        ContractVO objVO = (ContractVO) obj;
        return TextUtils.equals(getTitle(), objVO.getTitle()) && market.equals(objVO.getMarket()) && code.equals(objVO.getCode());
    }
}
