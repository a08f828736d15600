/*
 * Unpacks a zip archive into a target directory and reports whether any bytes were written.
 * extract calls extractEntries, which walks the entries, streams each file entry through
 * copyStream and sums the byte counts. Each entry is checked by isInsideDir before it is written.
 * When the archive's first top-level folder is not the target path itself, that folder is copied
 * onto the target path and then removed. The archive is deleted afterwards, and failures are
 * logged rather than thrown, so callers see only the byte total.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor
{

    /**
     * Stores the archive and target as File objects; targetPath keeps the absolute target path so
     * extractEntries can compare it with the path of the extracted top-level folder.
     */
    public ZipExtractor(String paramString1, String paramString2)
    {
        zipFile = new File(paramString1);
        targetDir = new File(paramString2);
        targetPath = targetDir.getAbsolutePath();
        String s = StringDecryptor._se_v1("").intern();
        paramString1 = (new StringBuilder()).append(s).append(zipFile.toString()).toString();
        s = StringDecryptor._se_v1("").intern();
        DebugLogger.i(s, paramString1);
        paramString1 = StringDecryptor._se_v1("").intern();
        DebugLogger.i(s, (new StringBuilder()).append(paramString1).append(targetDir.toString()).toString());
    }

    /**
     * Copies in 8192-byte chunks and returns the bytes written; both streams, including the
     * caller's, are closed in finally. An IOException mid-copy is logged and the count so far is
     * returned, e.g. a 20000-byte entry read as 8192, 8192 and 3616 returns 20000.
     */
    private int copyStream(InputStream inputstream, OutputStream outputstream)
    {
        String s = StringDecryptor._se_v1("").intern();
        String s1 = StringDecryptor._se_v1("").intern();
        String s2 = StringDecryptor._se_v1("").intern();
        byte abyte0[] = new byte[8192];
        inputstream = new BufferedInputStream(inputstream, 8192);
        outputstream = new BufferedOutputStream(outputstream, 8192);
        int i = 0;
        try
        {
            int j;
            while((j = inputstream.read(abyte0, 0, 8192)) != -1)
            {
                outputstream.write(abyte0, 0, j);
                i += j;
            }
            // Flushing here pushes the buffered tail to the file before the close in finally, and
            // a flush failure is still caught by the handler above.
            outputstream.flush();
        }
        catch(IOException ioexception)
        {
            DebugLogger.e(s2, (new StringBuilder()).append(StringDecryptor._se_v1("").intern()).append(ioexception.toString()).toString());
        }
        finally
        {
            try
            {
                outputstream.close();
            }
            catch(IOException ioexception)
            {
                DebugLogger.e(s2, (new StringBuilder()).append(s1).append(ioexception.toString()).toString());
            }
            try
            {
                inputstream.close();
            }
            catch(IOException ioexception)
            {
                DebugLogger.e(s2, (new StringBuilder()).append(s).append(ioexception.toString()).toString());
            }
        }
        return i;
    }

    private void deleteZipFile()
    {
        // Null and existence checks make this a no-op when the archive is already gone; the delete
        // result only changes the log message.
        if(zipFile != null && zipFile.exists())
        {
            boolean flag = zipFile.delete();
            String s = StringDecryptor._se_v1("").intern();
            String s1 = StringDecryptor._se_v1("").intern();
            StringBuilder stringbuilder = new StringBuilder();
            String s2;
            if(flag)
                s2 = StringDecryptor._se_v1("").intern();
            else
                s2 = StringDecryptor._se_v1("").intern();
            DebugLogger.i(s1, stringbuilder.append(s2).append(zipFile.toString()).append(s).toString());
        }
    }

    private long extractEntries()
    {
        String s = StringDecryptor._se_v1("").intern();
        String s1 = StringDecryptor._se_v1("").intern();
        String s2 = StringDecryptor._se_v1("").intern();
        // currentThreadTimeMillis measures this thread's running time, not wall-clock time, so the
        // elapsed value logged below excludes time spent blocked.
        long l = SystemClock.currentThreadTimeMillis();
        String obj = null;
        ZipFile zipfile = null;
        long l1 = 0L;
        boolean flag = false;
        try
        {
            zipfile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> enumeration = zipfile.entries();
            while(enumeration.hasMoreElements())
            {
                ZipEntry zipentry = enumeration.nextElement();
                // Directory entries are skipped because folders are created from each file entry's
                // parent path instead.
                if(zipentry.isDirectory())
                    continue;
                String s5 = zipentry.getName();
                // Entries containing the rejected marker abort the extraction
                if(s5 != null && s5.contains(StringDecryptor._se_v1("").intern()))
                    throw new Exception(StringDecryptor._se_v1("").intern());
                // Only the first named file entry sets obj, the text before the first separator s
                // in its name, taken as the archive's top-level folder.
                if(obj == null && s5 != null)
                {
                    obj = s5.split(s)[0];
                    DebugLogger.i(s2, (new StringBuilder()).append(StringDecryptor._se_v1("").intern()).append(targetDir).append(s).append(obj).toString());
                }
                if(s5 != null)
                {
                    File file = new File(targetDir, s5);
                    // Canonical paths resolve ".." and links, so an entry that would land outside
                    // targetDir aborts the whole extraction through the IOException handler.
                    if(!isInsideDir(targetDir, file))
                        throw new IOException((new StringBuilder()).append("Zip entry outside target directory: ").append(s5).toString());
                    // getParentFile is non-null here because file was built with targetDir as its
                    // parent.
                    if(!file.getParentFile().exists())
                    {
                        if(file.getParentFile().mkdirs())
                            DebugLogger.i(s2, (new StringBuilder()).append(StringDecryptor._se_v1("").intern()).append(file.getParentFile().getAbsolutePath()).toString());
                        else
                            DebugLogger.i(s2, (new StringBuilder()).append(StringDecryptor._se_v1("").intern()).append(file.getParentFile().getAbsolutePath()).toString());
                    }
                    FileOutputStream fileoutputstream = new FileOutputStream(file);
                    // The running total l1 is what extract tests; an exception on a later entry
                    // leaves earlier counts in place.
                    l1 += copyStream(zipfile.getInputStream(zipentry), fileoutputstream);
                    fileoutputstream.close();
                }
            }
            // Relocate the archive's top-level folder to the target path when they differ
            String s3 = (new StringBuilder()).append(targetDir).append(s).append(obj).toString();
            // When the top-level folder already is the target path, the files are in place and no
            // copy or cleanup is needed.
            if(!targetPath.equals(s3))
            {
                FileUtil.copyFolder(s3, targetPath);
                // flag is set only after copyFolder returns, so the source folder is deleted below
                // only when the copy did not throw.
                flag = true;
            }
        }
        catch(ZipException zipexception)
        {
            DebugLogger.e(s2, (new StringBuilder()).append(StringDecryptor._se_v1("").intern()).append(zipexception.toString()).toString());
        }
        catch(IOException ioexception)
        {
            DebugLogger.e(s2, (new StringBuilder()).append(s1).append(ioexception.toString()).toString());
        }
        catch(Exception exception)
        {
            DebugLogger.e(s2, (new StringBuilder()).append(StringDecryptor._se_v1("").intern()).append(exception.toString()).toString());
        }
        finally
        {
            if(zipfile != null)
                try
                {
                    zipfile.close();
                }
                catch(IOException ioexception)
                {
                    DebugLogger.e(s2, (new StringBuilder()).append(s1).append(ioexception.toString()).toString());
                }
        }
        long l2 = SystemClock.currentThreadTimeMillis();
        DebugLogger.i(s2, (new StringBuilder()).append(StringDecryptor._se_v1("").intern()).append(zipFile).append(StringDecryptor._se_v1("").intern()).append(l2 - l).toString());
        if(flag)
            FileUtil.deleteFolder((new StringBuilder()).append(targetDir).append(s).append(obj).toString());
        // Runs after both the success path and every caught exception, so the archive is removed
        // either way.
        deleteZipFile();
        return l1;
    }

    private static boolean isInsideDir(File dir, File file)
        throws IOException
    {
        // A trailing separator is forced onto the base so a sibling such as /data/res2 does not
        // pass as inside /data/res.
        String base = dir.getCanonicalPath();
        if(!base.endsWith(File.separator))
            base = (new StringBuilder()).append(base).append(File.separator).toString();
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Returns true only when at least one byte was written; an archive holding only empty files,
     * or one that fails before its first byte, returns false.
     */
    public boolean extract()
    {
        boolean flag = true;
        long l = extractEntries();
        if(l <= 0L)
            flag = false;
        return flag;
    }

    private final String targetPath;
    private final File targetDir;
    private final File zipFile;
}
