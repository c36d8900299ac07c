package com.telreza.network;

/**
 * Package: com.telreza.network
 * ClassName: ApiConfig
 * Description: http请求api接口具体地址配置规则
 */
public class ApiConfig {
    public static String API_URL = "https://203.0.113.10:8443/";
}
