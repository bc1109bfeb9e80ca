/*
 * Enum of common Content-Type header strings; JSON carries an explicit UTF-8 charset.
 */
package com.fast.library.request;

/**
 * 常用的Content-Type
 */
public enum ContentType {

    JSON("application/json; charset=utf-8"),
    PNG("image/png"),
    JPEG("image/jpeg");

    private final String value;

    ContentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
