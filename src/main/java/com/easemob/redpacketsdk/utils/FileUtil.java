/*
 * Entries are appended under the instance lock. checkUpload joins the file's lines into one JSON
 * array and hands it to a new LogPresenter once the interval has passed since the last upload. The
 * file is removed only through deleteFile, and the last upload time is kept in
 * RPPreferenceManager.
 */
package com.easemob.redpacketsdk.utils;

import com.easemob.redpacketsdk.bean.ErrorLogBean;
import com.easemob.redpacketsdk.presenter.impl.LogPresenter;
import com.jalsalia.app.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The error log: a file of one JSON entry a line in the app's files, uploaded at most once a minute (as a JSON
 * array) and deleted once the upload succeeded.
 */
public class FileUtil {

    /**
     * Sixty seconds in milliseconds, compared against now minus the stored last upload time.
     */
    private static final long UPLOAD_INTERVAL = 60 * 1000;

    private static final FileUtil instance = new FileUtil();

    public static FileUtil getInstance() {
        return instance;
    }

    private File logFile() {
        return new File(MyApp.getInstance().getFilesDir(), "rp_error.log");
    }

    public ErrorLogBean createObject(String event, String url, String timestamp, String message, String requestId) {
        ErrorLogBean bean = new ErrorLogBean();
        bean.event = event;
        bean.url = url;
        bean.timestamp = timestamp;
        bean.message = message;
        bean.requestId = requestId;
        return bean;
    }

    public synchronized void writeObjectToFile(ErrorLogBean bean) {
        // Append mode keeps earlier entries, and each call adds exactly one line.
        try (OutputStream out = new FileOutputStream(logFile(), true)) {
            JSONObject line = new JSONObject().put("event", bean.event).put("url", bean.url)
                    .put("timestamp", bean.timestamp).put("message", bean.message).put("requestId", bean.requestId);
            // The trailing newline separates entries, so checkUpload can turn each line break into
            // an array comma.
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Logger.log("FileUtil", e.toString());
        }
    }

    public synchronized void checkUpload(long now) {
        File file = logFile();
        // With no stored time the last upload reads 0, so the first check passes. For example, now
        // 100000 and a last upload of 50000 differ by 50000, which is under 60000, so nothing is
        // sent.
        if (!file.exists() || now - RPPreferenceManager.getInstance().getLastUploadTime() < UPLOAD_INTERVAL) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // trim drops the final newline so no trailing comma appears. For example, "{a}\n{b}\n"
            // becomes "{a}\n{b}" and then "[{a},{b}]".
            String log = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
            // The time is stored before the upload is handed off, so the next attempt waits a full
            // interval whatever the upload's outcome.
            RPPreferenceManager.getInstance().setLastUploadTime(now);
            new LogPresenter().uploadLog("[" + log.replace("\n", ",") + "]");
        } catch (IOException e) {
            Logger.log("FileUtil", e.toString());
        }
    }

    public synchronized void deleteFile() {
        // The boolean result of delete is not checked.
        logFile().delete();
    }

    /** The folder that photos taken for the packet screens go to (shared through the FileProvider), or null. */
    public File getImagePath() {
        return MyApp.getInstance().getExternalFilesDir("rp_images");
    }

    public String createImageName() {
        // The name comes from the current millisecond clock plus a .jpg suffix.
        return "rp_" + System.currentTimeMillis() + ".jpg";
    }
}
