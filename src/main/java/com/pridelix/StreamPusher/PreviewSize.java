package com.pridelix.StreamPusher;

/**
 * A camera preview size. Used as a map key, so two sizes with the same width and height are equal.
 */
public final class PreviewSize {
    public final int width;
    public final int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PreviewSize)) {
            return false;
        }
        PreviewSize other = (PreviewSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
