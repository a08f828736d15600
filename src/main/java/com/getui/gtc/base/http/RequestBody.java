/*
 * Pairs a media type with raw body bytes. The String form encodes the text as UTF-8, so "é"
 * becomes two bytes. The array is kept as given, and bytes returns that same array.
 */
package com.getui.gtc.base.http;

import java.nio.charset.StandardCharsets;

public final class RequestBody {
    final MediaType mediaType;
    final byte[] content;

    private RequestBody(MediaType mediaType, byte[] content) {
        this.mediaType = mediaType;
        this.content = content;
    }

    public static RequestBody create(MediaType mediaType, String content) {
        return create(mediaType, content.getBytes(StandardCharsets.UTF_8));
    }

    public static RequestBody create(MediaType mediaType, byte[] content) {
        return new RequestBody(mediaType, content);
    }

    public MediaType contentType() {
        return mediaType;
    }

    public byte[] bytes() {
        return content;
    }
}
