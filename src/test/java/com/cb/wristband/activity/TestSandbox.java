/*
 * Lets tests reach private static and instance fields of app singletons through reflection, so
 * state left in the shared Robolectric sandbox by one test can be cleared before the next.
 * takeOverSandbox runs first in a test's setup, and resetSingletons runs in teardown or whenever a
 * stale band link is found.
 */
package com.cb.wristband.activity;

import android.app.Application;

import com.cb.a16.ble.BleManager;
import com.cb.a16.ble.BluetoothLeService;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.RequestManager;
import com.norrifen.user.UserManager;

import java.lang.reflect.Field;

/** The shared Robolectric sandbox: the app's singletons outlive a test, so tests reach and reset them here. */
public final class TestSandbox {

    private TestSandbox() {
    }

    /**
     * Lookup uses getDeclaredField on the class given, so a field declared in a superclass is not
     * found and a NoSuchFieldException is thrown.
     */
    public static Object getStatic(Class<?> cls, String name) throws Exception {
        return field(cls, name).get(null);
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }

    /**
     * Takes the class from target.getClass(), so the field must be declared on the runtime class
     * itself, not on a parent.
     */
    public static Object getField(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    public static void setField(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        // Turns off access checks so private fields can be read and written.
        f.setAccessible(true);
        return f;
    }

    /** Drops the singletons held in the classes' static "instance" fields, and the database's. */
    public static void dropInstances(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            // Each class given must declare a static field named exactly "instance", or reflection
            // throws.
            setStatic(c, "instance", null);
        }
        // HealthDataManager is always reset, even when no classes are given.
        HealthDataManager.instance = null;
    }

    /** Drops the band link (BleManager and its service), the user and the given singleton, and the database's. */
    public static void resetSingletons(Class<?> other) throws Exception {
        // BleManager keeps its singleton in sInstance rather than instance, so it is cleared by
        // name here.
        setStatic(BleManager.class, "sInstance", null);
        dropInstances(BluetoothLeService.class, UserManager.class, other);
    }

    /** Keeps a crash in the app from ending the test JVM, and gives this test's application its own band link. */
    public static void takeOverSandbox(Application app) throws Exception {
        // the crash reporter would end the test JVM on an uncaught exception: report it instead
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        Object manager = getStatic(BleManager.class, "sInstance");
        // A BleManager built with a different Application context belongs to an earlier test; a
        // missing manager is left for the app to create.
        if (manager != null && getField(manager, "context") != app) {
            // another test left its band link behind: start this app's own
            resetSingletons(RequestManager.class);
            // The new manager is stored in the application's bleManager field, so the app's calls
            // reach the link built for this context.
            setField(app, "bleManager", BleManager.getInstance(app));
        }
    }
}
