/*
 * Wraps a raw Content-Type string without parsing or checking it, and Call sends it as given.
 */
package com.getui.gtc.base.http;

public final class MediaType {
    final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return new MediaType(value);
    }
}
