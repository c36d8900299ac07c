/*
 * Generic holder for a response's integer status and its typed result, with getters only.
 */
package com.telreza.network.bean;

/**
 * 接口返回数据
 */
public class ResponseData<T> {
    private int status;
    private T result;

    public int getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}
