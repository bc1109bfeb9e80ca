/*
 * Collects the parts of one request and turns them into an OkHttp body: text params, file parts,
 * extra headers and an optional JSON string. The constructor seeds the headers with a charset
 * entry plus the global headers from HttpConfig, and it records the task key. The add methods
 * quietly drop empty keys and invalid files. buildRequestBody then picks one body kind in a fixed
 * order: JSON mode first, then a preset body, then multipart when files exist, then a url-encoded
 * form. It returns null when there is nothing to send.
 */
package com.fast.library.request;

import android.text.TextUtils;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import com.fast.library.utils.FileUtils;
import com.fast.library.utils.LogUtils;
import com.fast.library.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数
 *
 */
public class RequestParams {

    /**
     * Headers.Builder.add appends entries, so the same name can appear more than once, for example
     * a custom header that has the same name as a global one.
     */
    private final Headers.Builder headers;
    private final List<RequestParam> params;
    /**
     * Holds the file parts; buildRequestBody reads this list only in the multipart branch.
     */
    private final List<RequestParam> files;
    protected TaskKeyProvider taskKeyProvider;
    protected BufferedSink bodySink;
    private RequestBody body;
    private String taskKey;

    private String jsonBody;
    private boolean useJson, multipart;

    /**
     * Uses an empty task key.
     */
    public RequestParams() {
        this("");
    }

    /**
     * 初始化参数
     */
    public RequestParams(final String taskKey) {
        params = new ArrayList<>();
        files = new ArrayList<>();
        headers = new Headers.Builder();
        // Returns the key captured from the constructor. initHeaders copies it into taskKey, so
        // the provider has to be assigned before initHeaders runs, as it is here.
        this.taskKeyProvider = new TaskKeyProvider() {
            @Override
            public String getHttpTaskKey() {
                return taskKey;
            }
        };
        initHeaders();
    }

    /**
     * Rejects null, missing, empty (zero-length) and non-regular files such as directories.
     */
    private boolean isValidFile(File file) {
        return file != null && file.exists() && file.length() != 0 && file.isFile();
    }

    /**
     * 初始化请求头
     */
    private void initHeaders() {
        // Added first, so the charset entry comes before every global and per-request header.
        headers.add("charset", "UTF-8");
        if (taskKeyProvider != null) {
            taskKey = taskKeyProvider.getHttpTaskKey();
        }
        //自定义请求头
        Headers customHeaders =
                HttpConfig.getInstance().getHeaders();
        // The global headers are copied once, at construction; later changes to HttpConfig do not
        // reach an instance that already exists.
        if (customHeaders != null && customHeaders.size() > 0) {
            for (int i = 0; i < customHeaders.size(); i++) {
                headers.add(customHeaders.name(i), customHeaders.value(i));
            }
        }
    }

    public String getTaskKey() {
        return taskKey;
    }

    public Headers getHeaders() {
        // Builds a new Headers snapshot from the builder's current entries on each call.
        return headers.build();
    }

    /**
     * 设置json参数
     */
    public void setJson(String json) {
        // Turns on JSON mode even when json is null. In that case buildRequestBody serializes the
        // text params instead, and JSON mode ignores files.
        useJson = true;
        jsonBody = json;
    }

    /**
     * 添加Int类型的参数
     */
    public void addIntParam(String key, int value) {
        addParam(key, String.valueOf(value));
    }

    /**
     * 添加一个文件
     */
    public void addFileEntry(String key, FileEntry entry) {
        // An empty key, a null entry or an invalid file makes the call a silent no-op.
        if (!StringUtils.isEmpty(key) && entry != null && isValidFile(entry.getFile())) {
            files.add(new RequestParam(key, entry));
        }
    }

    /**
     * 添加一个图片
     */
    public void addImage(String key, File image) {
        // PNG is checked before JPG. Any other image type is added with a null media type, and
        // isValidFile still rejects directories.
        if (image != null && image.exists() && image.length() != 0) {
            boolean png = FileUtils.isFileType(image, "png");
            if (png) {
                addBinaryFile(key, image, ContentType.PNG.getValue());
            } else {
                boolean jpg = FileUtils.isFileType(image, "jpg");
                if (jpg) {
                    addBinaryFile(key, image, ContentType.JPEG.getValue());
                } else if (!png && !jpg) {
                    addFileEntry(key, new FileEntry(image, null));
                }
            }
        }
    }

    /**
     * 添加一个二进制文件
     */
    public void addBinaryFile(String key, File file, String type) {
        if (isValidFile(file)) {
            MediaType mediaType = null;
            try {
                // If parsing throws, the error is logged and the file is still added with a null
                // media type.
                mediaType = MediaType.parse(type);
            } catch (Exception e1) {
                LogUtils.e(e1);
            }
            addFileEntry(key, new FileEntry(file, mediaType));
        }
    }

    /**
     * 添加参数
     */
    public void addParam(String key, String value) {
        // A null value is sent as an empty string. An empty key is ignored, and so is an item that
        // equals one already stored, going by RequestParam.equals.
        String val = value == null ? "" : value;
        RequestParam item = new RequestParam(key, val);
        if (!StringUtils.isEmpty(key) && !params.contains(item)) {
            params.add(item);
        }
    }

    /**
     * 添加请求头参数
     */

    public void addHeader(String name, String value) {

        // A null value becomes an empty string, and an empty or null name is ignored.
        String val = value == null ? "" : value;
        if (!TextUtils.isEmpty(name)) {
            headers.add(name, val);
        }
    }

    public boolean isMultipart() {
        return multipart;
    }

    public List<RequestParam> getParams() {
        return params;
    }

    /**
     * 构建RequestBody
     *
     */
    public RequestBody buildRequestBody() {
        // Stays null when no branch has anything to send, for example a plain form with no params.
        RequestBody result = null;
        if (useJson) {
            String json = "";
            if (jsonBody == null) {
                // Each param goes in as a string value. For example, addIntParam("page", 2) gives
                // {"page":"2"}, not a number.
                JSONObject object = new JSONObject();
                for (RequestParam p : params) {
                    try {
                        object.put(p.getKey(), p.getValue());
                    } catch (JSONException e) {
                        LogUtils.e(e);
                    }
                }
                json = object.toString();
            } else {
                try {
                    // The JSON is reparsed. If parsing as an object fails, the error is logged and
                    // the caller's text is sent as given.
                    json = new JSONObject(jsonBody).toString();
                } catch (JSONException e) {
                    LogUtils.e(e);
                    json = jsonBody;
                }
            }
            result = RequestBody.create(MediaType.parse(ContentType.JSON.getValue()),
                    json);
        } else if (body != null) {
            result = body;
        } else if (files.size() > 0) {
            // Text params are added as form-data parts before the file parts, and both go into the
            // same multipart/form-data body.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            boolean hasFile = false;
            for (RequestParam p : params) {
                hasFile = true;
                builder.addFormDataPart(p.getKey(), p.getValue());
            }
            for (RequestParam p : files) {
                FileEntry entry = p.getFileEntry();
                if (entry != null) {
                    hasFile = true;
                    // Each file's media type, which may be null, is passed directly to
                    // RequestBody.create along with the file.
                    RequestBody body = RequestBody.create(entry.getMediaType(), entry.getFile());
                    builder.addFormDataPart(p.getKey(), entry.getFileName(), body);
                }
            }
            if (hasFile) {
                result = builder.build();
            }
        } else {
            // This url-encoded form is used only when no JSON, preset body or files exist.
            FormBody.Builder builder = new FormBody.Builder();
            boolean hasParam = false;
            for (RequestParam p : params) {
                hasParam = true;
                builder.add(p.getKey(), p.getValue());
            }
            if (hasParam) {
                result = builder.build();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Produces a readable form of the params and is not used for the request. For params a=1
        // and file f plus JSON {"x":1}, it gives a=1&f=FILE{"x":1}, and the JSON is appended with
        // no separator.
        StringBuilder buffer = new StringBuilder();
        for (RequestParam p : params) {
            String key = p.getKey();
            String value = p.getValue();
            if (buffer.length() > 0) {
                buffer.append("&");
            }
            buffer.append(key);
            buffer.append("=");
            buffer.append(value);
        }
        for (RequestParam p : files) {
            String key = p.getKey();
            if (buffer.length() > 0) {
                buffer.append("&");
            }
            buffer.append(key);
            buffer.append("=");
            buffer.append("FILE");

        }
        if (jsonBody != null) {
            buffer.append(jsonBody.toString());
        }
        return buffer.toString();
    }
}
