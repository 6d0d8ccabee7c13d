/*
 * Adds every .jar file found beside this class's own code location, except one with that
 * location's file name, to the running class loader so classes from sibling jars become loadable.
 * A static flag makes later calls return early, but it is set only after the sibling jars and
 * JarLoader.loadJars() have run, so an early return or exception leaves it unset. Java 8 goes
 * through URLClassLoader.addURL and later versions through the application loader's
 * appendToClassPathForInstrumentation, both reached by reflection.
 */
package com.torrerio.jsuperpy;

import java.io.File;
import java.io.FileFilter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;

public final class PyJarLoader {

    /**
     * Constructing an instance triggers the same guarded load as calling loadJars directly.
     */
    public PyJarLoader() {
        loadJars();
    }

    private static boolean isLoad = false;

    public static void loadJars() {
        if (isLoad) {
            return;
        }
        // The code source location is URL-encoded, with spaces appearing as %20, so it is decoded
        // before being used as a file path.
        String jarName = PyJarLoader.class.getProtectionDomain().getCodeSource().getLocation().getPath();

        File jarPath = null;

        try {
            jarPath = new File(URLDecoder.decode(jarName, "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return;
        }

        // Sibling jars are searched in the directory holding this class's jar; only regular files
        // whose names end in .jar, ignoring case, pass the filter.
        String jarParentPath = jarPath.getParent();
        File[] files = new File(jarParentPath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName().toLowerCase().endsWith(".jar");
            }
        });

        if (isJava8()) {
            loadJarsJava8(files, jarPath);
        } else {
            loadJarsJava11(files, jarPath);
        }

        JarLoader.loadJars();
        isLoad = true;
    }

    /**
     * Matches version strings such as 1.8.0_292 and any string starting with 8, so 11.0.2 or 17
     * take the Java 11 path.
     */
    static boolean isJava8() {
        String javaVersion = System.getProperty("java.version");
        return javaVersion.startsWith("1.8") || javaVersion.startsWith("8");
    }

    static void loadJarsJava11(File[] files, File jarPath) {
        ClassLoader classLoader = PyJarLoader.class.getClassLoader();
        boolean accessible = false;
        Method addUrlMethod = null;
        try {
            // This method of the application class loader takes a path string; setAccessible lets
            // it be called, and the earlier flag is restored in finally.
            addUrlMethod = classLoader.getClass().getDeclaredMethod("appendToClassPathForInstrumentation", String.class);
            accessible = addUrlMethod.isAccessible();
            addUrlMethod.setAccessible(true);
            for (File file : files) {
                // The entry whose name matches this jar's name, ignoring case, is skipped so the
                // running jar is not appended again.
                if (file.getName().equalsIgnoreCase(jarPath.getName())) {
                    // 跳过自身
                } else {
                    addUrlMethod.invoke(classLoader, file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (addUrlMethod != null) {
                addUrlMethod.setAccessible(accessible);
            }
        }
    }

    static void loadJarsJava8(File[] files, File jarPath) {
        Method method = null;
        try {
            method = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
        } catch (NoSuchMethodException | SecurityException e1) {
            e1.printStackTrace();
            return;
        }
        boolean accessible = method.isAccessible();

        method.setAccessible(true);
        // Method is loaded by the bootstrap loader, so this yields null and the system class
        // loader is used instead.
        ClassLoader classLoader = method.getClass().getClassLoader();
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }
        // addURL exists only on URLClassLoader, and any other loader is rejected with an
        // exception.
        if (classLoader instanceof URLClassLoader) {
            try {
                for (File file : files) {
                    if (file.getName().compareToIgnoreCase(jarPath.getName()) == 0) {
                        // 跳过自身
                    } else {
                        method.invoke(classLoader, file.toURI().toURL());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                method.setAccessible(accessible);
            }
        } else {
            throw new RuntimeException("class loader must be URLClassLoader");
        }
    }
}
