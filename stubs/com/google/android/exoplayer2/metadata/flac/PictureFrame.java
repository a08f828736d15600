// Stand-in for ExoPlayer 2 (not served on Maven Central): a picture from a FLAC PICTURE block.
package com.google.android.exoplayer2.metadata.flac;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.charset.StandardCharsets;

import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Unlike ExoPlayer's PictureFrame, which is Parcelable and whose equals compares every field, two
 * frames here are equal only when they are the same object.
 */
public final class PictureFrame implements Metadata.Entry {
    public final int pictureType;
    public final String mimeType;
    public final String description;
    public final int width;
    public final int height;
    public final int depth;
    public final int colors;
    public final byte[] pictureData;

    public PictureFrame(int pictureType, String mimeType, String description, int width, int height,
                        int depth, int colors, byte[] pictureData) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.colors = colors;
        this.pictureData = pictureData;
    }

    // Reads the block's fields, all big-endian: type, MIME type, description, size, depth, colours, data.
    public static PictureFrame fromPictureBlock(ParsableByteArray in) {
        int type = in.readInt();
        String mime = in.readString(in.readInt(), StandardCharsets.US_ASCII);
        String description = in.readString(in.readInt(), StandardCharsets.UTF_8);
        int width = in.readInt();
        int height = in.readInt();
        int depth = in.readInt();
        int colors = in.readInt();
        byte[] data = new byte[in.readInt()];
        in.readBytes(data, 0, data.length);
        return new PictureFrame(type, mime, description, width, height, depth, colors, data);
    }
}
