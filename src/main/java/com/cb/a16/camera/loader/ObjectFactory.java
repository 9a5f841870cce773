/*
 * One-method interface that creates an Object and declares the reflection exceptions an
 * implementation may throw.
 */
package com.cb.a16.camera.loader;

import java.lang.reflect.InvocationTargetException;

public interface ObjectFactory {
    Object create()
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException;
}
