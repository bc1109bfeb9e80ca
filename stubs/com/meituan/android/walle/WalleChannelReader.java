// Stand-in for Meituan Walle's channel reader (com.meituan.android.walle.WalleChannelReader), not
// served by any registry. It reads the channel the way Walle writes it: the JSON value
// {"channel": "..."} of the id 0x71777777 pair in the APK Signing Block of the app's own APK.
// No APK, no signing block or no such pair: the given default.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    public static String getChannel(Context context, String defaultChannel) {
        String apkPath = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apkPath == null || !new File(apkPath).isFile()) {
            return defaultChannel;
        }
        try {
            String json = readChannelBlock(new File(apkPath));
            if (json == null) {
                return defaultChannel;
            }
            String channel = new JSONObject(json).optString("channel", null);
            return channel == null ? defaultChannel : channel;
        } catch (IOException | JSONException e) {
            return defaultChannel;
        }
    }

    /**
     * The value of the channel pair in the APK Signing Block, or null.
     */
    private static String readChannelBlock(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            if (length < EOCD_MIN_SIZE) {
                return null;
            }
            // End of central directory: at the end, after a comment of at most 65535 bytes.
            int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
            ByteBuffer tail = read(file, length - tailSize, tailSize);
            int eocd = -1;
            for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
                if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - i) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            if (centralDirOffset < 32 || centralDirOffset > length) {
                return null;
            }
            // The signing block ends right before the central directory: size (8) + magic (16).
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!SIG_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            // Pairs: length (8), id (4), value (length - 4); between the leading size and the footer.
            ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) pairLength - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
