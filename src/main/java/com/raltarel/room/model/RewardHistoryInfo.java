/*
 * One page of reward history from the server: the rows in list and the paging data in pageinfo.
 */
package com.raltarel.room.model;

import com.raltarel.mine.vo.PageInfo;

import java.util.List;

/**
 * A page of rewards.
 */
public class RewardHistoryInfo {
    private List<RewardHistory> list;
    private PageInfo pageinfo;

    public List<RewardHistory> getList() {
        return list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
