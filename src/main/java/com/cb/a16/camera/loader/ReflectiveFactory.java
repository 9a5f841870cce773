package com.cb.a16.camera.loader;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

/**
 * Creates instances of a stored class by reflection. With no Bitmap.Config it uses the no-argument
 * newInstance. With a config it calls the constructor that takes a Bitmap.Config and passes the
 * config in.
 */
public class ReflectiveFactory implements ObjectFactory {
    private Class type;
    private Bitmap.Config config;

    public ReflectiveFactory(@NonNull Class type) {
        this(type, null);
    }

    public ReflectiveFactory(@NonNull Class type, Bitmap.Config config) {
        this.type = type;
        this.config = config;
    }

    @Override
    public Object create()
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {

        if (config == null) {
            return type.newInstance();
        }

        // getConstructor finds only public constructors, so a class without a public Bitmap.Config
        // constructor throws NoSuchMethodException.
        return type.getConstructor(new Class[]{Bitmap.Config.class})
                .newInstance(config);
    }
}
