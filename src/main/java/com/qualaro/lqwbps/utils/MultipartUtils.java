/*
 * Forwards each call unchanged to ImageUploader's multipart helpers, so the parts use its private
 * boundary. A caller must declare that same boundary in its Content-Type header and call
 * writeFormFields, writeFileParts, then writeFormEnd. readString closes the stream it reads.
 */
package com.qualaro.lqwbps.utils;

import com.qualaro.lqwbps.request.ImageUploader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * multipart 表单的写法，由 ImageUploader 完成
 */
public class MultipartUtils {
    public static void writeFormFields(Map<String, String> fields, DataOutputStream out) throws IOException {
        ImageUploader.writeFormFields(fields, out);
    }

    public static void writeFileParts(Map<String, File> files, DataOutputStream out) throws IOException {
        ImageUploader.writeFileParts(files, out);
    }

    public static void writeFormEnd(DataOutputStream out) throws IOException {
        ImageUploader.writeFormEnd(out);
    }

    public static String readString(InputStream in) throws IOException {
        return ImageUploader.readString(in);
    }
}
