/*
 * Plain mutable record for one breathing session, filled field by field through setters and read
 * by the report list and report screen.
 */
package com.cb.a16.bean;

/**
 * One breathing training session as stored in table_breathe.
 */
public class BreatheRecordBean {

    private String name;
    /**
     * Shown in the report list exactly as stored, with no formatting applied.
     */
    private String time;
    /**
     * Passed on as extra "score" and also shown as text in the report list.
     */
    private int score;
    private int rate;
    private int goodCount;
    private int normalCount;
    private int badCount;
    /**
     * Used directly as an index into the breathe_rank_list string array, so it must be at least 0
     * and below that array's length or the list throws.
     */
    private int rank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
    }

    public int getBadCount() {
        return badCount;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
