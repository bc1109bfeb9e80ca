/*
 * AMF value contract: type() gives the encoded byte length, and write serializes the value.
 */
package com.pridelix.StreamPusher.output.amf;

import java.io.IOException;
import java.io.OutputStream;

public interface AmfValue {
    public abstract int type();

    public abstract void write(OutputStream outputStream) throws IOException;
}
