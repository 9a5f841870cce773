/*
 * On click, opens PictureActivity and passes the static save directory as the "path" extra; this
 * is the same directory SavePictureTask writes to.
 */
package com.cb.a16.camera;

import android.content.Intent;
import android.view.View;

class OpenPictureClickListener implements View.OnClickListener {
    final CameraActivity activity;

    OpenPictureClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, PictureActivity.class);
        intent.putExtra("path",CameraActivity.saveDir.getAbsolutePath());
        this.activity.startActivity(intent);
    }
}
