/*
 * Serializes its inherited entries as an AMF ECMA array: the map marker, a four-byte big-endian
 * entry count, each key and value in insertion order, then the end marker.
 */
package com.pridelix.StreamPusher.output.amf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

public final class AmfEcmaArray extends AmfObject {
    @Override
    public final int type() {
        if (cachedSize == -1) {
            // The object-form size plus four bytes for the count, memoized in the same cachedSize
            // as the parent.
            cachedSize = super.type() + 4;
        }
        return cachedSize;
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        outputStream.write(AmfType.MAP.marker());
        int length = entries.size();
        outputStream.write(length >> 24);
        outputStream.write((byte) (length >>> 16));
        outputStream.write((byte) (length >>> 8));
        outputStream.write((byte) length);
        for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
            AmfString.write(outputStream, (String) entry.getKey(), true);
            ((AmfValue) entry.getValue()).write(outputStream);
        }
        outputStream.write(END_MARKER);
    }
}
