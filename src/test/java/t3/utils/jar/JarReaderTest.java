/*
 * Builds a jar holding only Metadata's class and a manifest with both attributes, loads Metadata
 * from it and checks that JarReader reads that jar's values.
 */
package t3.utils.jar;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTheManifestOfTheOwnersJar() throws Exception {
		Manifest manifest = new Manifest();
		Attributes attributes = manifest.getMainAttributes();
		attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		attributes.putValue("Implementation-Version", "2.1.0");
		// A string in the manifest; JarReader trims it and parses it to the int 77.
		attributes.putValue("Software-Id", "77");
		File jar = folder.newFile();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
			out.putNextEntry(new JarEntry("t3/utils/jar/Metadata.class"));
			out.write(Metadata.class.getResourceAsStream("Metadata.class").readAllBytes());
		}
		// A null parent keeps the loader from delegating to the test class path, so Metadata is
		// defined from the temporary jar and its code source points there.
		Class<?> owner = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null).loadClass(Metadata.class.getName());
		Metadata metadata = JarReader.getManifestMetadata(owner);
		assertEquals(77, metadata.getSoftwareId());
		assertEquals("2.1.0", metadata.getLongVersionNumber());
	}
}
