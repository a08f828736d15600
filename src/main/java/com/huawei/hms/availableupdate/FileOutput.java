/*
 * Writes a stream of bytes into a random-access file that is sized up front, so callers can seek
 * to any offset and continue writing there. If the file cannot be opened, the field stays null and
 * seek, write and close all do nothing.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileOutput extends OutputStream {
    public RandomAccessFile randomAccessFile;

    public FileOutput(File path, int fileLength) {
        String message = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        try {
            this.randomAccessFile = new RandomAccessFile(path, StringDecryptor._se_v1("").intern());
            // Forces the file to exactly fileLength bytes, extending or truncating any existing
            // file. For example, with a length of 1000, seek(600) followed by a 400-byte write
            // fills the last part of the file.
            this.randomAccessFile.setLength(fileLength);
        } catch (FileNotFoundException e) {
            HMSLog.e(tag, message);
        } catch (IOException e2) {
            IOUtils.closeQuietly(this.randomAccessFile);
            HMSLog.e(tag, message);
        }
    }

    public void seek(long offset) throws IOException {
        if (this.randomAccessFile != null) {
            this.randomAccessFile.seek(offset);
        }
    }

    @Override
    public void close() throws IOException {
        if (this.randomAccessFile != null) {
            this.randomAccessFile.close();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        // A single byte is routed through the array overload, so the null check lives in one
        // place.
        byte[] buffer = new byte[1];
        buffer[0] = (byte) oneByte;
        write(buffer, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        // When opening the file failed, writes are dropped silently rather than throwing.
        if (this.randomAccessFile != null) {
            this.randomAccessFile.write(buffer, offset, count);
        }
    }
}
