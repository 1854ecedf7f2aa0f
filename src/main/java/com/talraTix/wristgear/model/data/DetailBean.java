/*
 * Holds one detail span as four int fields, namely start, end, duration and a type code, with
 * matching getters and setters.
 */
package com.talraTix.wristgear.model.data;

public class DetailBean {
    public int startTime ;//开始时间
    public int endTime ;//睡眠结束时间
    public int totalTime ;//持续时间
    public int type ;

    /**
     * The three times are taken as given; totalTime is not derived from or checked against
     * startTime and endTime.
     */
    public DetailBean(int startTime, int endTime, int totalTime, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalTime = totalTime;
        this.type = type;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
