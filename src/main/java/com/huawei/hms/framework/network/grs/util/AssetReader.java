/*
 * Reads a whole asset file from the application's assets into a string using a fixed charset name.
 * It returns an empty string for an empty path or for any read failure.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {

    private static final String TAG = "";

    public static String readAsset(String assetsFilePath, Context context) {
        if (TextUtils.isEmpty(assetsFilePath)) {
            return "";
        }
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            inputStream = context.getAssets().open(assetsFilePath);
            byte[] byteBuf = new byte[8192];
            int len;
            // Copies in 8192-byte chunks until read returns -1 at end of stream, so assets of any
            // size are handled without knowing their length in advance.
            while ((len = inputStream.read(byteBuf)) != -1) {
                byteArrayOutputStream.write(byteBuf, 0, len);
            }
            byteArrayOutputStream.flush();
            byte[] readedBytes = byteArrayOutputStream.toByteArray();
            return new String(readedBytes, StringDecoder._se_v1("").intern());
        } catch (IOException e) {
            // The warning carries the asset path, and the caller only sees an empty string, the
            // same result as an empty path.
            Logger.w(TAG, StringDecoder._se_v1("").intern(), assetsFilePath);
            return "";
        } finally {
            // Runs on success and failure alike, so both streams are released before the method
            // returns.
            IoUtils.closeSecure(byteArrayOutputStream);
            IoUtils.closeSecure(inputStream);
        }
    }
}
