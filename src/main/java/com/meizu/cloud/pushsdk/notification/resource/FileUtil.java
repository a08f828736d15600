/*
 * Copies a directory tree file by file, and deletes a tree. Both methods walk the tree by
 * recursing into each child directory.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies and deletes folders of extracted notification resources. */
public class FileUtil {

    /**
     * The target is created before the source is listed. A missing source, or a source that is not
     * a directory, makes listFiles return null, which leaves an empty target and copies nothing.
     * Files that already exist in the target are overwritten.
     */
    public static void copyFolder(String from, String to) throws IOException {
        File source = new File(from);
        File target = new File(to);
        target.mkdirs();
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File dest = new File(target, child.getName());
            if (child.isDirectory()) {
                copyFolder(child.getPath(), dest.getPath());
            } else {
                // The input is opened before the try, so if creating the output fails, the finally
                // block still closes the input.
                InputStream in = new FileInputStream(child);
                OutputStream out = null;
                try {
                    out = new FileOutputStream(dest);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    if (out != null) {
                        out.close();
                    }
                }
            }
        }
    }

    /**
     * Works depth first, because File.delete fails on a directory that is not empty. A plain file
     * has no children and is simply deleted, and failed deletes are ignored.
     */
    public static void deleteFolder(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child.getPath());
            }
        }
        file.delete();
    }
}
