/*
 * Extends BaseContractVO with per-position figures, keeping every price, quantity and surplus as a
 * String, so callers must parse them before doing arithmetic. Each accessor only reads or replaces
 * its field, with no parsing, validation or derived values. Static code data is reached through a
 * separate StaticCodeVo reference.
 */
package com.raltarel.trade.vo;

import com.alrevel.quote2.model.BaseContractVO;
import com.alrevel.quote2.model.StaticCodeVo;

import java.io.Serializable;

public class PositionVo extends BaseContractVO implements Serializable {
    /**
     * A fixed serialVersionUID keeps streams readable across compatible changes only while this
     * value stays the same.
     */
    private static final long serialVersionUID = 5990233456585296485L;
    private String tradeUnit;
    /**
     * Upper and lower prices are stored as text and never compared with each other or with the
     * average prices.
     */
    private String upperPrice;
    private String lowerPrice;
    /**
     * The setter keeps the passed reference, so later changes to that object show through this
     * position; serializing a PositionVo writes this object too, so it must be serializable then.
     */
    private StaticCodeVo staticCodeVo;
    /**
     * Current and usable positions are separate strings, and nothing here keeps usable within
     * current.
     */
    private String currentPosition;
    private String openAvgPrice;
    private String postAvgPrice;
    private String preSettlePrice;
    private String floatSurplus;
    private String positionSurplus;
    private String usablePosition;
    private String positionType;


    public String getPositionType() {
        return positionType;
    }
    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }
    public String getCurrentPosition() {
        return currentPosition;
    }
    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getUsablePosition() {
        return usablePosition;
    }

    public void setUsablePosition(String usablePosition) {
        this.usablePosition = usablePosition;
    }

    public String getOpenAvgPrice() {
        return openAvgPrice;
    }

    public void setOpenAvgPrice(String openAvgPrice) {
        this.openAvgPrice = openAvgPrice;
    }

    public String getPostAvgPrice() {
        return postAvgPrice;
    }

    public void setPostAvgPrice(String postAvgPrice) {
        this.postAvgPrice = postAvgPrice;
    }

    public String getPreSettlePrice() {
        return preSettlePrice;
    }

    public void setPreSettlePrice(String preSettlePrice) {
        this.preSettlePrice = preSettlePrice;
    }

    public String getFloatSurplus() {
        return floatSurplus;
    }

    public void setFloatSurplus(String floatSurplus) {
        this.floatSurplus = floatSurplus;
    }

    public String getTradeUnit() {
        return tradeUnit;
    }

    public void setTradeUnit(String tradeUnit) {
        this.tradeUnit = tradeUnit;
    }

    public String getPositionSurplus() {
        return positionSurplus;
    }

    public void setPositionSurplus(String positionSurplus) {
        this.positionSurplus = positionSurplus;
    }


    public String getUpperPrice() {
        return upperPrice;
    }

    public void setUpperPrice(String upperPrice) {
        this.upperPrice = upperPrice;
    }

    public String getLowerPrice() {
        return lowerPrice;
    }

    public void setLowerPrice(String lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

    public StaticCodeVo getStaticCodeVo() {
        return staticCodeVo;
    }

    public void setStaticCodeVo(StaticCodeVo staticCodeVo) {
        this.staticCodeVo = staticCodeVo;
    }
}
