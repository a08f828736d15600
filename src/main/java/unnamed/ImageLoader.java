/*
 * Decodes an image file into a Bitmap. A relative path is resolved against the folder given at
 * construction, and the image is shrunk by powers of two to meet a byte budget. The class also
 * prepares output files by creating parent folders and removing any old file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;

/** Decodes the image that ImageExporter exports; a relative path is taken under the loader's folder. */
public final class ImageLoader {
    private final String filePath;

    public ImageLoader(String filePath) {
        this.filePath = filePath;
    }

    // Decodes the image, halving its size until the decoded pixels fit in maxBytes (0: no limit).
    public Bitmap loadBitmap(String path, long maxBytes, MethodChannel.Result result) throws IOException {
        File file = new File(path);
        if (!file.isAbsolute()) file = new File(filePath, path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight, allocating no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Estimates 4 bytes per pixel, divided by the square of the sample size. A 4000×3000 image
        // is 48,000,000 bytes, so with maxBytes 20,000,000 the size goes from 1 to 2 (12,000,000)
        // and stops at 2.
        while (maxBytes > 0 && (long) bounds.outWidth * bounds.outHeight * 4
                / ((long) options.inSampleSize * options.inSampleSize) > maxBytes) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath(), options) : null;
        // Reports the failure to the Dart side through result and also throws, so the caller must
        // not answer result a second time.
        if (bitmap == null) {
            result.error("decode", "cannot decode " + file, null);
            throw new IOException("cannot decode " + file);
        }
        return bitmap;
    }

    public void prepareOutputFile(File file) {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        if (file.exists()) file.delete();
    }
}
