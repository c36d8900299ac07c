/*
 * Read-only holder of one task category's name and its two counts, yfp and ywc, with getters only.
 */
package com.solrevio.controller.bean;

/**
 * 一类任务的统计：名称、已发配、已完成
 */
public class StatisticsBean {
    private String name;//名称
    private int yfp;//已发配
    private int ywc;//已完成

    public String getName() {
        return name;
    }

    public int getYfp() {
        return yfp;
    }

    public int getYwc() {
        return ywc;
    }
}
