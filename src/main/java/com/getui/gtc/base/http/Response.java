/*
 * Holds a status code and the full body bytes read by Call. body returns null when there are no
 * bytes. Its string method decodes the bytes as UTF-8, and file writes them out, replacing any
 * existing content of that file.
 */
package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Response {
    final int code;
    final byte[] bytes;

    public Response(int code, byte[] bytes) {
        this.code = code;
        this.bytes = bytes;
    }

    public int code() {
        return code;
    }

    public byte[] getBody() {
        return bytes;
    }

    public Body body() {
        return bytes == null ? null : new Body();
    }

    public final class Body {
        public String string() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        public void file(File dest) throws IOException {
            try (FileOutputStream out = new FileOutputStream(dest)) {
                out.write(bytes);
            }
        }
    }
}
