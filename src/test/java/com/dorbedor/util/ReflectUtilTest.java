/*
 * Checks that ReflectUtil.getClasses finds classes through the context class loader in a
 * class-path folder whose path contains a space.
 */
package com.dorbedor.util;

import static org.junit.Assert.assertArrayEquals;

import com.dorbedor.rmi.sample.CounterService;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReflectUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void classesAreFoundInAFolderWithASpace() throws Exception {
		// The space in the folder name is the case under test, since a file URL writes it encoded.
		File root = folder.newFolder("with space");
		File dir = new File(root, "com/dorbedor/rmi/sample");
		dir.mkdirs();
		// Copies the compiled class from the build output into the same package path under the new
		// root.
		Files.copy(new File("target/test-classes/com/dorbedor/rmi/sample/CounterService.class").toPath(),
				new File(dir, "CounterService.class").toPath());
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		// A parentless loader that sees only the new root becomes the context loader, so the scan
		// finds that one class; the old loader returns in finally.
		thread.setContextClassLoader(new URLClassLoader(new URL[] {root.toURI().toURL()}, null));
		try {
			assertArrayEquals(new Class<?>[] {CounterService.class}, ReflectUtil.getClasses("com.dorbedor.rmi.sample"));
		} finally {
			thread.setContextClassLoader(loader);
		}
	}
}
