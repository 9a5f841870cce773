/*
 * Decodes a captured JPEG into a downsampled bitmap for the thumbnail and writes the original
 * bytes to the save directory in the background. The bitmap goes to the UI thread, which shows it
 * and plays the capture animation. The bytes are written under a .temp name and then renamed to
 * .jpg, which PreviewLoadTask relies on to tell finished files from ones still being written.
 */
package com.cb.a16.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SavePictureTask extends AsyncTask<byte[], Bitmap, Boolean> {
    final CameraActivity activity;
    private int sampleSize = 1;

    public SavePictureTask(CameraActivity activity, int sampleSize) {
        this.activity = activity;
        this.sampleSize = sampleSize;
    }

    protected Boolean doInBackground(byte[]... data) {
		return savePicture(data);
    }

    protected void onPostExecute(Boolean result) {
        onSaved(result);
    }

    protected Boolean savePicture(byte[]... data) {
        if (data.length == 0) {
            return Boolean.valueOf(false);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = this.sampleSize;
            Bitmap capture = BitmapFactory.decodeByteArray(data[0], 0, data[0].length, options);
            // Cleared right after decoding, before the file is written, so the next capture can
            // start while this one is still saving.
            this.activity.capturing = false;
            // Updated on every capture, so it holds the size of the latest decoded bitmap at this
            // sample size.
            this.activity.minFreeMemory = capture.getByteCount();
            publishProgress(new Bitmap[]{capture});

            // Both names share one base, so the rename only swaps the extension: base.temp becomes
            // base.jpg.
            String fileName = this.activity.createFileName();
            File tempFile = new File(CameraActivity.saveDir, fileName+".temp");
            File file = new File(CameraActivity.saveDir, fileName+".jpg");
            FileOutputStream fileStream = null;

            try{
                fileStream = new FileOutputStream(tempFile);
                fileStream.write(data[0]);
                fileStream.flush();
                Uri contentUri = Uri.fromFile(file);
                this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri));
            } catch (Exception e) {
                Log.e("camdebug", "Failed to write picture " + tempFile, e);
            }finally {
            	if(fileStream!=null){
		            try {
		                fileStream.close();
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
            	}
            	// Sits in finally, so the rename is attempted even when writing threw.
            	tempFile.renameTo(file);
            }
            return false;
        }

    }

    protected void onSaved(Boolean result) {
    	Log.d("camdebug", "---capture end---");
    }

    protected void onProgressUpdate(Bitmap... values) {
        this.showCapture(values);
    }

    protected void showCapture(Bitmap... values) {
        // An empty progress call does nothing; a null bitmap skips the thumbnail but still plays
        // the capture animation.
        if (values.length != 0) {
            Bitmap capture = values[0];
            if (capture != null) {
                this.activity.thumbnailView.setVisibility(View.VISIBLE);
                this.activity.thumbnailView.setImageBitmap(capture);
            }

            this.activity.playCaptureAnimation();
        }
    }
}
