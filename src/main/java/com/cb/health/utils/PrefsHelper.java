/*
 * Wraps a SharedPreferences file chosen by name and mode, and adds static helpers that serialize
 * one object to and from a file in the app's files folder. getInstance keeps a single shared
 * instance, but each later call points the static prefs at the requested file, so every holder of
 * the instance then reads and writes that latest file. All writes use commit, which blocks until
 * the value is stored. BaseApplication.appContext must be set before any call.
 */
package com.cb.health.utils;

import android.content.SharedPreferences;

import com.cb.a16.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PrefsHelper {

    private static PrefsHelper instance;
    /**
     * Static, so it is shared by all instances. The public constructor overwrites it too.
     */
    private static SharedPreferences prefs;

    public PrefsHelper(String spname, int mode) {
        prefs = BaseApplication.appContext.getSharedPreferences(spname, mode);
    }

    public static PrefsHelper getInstance(String spname, int mode) {
        if (instance == null) {
            instance = new PrefsHelper(spname, mode);
        } else {
            prefs = BaseApplication.appContext.getSharedPreferences(spname, mode);
        }
        return instance;
    }

    /**
     * Returns null if the file is absent or if any read or deserialization fails. Errors are
     * logged, not thrown.
     */
    public static Object readObject(String filename) {
        Object obj = null;
        ObjectInputStream oin = null;
        FileInputStream fin = null;
        try {
            // getFileStreamPath resolves the name inside the app's private files directory.
            File file = BaseApplication.appContext.getFileStreamPath(filename);
            Logger.debug("A16", "getObject file = " + file.getPath() + ",file.getName()=" + file.getName());
			if (file.exists()) {
				fin = new FileInputStream(file.toString()); 
				oin = new ObjectInputStream(fin);
				// Only the first object is read. The trailing null that writeObject adds is left
				// unread.
				obj = (Object) oin.readObject();
			}
        } catch (Exception e) {
        	e.printStackTrace();
        	Logger.error("A16", "getObject error " + e.getMessage());
        } finally {
        	if (fin != null) {
        		try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        	if (oin != null) {
        		try {
					oin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        return obj;
    }

    public static void writeObject(String filename, Object object) {
    	FileOutputStream fout = null;
    	ObjectOutputStream oout = null;
    	try {
    		File file = BaseApplication.appContext.getFileStreamPath(filename);
    		Logger.debug("A16", "saveObject file = " + file.getPath() + ",file.getName()=" + file.getName());

        	// The mkdirs result is logged at error level even when it succeeds.
        	if (!file.getParentFile().exists())
        		Logger.error("A16", "mkdirs res =" + file.getParentFile().mkdirs());
            
			if (!file.exists()) {              
				Logger.error("A16", "createNewFile res =" + file.createNewFile());
			}

			// A non-append stream, so any earlier content of the file is replaced.
			fout = new FileOutputStream(file.toString());
			oout = new ObjectOutputStream(fout);
			oout.writeObject(object);
			// A null reference is written after the object.
			oout.writeObject(null);
	        
        } catch (Exception e) {
        	e.printStackTrace();
        	Logger.error("A16", "saveObject error " + e.getMessage());
		} finally {
        	if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        	if (oout != null) {
				try {
					oout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        	
        }
    }

    public String getString(String key, String defaultValue) {
        // defaultValue is returned when the key is absent.
        return prefs.getString(key, defaultValue);
    }

    public void putString2(String key, String value) {
        // The boolean result of commit is ignored, so a failed write goes unnoticed.
        prefs.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt3(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean3(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
    
    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public void putFloat3(String key, float value) {
        prefs.edit().putFloat(key, value).commit();
    }
    
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Takes a boxed Long, so passing null throws when it is unboxed.
     */
    public void putLong3(String key, Long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void putFloat2(String key, float value) {
        prefs.edit().putFloat(key, value).commit();
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    /**
     * The unnumbered put methods forward to the numbered ...2 versions, which run the same edit
     * calls as the ...3 versions.
     */
    public void putString(String key, String value) {
        putString2(key, value);
    }

    public void putInt(String key, int value) {
        putInt2(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public void saveBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public void putFloat(String key, float value) {
        putFloat2(key, value);
    }

    public void putLong(String key, long value) {
        putLong2(key, value);
    }

    /**
     * A plain int argument such as put("k", 5) resolves here through int-to-long widening, not to
     * the byte overload, so it must be read back with getLong.
     */
    public void put(String key, long value) {
        putLong2(key, value);
    }

    /**
     * A byte is stored as an int, read back with getInt.
     */
    public void put(String key, byte value) {
        // The sign is kept, so (byte) 0xFF is stored as -1.
        putInt2(key, value);
    }
}
