/*
 * Holds one position's take-profit and stop-loss bracket settings and converts them to and from
 * the trade protobuf messages, in which each side of a bracket is a separate record. pbToVo merges
 * the server's per-side records that share an idNum into one object, and voToPb splits each object
 * back into an earn record and a deficit record. compareList diffs an earlier snapshot against
 * fresh data by idNum and stamps each object's actionFlag with new, update or cancel. compareVo
 * tests one chosen change for a single position, and clone makes a deep copy of a list. Setters
 * return this for chaining.
 */
package com.raltarel.model;

import android.text.TextUtils;

import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketActionSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketFlagSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketValidEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqBracketsOrderSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeRspBracketsOrderGet.RspBracketsOrderGet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Serializable so that clone can deep-copy lists through Java serialization; a field of a
 * non-serializable type would make clone return null.
 */
public class StopProfitLossVO implements Serializable {

    /**
     * Position key: compareList, compareVo and pbToVo match entries only by this value. compareVo
     * calls equals on it, so old entries must not hold null here.
     */
    private String idNum;
    /**
     * voToPb sends -1 in place of an empty value or the text null.
     */
    private String orderId;
    private String contractCode;
    /**
     * Position size; compareList drops new entries whose count is zero or below before diffing.
     */
    private long countNumber;

    /**
     * 买卖多空方向控制
     */
    private BracketSetEnum buyFlag;

    /**
     * 条件单触发价格
     */
    private double stopProfitPrice;
    /**
     * Filled from a deficit record's onEventPrice in pbToVo and sent back as the deficit record's
     * onEventPrice by voToPb.
     */
    private double stopLossPrice;

    /**
     * Holds the deficit record's orderPrice: pbToVo reads it from that record and voToPb writes it
     * back on the deficit record, so both sides of this pairing must change together.
     */
    private double profitChangePriceUnit;
    /**
     * Holds the earn record's orderPrice, read in pbToVo and written back on the earn record in
     * voToPb.
     */
    private double lossChangePriceUnit;

    /**
     * Copied from the server in pbToVo, then overwritten by compareList with new, update or
     * cancel; voToPb sends it on both records.
     */
    private BracketActionSetEnum actionFlag;

    private String lastUpdateTime;

    /**
     * Read from the server in pbToVo, but voToPb sends isActive true whatever this holds.
     */
    private boolean isActive;

    /**
     * lastTime and validTime are filled only by pbToVo; voToPb does not send them.
     */
    private long lastTime;

    private long validTime;

    public boolean isForced() {
        return isForced;
    }

    public StopProfitLossVO setForced(boolean forced) {
        isForced = forced;
        return this;
    }

    /**
     * voToPb sends this on both the earn and the deficit record.
     */
    private boolean isForced;

    public double getThreshold() {
        return threshold;
    }

    public StopProfitLossVO setThreshold(double threshold) {
        this.threshold = threshold;
        return this;
    }

    /**
     * Taken only from a deficit record in pbToVo; voToPb sends it on the deficit record and sends
     * 0 on the earn record.
     */
    private double threshold;

    public BracketValidEnum getValid() {
        return valid;
    }

    public StopProfitLossVO setValid(BracketValidEnum valid) {
        this.valid = valid;
        return this;
    }

    /**
     * Copied from the server and sent unchanged on both records.
     */
    private BracketValidEnum valid;

    public String getIdNum() {
        return idNum;
    }

    public StopProfitLossVO setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public StopProfitLossVO setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getContractCode() {
        return contractCode;
    }

    public StopProfitLossVO setContractCode(String contractCode) {
        this.contractCode = contractCode;
        return this;
    }

    public long getCountNumber() {
        return countNumber;
    }

    public StopProfitLossVO setCountNumber(long countNumber) {
        this.countNumber = countNumber;
        return this;
    }

    public BracketSetEnum getBuyFlag() {
        return buyFlag;
    }

    public StopProfitLossVO setBuyFlag(BracketSetEnum buyFlag) {
        this.buyFlag = buyFlag;
        return this;
    }

    public BracketActionSetEnum getActionFlag() {
        return actionFlag;
    }

    public StopProfitLossVO setActionFlag(BracketActionSetEnum actionFlag) {
        this.actionFlag = actionFlag;
        return this;
    }

    public double getStopProfitPrice() {
        return stopProfitPrice;
    }

    public StopProfitLossVO setStopProfitPrice(double stopProfitPrice) {
        this.stopProfitPrice = stopProfitPrice;
        return this;
    }

    public double getStopLossPrice() {
        return stopLossPrice;
    }

    public StopProfitLossVO setStopLossPrice(double stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
        return this;
    }

    public double getProfitChangePriceUnit() {
        return profitChangePriceUnit;
    }

    public StopProfitLossVO setProfitChangePriceUnit(double profitChangePriceUnit) {
        this.profitChangePriceUnit = profitChangePriceUnit;
        return this;
    }

    public double getLossChangePriceUnit() {
        return lossChangePriceUnit;
    }

    public StopProfitLossVO setLossChangePriceUnit(double lossChangePriceUnit) {
        this.lossChangePriceUnit = lossChangePriceUnit;
        return this;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public StopProfitLossVO setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    public boolean isActive() {
        return isActive;
    }

    public StopProfitLossVO setActive(boolean active) {
        isActive = active;
        return this;
    }

    public long getLastTime() {
        return lastTime;
    }

    public StopProfitLossVO setLastTime(long lastTime) {
        this.lastTime = lastTime;
        return this;
    }

    public long getValidTime() {
        return validTime;
    }

    public StopProfitLossVO setValidTime(long validTime) {
        this.validTime = validTime;
        return this;
    }

    /**
     * Chooses which single field compareVo tests. Passing NEWADD or NONE as the status tests
     * nothing, so the result is NEWADD for an unmatched position and NONE otherwise.
     */
    public enum CompareStatus{
        NEWADD,//新增
        CHANGE_NUM,//持仓量变化
        CHANGE_PROFIT,//止盈触发价变化
        CHANGE_LOSS,//止损触发价变化
        NONE//其他情况或者相同，未变化
    }

    @Override
    public String toString() {
        // Lists the fields from idNum through validTime; isForced, threshold and valid are not
        // part of the text.
        return "StopProfitLossVO{" +
                "idNum='" + idNum + '\'' +
                ", orderId='" + orderId + '\'' +
                ", contractCode='" + contractCode + '\'' +
                ", countNumber=" + countNumber +
                ", buyFlag=" + buyFlag +
                ", stopProfitPrice=" + stopProfitPrice +
                ", stopLossPrice=" + stopLossPrice +
                ", profitChangePriceUnit=" + profitChangePriceUnit +
                ", lossChangePriceUnit=" + lossChangePriceUnit +
                ", actionFlag=" + actionFlag +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", isActive=" + isActive +
                ", lastTime=" + lastTime +
                ", validTime=" + validTime +
                '}';
    }

    /**
     * Deep-copies the list by writing it through Java serialization and reading it back, so the
     * copy shares no StopProfitLossVO objects with the input. On IOException or
     * ClassNotFoundException it prints the stack trace and returns null, and a null input also
     * comes back as null, so callers must handle a null result.
     */
    public static List<StopProfitLossVO> clone(List<StopProfitLossVO> list){
        List<StopProfitLossVO> list1 = null;
        ByteArrayOutputStream out = null;
        try {
            // 将数据写入内存
            out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            // Serializes the list object itself, so the list class must be serializable as well,
            // as ArrayList is.
            oos.writeObject(list);
            // 将数据从内存拿出来
            ByteArrayInputStream bis = new ByteArrayInputStream(out
                    .toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            // Unchecked cast: the element type is not verified, and the result is simply whatever
            // was written.
            list1 = (List<StopProfitLossVO>) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return list1;
    }

    /**
     *  对比上一次的数据和最新的数据：
     *  1.只在最新数据中的，标记为新增(BRACKETACTION_NEW)
     *  2.两次数据中都有的，标记为更新(BRACKETACTION_UPDATE)
     *  3.只在上一次数据中的，标记为取消(BRACKETACTION_CANCEL)
     * @param oldList  上一次以前的数据
     * @param newList  最新的数据，持仓量不大于0的会被移除
     * @return 标记好操作类型的数据
     */
    public static List<StopProfitLossVO> compareList(List<StopProfitLossVO>  oldList,  List<StopProfitLossVO> newList) {
        // The result holds all NEW entries in newList order, then all UPDATE entries in newList
        // order, then all CANCEL entries in oldList order. Flags are set on the passed objects,
        // not on copies, so the caller's lists see the change. Example: old ids A and B, new
        // entries B with count 2, C with count 3 and D with count 0; D is dropped, giving C as
        // NEW, B as UPDATE and A as CANCEL.
        List<StopProfitLossVO> newDataList =  new ArrayList<>();
        //去除持仓量不大于0的持仓
        for(int i = 0; i < newList.size(); i++) {
            // Removes from the caller's newList in place, so the list must be modifiable; an
            // unmodifiable list throws UnsupportedOperationException. The i-- keeps the loop from
            // skipping the element that shifts into slot i. A position whose count fell to zero
            // thus leaves newList and, if it was in oldList, comes out as CANCEL.
            if(newList.get(i).getCountNumber() <= 0 ) {
                newList.remove(i);
                i--;
            }
        }
        // The sets only decide membership: if newList holds two entries with the same idNum, both
        // are still flagged and returned, because the later loops walk the lists, not the sets.
        Set<String> oldListSet = new HashSet<>();
        Set<String> newListSet = new HashSet<>();
        //这个拿来装新增
        Set<String> newHSet = new HashSet<>();
        //这个拿来装交集
        Set<String> jiaoSet1 = new HashSet<>();
        // 取消的集合
        Set<String> isClose = new HashSet<>();
        for (StopProfitLossVO vo : oldList) {
            oldListSet.add(vo.getIdNum());
        }

        for (StopProfitLossVO vo : newList) {
            newListSet.add(vo.getIdNum());
        }
        for (String nId : newListSet) {
            if (!oldListSet.contains(nId)) {
                newHSet.add(nId);
            }
        }

        // Each old id lands in exactly one of the two sets; an id dropped above for a zero count
        // counts as gone.
        for (String vo : oldListSet) {
            if (newListSet.contains(vo)) {
                jiaoSet1.add(vo);
            } else {
                isClose.add(vo);
            }
        }

        if(newHSet.size() > 0) {
            for(StopProfitLossVO vo : newList) {
                if (newHSet.contains(vo.idNum)) {
                    vo.setActionFlag(BracketActionSetEnum.BRACKETACTION_NEW);
                    newDataList.add(vo);
                }
            }
        }
        if(jiaoSet1.size() > 0 ) {
            for(StopProfitLossVO vo:newList) {
                if (jiaoSet1.contains(vo.idNum)) {
                    vo.setActionFlag(BracketActionSetEnum.BRACKETACTION_UPDATE);
                    newDataList.add(vo);
                }
            }
        }
        if(isClose.size() > 0) {
            // Cancel entries come from oldList because the new data no longer holds them, so they
            // keep their old count and prices.
            for(StopProfitLossVO vo : oldList) {
                if (isClose.contains(vo.idNum)) {
                    vo.setActionFlag(BracketActionSetEnum.BRACKETACTION_CANCEL);
                    newDataList.add(vo);
                }
            }
        }
        return newDataList;
    }

    /**
     * 将新的持仓数据与旧的持仓数据比对，判断指定的变化状态是否成立
     * @param oldList   旧的持仓数据
     * @param newVo     新的持仓数据
     * @param status    效验的状态是什么
     */
    public static CompareStatus compareVo(List<StopProfitLossVO> oldList, StopProfitLossVO newVo, CompareStatus status) {
        // Only one change is tested per call, and any other difference is ignored. Example: old
        // count 2 and new count 3, with status CHANGE_PROFIT and equal profit prices, returns
        // NONE.
        Set<String> set = new HashSet<>();
        StopProfitLossVO profitLossVO = null;
        // The loop never breaks, so when several old entries share the idNum the last one is
        // compared. equals is called on each old idNum, so a null there throws
        // NullPointerException.
        for(StopProfitLossVO vo:oldList) {
            if(vo.getIdNum().equals(newVo.getIdNum())){
                profitLossVO = vo;
            }
        }
        // An unmatched position returns NEWADD whatever status was asked for.
        if(profitLossVO == null) {
            return CompareStatus.NEWADD;
        }
        if (profitLossVO.getCountNumber() != newVo.getCountNumber()) {
            if(status == CompareStatus.CHANGE_NUM) {
                return CompareStatus.CHANGE_NUM;
            }
        }
        // Prices are compared by exact double inequality, so any difference, however small, counts
        // as a change.
        if (profitLossVO.getStopProfitPrice() != newVo.getStopProfitPrice()) {
            if(status == CompareStatus.CHANGE_PROFIT) {
                return CompareStatus.CHANGE_PROFIT;
            }
        }
        if (profitLossVO.getStopLossPrice() != newVo.getStopLossPrice()) {
            if(status == CompareStatus.CHANGE_LOSS) {
                return CompareStatus.CHANGE_LOSS;
            }
        }
        // Reached when the chosen field is equal, or when status is NEWADD or NONE.
        return CompareStatus.NONE;
    }

    /**
     * Merges server records into one object per position. Each record carries one side of a
     * bracket, marked by its BracketFlagSetEnum; records sharing an idNum are combined so that one
     * object holds both the stop-profit and stop-loss data. Every non-price field comes from the
     * first record met for that idNum.
     */
    public static List<StopProfitLossVO> pbToVo(List<RspBracketsOrderGet> data){
        List<StopProfitLossVO> rVal = new ArrayList<>();
        // Works on a copy so the caller's list stays untouched while records are removed during
        // merging.
        List<RspBracketsOrderGet> cloneList = new ArrayList<>();
        cloneList.addAll(data);
        for (Iterator<RspBracketsOrderGet> iterator = cloneList.iterator(); iterator.hasNext();){

            RspBracketsOrderGet item = iterator.next();
            //从新list里移除
            iterator.remove();

            StopProfitLossVO itemVo = new StopProfitLossVO();
            itemVo.setIdNum(item.getIdNum())
                    .setOrderId(item.getOrderId())
                    .setCountNumber(item.getCountNumber())
                    .setActive(item.getIsActive())
                    .setLastUpdateTime(item.getLastUpdateTime())
                    .setContractCode(item.getContractCode())
                    .setActionFlag(item.getBracketActionSetEnum())
                    .setBuyFlag(item.getBracketSetEnum())
                    .setValid(item.getValid())
                    .setForced(item.getIsForced())
                    .setLastTime(item.getLastTime())
                    .setValidTime(item.getValidTime());

            //根据止盈/止损类型设置对应的价格
            if(BracketFlagSetEnum.BRACKETFLAG_EARN.equals(item.getBracketFlagSetEnum())){
                // An earn record's orderPrice goes into lossChangePriceUnit, which is where voToPb
                // reads it back for the earn record.
                itemVo.setStopProfitPrice(item.getOnEventPrice())
                        .setLossChangePriceUnit(item.getOrderPrice());
            }else if(BracketFlagSetEnum.BRACKETFLAG_DEFICIT.equals(item.getBracketFlagSetEnum())){
                // A deficit record supplies the stop-loss price, profitChangePriceUnit and
                // threshold; a record with any other flag leaves all price fields at zero.
                itemVo.setStopLossPrice(item.getOnEventPrice())
                        .setProfitChangePriceUnit(item.getOrderPrice())
                        .setThreshold(item.getThreshold());
            }

            //循环新list判断是否还有相同idNum的元素
            for (Iterator<RspBracketsOrderGet> iterator1 = cloneList.iterator(); iterator1.hasNext();){
                RspBracketsOrderGet item1 = iterator1.next();
                // Only the first remaining record with the same idNum is merged, so a third record
                // for that id becomes a separate object. If both records carry the same flag, the
                // second overwrites the first's prices.
                if(item.getIdNum().equals(item1.getIdNum())){
                    //如果还有则合并
                    if(BracketFlagSetEnum.BRACKETFLAG_EARN.equals(item1.getBracketFlagSetEnum())){
                        itemVo.setStopProfitPrice(item1.getOnEventPrice())
                                .setLossChangePriceUnit(item1.getOrderPrice());

                    }else if(BracketFlagSetEnum.BRACKETFLAG_DEFICIT.equals(item1.getBracketFlagSetEnum())){
                        itemVo.setStopLossPrice(item1.getOnEventPrice())
                                .setProfitChangePriceUnit(item1.getOrderPrice())
                                .setThreshold(item1.getThreshold());
                    }
                    //从新list里移除
                    iterator1.remove();
                    //重置外部迭代器
                    iterator = cloneList.iterator();
                    // After iterator1.remove the old outer iterator would throw
                    // ConcurrentModificationException on next use, hence the fresh one above.
                    // Every handled record is already removed, so restarting from the front still
                    // visits each remaining record once, in input order.
                    break;
                }
            }
            // Example: records A-earn (onEventPrice 10, orderPrice 9), B-deficit and A-deficit
            // (onEventPrice 8, orderPrice 7, threshold 1) give A with stopProfitPrice 10,
            // lossChangePriceUnit 9, stopLossPrice 8, profitChangePriceUnit 7 and threshold 1,
            // followed by B.
            rVal.add(itemVo);
        }
        return rVal;
    }

    /**
     * Splits each object into two requests, earn then deficit, so the result has twice as many
     * entries as the input; this undoes the pairing that pbToVo performs.
     */
    public static List<TradeReqBracketsOrderSet.ReqBracketsOrderSet> voToPb(List<StopProfitLossVO> data){
        List<TradeReqBracketsOrderSet.ReqBracketsOrderSet> rVal = new ArrayList<>();
        for (StopProfitLossVO item : data) {
            String orderId = item.getOrderId();
            // TextUtils.isEmpty treats null and empty alike, and the literal text null is replaced
            // too, so in each case -1 is sent.
            if (TextUtils.isEmpty(orderId) || "null".equals(orderId)) {
                orderId = "-1";
            }
            // Both messages are built before either is added, so if building fails the exception
            // is printed, that object adds no request at all, and the loop goes on. Generated
            // protobuf setters throw NullPointerException on null String or enum values, so a null
            // idNum, contractCode, buyFlag, actionFlag or valid skips the object.
            try{
                //生成一个止盈条件单对象
                TradeReqBracketsOrderSet.ReqBracketsOrderSet itemEarn = TradeReqBracketsOrderSet.ReqBracketsOrderSet.newBuilder()
                        .setIdNum(item.idNum)
                        .setOrderId(orderId)
                        .setContractCode(item.contractCode)
                        .setOnEventPrice(item.stopProfitPrice)
                        .setBracketSetEnum(item.buyFlag)
                        .setCountNumber(item.countNumber)
                        .setBracketFlagSetEnum(BracketFlagSetEnum.BRACKETFLAG_EARN)
                        .setBracketActionSetEnum(item.actionFlag)
                        .setOrderPrice(item.lossChangePriceUnit)
                        .setThreshold(0)
                        .setValid(item.valid)
                        .setIsActive(true)
                        .setIsForced(item.isForced)
                        .build();
                //生成一个止损条件单对象
                TradeReqBracketsOrderSet.ReqBracketsOrderSet itemDeficit = TradeReqBracketsOrderSet.ReqBracketsOrderSet.newBuilder()
                        .setIdNum(item.idNum)
                        .setOrderId(orderId)
                        .setContractCode(item.contractCode)
                        .setOnEventPrice(item.stopLossPrice)
                        .setBracketSetEnum(item.buyFlag)
                        .setCountNumber(item.countNumber)
                        .setBracketFlagSetEnum(BracketFlagSetEnum.BRACKETFLAG_DEFICIT)
                        .setBracketActionSetEnum(item.actionFlag)
                        .setOrderPrice(item.profitChangePriceUnit)
                        .setIsForced(item.isForced)
                        .setThreshold(item.threshold)
                        .setValid(item.valid)
                        .setIsActive(true)
                        .setIsForced(item.isForced)
                        .build();
                // Each pair stays adjacent, earn first; both requests carry isActive true.
                rVal.add(itemEarn);
                rVal.add(itemDeficit);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return rVal;
    }
}
