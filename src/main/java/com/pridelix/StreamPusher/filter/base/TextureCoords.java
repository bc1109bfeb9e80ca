package com.pridelix.StreamPusher.filter.base;

/**
 * Vertex and texture coordinates for drawing a texture over the whole viewport as a triangle
 * strip: bottom-left, bottom-right, top-left, top-right.
 */
public final class TextureCoords {

    public static final float[] CUBE_VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * The texture unturned, for the vertices above.
     */
    public static final float[] TEXTURE_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    private static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    private TextureCoords() {
    }

    /**
     * The texture coordinates turned by rotation, then mirrored left-right and/or top-bottom. The
     * result has as many floats as TEXTURE_COORDS.
     */
    public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] source;
        switch (rotation) {
            case ROTATION_90:
                source = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                source = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                source = TEXTURE_ROTATED_270;
                break;
            case NORMAL:
            default:
                source = TEXTURE_COORDS;
                break;
        }
        float[] coords = source.clone();
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }
}
