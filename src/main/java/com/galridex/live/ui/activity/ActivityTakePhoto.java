/*
 * Invisible page that takes a photo or picks one from the gallery. It creates a target file in the
 * upload cache directory and starts the system intent with the request type as the request code.
 * On success it hands the file to EventBus under the caller's tag, and it finishes in all cases.
 * Callers check incoming events with isTakePhotoType against their own tag.
 */
package com.galridex.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fast.library.tools.EventMessage;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.Flog;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.utils.file.FileNameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图。图片存到上传图片的缓存目录，文件以启动时给的 tag 为 key 发到 EventBus，然后关闭页面
 */
public class ActivityTakePhoto extends ActivityXBase {

    /**
     * 拍照
     */
    public static final int TYPE_TAKE_PHOTO = 273;
    /**
     * 从相册选择
     */
    public static final int TYPE_SELECT_IMAGE = 274;

    private static final String EXTRA_TYPE = "extra_take_photo_type";
    private static final String EXTRA_TAG = "extra_take_photo_tag";

    private int mType;
    private String mTag;
    private File mPhotoFile;

    /**
     * NEW_TASK is added only for a non-activity context, which cannot start an activity without
     * it.
     */
    public static void start(Context context, int type, String tag) {
        Intent intent = new Intent(context, ActivityTakePhoto.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TAG, tag);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 是否是 tag 对应的页面要的图片
     */
    public static boolean isTakePhotoType(EventMessage event, String tag) {
        // Both the tag and the data type must match, so events for other tags or non-file data are
        // ignored.
        return EventUtils.isMyEvent(tag, event) && event.data instanceof File;
    }

    @Override
    public void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // A missing type defaults to gallery selection.
        mType = intent.getIntExtra(EXTRA_TYPE, TYPE_SELECT_IMAGE);
        mTag = intent.getStringExtra(EXTRA_TAG);
    }

    @Override
    public void onInitStart() {
        File dir = GalriDexUtils.getUploadPicDir();
        dir.mkdirs();
        // A new timestamped name is used on each launch, so earlier photos are not overwritten.
        mPhotoFile = new File(dir, "IMG_" + FileNameUtil.getFileNameDate() + ".jpg");
        Intent intent;
        if (mType == TYPE_TAKE_PHOTO) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes straight into mPhotoFile; there is no data to copy afterwards.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // The type doubles as the request code, so onActivityResult can tell the two cases apart.
        startActivityForResult(intent, mType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or failure nothing is posted, and the page still closes.
        if (resultCode == RESULT_OK) {
            // 相册返回的是 content uri，先复制成文件
            if (requestCode == TYPE_SELECT_IMAGE && data != null && data.getData() != null) {
                copyToFile(data.getData(), mPhotoFile);
            }
            // An empty or never-written file (failed copy, camera wrote nothing) is not sent.
            if (mPhotoFile.length() > 0) {
                EventUtils.postData(mTag, mPhotoFile);
            }
        }
        // Reached on every result, so the page never stays on screen.
        finish();
    }

    /**
     * Streams the picked image into the file in 8 KB chunks; errors are only logged, which leaves
     * the file short or empty.
     */
    private void copyToFile(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Flog.printError(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Flog.printError(e);
            }
        }
    }
}
