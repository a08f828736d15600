/*
 * Checks whether a file's content matches a given SHA-256 hash.
 */
package com.huawei.hms.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File checks: verifyHash compares a file's SHA-256 (hex, any case) with the given hash. */
public class FileUtil {
    public static boolean verifyHash(String hash, File file) {
        // A null hash, a null file, or a path that is not a regular file (missing or a directory)
        // gives false without reading anything.
        if (hash == null || file == null || !file.isFile()) {
            return false;
        }
        // try-with-resources closes the stream on every path, including the catch below.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KiB chunks, and only the len bytes actually read go into the digest.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask and %02x give two lowercase hex digits per byte, so byte -1 becomes
                // "ff" and byte 10 becomes "0a". The result is 64 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            // The comparison ignores case, so an uppercase hex hash also matches. A read or
            // algorithm error gives false, the same as a mismatch.
            return sb.toString().equalsIgnoreCase(hash);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
