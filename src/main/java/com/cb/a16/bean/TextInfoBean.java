/*
 * Groups a title, content and remark string for display. The accessors are plain, every field
 * starts as null, and nothing formats or checks the text.
 */
package com.cb.a16.bean;

public class TextInfoBean {
    private String title;
    private String content;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
