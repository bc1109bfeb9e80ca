/*
 * Holds ordered AMF key/value pairs and writes them as an AMF object: the marker, then each key
 * string and value in insertion order, then END_MARKER. type() returns the encoded byte length,
 * which AmfEcmaArray builds on.
 */
package com.pridelix.StreamPusher.output.amf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AmfObject implements AmfValue {
    /**
     * A zero-length key followed by the object-end marker 0x09.
     */
    protected static final byte[] END_MARKER = {0, 0, 9};
    protected Map entries = new LinkedHashMap();
    protected int cachedSize = -1;

    @Override
    public int type() {
        // Computed once and memoized; put does not reset cachedSize, so entries added after the
        // first call are not counted. An empty object gives 1 + 3 = 4.
        if (cachedSize == -1) {
            cachedSize = 1;
            for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
                cachedSize = AmfString.sizeOf((String) entry.getKey(), true) + cachedSize;
                cachedSize = ((AmfValue) entry.getValue()).type() + cachedSize;
            }
            cachedSize = END_MARKER.length + cachedSize;
        }
        return cachedSize;
    }

    @Override
    public void write(OutputStream outputStream) throws IOException {
        outputStream.write(AmfType.OBJECT.marker());
        for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
            AmfString.write(outputStream, (String) entry.getKey(), true);
            ((AmfValue) entry.getValue()).write(outputStream);
        }
        outputStream.write(END_MARKER);
    }

    public final void put(String key, double value) {
        entries.put(key, new AmfNumber(value));
    }

    public final void put(String key, int value) {
        entries.put(key, new AmfNumber((double) value));
    }

    public final void put(String key, boolean v) {
        entries.put(key, new AmfBoolean(v));
    }
}
