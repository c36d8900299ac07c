/*
 * Holds one restaurant's display data: strings for id, picture, name, address, distance, flavor,
 * per-capita price, payment and creation time, a float score, int counts, an int agreement type
 * and boolean flags. It has only fields, two constructors and a getter/setter pair per field, with
 * no logic. Implementing Serializable lets an instance be carried as an Intent extra or Bundle
 * value.
 */
package com.solrevio.model.bean;

import java.io.Serializable;

/**
 * Serialization needs every field type to be serializable; all current fields are primitives or
 * String.
 */
public class RestaurantBean implements Serializable{
    private String id;//ID

    private String pic;//logo
    private String name;//name
    private String address;//地址
    /**
     * Distance is stored as a String, so any unit or formatting is part of the value, and sorting
     * by it needs parsing first.
     */
    private String distance;//距离
    private boolean commission;//优惠
    private boolean coupon;//券
    private boolean olCheckOut;//在线结算
    private String flavor;//口味
    private String perCapita;//人均价格
    private String payment;//支付方式
    private String createTime;//开店时间
    private float score;//评分
    private int recommendCount;//按推荐
    private int orderCount;//月点餐次数
    private int comment;//评论数
    private boolean collectCharge;//是否收藏
    private int agreementType;//协议餐厅类型

    /**
     * Parameter order differs from field order: score, recommendCount and orderCount follow name,
     * agreementType follows distance, and comment sits between payment and createTime.
     * Neighbouring parameters often share a type, so a swapped argument still compiles.
     */
    public RestaurantBean(String id, String pic, String name, float score, int recommendCount, int orderCount, String address, String distance, int agreementType, boolean commission, boolean coupon, boolean olCheckOut, String flavor, String perCapita, String payment, int comment, String createTime, boolean collectCharge) {
        this.id = id;
        this.pic = pic;
        this.name = name;
        this.score = score;
        this.recommendCount = recommendCount;
        this.orderCount = orderCount;
        this.address = address;
        this.distance = distance;
        this.agreementType = agreementType;
        this.commission = commission;
        this.coupon = coupon;
        this.olCheckOut = olCheckOut;
        this.flavor = flavor;
        this.perCapita = perCapita;
        this.payment = payment;
        this.comment = comment;
        this.createTime = createTime;
        this.collectCharge = collectCharge;
    }

    /**
     * Leaves every field at its default (null strings, zero numbers, false flags) until the
     * setters fill them.
     */
    public RestaurantBean() {
       
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Boolean fields use the JavaBean "is" getter prefix, e.g. isCommission for commission.
     */
    public boolean isCommission() {
        return commission;
    }

    public void setCommission(boolean commission) {
        this.commission = commission;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public boolean isOlCheckOut() {
        return olCheckOut;
    }

    public void setOlCheckOut(boolean olCheckOut) {
        this.olCheckOut = olCheckOut;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getPerCapita() {
        return perCapita;
    }

    public void setPerCapita(String perCapita) {
        this.perCapita = perCapita;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public boolean isCollectCharge() {
        return collectCharge;
    }

    public void setCollectCharge(boolean collectCharge) {
        this.collectCharge = collectCharge;
    }

    /**
     * agreementType is a plain int; no allowed values are defined here.
     */
    public int getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }
}
