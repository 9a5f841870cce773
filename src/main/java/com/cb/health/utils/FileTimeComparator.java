/*
 * Raw Comparator over File objects that orders them by last-modified time, oldest first.
 */
package com.cb.health.utils;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator{  
      
    public int compareByLastModified(File o1, File o2) {  
        // Gives -1 when o1 is older, otherwise 1.
        long diff = o1.lastModified()-o2.lastModified() < 0 ? -1 : 1;  
        return (int)diff;  
    }  
      
    @Override
    public int compare(Object o1, Object o2) {  
        return compareByLastModified((File)o1,(File)o2);  
    }  
  
}
