package com.fast.library.bean;

import com.fast.library.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * json 实体基类：new XxBean().toBean(json) / toList(json) 用 JsonUtils 解析成子类的对象或列表，失败返回 null
 */
public class BaseBean implements Serializable {

    @SuppressWarnings("unchecked")
    public <T> T toBean(String json) {
        return (T) JsonUtils.fromJson(json, getClass());
    }

    /**
     * json 数组转成子类对象的 ArrayList
     */
    public List<?> toList(String json) {
        return JsonUtils.toList(json, getClass());
    }
}
