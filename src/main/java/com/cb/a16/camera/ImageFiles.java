package com.cb.a16.camera;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageFiles {

    /** Lists the files in the directory, newest first; null if the directory does not exist. */
    public static ArrayList<File> listImageFiles(String directory) {
        // A null or missing directory gives null, while an empty directory gives an empty list.
        if (directory != null) {
            File dir = new File(directory);
            if (dir.exists()) {
                File[] files = dir.listFiles(new ImageFileFilter());
                ArrayList<File> list = new ArrayList();
                for (File file : files) {
                    list.add(file);
                }

                // Newest first, so index 0 is the file that the temp-name polling checks.
                Collections.sort(list, new NewestFirstComparator());
                return list;
            }
        }

        return null;
    }
}
