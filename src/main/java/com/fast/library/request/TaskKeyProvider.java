/*
 * Single-method contract that supplies the string key a request is tagged with.
 */
package com.fast.library.request;

/**
 * 提供请求的任务key（HttpUtils 用它作为取消请求的tag）
 */
public interface TaskKeyProvider {
    String getHttpTaskKey();
}
