package com.pridelix.StreamPusher.output.amf;

/**
 * AMF0 type markers, the first byte of every encoded value.
 */
public enum AmfType {
    NUMBER(0x00), BOOLEAN(0x01), STRING(0x02), OBJECT(0x03), MAP(0x08);

    private final int marker;

    private AmfType(int marker) {
        this.marker = marker;
    }

    public final int marker() {
        return marker;
    }
}
