/*
 * Callback for a typed result whose constructor records, in mType, the type argument given by its
 * direct subclass, so a parser can build a T without the type being passed in separately.
 */
package com.telreza.network.bean;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调，mType为子类声明的泛型类型
 */
public abstract class ResultCallback<T> {
    public Type mType;

    public ResultCallback() {
        // For example, new ResultCallback<List<TaskBean>>(){} gives mType List<TaskBean>. A
        // subclass that gives no type argument fails this ParameterizedType cast.
        ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
        mType = $Gson$Types.canonicalize(superclass.getActualTypeArguments()[0]);
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(Exception e);
}
