/*
 * Loads a small thumbnail of the newest picture in a directory off the UI thread and shows it in
 * the activity's thumbnail view. The background step waits while the newest file is still a temp
 * file being written, then decodes it in two passes: first for size, then subsampled. A missing
 * directory, an empty listing or a read failure yields null, which leaves the thumbnail unchanged.
 */
package com.cb.a16.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class PreviewLoadTask extends AsyncTask<File, Void, Bitmap> {
    final CameraActivity activity;

    PreviewLoadTask(CameraActivity activity) {
        this.activity = activity;
    }

    protected Bitmap doInBackground(File... files) {
		return loadPreview(files);
    }

    protected void onPostExecute(Bitmap thumbnail) {
        showPreview(thumbnail);
    }

    protected Bitmap loadPreview(File... files) {
        // Only files[0] is used, as the directory to scan.
        if (files != null && files.length != 0) {
        	boolean tempFile = true;
        	File file = null;
        	File lastTemp = null;
        	long lastTempLength = -1;
        	// wait until the newest file is no longer a temp file being written
        	while(tempFile){
	            // The listing is re-read on each pass because a finished save renames the temp
	            // file to .jpg.
	            ArrayList<File> pictureFiles = ImageFiles.listImageFiles(files[0].getAbsolutePath());
	            if(pictureFiles==null||pictureFiles.size()==0){
	            	return null;
	            }
	            file = pictureFiles.get(0);
	            if(file==null){
	            	return null;
	            }
	            // A name ending in "temp" is a file SavePictureTask is still writing; polling
	            // repeats every 100 ms while that file keeps growing.
	            tempFile = file.getName().endsWith("temp");
	            if(tempFile && file.equals(lastTemp) && file.length()==lastTempLength){
	            	// the temp file stopped growing without being renamed: use the newest finished file
	            	file = null;
	            	for(File candidate : pictureFiles){
	            		if(candidate!=null && !candidate.getName().endsWith("temp")){
	            			file = candidate;
	            			break;
	            		}
	            	}
	            	if(file==null){
	            		return null;
	            	}
	            	tempFile = false;
	            } else if(tempFile){
	            	// Remembers this temp file and its size so the next pass can tell whether it
	            	// is still growing.
	            	lastTemp = file;
	            	lastTempLength = file.length();
	            	SystemClock.sleep(100);
	            }
        	}
            
            
            BitmapFactory.Options bounds;
            InputStream fileStream = null;
            Bitmap preview = null;
            try {
                fileStream = new FileInputStream(file);

                bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // The bounds-only pass reads the image header from the stream without allocating
                // pixels; the real decode then reopens the file by path.
                BitmapFactory.decodeStream(fileStream, null, bounds);
                Log.d("camdebug", "width = "+bounds.outWidth+" height = "+bounds.outHeight);
                int width = bounds.outWidth;
                int height = bounds.outHeight;
                // Aims at roughly 40 density-scaled pixels on the short side. A 3000x4000 image at
                // density 3 gives 3000 / 40 = 75, and 75 / 3 = 25, so the sample size is 25.
                float thumbnailSize = (float)(Math.min(width, height)/40/activity.density);
                bounds.inJustDecodeBounds = false;
                bounds.inSampleSize = (int)thumbnailSize;
                preview = BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
            	if(fileStream!=null){
            		try {
						fileStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
            	}
            }

            // Null if opening or decoding the file failed.
            return preview;
        } else {
            return null;
        }
    }

    protected void showPreview(Bitmap preview) {
        if (preview != null) {
            this.activity.thumbnailView.setVisibility(View.VISIBLE);
            this.activity.thumbnailView.setImageBitmap(preview);
        }

    }
}
