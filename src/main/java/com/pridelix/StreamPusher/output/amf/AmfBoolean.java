/*
 * Encodes a boolean as an AMF value: the boolean marker, then one byte, 1 for true and 0 for
 * false.
 */
package com.pridelix.StreamPusher.output.amf;

import java.io.IOException;
import java.io.OutputStream;

public final class AmfBoolean implements AmfValue {
    private boolean value;

    public AmfBoolean() {
    }

    public AmfBoolean(boolean v) {
        value = v;
    }

    @Override
    public final int type() {
        // Encoded length: one marker byte plus one value byte.
        return 2;
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        outputStream.write(AmfType.BOOLEAN.marker());
        outputStream.write(value ? 1 : 0);
    }
}
