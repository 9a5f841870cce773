/*
 * Carries one device event: a timestamp, an integer code, and title, subtitle and content strings
 * for display. All members are plain accessors with no checks, so the strings stay null and the
 * numbers stay zero until set. Nothing here ties the code to the text.
 */
package com.cb.a16.bean;

public class DeviceEventBean {
    private long timestamp;

    private int code;

    private String title;
    private String subtitle;
    private String content;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCode() {
        return code;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }
}
