package com.fast.library.adapter.multi;

/**
 * MultiTypeAdapter 的条目标记接口，条目按类找到注册的 ItemViewProvider
 */
public interface MultiItem {
}
