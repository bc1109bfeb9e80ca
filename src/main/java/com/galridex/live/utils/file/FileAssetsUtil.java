/*
 * Loads a whole file from the app's assets as a string. It returns an empty string when the name
 * is not found or reading fails.
 */
package com.galridex.live.utils.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 读取asset文件夹下的文件内容
 */
public class FileAssetsUtil {

    public static String getStringFromAssert(Context context, String fileName){
        String result = "";
        InputStream is = null;
        try {
            String[] f = context.getResources().getAssets().list("");
            // Only names at the assets root are listed, so a name that includes a folder path
            // never matches and the result stays empty.
            if(Arrays.asList(f).contains(fileName)){
                is = context.getResources().getAssets().open(fileName);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int i;
                while ((i = is.read()) != -1) {
                    bos.write(i);
                }
                byte[] b = bos.toByteArray();
                // Bytes are decoded with the platform default charset.
                result = new String(b);
                if (bos != null) {
                    bos.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
