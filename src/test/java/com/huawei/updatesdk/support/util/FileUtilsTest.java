/*
 * Checks FileUtils.digestFile, which hashes a file's bytes and returns the digest as upper-case
 * hex, or null for an empty or missing file. StringUtils.hexToBytes turns that hex back into the
 * raw digest, and deleteRecursively removes a directory together with its contents.
 */
package com.huawei.updatesdk.support.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void digestsAFileAsUpperHexAndHexReadsBack() throws Exception {
        File dir = Files.createTempDirectory("fu").toFile();
        File f = new File(dir, "a.bin");
        Files.write(f.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        String hex = FileUtils.digestFile(f.getPath(), "SHA-256");
        // This is the SHA-256 of the three ASCII bytes abc, written in upper case.
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", hex);
        assertArrayEquals(java.security.MessageDigest.getInstance("SHA-256").digest("abc".getBytes()),
                StringUtils.hexToBytes(hex));

        File empty = new File(dir, "e.bin");
        empty.createNewFile();
        // An empty file yields null rather than the digest of zero bytes.
        assertNull(FileUtils.digestFile(empty.getPath(), "SHA-256"));
        assertNull(FileUtils.digestFile(new File(dir, "missing").getPath(), "SHA-256"));

        // The directory still holds a.bin and e.bin, so this checks that deletion also removes the
        // files inside.
        FileUtils.deleteRecursively(dir);
        assertFalse(dir.exists());
    }
}
