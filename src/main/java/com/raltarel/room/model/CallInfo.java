/*
 * One page of calls from the server: the rows in list and the paging data in pageinfo.
 */
package com.raltarel.room.model;

import com.raltarel.mine.vo.PageInfo;

import java.util.List;

/**
 * A page of trade calls.
 */
public class CallInfo {
    private List<Call> list;
    private PageInfo pageinfo;

    public List<Call> getList() {
        return list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
