package com.solrevio.controller.bean;

/**
 * 位置，HttpNetWorks 以 JSON 发送
 */
public class Location {
    private double latitude;//纬度
    private double longitude;//经度

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
