package ad.helper.openbidding.initialize.testtool.model.network;

import ad.helper.openbidding.OBHLog;

/**
 * Looks up a class by its full name.
 */
public class ClassLoadManager {

    /**
     * Null when the class is not in the app.
     */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            OBHLog.write("ClassLoadManager", className + " not found");
            return null;
        }
    }
}
