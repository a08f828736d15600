/*
 * Loads a bitmap through ImageLoader, re-encodes it as JPEG at quality q and reports the result to
 * a Flutter MethodChannel.Result. sendJpeg returns the bytes as a list, and saveJpeg writes them
 * to a file in the app's external files directory and returns its path. Both methods recycle the
 * bitmap after compressing it and call result.success once at the end.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import apkmanager.stringen.v1.He72594ad;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class ImageExporter {

    public final ImageLoader loader;

    public ImageExporter(String filePath) {
        Checks.checkParameterNotNull(
                filePath,
                He72594ad._se_v1("").intern()
        );
        loader = new ImageLoader(filePath);
    }

    public final void sendJpeg(String path, int q, long fileSize, MethodChannel.Result result) throws IOException {
        Checks.checkParameterNotNull(path, He72594ad._se_v1("").intern());
        Checks.checkParameterNotNull(result, He72594ad._se_v1("").intern());

        Bitmap bmp = this.loader.loadBitmap(path, fileSize, result);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // q goes straight to Bitmap.compress, which takes 0 to 100.
        bmp.compress(Bitmap.CompressFormat.JPEG, q, bos);
        byte[] jpegBytes = bos.toByteArray();
        // Recycling happens only after the JPEG bytes have been copied out of the stream.
        bmp.recycle();
        Checks.checkNotNull(jpegBytes);
        result.success(ClipDataUtils.toResultList(ByteArrays.toList(jpegBytes)));
    }

    public final void saveJpeg(Context context, String path, int q, long fileSize, MethodChannel.Result result) throws IOException {
        Checks.checkParameterNotNull(context, He72594ad._se_v1("").intern());
        Checks.checkParameterNotNull(path, He72594ad._se_v1("").intern());
        Checks.checkParameterNotNull(result, He72594ad._se_v1("").intern());
        Bitmap bitmap = loader.loadBitmap(path, fileSize, result);

        // getExternalFilesDir can return null, and then new File(null, name) resolves against the
        // working directory.
        File dir = context.getExternalFilesDir(He72594ad._se_v1("").intern());

        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }

        // The name is the last path segment without its extension. For "/sdcard/DCIM/photo.png",
        // start is 13 and dot is 18, giving "photo". For "/a.b/file" the dot comes before start,
        // so the whole "file" is kept.
        int start = path.lastIndexOf('/') + 1, dot = path.lastIndexOf('.');
        String name = path.substring(start, dot > start ? dot : path.length());
        Checks.checkExpressionNotNull(name, He72594ad._se_v1("").intern());
        File file = new File(dir, name + He72594ad._se_v1("").intern());
        this.loader.prepareOutputFile(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, bos);
        byte[] array = bos.toByteArray();

        // An IOException here is only printed and not rethrown, so the method still recycles the
        // bitmap and sends the path to result.
        try {
            file.createNewFile();
            Checks.checkNotNull(array);
            FileUtils.writeBytes(file, array);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        result.success(file.getAbsolutePath());
    }
}
