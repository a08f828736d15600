/*
 * Helpers that turn an HttpResponse into a bitmap or a file and build PushApiError values with
 * code 0 or a given code. decodeBitmap reads the whole body, reads the image bounds, then sizes
 * each axis with calculateTargetSize. It decodes with a power-of-two sample from
 * calculateInSampleSize and scales down when needsScaling says the result is still too large. A
 * null bitmap becomes a failed HttpCall carrying an error from applyDefaultError.
 */
package com.meizu.cloud.pushsdk.transfer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.NetworkOnMainThreadException;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.networking.http.HttpCall;
import com.meizu.cloud.pushsdk.networking.request.RequestContext;
import com.meizu.cloud.pushsdk.networking.error.PushApiError;
import com.meizu.cloud.pushsdk.networking.http.HttpResponse;
import com.meizu.cloud.pushsdk.networking.io.StreamReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class ImageDownloader {

    /**
     * Mutates and returns the same error: code 0, a fixed detail, and a body copied from its own
     * message.
     */
    public static PushApiError applyDefaultError(PushApiError error) {
        error.setErrorCode(0);
        error.setErrorDetail(StringDecoder._se_v1("").intern());
        error.setErrorBody(error.getMessage());
        return error;
    }

    /**
     * Returns the largest power of two not above the smaller of the two raw/requested ratios. For
     * raw 1000x800 and request 300x300, the ratios are 3.33 and 2.67, so the loop goes 1 → 2 and
     * stops before 4. Any ratio below 2 gives 1.
     */
    public static int calculateInSampleSize(int rawWidth, int rawHeight, int requestWidth,
            int requestHeight) {
        final double ratio = Math.min((double) rawWidth / requestWidth,
                (double) rawHeight / requestHeight);
        float inSampleSize = 1;
        while (inSampleSize * 2 <= ratio) {
            inSampleSize *= 2;
        }
        return (int) inSampleSize;
    }

    /**
     * Computes the target size along axis A, given the requested and raw sizes on both axes.
     * decodeBitmap calls it twice with the axes swapped.
     */
    private static int calculateTargetSize(int requestSizeA, int requestSizeB, int rawA, int rawB,
            ScaleType scaleType) {
        // With no requested size on either axis, the raw size is kept.
        if(requestSizeA == 0 && requestSizeB == 0){
            return rawA;
        }else if(scaleType == ScaleType.FIT_XY){
            if (requestSizeA == 0) {
                return rawA;
            } else {
                return requestSizeA;
            }
        }else{
            // Only B requested: A is scaled by B's ratio, e.g. raw 400x200 with B=100 gives
            // 400*0.5=200.
            if(requestSizeA == 0){
                return (int)(rawA * ((double)requestSizeB/rawB));
            } else  if(requestSizeB == 0){
                return requestSizeA;
            } else {
                // Example with raw 400x200 and request 100x100. CENTER_CROP gives 200x100, which
                // covers the request. CENTER_INSIDE gives 100x50, which fits inside it.
                double ratio = (double)rawB/rawA;
                if(scaleType == ImageView.ScaleType.CENTER_CROP) {//既要保证大于目标尺寸，又要按原始比率缩放
                    return (requestSizeA * ratio) < requestSizeB ? (int)(requestSizeB / ratio): requestSizeA;
                }else{//ScaleType.CENTER_INSIDE, ScaleType.FIT_CENTER
                    //既小于目标尺寸，又要按原始比率缩放
                    return (requestSizeA * ratio) > requestSizeB ? (int)(requestSizeB / ratio): requestSizeA;
                }
            }
        }
    }

    /**
     * The detail string depends only on whether the exception is a NetworkOnMainThreadException.
     */
    public static PushApiError createError(Exception e) {
        PushApiError error = new PushApiError(e);
        error.setErrorDetail(e instanceof NetworkOnMainThreadException ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
        error.setErrorCode(0);
        return error;
    }

    /**
     * parseError may return a different object from the one passed in. The returned object gets
     * the given code and a fixed detail.
     */
    public static PushApiError createErrorWithCode(PushApiError error, RequestContext request,
            int code) {
        PushApiError pushApiError = request.parseError(error);
        pushApiError.setErrorCode(code);
        pushApiError.setErrorDetail(StringDecoder._se_v1("").intern());
        return pushApiError;
    }

    /**
     * Sets the same three fields as applyDefaultError, with its own detail constant.
     */
    public static PushApiError applyFallbackError(PushApiError error) {
        error.setErrorDetail(StringDecoder._se_v1("").intern());
        error.setErrorCode(0);
        error.setErrorBody(error.getMessage());
        return error;
    }

    /**
     * Looks up the type by file name through the JDK's FileNameMap and falls back to a constant
     * when the name is unknown.
     */
    public static String getMimeType(String filePath) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(filePath);
        return type == null ? StringDecoder._se_v1("").intern() : type;
    }

    /**
     * Copies the body to dirPath/fileName in 2 KB chunks and overwrites any existing file. Read or
     * write IOExceptions propagate; close failures are only printed.
     */
    public static void downloadToFile(HttpResponse response, String dirPath, String fileName)
            throws IOException {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = response.body().inputStream();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // The mkdirs result is not checked; if the directory still does not exist, the
                // FileOutputStream constructor throws.
                dir.mkdirs();
            }
            File outFile = new File(dir, fileName);
            fileOutputStream = new FileOutputStream(outFile);
            byte[] buffer = new byte[2048];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static HttpCall<Bitmap> decodeBitmap(HttpResponse response, int requestWidth,
            int requestHeight, Bitmap.Config decodeConfig, ScaleType scaleType) {
        // Starts empty, so if reading fails the decode gets zero bytes, returns null, and the
        // method reports failure.
        byte[] data = new byte[0];
        try {
            data = StreamReader.buffer(response.body().source()).readByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;
        if(requestWidth == 0 && requestHeight == 0){
            options.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }else{
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;
            int desiredWidth = calculateTargetSize(requestWidth, requestHeight, actualWidth, actualHeight, scaleType);
            // Axes are swapped so the same helper computes the height.
            int desiredHeight = calculateTargetSize(requestHeight, requestWidth, actualHeight, actualWidth, scaleType);
            options.inJustDecodeBounds = false;
            // The sample is a power of two, so the decoded bitmap can still exceed the desired
            // size; the next step handles that.
            options.inSampleSize = calculateInSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Only downscales; a bitmap at or below the desired size is kept as decoded.
            if(needsScaling(tempBitmap, desiredWidth, desiredHeight)){
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                // The intermediate bitmap is no longer needed once the scaled copy exists.
                tempBitmap.recycle();
            }else{
                bitmap = tempBitmap;
            }
        }
        if(bitmap == null )
            return  HttpCall.failure(applyDefaultError(new PushApiError(response)));
        return HttpCall.success(bitmap);
    }

    /**
     * A null bitmap reports false, so decodeBitmap's null check reports the failure.
     */
    private static boolean needsScaling(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap == null)
            return false;
        return bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight;
    }
}
