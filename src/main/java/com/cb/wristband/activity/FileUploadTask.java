/*
 * Uploads one file on an AsyncTask worker thread and hands the returned URL to the "me" screen's
 * handler as message 123.
 */
package com.cb.wristband.activity;

import android.os.AsyncTask;

import com.cb.a16.upload.FileUploader;
import com.cb.health.utils.Logger;

import java.io.File;

class FileUploadTask extends AsyncTask {
    FileUploadTask(MeActivity activity) {
        this.activity = activity;
    }

    /**
     * Only files[0] is read. A null file returns null without any network call.
     */
    protected String doUpload(File files[]) {
        String s;
        File file = files[0];
        if (file == null) {
            s = null;
        } else {
            s = FileUploader.uploadFile("http://www.upload.example:8900/file/upload", file);
            Logger.debug("A16", (new StringBuilder("FileUploadTask fileurl =")).append(s).toString());
        }
        return s;
    }

    protected Object doInBackground(Object params[]) {
        return doUpload((File[])params);
    }

    /**
     * A null result means no upload or a failed one and is dropped silently; otherwise
     * HeadUrlHandler receives the URL as message 123.
     */
    protected void onUploadResult(String s) {
        if (s != null) {
            android.os.Message message = android.os.Message.obtain();
            message.what = 123;
            message.obj = s;
            activity.handler.sendMessage(message);
        }
    }

    /**
     * Runs on the main thread after doInBackground finishes and receives the upload result.
     */
    protected void onPostExecute(Object result) {
        onUploadResult((String)result);
    }

    final MeActivity activity;
}
