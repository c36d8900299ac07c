/*
 * Read-only task record with getters only. It holds an id and text fields for the enterprise,
 * status, code, task item, suggested survey time and place, and a contact name and phone number.
 * TaskDetailBean extends it, so every field here is also part of a task detail.
 */
package com.solrevio.controller.bean;

/**
 * 一条任务，列表行用 (filled by Gson from mobile/task)
 */
public class TaskBean {
    private long id;//任务ID
    private String enterpriseName;//企业名称
    private String status;//状态
    private String code;//编码
    private String taskItem;//任务项目
    private String recSugTime;//建议踏勘时间
    private String address;//建议踏勘地点
    private String linkman;//联系人
    private String telNo;//联系电话

    public long getId() {
        return id;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getTaskItem() {
        return taskItem;
    }

    public String getRecSugTime() {
        return recSugTime;
    }

    public String getAddress() {
        return address;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getTelNo() {
        return telNo;
    }
}
