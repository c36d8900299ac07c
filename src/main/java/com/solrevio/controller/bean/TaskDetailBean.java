/*
 * Adds detail fields to the TaskBean fields, so one object carries both the list-row data and the
 * detail. The added fields are the enterprise address, acceptance time, supplement text, the chat
 * URL, and three string lists of people, expert types and other departments. A list field is null,
 * not empty, until it has been set.
 */
package com.solrevio.controller.bean;

import java.util.List;

/**
 * 任务详情：任务行的字段加上详情 (filled by Gson from mobile/task/info)
 */
public class TaskDetailBean extends TaskBean {
    private String enterpriseAddress;//企业地址
    private String acceptTime;//受理时间
    private String taskSupple;//任务补充
    private String chatUrl;//视频地址
    private List<String> users;//人员
    private List<String> expertTypes;//专家
    private List<String> otherDeparts;//其他部门

    public String getEnterpriseAddress() {
        return enterpriseAddress;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getTaskSupple() {
        return taskSupple;
    }

    public String getChatUrl() {
        return chatUrl;
    }

    public List<String> getUsers() {
        return users;
    }

    public List<String> getExpertTypes() {
        return expertTypes;
    }

    public List<String> getOtherDeparts() {
        return otherDeparts;
    }
}
