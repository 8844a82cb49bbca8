package com.easemob.redpacketsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtil {

    /** The file at this path (a photo to upload), gzipped; nothing when it can't be read. */
    public static byte[] compress(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path); GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                gzip.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.log("GZipUtil", e.toString());
        }
        return out.toByteArray();
    }
}
