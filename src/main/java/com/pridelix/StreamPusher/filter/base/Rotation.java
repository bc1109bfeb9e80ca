package com.pridelix.StreamPusher.filter.base;

/**
 * Clockwise turn applied to texture coordinates.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
