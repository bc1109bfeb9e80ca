/*
 * Creates an empty, uniquely named JPEG file in the shared public Pictures folder.
 */
package com.galridex.live.utils.file;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + FileNameUtil.getFileNameDate() + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile puts generated characters between prefix and suffix, and throws
        // IOException if the folder cannot be written.
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }
}
