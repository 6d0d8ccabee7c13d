package com.torrerio.jsuperpy;

import java.io.File;

/**
 * Loads the jars that lie in the folders of java.library.path, where the engine's native
 * libraries and jars sit.
 */
final class JarLoader {
	
	private JarLoader() {
	}
	
	static void loadJars() {
		File jarPath = new File(JarLoader.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		for (String folder : System.getProperty("java.library.path").split(File.pathSeparator)) {
			File[] files = new File(folder).listFiles(file -> file.isFile() && file.getName().toLowerCase().endsWith(".jar"));
			if (files == null) {
				continue;
			}
			
			if (PyJarLoader.isJava8()) {
				PyJarLoader.loadJarsJava8(files, jarPath);
			} else {
				PyJarLoader.loadJarsJava11(files, jarPath);
			}
		}
	}
}
