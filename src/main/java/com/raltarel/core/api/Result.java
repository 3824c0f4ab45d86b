package com.raltarel.core.api;

import java.util.List;

/**
 * A parsed API reply. Subclasses read the reply's envelope in parserResult; the code stays unset
 * (0) on success.
 */
public abstract class Result {
    /**
     * parse fills these through the setters; they stay null or false until a subclass sets them.
     */
    private String source;
    private Object response;
    private boolean success;
    private Object object;
    private List list;
    private Object page;
    private String code;
    private String message;

    public abstract Object handleResponse(Object response);

    public abstract void parserResult(Class cls, Object response, String arrayJsonName);

    /** Parses the raw reply; the list of a paged reply is read from arrayJsonName. */
    void parse(Class cls, Object raw, String arrayJsonName) {
        // handleResponse runs first. parserResult and getResponse see its output, not the raw
        // JSONObject.
        response = handleResponse(raw);
        parserResult(cls, response, arrayJsonName);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public Object getResponse() {
        return response;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getData() {
        return object;
    }

    public void setList(List list) {
        this.list = list;
    }

    public List getList() {
        return list;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public Object getPage() {
        return page;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The reply's code as a number: 0 when unset, -1 when not numeric. */
    public int getCode() {
        // E.g. " 12 " gives 12 and "ok" gives -1.
        if (code == null) {
            return 0;
        }
        try {
            return Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return message;
    }
}
