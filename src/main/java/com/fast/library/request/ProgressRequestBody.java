package com.fast.library.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * Wraps another body so each chunk written through it reports progress to the listener. Size and
 * type calls go straight to the wrapped body.
 */
public class ProgressRequestBody extends RequestBody {

    //实际的待包装请求体
    private final RequestBody body;
    //进度回调接口
    private final ProgressListener listener;
    //包装完成的BufferedSink
    private BufferedSink sink;
    private long startTime;

    public ProgressRequestBody(final RequestBody requestBody,
            final ProgressListener progressRequestListener) {
        body = requestBody;
        listener = progressRequestListener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return
     */
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return
     * @throws IOException
     */
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    /**
     * 重写进行写入
     *
     * @param sink
     * @throws IOException
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call wraps the sink it is given, so a second write (a retry or redirect) goes to the
        // new request, with its own counters and startTime.
        //包装
        this.sink = Okio.buffer(wrapSink(sink));
        //写入
        body.writeTo(this.sink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        this.sink.flush();
    }

    /**
     * 写入，回调进度接口
     *
     * @param delegate sink
     * @return Sink
     */
    private Sink wrapSink(Sink delegate) {
        // Speed is measured from when the sink is wrapped, not from when this object is built.
        startTime = System.currentTimeMillis();
        return new ForwardingSink(delegate) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次获取
            long contentLength = 0L;

            @Override public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are counted only after the write returns, so a chunk that throws is never
                // counted.
                super.write(source, byteCount);

                // The field stays 0 until the wrapped body gives a nonzero value; after that it is
                // cached.
                if (contentLength == 0) {
                    //获得总字节长度，后续不再获取
                    contentLength = ProgressRequestBody.this.contentLength();
                }

                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调
                if (listener != null) {
                    long endTime = System.currentTimeMillis();
                    // Whole seconds, raised to at least 1. For example, 900 ms gives 1 and 3500 ms
                    // gives 3.
                    long time = (endTime - startTime) / 1000;
                    if (time == 0){
                        time++;
                    }
                    long speed = bytesWritten / time;
                    // For example, 512 of 2048 bytes gives 25. The last argument is 1 only when
                    // the byte counts match exactly.
                    int progress = (int) (bytesWritten * 100 / contentLength);
                    boolean done = bytesWritten == contentLength;
                    listener.onProgress(progress, speed, done ? 1 : 0);
                }
            }
        };
    }
}
