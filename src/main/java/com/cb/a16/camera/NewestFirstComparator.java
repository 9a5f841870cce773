/*
 * Orders files by last-modified time, newest first, so index 0 of a sorted list is the most recent
 * picture.
 */
package com.cb.a16.camera;

import java.io.File;
import java.util.Comparator;

class NewestFirstComparator implements Comparator<File> {
    NewestFirstComparator() {
    }

    public int compareModified(File lhs, File rhs) {
        return lhs.lastModified() > rhs.lastModified() ? -1 : (lhs.lastModified() == rhs.lastModified() ? 0 : 1);
    }

    public int compare(File lhs, File rhs) {
        return this.compareModified(lhs, rhs);
    }
}
