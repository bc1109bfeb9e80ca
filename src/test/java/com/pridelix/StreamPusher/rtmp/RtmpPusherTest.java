/*
 * Checks the byte layout of the FLV tag bodies RtmpPusher builds: an AVC frame converted from
 * Annex B start codes to length prefixes, the AAC header and raw frames, the AVC decoder
 * configuration record, and the AMF0 onMetaData body.
 */
package com.pridelix.StreamPusher.rtmp;

import com.pridelix.StreamPusher.audio.AudioConfig;
import com.pridelix.StreamPusher.video.VideoConfig;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The FLV tag bodies that RtmpPusher sends as RTMP messages.
 */
public class RtmpPusherTest {

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void annexBAccessUnitBecomesLengthPrefixedNalUnits() {
        // a 4-byte start code before the SPS-like unit, a 3-byte one before the slice
        byte[] annexB = bytes(0, 0, 0, 1, 0x67, 0x42, 0, 0, 1, 0x65, 0x11, 0x22, 0x33);
        byte[] body = RtmpPusher.videoBody(annexB, annexB.length, true);
        // 0x17 is a keyframe (1) with codec AVC (7), then packet type 1 for NAL units and a zero
        // composition time. Each unit gets a 4-byte length, 2 for 67 42 and 4 for the slice, and
        // start codes of both lengths are dropped.
        assertArrayEquals(bytes(0x17, 1, 0, 0, 0,
                0, 0, 0, 2, 0x67, 0x42,
                0, 0, 0, 4, 0x65, 0x11, 0x22, 0x33), body);
        // 0x27 marks an inter frame (2) with AVC (7).
        assertEquals(0x27, RtmpPusher.videoBody(annexB, annexB.length, false)[0]);
    }

    @Test
    public void aacSequenceHeaderCarriesAudioSpecificConfig() {
        // 0xAF is AAC, 44 kHz, 16-bit, stereo flags, followed by type 0; 0x12 0x08 packs object
        // type 00010, index 0100, channels 0001 and three zero bits.
        AudioConfig mono44k = new AudioConfig();
        // AAC LC, frequency index 4 (44100), one channel
        assertArrayEquals(bytes(0xAF, 0, 0x12, 0x08), RtmpPusher.aacSequenceHeader(mono44k));
        // Type 1 is raw data, and only the first 3 bytes are used.
        assertArrayEquals(bytes(0xAF, 1, 7, 8, 9), RtmpPusher.audioBody(bytes(7, 8, 9, 10), 3));
    }

    @Test
    public void avcSequenceHeaderIsDecoderConfigurationRecord() {
        byte[] sps = bytes(0x67, 0x42, 0xC0, 0x1E, 0x55);
        byte[] pps = bytes(0x68, 0xCE);
        // Version 1 comes first, then profile, compatibility and level copied from SPS bytes 1 to
        // 3; 0xFF gives 4-byte lengths and 0xE1 one SPS, and each set has a 16-bit length before
        // its bytes.
        assertArrayEquals(bytes(0x17, 0, 0, 0, 0,
                1, 0x42, 0xC0, 0x1E, 0xFF, 0xE1, 0, 5, 0x67, 0x42, 0xC0, 0x1E, 0x55,
                1, 0, 2, 0x68, 0xCE), RtmpPusher.avcSequenceHeader(sps, pps));
    }

    @Test
    public void metaDataIsSetDataFrameWithEcmaArray() {
        VideoConfig video = new VideoConfig();
        video.width = 640;
        byte[] body = RtmpPusher.metaDataBody(video, null);
        byte[] head = Arrays.copyOf(body, 16);
        assertArrayEquals(bytes(2, 0, 13), Arrays.copyOf(head, 3));
        assertEquals("@setDataFrame", new String(head, 3, 13, StandardCharsets.UTF_8));
        int at = 16;
        assertArrayEquals(bytes(2, 0, 10), Arrays.copyOfRange(body, at, at + 3));
        assertEquals("onMetaData", new String(body, at + 3, 10, StandardCharsets.UTF_8));
        at += 13;
        // ECMA array marker and its entry count: width, height, framerate, videodatarate, videocodecid
        assertArrayEquals(bytes(8, 0, 0, 0, 5), Arrays.copyOfRange(body, at, at + 5));
        // 640.0 as an IEEE double is 0x4084000000000000 (1.25 × 2^9, exponent 1032).
        at += 5;
        // first entry: key "width" without marker, then the number 640.0
        assertArrayEquals(bytes(0, 5, 'w', 'i', 'd', 't', 'h', 0, 0x40, 0x84, 0, 0, 0, 0, 0, 0),
                Arrays.copyOfRange(body, at, at + 16));
        // The array ends with an empty key and end marker 9.
        assertArrayEquals(bytes(0, 0, 9), Arrays.copyOfRange(body, body.length - 3, body.length));
    }
}
