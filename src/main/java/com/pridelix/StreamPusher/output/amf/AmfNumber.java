/*
 * Encodes a double as an AMF number: the number marker followed by the eight IEEE 754 bytes, most
 * significant first.
 */
package com.pridelix.StreamPusher.output.amf;

import java.io.IOException;
import java.io.OutputStream;

public final class AmfNumber implements AmfValue {
    private double value;

    public AmfNumber() {
    }

    public AmfNumber(double v) {
        value = v;
    }

    @Override
    public final int type() {
        // One marker byte plus eight value bytes.
        return 9;
    }

    @Override
    public final void write(OutputStream outputStream) throws IOException {
        outputStream.write(AmfType.NUMBER.marker());
        // Raw bits keep NaN payloads unchanged; 1.0 is written as 3F F0 00 00 00 00 00 00 after
        // the marker.
        long doubleToRawLongBits = Double.doubleToRawLongBits(value);
        outputStream.write(new byte[]{(byte) ((int) ((doubleToRawLongBits >> 56) & 255)), (byte) ((int) ((doubleToRawLongBits >> 48) & 255)), (byte) ((int) ((doubleToRawLongBits >> 40) & 255)), (byte) ((int) ((doubleToRawLongBits >> 32) & 255)), (byte) ((int) ((doubleToRawLongBits >> 24) & 255)), (byte) ((int) ((doubleToRawLongBits >> 16) & 255)), (byte) ((int) ((doubleToRawLongBits >> 8) & 255)), (byte) ((int) (doubleToRawLongBits & 255))});
    }
}
