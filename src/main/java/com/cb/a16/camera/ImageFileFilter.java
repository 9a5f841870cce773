/*
 * Accepts only regular files, so listings skip subdirectories.
 */
package com.cb.a16.camera;

import java.io.File;
import java.io.FileFilter;

class ImageFileFilter implements FileFilter {
    ImageFileFilter() {
    }

    public boolean accept(File file) {
        return file.isFile();
    }
}
