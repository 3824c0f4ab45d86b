/*
 * One page of notes from the server: the rows in list and the paging data in pageinfo.
 */
package com.raltarel.room.model;

import com.raltarel.mine.vo.PageInfo;

import java.util.List;

/**
 * A page of notes.
 */
public class NoteHistoryInfo {
    private List<Note> list;
    private PageInfo pageinfo;

    public List<Note> getList() {
        return list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
