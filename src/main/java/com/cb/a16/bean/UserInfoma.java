/*
 * User profile (id, nickname, sex, height, weight, daily step target, icon path and birthday) kept
 * as Serializable plain fields with accessors and no validation.
 */
package com.cb.a16.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java computes the serial version from the class's shape, and
 * changing its members changes that computed value.
 */
public class UserInfoma implements Serializable {
    /**
     * id
     */
    private int id = 0;
    /**
     * nickname
     */
    private String nickname;

    /**
     * sex
     */
    private int sex;

    /**
     * height
     */
    private float height;

    /**
     * weight
     */
    private float weight;

    /**
     * target step
     */
    private int targetStep = 3000;

    /**
     * profile path
     */
    private String iconpath;

    /**
     * birthday
     */
    private String birthday;

    public String getBirthday() {
        return birthday;
    }

    public float getHeight() {
        return height;
    }

    public String getIconpath() {
        return iconpath;
    }

    /**
     * Starts at 0 when no id has been set.
     */
    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Returns 3000 when never set; setTargetStep accepts any int, including zero or negative
     * values.
     */
    public int getTargetStep() {
        return targetStep;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * Kept as free text; no date format is parsed or checked here.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Accepts any float; no unit or range is applied here.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public void setIconpath(String iconpath) {
        this.iconpath = iconpath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Prints only nickname, height, weight and icon path; id, sex, target step and birthday are
     * left out.
     */
    @Override
    public String toString() {
        return "User info : name:" + nickname + ",height =" + height
                + ",weight =" + weight + ",iconpath= " + iconpath;
    }
}
