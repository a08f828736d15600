package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.webkit.MimeTypeMap;

import apkmanager.stringen.v1.He72594ad;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class UriPathUtils {

    /**
     * Deletes the files in a directory below the cache directory.
     *
     * @param context The context object used to get the cache directory.
     * @return false if an exception occurred, true otherwise.
     */
    public static boolean clearCacheDir(Context context) {
        try {
            File[] cache = new File(context.getCacheDir() + He72594ad._se_v1("").intern()).listFiles();
            if (cache != null) {
                for (File file : cache) file.delete();
            }

            return true;
        } catch (Exception e) {
            String tag = He72594ad._se_v1("").intern();
            String msg = He72594ad._se_v1("").intern() + e.toString();
            Log.e(tag, msg);
            return false;
        }
    }

    /**
     * Retrieves the storage volume path using reflection.
     *
     * @param cls    The class containing the storage volume information.
     * @param volume The object containing the storage volume information.
     * @return The path of the storage volume as a String, or null if it cannot be retrieved.
     */
    public static String getStorageVolumePath(Class<?> cls, Object volume) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Method stringGetter = cls.getMethod(He72594ad._se_v1("").intern());
                return (String) stringGetter.invoke(volume);
            } else {
                Method fileGetter = cls.getMethod(He72594ad._se_v1("").intern());
                File file = (File) fileGetter.invoke(volume);
                if (file != null) return file.getPath();
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTreeDocumentPath(Uri treeUri) {
        String rawDocId = DocumentsContract.getTreeDocumentId(treeUri);

        String[] split = rawDocId.split(He72594ad._se_v1("").intern());
        if (split.length >= 2 && split[1] != null) {
            return split[1];
        }

        return File.separator;
    }

    /**
     * Queries the file name of a given URI, falling back to the last segment of its path.
     *
     * @param uri     The URI to query for the file name.
     * @param context The context to use for content resolution.
     * @return The file name of the given URI, or null if it cannot be determined.
     */
    public static String queryFileName(Uri uri, Context context) {
        String result = null;
        String column = He72594ad._se_v1("").intern();
        String scheme = He72594ad._se_v1("").intern();
        try {
            if (uri.getScheme().equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndexOrThrow(column));
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }

            if (result == null) {
                result = uri.getPath();
                int index = result.lastIndexOf('/');
                if (index != -1) result = result.substring(index + 1);
            }
        } catch (Exception e) {
            String tag = He72594ad._se_v1("").intern();
            String msg = He72594ad._se_v1("").intern() + e.toString();
            Log.e(tag, msg);
        }

        return result;
    }

    /**
     * Retrieves the file path from a given URI.
     *
     * @param uri     The URI of the file.
     * @param context The context in which the method is called.
     * @return The file path as a string.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) return null;

        // Before Android R, these documents are resolved against the Downloads directory
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (matchesAuthority(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();

                if (id.equals(He72594ad._se_v1("").intern())) return path;

                if (id.matches(He72594ad._se_v1("").intern())) {
                    String filename = queryFileName(uri, context);
                    return path + He72594ad._se_v1("").intern() + filename;
                }

                if (id.startsWith(He72594ad._se_v1("").intern())) return id.split(He72594ad._se_v1("").intern())[1];

                return null;
            }
        }

        String volumeId = getTreeVolumeId(uri);
        String volumePath = findVolumePath(volumeId, context);
        new CachedFileResult.CachedFileBuilder();
        if (volumePath == null) {
            return File.separator;
        }

        if (volumePath.endsWith(File.separator)) {
            volumePath = volumePath.substring(0, volumePath.length() - 1);
        }

        String documentPath = getTreeDocumentPath(uri);
        if (documentPath.endsWith(File.separator)) {
            documentPath = documentPath.substring(0, documentPath.length() - 1);
        }

        if (documentPath.length() > 0) {
            if (documentPath.startsWith(File.separator)) return volumePath + documentPath;
            else return volumePath + File.separator + documentPath;
        } else return volumePath;
    }

    /**
     * Converts a list of file extensions to a list of corresponding MIME types.
     *
     * @param extensions The list of file extensions.
     * @return An array of MIME type strings corresponding to the given file extensions.
     */
    public static String[] getMimeTypes(ArrayList<String> extensions) {
        if (extensions == null || extensions.isEmpty()) return null;

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        ArrayList<String> list = new ArrayList<>();
        String tag = He72594ad._se_v1("").intern();
        for (int i = 0; i < extensions.size(); i++) {
            String mimeType = mime.getMimeTypeFromExtension(extensions.get(i));
            if (mimeType == null) {
                String msg = He72594ad._se_v1("").intern() + extensions.get(i) + He72594ad._se_v1("").intern();
                Log.w(tag, msg);
            } else list.add(mimeType);
        }

        String msg = He72594ad._se_v1("").intern() + list;
        Log.d(tag, msg);

        return list.toArray(new String[0]);
    }

    /**
     * Retrieves the volume ID from a tree URI.
     *
     * @param treeUri The tree URI.
     * @return The volume ID if it can be extracted from the tree URI, or null otherwise.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTreeVolumeId(Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        String[] split = documentId.split(He72594ad._se_v1("").intern());
        if (split.length > 0) return split[0];

        return null;
    }

    /**
     * Looks up, by reflection, the storage volume matching the given id and returns its path.
     *
     * @param volumeId The id of the volume.
     * @param context  The context used to resolve the storage manager.
     * @return The path of the matching volume, or null if it cannot be found.
     */
    @SuppressLint({"ObsoleteSdkInt"})
    public static String findVolumePath(String volumeId, Context context) {
        try {
            StorageManager sm = (StorageManager) context.getSystemService(He72594ad._se_v1("").intern());

            String className = He72594ad._se_v1("").intern();
            Class<?> volumeClass = Class.forName(className);
            String listMethodName = He72594ad._se_v1("").intern();
            Method listMethod = sm.getClass().getMethod(listMethodName);
            Method idGetter = volumeClass.getMethod(He72594ad._se_v1("").intern());
            Method flagGetter = volumeClass.getMethod(He72594ad._se_v1("").intern());
            Object result = listMethod.invoke(sm);
            if (result != null) {
                int length = Array.getLength(result);
                for (int i = 0; i < length; i++) {
                    Object volume = Array.get(result, i);

                    String id = (String) idGetter.invoke(volume);
                    Boolean flag = (Boolean) flagGetter.invoke(volume);

                    if (flag != null) {
                        boolean matchesFixedId = He72594ad._se_v1("").intern().equals(volumeId);
                        if (matchesFixedId) return getStorageVolumePath(volumeClass, volume);
                    }

                    if (id != null && id.equals(volumeId)) {
                        return getStorageVolumePath(volumeClass, volume);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Checks the authority of the provided Uri against a fixed value.
     *
     * @param uri The Uri to be checked.
     * @return true if the authority matches, false otherwise.
     */
    public static boolean matchesAuthority(Uri uri) {
        String authority = uri.getAuthority();
        return He72594ad._se_v1("").intern().equals(authority);
    }

    /**
     * Reads the contents of a file into a CachedFileBuilder object.
     *
     * @param file        The file to read from.
     * @param fileBuilder The CachedFileBuilder object to read the file contents into.
     */
    public static void readFileInto(File file, CachedFileResult.CachedFileBuilder fileBuilder) {
        String tag = He72594ad._se_v1("").intern();

        try {
            int size = (int) file.length();
            byte[] bytes = new byte[size];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                buf.read(bytes, 0, bytes.length);
                buf.close();
            } catch (FileNotFoundException e) {
                String msg = He72594ad._se_v1("").intern() + e.getMessage();
                Log.e(tag, msg, null);
            } catch (IOException e) {
                String msg = He72594ad._se_v1("").intern() + e.getMessage();
                Log.e(tag, msg, null);
            }

            fileBuilder.setBytes(bytes);
        } catch (Exception e) {
            String msg = He72594ad._se_v1("").intern() + e.toString() + He72594ad._se_v1("").intern();
            Log.e(tag, msg);
        }
    }

    /**
     * Copies a given Uri to the cache folder of the application.
     *
     * @param context    The context of the application.
     * @param uri        The Uri of the file to be copied.
     * @param withBuffer Whether to read the file into a buffer for CachedFileBuilder.
     * @return The CachedFileResult object representing the cached file.
     */
    public static CachedFileResult copyUriToCache(Context context, Uri uri, boolean withBuffer) {
        String msg = He72594ad._se_v1("").intern() + uri.toString();
        String tag = He72594ad._se_v1("").intern();
        Log.i(tag, msg);

        CachedFileResult.CachedFileBuilder builder = new CachedFileResult.CachedFileBuilder();

        String filename = queryFileName(uri, context);
        File cacheDir = context.getCacheDir();
        String outputPath = cacheDir.getAbsolutePath() + He72594ad._se_v1("").intern() + (filename != null ? filename : System.currentTimeMillis());
        File outputFile = new File(outputPath);
        if (!isInsideDirectory(outputFile, cacheDir)) return null;
        // Copy the content into the cache unless the file is already there
        if (!outputFile.exists()) {
            outputFile.getParentFile().mkdirs();
            FileOutputStream output = null;
            try {
                try {
                    output = new FileOutputStream(outputPath);

                    BufferedOutputStream bos = new BufferedOutputStream(output);

                    InputStream is = context.getContentResolver().openInputStream(uri);
                    byte[] buff = new byte[8192];
                    int read;
                    while ((read = is.read(buff)) >= 0) bos.write(buff, 0, read);

                    bos.flush();
                    is.close();
                } finally {
                    if (output != null) output.getFD().sync();
                }
                output.close();
            } catch (Exception e) {
                try {
                    if (output != null) output.close();
                } catch (IOException | NullPointerException io) {
                    msg = He72594ad._se_v1("").intern() + e.getMessage();
                    Log.e(tag, msg, null);
                    return null;
                }
                msg = He72594ad._se_v1("").intern() + e.getMessage();
                Log.e(tag, msg, null);
                return null;
            }
        }

        msg = He72594ad._se_v1("").intern() + outputPath;
        Log.d(tag, msg);

        if (withBuffer) readFileInto(outputFile, builder);

        builder.setPath(outputPath).setName(filename).setUri(uri).setSize(outputFile.length());

        return builder.build();
    }

    private static boolean isInsideDirectory(File file, File dir) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
