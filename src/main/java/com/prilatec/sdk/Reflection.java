package com.prilatec.sdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Finds adapter constructors by class name and creates the adapters.
 */
public class Reflection<T> {

    /**
     * Returns null when the class or a constructor with these parameter types is absent.
     */
    public static Constructor<?> getConstructor(String className, Class<?>... types) {
        try {
            return Class.forName(className).getConstructor(types);
        } catch (ClassNotFoundException | NoSuchMethodException | NoClassDefFoundError e) {
            LogUtil.write_Log("Reflection", className + " not found : " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null for a null constructor.
     */
    @SuppressWarnings("unchecked")
    public T createInstance(Constructor<?> constructor, Object... args)
            throws InstantiationException, IllegalAccessException, InvocationTargetException {
        if (constructor == null) {
            return null;
        }
        return (T) constructor.newInstance(args);
    }
}
