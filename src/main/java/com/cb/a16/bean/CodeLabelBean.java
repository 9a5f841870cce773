/*
 * Pairs an integer code with a display label; plain accessors with no validation, and the label
 * starts as null.
 */
package com.cb.a16.bean;

public class CodeLabelBean {
    private int code;
    private String label;

    public int getCode() {
        return code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }
}
