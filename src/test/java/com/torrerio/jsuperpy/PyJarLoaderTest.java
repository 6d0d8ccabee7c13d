/*
 * Compiles one class into a jar in a temporary library folder, then starts a child JVM with that
 * folder as java.library.path; the child exits with 0 only when PyJarLoader.loadJars has made the
 * class loadable, since any exception from Class.forName gives a nonzero exit code.
 */
package com.torrerio.jsuperpy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PyJarLoaderTest {

	/**
	 * The child JVM's entry: loads the jars, then the class named by the first argument.
	 */
	public static void main(String[] args) throws Exception {
		PyJarLoader.loadJars();
		Class.forName(args[0]);
	}

	@Test
	void jarsOnTheLibraryPathBecomeLoadable(@TempDir Path folder) throws Exception {
		Path source = folder.resolve("Greeting.java");
		Files.write(source, "package loaded; public class Greeting {}".getBytes(UTF_8));
		// The system compiler is null on a runtime without a compiler, so this test needs a full
		// JDK.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", folder.toString(), source.toString()));
		Path library = Files.createDirectories(folder.resolve("lib"));
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(library.resolve("greeting.jar")))) {
			// The entry path follows the package, so the class resolves as loaded.Greeting.
			jar.putNextEntry(new JarEntry("loaded/Greeting.class"));
			jar.write(Files.readAllBytes(folder.resolve("loaded").resolve("Greeting.class")));
		}

		// test-classes comes first so the child finds this class's main; the greeting jar is on no
		// class path, only in the library folder.
		Process java = ApplicationExampleTest.startJava("target" + File.separator + "test-classes" + File.pathSeparator
				+ "target" + File.separator + "classes", "-Djava.library.path=" + library, PyJarLoaderTest.class.getName(),
				"loaded.Greeting");

		assertTrue(java.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, java.exitValue());
	}
}
