/*
 * Immutable pairing of a file to upload with its optional MediaType. getFileName reads the name
 * from the File itself, so the file must be non-null.
 */
package com.fast.library.request;

import java.io.File;

import okhttp3.MediaType;

/**
 * 上传的文件及其类型（类型可以为空）
 */
public class FileEntry {

    private final File file;
    private final MediaType mediaType;

    public FileEntry(File file, MediaType mediaType) {
        this.file = file;
        this.mediaType = mediaType;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return file.getName();
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
