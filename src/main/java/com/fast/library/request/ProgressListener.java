package com.fast.library.request;

/**
 * 上传进度回调
 */
public interface ProgressListener {
    /**
     * @param progress 进度 0-100
     * @param speed    速度，字节/秒
     * @param done     1 完成，0 未完成
     */
    void onProgress(int progress, long speed, int done);
}
