/*
 * Downloads an image by GET, saves it again as a PNG file in the push cache directory, and writes
 * that file path onto the action bean before reporting to the UpdateDelegate. The type field
 * decides which field of the bean, cast to TaskConfigBean, receives the path: authKey for
 * TYPE_PRIMARY (2), routeTag for TYPE_SECONDARY (8), and none for any other value. A network error
 * and an image that cannot be decoded both end in callback.onFailure().
 */
package com.igexin.push.core.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.model.TaskConfigBean;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.net.http.TaskData;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapDownloadTask extends TaskData {
    public static final int ACTION_ID = 65557;
    private static final String EMPTY = "";
    public static final int TYPE_PRIMARY = 2;
    public static final int TYPE_SECONDARY = 8;
    private BaseActionBean actionBean;
    private String fileName;
    private UpdateDelegate callback;
    private String routeTag;
    private int type;

    public BitmapDownloadTask(String url, String fileName, String routeTag, BaseActionBean actionBean, int type, UpdateDelegate callback) {
        super(url);
        this.actionBean = actionBean;
        this.routeTag = routeTag;
        this.type = type;
        this.callback = callback;
        this.fileName = fileName;
        // Makes the request a GET instead of a POST.
        this.isPost = false;
    }

    @Override
    public final void onError(Exception ex) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public final void onResponse(byte[] data) {
        // Reset first so that a decode failure or an exception leaves the task marked not
        // completed.
        completed = false;
        try {
            // Removes two decoded substrings from the name before it becomes part of the path; the
            // field keeps the changed name.
            fileName = fileName.replace(StringDecoder._se_v1("").intern(), "").replace(StringDecoder._se_v1("").intern(), "");
            // The directory must exist before the stream opens; otherwise the open throws, the
            // catch swallows it, and no callback runs.
            ensureCacheDir();

            // Joins the cache dir, the name and a decoded suffix with no separator added, so
            // cacheDir has to end with one.
            String path = PushConfig.cacheDir + fileName + StringDecoder._se_v1("").intern();
            FileOutputStream outputStream = new FileOutputStream(path);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

            // decodeByteArray returns null for bytes it cannot read as an image; the file has
            // already been created by then and stays empty.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            if (bitmap != null) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(format, 100, outputStream);
                outputStream.close();
                bitmap.recycle();

                // The path is stored before onSuccess runs, so the callback sees a bean that
                // already holds it.
                setFilePath(path);
                completed = true;
            } else {
                outputStream.close();
                completed = false;
            }

            if (callback != null) {
                if (completed) {
                    callback.onSuccess(actionBean);
                } else {
                    new Exception(StringDecoder._se_v1("").intern());
                    callback.onFailure();
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void setFilePath(String path) {
        // Any other type leaves the bean unchanged; a bean that is not a TaskConfigBean throws
        // ClassCastException, which onResponse swallows.
        if (type == TYPE_PRIMARY) {
            ((TaskConfigBean) actionBean).authKey = path;
        } else if (type == TYPE_SECONDARY) {
            ((TaskConfigBean) actionBean).routeTag = path;
        }
    }

    private static void ensureCacheDir() {
        File dir = new File(PushConfig.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public final int getType() {
        return ACTION_ID;
    }
}
