/*
 * Turns the tail of a list of K-line indicator records into either two signal points or none. Each
 * point holds a price, a time, a buy or sell side, a numeric direction and a group type.
 * getNewTwoPoint reads only the last four records and picks one record for the newest point and
 * one for the point before it. Two neighbouring records with the same timestamp are treated as one
 * slot, and inside such a slot the record flagged as a buy point is preferred. Every chosen record
 * becomes a bean by the same rule: its direction decides the side, and its buy/sell flag decides
 * the group type. The two nested enums supply those side and group values, each with a display
 * label.
 */
package com.raltarel.quote.vo;

import com.alrevel.quote2.model.KlineIndicatData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import quote.Klineindicat;

/**
 * Plain value holder for one signal point. getNewTwoPoint sets all five fields on each bean it
 * returns.
 */
public class IndexPointBean implements Serializable{

    /**
     * Copied unchanged from the chosen record's price.
     */
    double price;

    /**
     * Set to 1 together with BUY and to 2 together with SHELL. A bean built any other way keeps
     * the int default 0 until it is set.
     */
    int bsdirction; // 方向

    BSTYPE bs; // 买卖点

    /**
     * Derived from the direction and buy/sell flag of the same record, as laid out in
     * getNewTwoPoint.
     */
    GROUPTYPE introducetype; // 组合类型

    /**
     * Timestamp copied from the chosen record. getNewTwoPoint compares record timestamps for exact
     * equality to decide whether two records form one slot.
     */
    long time; // 时间

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBsdirction() {
        return bsdirction;
    }

    public void setBsdirction(int bsdirction) {
        this.bsdirction = bsdirction;
    }

    public BSTYPE getBs() {
        return bs;
    }

    public void setBs(BSTYPE bs) {
        this.bs = bs;
    }

    public GROUPTYPE getIntroducetype() {
        return introducetype;
    }

    public void setIntroducetype(GROUPTYPE introducetype) {
        this.introducetype = introducetype;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    // 取最近两个中枢点；数据不足4条时返回空列表，无数据时返回null
    public static List<IndexPointBean> getNewTwoPoint(List<KlineIndicatData> orgList) {
        // A null or empty input gives null, while one to three records give an empty list, so
        // callers must handle both results. For example, a list of three records returns an empty
        // list without reading any record.
        if (orgList == null || orgList.size() == 0) {
            return null;
        } else {
            // A new list is built on every call, so the caller owns it.
            List<IndexPointBean> list = new ArrayList<>();

            // Four records are required because the shared-timestamp branch reads back to index
            // size - 4, which is 0 when exactly four records are given.
            if (orgList.size() >= 4) {
                // Both beans start empty, and every path below sets price, side, direction, time
                // and group type on both, so neither returned bean keeps default values.
                IndexPointBean point1 = new IndexPointBean();
                IndexPointBean point2 = new IndexPointBean();

                // Indexes count from the end: a is the last record, b the second last, and c and d
                // the two before. When a and b have different timestamps, a alone forms the newest
                // point and the previous point is sought among b and c.
                if (orgList.get(orgList.size() - 1).getTime() != orgList.get(orgList.size() - 2).getTime()) {
                    // 计算最新的中枢
                    point1.setPrice(orgList.get(orgList.size() - 1).getPrice());
                    // Only a direction equal to TrendUp's number gives BUY and 1. Every other
                    // value, including any unknown one, falls through to SHELL and 2.
                    if (orgList.get(orgList.size() - 1).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                        point1.setBsdirction(1);
                        point1.setBs(BSTYPE.BUY);
                        point1.setTime(orgList.get(orgList.size() - 1).getTime());
                        // On the up side, a record flagged as a buy point gets FLATNULLOPENMORE,
                        // and any other flag gets FLATNULL.
                        if (orgList.get(orgList.size() - 1).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                            point1.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                        } else {
                            point1.setIntroducetype(GROUPTYPE.FLATNULL);
                        }
                    } else {
                        // On the down side the same flag test gives FLATMOREOPENNULL for a buy
                        // point and FLATMORE otherwise. All four group types are therefore
                        // reachable from one record's two fields.
                        point1.setBs(BSTYPE.SHELL);
                        point1.setBsdirction(2);
                        point1.setTime(orgList.get(orgList.size() - 1).getTime());
                        if (orgList.get(orgList.size() - 1).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                            point1.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                        } else {
                            point1.setIntroducetype(GROUPTYPE.FLATMORE);
                        }

                    }

                    // 计算倒数第二中枢
                    if (orgList.get(orgList.size() - 2).getTime() != orgList.get(orgList.size() - 3).getTime()) {
                        point2.setPrice(orgList.get(orgList.size() - 2).getPrice());
                        if (orgList.get(orgList.size() - 2).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            point2.setBsdirction(1);
                            point2.setBs(BSTYPE.BUY);
                            point2.setTime(orgList.get(orgList.size() - 2).getTime());
                            if (orgList.get(orgList.size() - 2).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATNULL);
                            }
                        } else {
                            point2.setBs(BSTYPE.SHELL);
                            point2.setBsdirction(2);
                            point2.setTime(orgList.get(orgList.size() - 2).getTime());
                            if (orgList.get(orgList.size() - 2).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATMORE);
                            }
                        }
                    } else

                    if (orgList.get(orgList.size() - 2).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                        point2.setPrice(orgList.get(orgList.size() - 2).getPrice());
                        if (orgList.get(orgList.size() - 2).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            point2.setBsdirction(1);
                            point2.setBs(BSTYPE.BUY);
                            point2.setTime(orgList.get(orgList.size() - 2).getTime());
                            // This branch is entered only when b is a buy point, so the group type
                            // here always comes out as FLATNULLOPENMORE or FLATMOREOPENNULL.
                            if (orgList.get(orgList.size() - 2).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATNULL);
                            }
                        } else {
                            point2.setBs(BSTYPE.SHELL);
                            point2.setBsdirction(2);
                            point2.setTime(orgList.get(orgList.size() - 2).getTime());
                            if (orgList.get(orgList.size() - 2).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATMORE);
                            }
                        }
                    } else if (orgList.get(orgList.size() - 3).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                        point2.setPrice(orgList.get(orgList.size() - 3).getPrice());
                        if (orgList.get(orgList.size() - 3).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            point2.setBsdirction(1);
                            point2.setBs(BSTYPE.BUY);
                            point2.setTime(orgList.get(orgList.size() - 3).getTime());
                            if (orgList.get(orgList.size() - 3).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATNULL);
                            }
                        } else {
                            point2.setBs(BSTYPE.SHELL);
                            point2.setBsdirction(2);
                            point2.setTime(orgList.get(orgList.size() - 3).getTime());
                            if (orgList.get(orgList.size() - 3).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATMORE);
                            }
                        }
                    } else {
                        point2.setPrice(orgList.get(orgList.size() - 2).getPrice());
                        if (orgList.get(orgList.size() - 2).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            point2.setBsdirction(1);
                            point2.setBs(BSTYPE.BUY);
                            point2.setTime(orgList.get(orgList.size() - 2).getTime());
                            if (orgList.get(orgList.size() - 2).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATNULL);
                            }
                        } else {
                            point2.setBs(BSTYPE.SHELL);
                            point2.setBsdirction(2);
                            point2.setTime(orgList.get(orgList.size() - 2).getTime());
                            if (orgList.get(orgList.size() - 2).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATMORE);
                            }
                        }
                    }
                } else {
                    // Within the newest pair, a is preferred when it is a buy point, then b; a is
                    // the fallback when neither is.
                    if (orgList.get(orgList.size() - 1).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                        point1.setPrice(orgList.get(orgList.size() - 1).getPrice());
                        if (orgList.get(orgList.size() - 1).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            point1.setBsdirction(1);
                            point1.setBs(BSTYPE.BUY);
                            point1.setTime(orgList.get(orgList.size() - 1).getTime());
                            if (orgList.get(orgList.size() - 1).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point1.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                            } else {
                                point1.setIntroducetype(GROUPTYPE.FLATNULL);
                            }
                        } else {
                            point1.setBs(BSTYPE.SHELL);
                            point1.setBsdirction(2);
                            point1.setTime(orgList.get(orgList.size() - 1).getTime());
                            if (orgList.get(orgList.size() - 1).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point1.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                            } else {
                                point1.setIntroducetype(GROUPTYPE.FLATMORE);
                            }

                        }
                    } else

                    if (orgList.get(orgList.size() - 2).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                        point1.setPrice(orgList.get(orgList.size() - 2).getPrice());
                        if (orgList.get(orgList.size() - 2).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            point1.setBsdirction(1);
                            point1.setBs(BSTYPE.BUY);
                            point1.setTime(orgList.get(orgList.size() - 2).getTime());
                            if (orgList.get(orgList.size() - 2).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point1.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                            } else {
                                point1.setIntroducetype(GROUPTYPE.FLATNULL);
                            }
                        } else {
                            point1.setBs(BSTYPE.SHELL);
                            point1.setBsdirction(2);
                            point1.setTime(orgList.get(orgList.size() - 2).getTime());
                            if (orgList.get(orgList.size() - 2).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point1.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                            } else {
                                point1.setIntroducetype(GROUPTYPE.FLATMORE);
                            }
                        }
                    } else {
                        point1.setPrice(orgList.get(orgList.size() - 1).getPrice());
                        if (orgList.get(orgList.size() - 1).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            point1.setBsdirction(1);
                            point1.setBs(BSTYPE.BUY);
                            point1.setTime(orgList.get(orgList.size() - 1).getTime());
                            if (orgList.get(orgList.size() - 1).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point1.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                            } else {
                                point1.setIntroducetype(GROUPTYPE.FLATNULL);
                            }
                        } else {
                            point1.setBs(BSTYPE.SHELL);
                            point1.setBsdirction(2);
                            point1.setTime(orgList.get(orgList.size() - 1).getTime());
                            if (orgList.get(orgList.size() - 1).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point1.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                            } else {
                                point1.setIntroducetype(GROUPTYPE.FLATMORE);
                            }

                        }
                    }
                    // 计算倒数第二中枢
                    if (orgList.get(orgList.size() - 3).getTime() != orgList.get(orgList.size() - 4).getTime()) {
                        point2.setPrice(orgList.get(orgList.size() - 3).getPrice());
                        if (orgList.get(orgList.size() - 3).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            point2.setBsdirction(1);
                            point2.setBs(BSTYPE.BUY);
                            point2.setTime(orgList.get(orgList.size() - 3).getTime());
                            if (orgList.get(orgList.size() - 3).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATNULL);
                            }
                        } else {
                            point2.setBs(BSTYPE.SHELL);
                            point2.setBsdirction(2);
                            point2.setTime(orgList.get(orgList.size() - 3).getTime());
                            if (orgList.get(orgList.size() - 3).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATMORE);
                            }
                        }
                    } else

                    if (orgList.get(orgList.size() - 3).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                        point2.setPrice(orgList.get(orgList.size() - 3).getPrice());
                        if (orgList.get(orgList.size() - 3).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            point2.setBsdirction(1);
                            point2.setBs(BSTYPE.BUY);
                            point2.setTime(orgList.get(orgList.size() - 3).getTime());
                            if (orgList.get(orgList.size() - 3).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATNULL);
                            }
                        } else {
                            point2.setBs(BSTYPE.SHELL);
                            point2.setBsdirction(2);
                            point2.setTime(orgList.get(orgList.size() - 3).getTime());
                            if (orgList.get(orgList.size() - 3).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATMORE);
                            }
                        }
                    } else if (orgList.get(orgList.size() - 4).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                        point2.setPrice(orgList.get(orgList.size() - 4).getPrice());
                        if (orgList.get(orgList.size() - 4).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            point2.setBsdirction(1);
                            point2.setBs(BSTYPE.BUY);
                            point2.setTime(orgList.get(orgList.size() - 4).getTime());
                            if (orgList.get(orgList.size() - 4).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATNULL);
                            }
                        } else {
                            point2.setBs(BSTYPE.SHELL);
                            point2.setBsdirction(2);
                            point2.setTime(orgList.get(orgList.size() - 4).getTime());
                            if (orgList.get(orgList.size() - 4).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATMORE);
                            }
                        }
                    } else {
                        point2.setPrice(orgList.get(orgList.size() - 3).getPrice());
                        if (orgList.get(orgList.size() - 3).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            point2.setBsdirction(1);
                            point2.setBs(BSTYPE.BUY);
                            point2.setTime(orgList.get(orgList.size() - 3).getTime());
                            if (orgList.get(orgList.size() - 3).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATNULLOPENMORE);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATNULL);
                            }
                        } else {
                            point2.setBs(BSTYPE.SHELL);
                            point2.setBsdirction(2);
                            point2.setTime(orgList.get(orgList.size() - 3).getTime());
                            if (orgList.get(orgList.size() - 3).getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                point2.setIntroducetype(GROUPTYPE.FLATMOREOPENNULL);
                            } else {
                                point2.setIntroducetype(GROUPTYPE.FLATMORE);
                            }
                        }
                    }
                }

                // The list order is fixed: index 0 holds the newest point and index 1 the one
                // before it.
                list.add(point1);
                list.add(point2);
            }


            // This list is empty when fewer than four records were given.
            return list;
        }

    }

    /**
     * Group type of a point, with a display label on each constant. getNewTwoPoint picks one from
     * a record's direction and buy/sell flag.
     */
    public enum GROUPTYPE {

        FLATNULLOPENMORE("平空开多"),
        FLATMOREOPENNULL("平多开空"),
        FLATNULL("只平空"),
        FLATMORE("只平多");

        /**
         * The label lives on the enum constant, so every user of that constant in the process sees
         * the same text.
         */
        String str;

        GROUPTYPE(String str) {
            this.str = str;
        }

        public String getStr() {
            return str;
        }

        /**
         * Changing the label here changes it for every bean and caller that refers to this
         * constant, because each enum constant is a single instance.
         */
        public void setStr(String str) {
            this.str = str;
        }

    }

    /**
     * Side of a point. getNewTwoPoint pairs BUY with bsdirction 1 and SHELL with bsdirction 2.
     */
    public enum BSTYPE {

        BUY("买入"),
        SHELL("卖出");

        String str;

        BSTYPE(String str) {
            this.str = str;
        }

        public String getStr() {
            return str;
        }

        /**
         * Like GROUPTYPE.setStr, this rewrites the label on the single shared constant.
         */
        public void setStr(String str) {
            this.str = str;
        }

    }


}
