package com.fast.library.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * json 实体基类：new XxBean().toBean(json) / toList(json) 用 Gson 解析成子类的对象或列表，失败返回 null
 */
public class BaseBean implements Serializable {

    @SuppressWarnings("unchecked")
    public <T> T toBean(String json) {
        try {
            return (T) new Gson().fromJson(json, getClass());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * json 数组转成子类对象的 ArrayList
     */
    public List<?> toList(String json) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, getClass()).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
