package com.solrevio.controller.bean;

import java.util.List;

/**
 * 任务详情 (filled by Gson from mobile/task/info)
 */
public class TaskDetailBean {
    private long id;//任务ID
    private String enterpriseName;//企业名称
    private String status;//状态
    private String code;//编码
    private String taskItem;//任务项目
    private String recSugTime;//建议踏勘时间
    private String address;//建议踏勘地点
    private String linkman;//联系人
    private String telNo;//联系电话
    private String enterpriseAddress;//企业地址
    private String acceptTime;//受理时间
    private String taskSupple;//任务补充
    private String chatUrl;//视频地址
    private List<String> users;//人员
    private List<String> expertTypes;//专家
    private List<String> otherDeparts;//其他部门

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
