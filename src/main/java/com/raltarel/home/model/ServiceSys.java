package com.raltarel.home.model;

import java.util.List;

/**
 * 系统服务: the lines ServiceSystemActivity lists.
 */
public class ServiceSys {
    private List<String> content;

    /**
     * Returns the field itself, not a copy, so changes to the list show here too.
     */
    public List<String> getContent() {
        return content;
    }
}
