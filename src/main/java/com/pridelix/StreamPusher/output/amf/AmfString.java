package com.pridelix.StreamPusher.output.amf;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * AMF0 string: marker 2, a 2-byte big-endian length, then the UTF-8 bytes. Object and ECMA array
 * keys are written the same way without the marker.
 */
public final class AmfString implements AmfValue {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private String value;

    public AmfString(String value) {
        this.value = value;
    }

    /**
     * The encoded length in bytes, as for the other AmfValue types.
     */
    @Override
    public final int type() {
        return sizeOf(value, false);
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        write(outputStream, value, false);
    }

    public static int sizeOf(String string, boolean isKey) {
        return (isKey ? 0 : 1) + 2 + string.getBytes(UTF8).length;
    }

    public static void write(OutputStream outputStream, String string, boolean isKey) throws IOException {
        byte[] bytes = string.getBytes(UTF8);
        if (!isKey) {
            outputStream.write(AmfType.STRING.marker());
        }
        outputStream.write((byte) (bytes.length >>> 8));
        outputStream.write((byte) bytes.length);
        outputStream.write(bytes);
    }
}
