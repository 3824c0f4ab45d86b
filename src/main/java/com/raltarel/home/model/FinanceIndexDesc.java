/*
 * Holds seven String fields that describe one finance index, each with a plain getter and setter.
 * Values are stored exactly as given: nothing is parsed, checked or trimmed. A time or frequency
 * therefore stays in whatever text form its source used, and any field that is never set stays
 * null.
 */
package com.raltarel.home.model;

public class FinanceIndexDesc {
    //公布时间
    private String publish;
    private String  reason;
    //公布频率
    private String  frequency;
    //公布方式
    private String method;
    //对市场影响
    private String dataImpact;
    //数据解读
    private String datainterpretation;
    private String nextTime;

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDataImpact() {
        return dataImpact;
    }

    public void setDataImpact(String dataImpact) {
        this.dataImpact = dataImpact;
    }

    public String getDatainterpretation() {
        return datainterpretation;
    }

    public void setDatainterpretation(String datainterpretation) {
        this.datainterpretation = datainterpretation;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
