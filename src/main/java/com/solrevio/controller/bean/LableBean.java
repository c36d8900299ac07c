/*
 * Read-only holder for a task type code and name together with its list of labels, each label
 * being an id and a name; no setters are declared.
 */
package com.solrevio.controller.bean;

import java.util.List;

/**
 * 一组任务标签：任务类型编码、名称及其标签
 */
public class LableBean {
    private String code;//任务类型编码
    private String name;//名称
    private List<LableItems> items;//标签

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<LableItems> getItems() {
        return items;
    }

    /**
     * 一个标签
     */
    public static class LableItems {
        private long id;//标签ID
        private String name;//标签名称

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
