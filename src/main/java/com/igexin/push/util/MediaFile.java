/*
 * Holds a file, or a name with bytes, and lazily derives its name, bytes and media type from it.
 * getMimeType pulls the bytes through getContent, which reads the file once and caches them, then
 * hands them to detectMimeType, which matches the first header bytes against GIF, PNG, JPEG and
 * BMP signatures in that order. Each lazy getter stores its result in its field, so a value set by
 * a constructor is returned as is and the file is not consulted. sniffMimeType runs the same
 * header tests but yields null when none match.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @ClassName: MediaFile
 * @Description: 媒体文件工具类
 */
public final class MediaFile {
    /**
     * 文件对象
     */
    public File file;
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 文件媒体类型
     */
    public String mimeType;
    /**
     * 文件内容字节数组
     */
    private byte[] content;

    /**
     * 构造方法
     *
     * @param file 文件对象
     */
    private MediaFile(File file) {
        this.file = file;
    }

    /**
     * 构造方法
     *
     * @param filePath 文件路径
     */
    private MediaFile(String filePath) {
        // The path is wrapped in a File without checking that it exists; getContent and
        // getFileName later return null if it does not.
        this(new File(filePath));
    }

    /**
     * 构造方法
     *
     * @param fileName 文件名
     * @param content  文件内容字节数组
     */
    private MediaFile(String fileName, byte[] content) {
        this.fileName = fileName;
        // With bytes supplied, file stays null, so getContent returns these bytes and never reads
        // from disk.
        this.content = content;
    }

    /**
     * 构造方法
     *
     * @param fileName 文件名
     * @param content  文件内容字节数组
     * @param mimeType 媒体类型
     */
    private MediaFile(String fileName, byte[] content, String mimeType) {
        this(fileName, content);
        // A given type is kept, so getMimeType skips header detection for this instance.
        this.mimeType = mimeType;
    }

    /**
     * 构造方法
     *
     * @param content 内容字节数组
     */
    private MediaFile(byte[] content) {
        // Neither name nor file is set here, so getFileName returns null.
        this.content = content;
    }

    /**
     * 根据文件头判断文件类型并返回对应的值
     *
     * @param content 文件内容字节数组
     */
    private static String detectMimeType(byte[] content) {
        // The four decoded strings serve only as tags for which signature matched; the value
        // returned is chosen afterwards by comparing mimeType with them.
        String mimeType = null;


        // JPEG
        String MIME_TYPE_JPEG = StringDecoder._se_v1("").intern();
        // GIF 87a & 89a
        String MIME_TYPE_GIF = StringDecoder._se_v1("").intern();
        // PNG
        String MIME_TYPE_PNG = StringDecoder._se_v1("").intern();
        // BMP
        String MIME_TYPE_BMP = StringDecoder._se_v1("").intern();

        // Null or fewer than 10 bytes skips every test, since the JPEG test reads up to index 9;
        // mimeType then stays null and the final fallback is returned.
        if (null != content && content.length >= 10) {
            //gif
            if (content[0] == 'G' && content[1] == 'I' && content[2] == 'F') {
                mimeType = MIME_TYPE_GIF;
            }
            // png
            else if (content[1] == 'P' && content[2] == 'N' && content[3] == 'G') {
                mimeType = MIME_TYPE_PNG;
            }
            // jpg
            else if (content[6] == 'J' && content[7] == 'F' && content[8] == 'I' && content[9] == 'F') {
                // The JPEG test looks for the JFIF marker at bytes 6 to 9 rather than at the
                // start.
                mimeType = MIME_TYPE_JPEG;
            }
            // bmp
            else if (content[0] == 'B' && content[1] == 'M') {
                // BMP is tested last, so content starting with 'B','M' that also has 'JFIF' at
                // bytes 6 to 9 is reported as JPEG.
                mimeType = MIME_TYPE_BMP;
            }
        }

        // equals is called on the tag, so a null mimeType simply fails every test and reaches the
        // last return.
        if (MIME_TYPE_JPEG.equals(mimeType)) {
            return StringDecoder._se_v1("").intern();
        } else {
            if (MIME_TYPE_GIF.equals(mimeType)) {
                return StringDecoder._se_v1("").intern();
            } else {
                if (MIME_TYPE_PNG.equals(mimeType)) {
                    return StringDecoder._se_v1("").intern();
                } else {
                    if (MIME_TYPE_BMP.equals(mimeType)) {
                        return StringDecoder._se_v1("").intern();
                    } else {
                        // Unrecognized or too-short content gets this fallback, so unlike
                        // sniffMimeType a no-match still yields a string.
                        return StringDecoder._se_v1("").intern();
                    }
                }
            }
        }
    }

    private String getFileName() {
        // The name is cached only once found; with no file, or a file that does not exist, null is
        // returned and the check repeats on the next call.
        if (fileName == null) {
            // 如果文件存在则使用文件的名称
            if (file != null && file.exists()) {
                fileName = file.getName();
            }
        }

        return fileName;
    }


    /**
     * Uses the same ordered header tests as detectMimeType but returns directly on the first
     * match.
     */
    private static String sniffMimeType(byte[] content) {
        if (null != content && content.length >= 10) {
            //gif
            if (content[0] == 'G' && content[1] == 'I' && content[2] == 'F') {
                return StringDecoder._se_v1("").intern();
            } else {
                // png
                if (content[1] == 'P' && content[2] == 'N' && content[3] == 'G') {
                    return StringDecoder._se_v1("").intern();
                } else {
                    // jpg
                    if (content[6] == 'J' && content[7] == 'F' && content[8] == 'I' && content[9] == 'F') {
                        return StringDecoder._se_v1("").intern();
                    } else {
                        // bmp
                        if (content[0] == 'B' && content[1] == 'M') {
                            return StringDecoder._se_v1("").intern();
                        }
                    }
                }
            }
        }

        // Null reports that the content was null, shorter than 10 bytes or matched no signature.
        return null;
    }

    /**
     * 获得文件的媒体类型
     *
     */
    private String getMimeType() throws IOException {
        // 如果尚未获得媒体类型
        if (mimeType == null) {
            // getContent may return null when there is no readable file; detectMimeType then
            // yields its fallback, which is cached like any other result.
            mimeType = MediaFile.detectMimeType(getContent());
        }

        return mimeType;
    }

    /**
     * 获得文件内容字节数组
     *
     */
    public byte[] getContent() throws IOException {
        // 如果内容字节数组不存在
        if (content == null) {
            // 如果文件存在
            if (file != null && file.exists()) {
                // 定义文件输入流
                InputStream inputSteam = null;
                // 定义字节数组输出流
                ByteArrayOutputStream output = null;

                // content is assigned only after the whole file is read, so an IOException leaves
                // it null and a later call retries the read.
                try {
                    // 获取文件输入流
                    inputSteam = new FileInputStream(file);
                    // 获取字节数组输出流
                    output = new ByteArrayOutputStream();

                    // read returns one byte as 0 to 255, or -1 at end of file, so the loop copies
                    // the file into memory a byte at a time.
                    int item;
                    // 循环读取文件输入流
                    while ((item = inputSteam.read()) != -1) {
                        // 将读取的内容写入字节数组输出流
                        output.write(item);
                    }

                    // 获取文件内容字节数组
                    content = output.toByteArray();
                } finally {
                    // 如果字节数组输出流存在
                    if (output != null) {
                        // 关闭字节数组输出流
                        output.close();
                    }

                    // 如果文件输入流存在
                    if (inputSteam != null) {
                        // 关闭文件输入流
                        inputSteam.close();
                    }
                }
            }
        }

        // Null when no bytes were supplied and the file is null or missing.
        return content;
    }
}
