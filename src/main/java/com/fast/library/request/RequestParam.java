/*
 * Value object for one request parameter, built either as a text key/value pair or as a key with a
 * file entry. Equality compares key and value by content but the file entry by reference, and
 * duplicate detection relies on this.
 */
package com.fast.library.request;

/**
 * 一个请求参数：普通参数是 key=value，文件参数是 key + FileEntry
 */
public class RequestParam {

    private final String key;
    private final String value;
    private final FileEntry fileEntry;

    public RequestParam(String key, String value) {
        this.key = key;
        this.value = value;
        this.fileEntry = null;
    }

    public RequestParam(String key, FileEntry fileEntry) {
        this.key = key;
        this.value = null;
        this.fileEntry = fileEntry;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public FileEntry getFileEntry() {
        return fileEntry;
    }

    /**
     * 同一个key和value的参数只算一个（RequestParams.addParam 用 contains 去重）
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RequestParam)) {
            return false;
        }
        RequestParam other = (RequestParam) o;
        // For file params, value is null on both sides, so two file params with the same key are
        // equal only when they hold the same FileEntry instance.
        return equals(key, other.key) && equals(value, other.value) && fileEntry == other.fileEntry;
    }

    @Override
    public int hashCode() {
        // The file entry is left out of the hash. This stays consistent with equals because equal
        // params always have equal key and value. Example: two file params with key "a" share a
        // hash but are unequal if their entries are different objects.
        return (key == null ? 0 : key.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
