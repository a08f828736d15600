package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/** Fetches a URL (from a start offset) into a stream; returns the HTTP status. */
public interface Downloader {
    int download(String url, OutputStream outputStream, int startPosition, int endPos, Context context) throws IOException, DownloadException;

    void cancel();

    void close();
}
