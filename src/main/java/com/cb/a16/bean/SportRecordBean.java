/*
 * Describes one sport entry by type, duration, count, index and display label. All are plain
 * stored values with no validation, so the numbers start at 0 and the label at null. Nothing here
 * ties the label to the type or orders entries by index.
 */
package com.cb.a16.bean;

public class SportRecordBean {
    public int getType() {
        return type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private int type;
    private int duration;
    private int count;
    private int index;

    public String getLabel() {
        return label;
    }

    private String label;
}
