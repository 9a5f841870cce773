/*
 * Sends a single file in a multipart/form-data POST, checks for HTTP 200, reads the whole reply
 * and returns body.url when result is 0. Every failure path, whether HTTP, IO or JSON, returns
 * null. The connection is always released in finally.
 */
package com.cb.a16.upload;

import com.cb.health.utils.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file as multipart/form-data (field "file"); the server replies {"result":0,"body":{"url":...}}.
 * Runs on the caller's (worker) thread.
 */
public class FileUploader {

    /**
     * A multipart boundary must not occur inside the file bytes, or the server would split the
     * part early.
     */
    private static final String BOUNDARY = "----A16FileUpload";

    /**
     * @return the URL of the stored file, or null when the upload failed
     */
    public static String uploadFile(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect is limited to 10 s and each read to 20 s; exceeding either throws and the
            // method returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Part header: the boundary line, then Content-Disposition with the field and file
            // name, then a blank line before the raw bytes.
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream; with this non-empty buffer it does not return 0,
            // so the loop stops only at the end.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The leading CRLF ends the file data; the trailing "--" after the boundary marks the
            // last part.
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            // Only 200 counts as success; for example, a 201 reply is still treated as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.debug("A16-upload", "upload failed: " + conn.getResponseCode());
                return null;
            }
            InputStream reply = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((n = reply.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            reply.close();
            // The reply is decoded as UTF-8 no matter what charset the server declares.
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            // A missing result reads as -1, so it fails the same way as a non-zero result.
            if (json.optInt("result", -1) != 0) {
                return null;
            }
            // getJSONObject and getString throw if body or url is missing; the catch then returns
            // null.
            return json.getJSONObject("body").getString("url");
        } catch (Exception e) {
            Logger.debug("A16-upload", "upload failed: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
